/*
 * Three logo URL strings, one each for medium, high and extra-high screen density. They are plain
 * getters and setters with no checks, and any of the three may stay null. @Keep preserves the
 * members through shrinking.
 */
package com.elvevio.threeds2.sdk.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Image URLs of an issuer or payment-system logo, by screen density.
 */
@Keep
public class ImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String medium;
    private String high;
    private String extraHigh;

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getExtraHigh() {
        return extraHigh;
    }

    public void setExtraHigh(String extraHigh) {
        this.extraHigh = extraHigh;
    }
}
