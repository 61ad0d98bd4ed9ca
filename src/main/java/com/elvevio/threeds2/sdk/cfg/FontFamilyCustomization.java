/*
 * Holds two font family paths, one for headers and one for body text. Each path has its own getter
 * and setter pair.
 */
package com.elvevio.threeds2.sdk.cfg;

import java.io.Serializable;

/**
 * The FontFamily class contains the state of the selected font Family
 */
public class FontFamilyCustomization implements Serializable {

    /**
     * Both paths are null until their setter is called, since no default is assigned.
     */
    private String headerFontFamilyPath;
    private String textFontFamilyPath;

    public String getHeaderFontFamilyPath() {
        return headerFontFamilyPath;

    }

    public void setHeaderFontFamilyPath(String headerFontFamilyPath) {
        this.headerFontFamilyPath = headerFontFamilyPath;
    }

    public String getTextFontFamilyPath() {
        return textFontFamilyPath;
    }

    public void setTextFontFamilyPath(String textFontFamilyPath) {
        this.textFontFamilyPath = textFontFamilyPath;
    }
}
