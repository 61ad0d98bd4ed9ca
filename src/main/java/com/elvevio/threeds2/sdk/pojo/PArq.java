/*
 * A bean holding the fields of a PArq message, mostly strings plus two nested objects, each behind
 * a plain getter and setter. Nothing validates or fills defaults, so a field that is never set
 * stays null. Serializing a PArq also serializes a non-null SdkEphemPubKey and
 * DeviceRenderOptions, so those classes must be serializable too.
 */
package com.elvevio.threeds2.sdk.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The 3DS Requestor's authentication request (PArq) built from the authentication request parameters.
 */
@Keep
public class PArq implements Serializable {

    private static final long serialVersionUID = 1L;

    private String messageType;
    private String messageVersion;
    private String messageCategory;
    /**
     * Held as a string; this class checks no date format.
     */
    private String purchaseDate;
    private String sdkAppID;
    private String sdkEncData;
    /**
     * Kept as an object rather than a string, so it nests as a JSON object in the message.
     */
    private SdkEphemPubKey sdkEphemPubKey;
    private String sdkReferenceNumber;
    private String sdkTransID;
    private String deviceChannel;
    /**
     * Nested object; null unless it is set.
     */
    private DeviceRenderOptions deviceRenderOptions;
    /**
     * Free text; no allowed values are enforced here.
     */
    private String transType;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageVersion() {
        return messageVersion;
    }

    public void setMessageVersion(String messageVersion) {
        this.messageVersion = messageVersion;
    }

    public String getMessageCategory() {
        return messageCategory;
    }

    public void setMessageCategory(String messageCategory) {
        this.messageCategory = messageCategory;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getSdkAppID() {
        return sdkAppID;
    }

    public void setSdkAppID(String sdkAppID) {
        this.sdkAppID = sdkAppID;
    }

    public String getSdkEncData() {
        return sdkEncData;
    }

    public void setSdkEncData(String sdkEncData) {
        this.sdkEncData = sdkEncData;
    }

    public SdkEphemPubKey getSdkEphemPubKey() {
        return sdkEphemPubKey;
    }

    public void setSdkEphemPubKey(SdkEphemPubKey sdkEphemPubKey) {
        this.sdkEphemPubKey = sdkEphemPubKey;
    }

    public String getSdkReferenceNumber() {
        return sdkReferenceNumber;
    }

    public void setSdkReferenceNumber(String sdkReferenceNumber) {
        this.sdkReferenceNumber = sdkReferenceNumber;
    }

    public String getSdkTransID() {
        return sdkTransID;
    }

    public void setSdkTransID(String sdkTransID) {
        this.sdkTransID = sdkTransID;
    }

    public String getDeviceChannel() {
        return deviceChannel;
    }

    public void setDeviceChannel(String deviceChannel) {
        this.deviceChannel = deviceChannel;
    }

    public DeviceRenderOptions getDeviceRenderOptions() {
        return deviceRenderOptions;
    }

    public void setDeviceRenderOptions(DeviceRenderOptions deviceRenderOptions) {
        this.deviceRenderOptions = deviceRenderOptions;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }
}
