package com.elvevio.threeds2.sdk.cfg;

import com.elvevio.threeds2.sdk.error.InvalidInputException;

import java.io.Serializable;

/**
 * This class is used to set All the Toolbar Customizations.
 * Methods:
 * <br>
 * public void setBackgroundColor(String hexColorCode) throws InvalidInputException
 * <br>
 * <b>Parameters: </b><br>
 * <b>hexColorCode</b> Specifies the name of the toolbar's background color code. <br>
 * public void setHeaderText(String headerText) throws InvalidInputException<br>
 * <b>Parameters: </b><br>
 * <b>headerText</b> Specifies the toolbar's header text.<br>
 * public void setButtonText(String buttonText) throws InvalidInputException <br>
 * <b>Parameters:</b>
 * <br>
 * <b>buttonText</b> Specifies the toolbar's button text. <br>
 * public void setTextFontName(String fontName) throws InvalidInputException <br>
 * <b>Parameters:</b>
 * <br>
 * <b>fontName</b> Specifies the toolbar's text font Name. <br>
 * public void setTextColor(String hexColorCode) throws InvalidInputException <br>
 * <b>Parameters:</b> <br>
 * <b>hexColorCode</b> Specifies the toolbar's text color code <br>
 * public void setTextFontSize(int fontSize) throws InvalidInputException <br>
 * <b>Parameters:</b>
 * <br>
 * <b>fontSize</b> Specifies the toolbar's text font size. <br>
 * public String getBackgroundColor() <br>
 * <b>Return:</b> <br>
 * Return the toolbar's background color code. <br>
 * public String getHeaderText() <br>
 * <b>Return:</b> <br>
 * Return the toolbar's header text. <br>
 * public String getButtonText() <br>
 * <b>Return: </b> <br>
 * Return the toolbar's button Text. <br>
 * public String getTextFontName() <br>
 * <b>Return: </b> <br>
 * Return the toolbar's text font name.<br>
 * public String getTextColor() <br>
 * <b>Return: </b> <br>
 * Return the toolbar's text color code.<br>
 * public int getTextFontSize() <br>
 * <b>Return: </b> <br>
 * Return the toolbar's text font size. <br>
 */

public class ToolbarCustomization extends Customization implements Serializable {
    private static final long serialVersionUID = 1L;

    private String tBarBGColor;
    private String tBarHeaderText;
    private String tBarButtonText;

    /**
     * Specifies the name of the toolbar's background color code.
     *
     * @param hexColorCode Parameters Color Code
     */
    public void setBackgroundColor(String hexColorCode) throws InvalidInputException {
        tBarBGColor = hexColorCode;
    }

    /**
     * @return Toolbar's background color code.
     */
    public String getBackgroundColor() {
        return tBarBGColor;
    }

    /**
     * Specifies the toolbar's header text.
     *
     * @param headerText toolbar's header text
     */
    public void setHeaderText(String headerText) throws InvalidInputException {
        tBarHeaderText = headerText;
    }

    /**
     * @return Toolbar's header text.
     */
    public String getHeaderText() {
        return tBarHeaderText;
    }

    /**
     * Specifies the toolbar's button text.
     *
     * @param buttonText toolbar's button text
     */
    public void setButtonText(String buttonText) throws InvalidInputException {
        tBarButtonText = buttonText;
    }

    /**
     * @return Toolbar's button text.
     */
    public String getButtonText() {
        return tBarButtonText;
    }

}
