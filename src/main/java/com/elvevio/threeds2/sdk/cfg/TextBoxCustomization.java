package com.elvevio.threeds2.sdk.cfg;

import com.elvevio.threeds2.sdk.error.InvalidInputException;

import java.io.Serializable;

/**
 * This class is used to set All the TextBox Customizations.
 * Methods:
 * <br>
 * public void setBorderWidth(int borderWidth) throws InvalidInputException <br>
 * <b>Parameters:</b>
 * <br>
 * <b>borderWidth</b> Specifies text box's border width. <br>
 * public void setBorderColor(String hexColorCode) throws InvalidInputException <br>
 * <b>Parameters: </b><br>
 * <b>hexColorCode</b> Specifies text box's border color code. <br>
 * public void setCornerRadius(int cornerRadius) throws InvalidInputException <br>
 * <b>Parameters: </b>
 * <br>
 * <b>cornerRadius </b>Specifies text box's corner radius. <br>
 * public String getBorderColor() <br>
 * <b>Return:</b><br>
 * Text box's border color code <br>
 * public int getCornerRadius()<br>
 * <b>Return:</b><br>
 * Text box's corner radius<br>
 * public String getTextFontName()<br>
 * <b>Return:</b><br>
 * Return text's font family name <br>
 * public String getTextColor() <br>
 * <b>Return:</b> <br>
 * Return text's text color code.<br>
 * public int getTextFontSize()<br>
 * <b>Return:</b><br>
 * Return text's font size<br>
 */

public class TextBoxCustomization extends Customization implements Serializable {
    private static final long serialVersionUID = 1L;

    private int tBoxBorderWidth = -1;
    private String tBoxBorderColor;
    private int tBoxCornerRadius = -1;
    private String placeHolderText;

    public String getPlaceHolderText() {
        return placeHolderText;
    }

    public void setPlaceHolderText(String placeHolderText) {
        this.placeHolderText = placeHolderText;
    }

    /**
     * Specifies text box's border width.
     *
     * @param borderWidth border width Integer Value
     */
    public void setBorderWidth(int borderWidth) throws InvalidInputException {
        tBoxBorderWidth = borderWidth;
    }

    /**
     * @return Text box's border width.
     */
    public int getBorderWidth() {
        return tBoxBorderWidth;
    }

    /**
     * Specifies text box's border color code.
     *
     * @param hexColorCode Parameters Color Code
     */
    public void setBorderColor(String hexColorCode) throws InvalidInputException {
        tBoxBorderColor = hexColorCode;

    }

    /**
     * @return Text box's border color code
     */
    public String getBorderColor() {
        return tBoxBorderColor;
    }

    /**
     * Specifies text box's corner radius.
     *
     * @param cornerRadius corner Radius
     */
    public void setCornerRadius(int cornerRadius) throws InvalidInputException {
        tBoxCornerRadius = cornerRadius;
    }

    /**
     * @return Text box's corner radius
     */
    public int getCornerRadius() {
        return tBoxCornerRadius;
    }
}
