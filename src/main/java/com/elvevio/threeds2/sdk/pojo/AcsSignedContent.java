/*
 * Serializable holder that pairs a URL string with two ephemeral public key objects, filled
 * through setters and read through getters. toString builds its text by calling those getters, so
 * a subclass that overrides a getter also changes the logged text.
 */
package com.elvevio.threeds2.sdk.pojo;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class AcsSignedContent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The annotation pins the JSON key to "acsURL", so renaming the Java field would not change
     * the key that is read or written.
     */
    @SerializedName("acsURL")
    private String acsURL;
    private AcsEphemPubKey acsEphemPubKey;
    private SdkEphemPubKey sdkEphemPubKey;

    @Override
    public String toString() {
        return "ACSSignedContent{" +
                "acsURL=" + getAcsURL() +
                ", acsEphemPubKey=" + getAcsEphemPubKey() +
                ", sdkEphemPubKey=" + getSdkEphemPubKey() +
                '}';
    }

    public String getAcsURL() {
        return acsURL;
    }

    public void setAcsURL(String acsURL) {
        this.acsURL = acsURL;
    }

    public AcsEphemPubKey getAcsEphemPubKey() {
        return acsEphemPubKey;
    }

    public void setAcsEphemPubKey(AcsEphemPubKey acsEphemPubKey) {
        this.acsEphemPubKey = acsEphemPubKey;
    }

    public SdkEphemPubKey getSdkEphemPubKey() {
        return sdkEphemPubKey;
    }

    public void setSdkEphemPubKey(SdkEphemPubKey sdkEphemPubKey) {
        this.sdkEphemPubKey = sdkEphemPubKey;
    }
}
