/*
 * Mutable, serializable holder of two strings that describe how content is rendered, with plain
 * getters, setters and a toString for logging. @Keep stops code shrinking from renaming the
 * fields, whose names Gson reads reflectively.
 */
package com.elvevio.threeds2.sdk.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * <h1>AcsRenderingType</h1>
 *
 * <p>Class to hold the ACS Rendering Type attributes</p>
 *
 */
@Keep
public class AcsRenderingType implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Java forbids a field named interface, so the JSON key "interface" is mapped onto
     * deviceInterface, and the accessors are named after the JSON key.
     */
    @SerializedName("interface")
    private String deviceInterface;

    private String uiType;

    public String getInterface() {
        return deviceInterface;
    }

    public void setInterface(String deviceInterface) {
        this.deviceInterface = deviceInterface;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    @Override
    public String toString() {
        return "AcsRenderingType{" +
                "interface=" + deviceInterface +
                ", uiType=" + uiType +
                '}';
    }
}
