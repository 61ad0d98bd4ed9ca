package com.elvevio.threeds2.sdk.cfg;

import com.elvevio.threeds2.sdk.error.InvalidInputException;

import java.io.Serializable;

public class ButtonCustomization extends Customization implements Serializable {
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
