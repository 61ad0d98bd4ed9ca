package com.elvevio.threeds2.sdk.cfg;

import com.elvevio.threeds2.sdk.error.InvalidInputException;

import java.io.Serializable;

/**
 * This class is used to set All the BottomSheet Label Customizations .
 * <p>
 * <br>public void setHeadingTextFontSize(int fontSize) throws InvalidInputException{ <br>
 * Specifies heading text's font size.
 * <br><b>Parameters:</b><br>
 * fontSize Specifies heading text's font size.
 * <br>public int getHeadingTextFontSize(){<br>
 * Retrieves heading text's font size.
 * <br><b>Return </b><br>fontSize Return heading text's font size.
 * </p>
 */
public class BottomSheetLabelCustomization extends Customization implements Serializable {
    private static final long serialVersionUID = 1L;
    private int headerTextFontSize = -1;

    /**
     * Specifies heading text's font size.
     *
     * @param fontSize Font size integer
     */
    public void setHeadingTextFontSize(int fontSize) throws InvalidInputException {
        headerTextFontSize = fontSize;
    }

    /**
     * Retrieves heading text's font size.
     *
     * @return Heading text's font size
     */
    public int getHeadingTextFontSize() {
        return headerTextFontSize;
    }
}
