/*
 * Adds a heading style on top of the inherited body-text style. Heading color and font name are
 * stored as given, and heading size is clamped with a ceiling of 25 instead of the inherited 20.
 * The heading fields are separate from the inherited ones, so setting one never changes the other.
 */
package com.elvevio.threeds2.sdk.cfg;

import com.elvevio.threeds2.sdk.error.InvalidInputException;

import java.io.Serializable;

/**
 * Custom labels
 * These customization are used to customize the title, label, heading, field label in the UI
 */
public class LabelCustomization extends Customization implements Serializable {

    /**
     * Only this class's own fields take part in serialization: Customization is not Serializable,
     * so its font name, color and size are not written. After deserialization, Customization's
     * no-arg constructor runs again, leaving the name and color null and the size at -1.
     */
    private static final long serialVersionUID = 1L;
    private String headerTextFontName,
            headerTextColor;
    /**
     * Starts at -1 so an unset heading size is distinguishable; it is unrelated to the inherited
     * textFontSize.
     */
    private int headerTextFontSize = -1;


    /**
     * Sets the heading text color.
     *
     * @param headingTextColor String : RGB color in hex code for the heading label.
     */
    public void setHeadingTextColor(String headingTextColor) throws InvalidInputException {
        this.headerTextColor = headingTextColor;
    }

    /**
     * Sets the font name for the heading text.
     *
     * @param headingTextFontName String : name of the font.
     */
    public void setHeadingTextFontName(String headingTextFontName) throws InvalidInputException {
        this.headerTextFontName = headingTextFontName;
    }

    /**
     * Sets the font size for the heading text.
     *
     * @param headingTextFontSize int : integer value for font size.<br/>
     *                            Values less than 10 are replaced by 12. <br/>
     *                            Values greater than 25 are replaced by 25.
     */
    public void setHeadingTextFontSize(int headingTextFontSize) throws InvalidInputException {

        //minimum supported size
        if (headingTextFontSize < 10) {
            // For example 5 becomes 12, 30 becomes 25 and 18 is kept; the same 30 passed to
            // setTextFontSize would give 20.
            headingTextFontSize = 12;
        } else if (headingTextFontSize > 25) {
            headingTextFontSize = 25;//default to max
        }
        this.headerTextFontSize = headingTextFontSize;
    }

    /**
     * Returns the heading text color.
     *
     * @return : String : heading text color in hex format.
     */
    public String getHeadingTextColor() {
        return this.headerTextColor;
    }

    /**
     * Returns the font name.
     *
     * @return : String : name of the font.
     */
    public String getHeadingTextFontName() {
        return this.headerTextFontName;
    }

    /**
     * Returns the font size.
     *
     * @return int : integer value for font size, -1 if not set.
     */
    public int getHeadingTextFontSize() {
        return this.headerTextFontSize;
    }
}
