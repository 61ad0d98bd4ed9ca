package com.elvevio.threeds2.sdk.cfg;

import com.elvevio.threeds2.sdk.error.InvalidInputException;

import java.io.Serializable;

/**
 * This class is used to set All the BottomSheet Button Customizations .
 * Methods:
 * <br>public void setTextFontName(String fontName) throws InvalidInputException <br>
 * <b>Parameters:</b><br>
 * <b>fontName </b>Specifies button's text font name.
 * <br>public void setTextColor(String hexColorCode) throws InvalidInputException
 * <br>
 * <b>Parameters:</b> <br>
 * <b>hexColorCode</b> Specifies button's text color code. <br>
 * public void setTextFontSize(int fontSize) throws InvalidInputException <br>
 * <b>Parameters: </b><br>
 * <b>fontSize </b> Specifies button's text font size. <br>
 * public void setBackgroundColor(String hexColorCode) throws InvalidInputException <br>
 * <b>Parameters: </b> <br>
 * <b>hexColorCode</b> Specifies button's background color. <br>
 * public void setCornerRadius(int cornerRadius) throws InvalidInputException <br>
 * <b>Parameters:</b> <br>
 * <b>cornerRadius</b> Specifies button's corner radius. <br>
 * public String getTextFontName() <br>
 * public String getTextColor()<br>
 * public int getTextFontSize() <br>
 * public String getBackgroundColor() <br>
 * public int getCornerRadius()
 */
public class BottomSheetButtonCustomization extends Customization implements Serializable {
    private static final long serialVersionUID = 1L;

    private String hexBackgroundColor;
    private int btnCornerRadius = -1;
    private String resendTextColor;
    private String textTransform;

    public String getResendTextColor() {
        return resendTextColor;
    }

    public void setResendTextColor(String resendTextColor) {
        this.resendTextColor = resendTextColor;
    }

    public String getTextTransform() {
        return textTransform;
    }

    public void setTextTransform(String textTransform) {
        this.textTransform = textTransform;
    }

    /**
     * Specifies button's background color.
     *
     * @param hexColorCode Parameters background Color Code
     */
    public void setBackgroundColor(String hexColorCode) throws InvalidInputException {
        hexBackgroundColor = hexColorCode;
    }

    /**
     * Specifies button's corner radius.
     *
     * @param cornerRadius corner radius
     */
    public void setCornerRadius(int cornerRadius) throws InvalidInputException {
        btnCornerRadius = cornerRadius;
    }

    /**
     * @return button's background color.
     */
    public String getBackgroundColor() {
        return hexBackgroundColor;
    }

    /**
     * Get button's Corner Radius
     *
     * @return button's corner radius.
     */
    public int getCornerRadius() {
        return btnCornerRadius;
    }
}
