/*
 * Base text styling shared by label types. Font name and hex color are stored exactly as given,
 * while the font size is clamped into a fixed range. The size starts at -1, so a caller can tell
 * an unset size from a chosen one.
 */
package com.elvevio.threeds2.sdk.cfg;

import com.elvevio.threeds2.sdk.error.InvalidInputException;

public class Customization {

    private String textFontName, hexTextColorCode;

    private int textFontSize = -1;

    /**
     * Sets the font name.
     *
     * @param textFontName String : name of the font.
     */
    public void setTextFontName(String textFontName) throws InvalidInputException {
        // Declares InvalidInputException but stores any string, null included, without checking.
        this.textFontName = textFontName;
    }

    /**
     * Sets the font color.
     *
     * @param hexTextColorCode String : RGB color in hex code.
     */
    public void setTextColor(String hexTextColorCode) throws InvalidInputException {
        this.hexTextColorCode = hexTextColorCode;
    }

    /**
     * Sets the font size.
     *
     * @param textFontSize int : integer value for font size.<br/>
     *                     Values less than 10 are replaced by 12. <br/>
     *                     Values greater than 20 are replaced by 20.
     */
    public void setTextFontSize(int textFontSize) throws InvalidInputException {

        // Traced: 8 takes the first branch and becomes 12, 24 takes the second and becomes 20, and
        // 15 skips both. Because small values become 12 rather than 10, a request of 9 ends larger
        // than a request of 10.
        if (textFontSize < 10) {
            textFontSize = 12;//default to 12
        } else if (textFontSize > 20) {
            textFontSize = 20;//default to 20
        }
        this.textFontSize = textFontSize;
    }

    /**
     * Returns the font name.
     *
     * @return : String : name of the font.
     */
    public String getTextFontName() {
        return this.textFontName;
    }

    /**
     * Returns the font color in hex format.
     *
     * @return String :  text color in hex format
     */
    public String getTextColor() {
        return this.hexTextColorCode;
    }

    /**
     * Returns the font size.
     *
     * @return int : integer value for font size, -1 if not set.
     */
    public int getTextFontSize() {
        return this.textFontSize;
    }
}
