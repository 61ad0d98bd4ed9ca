/*
 * Holds the six values of an authentication request: transaction ID, device data, ephemeral public
 * key, app ID, reference number and message version. All six are set once by the constructor and
 * read back through getters, and there are no setters, so an instance never changes after
 * construction.
 */
package com.elvevio.threeds2.sdk.cfg;

import com.elvevio.threeds2.sdk.error.InvalidInputException;

import java.io.Serializable;

public class AuthenticationRequestParameters implements Serializable {

    /**
     * Java serialization checks this version number when reading stored instances, so changing the
     * fields without changing it can break reading older data.
     */
    private static final long serialVersionUID = 1L;
    private String sdkTransactionID;
    private String deviceData;
    private String sdkEphemeralPublicKey;
    private String sdkAppID;
    private String sdkReferenceNumber;
    private String messageVersion;


    /**
     * Copies each argument into its field unchanged, in parameter order.
     */
    public AuthenticationRequestParameters(String sdkTransactionID, String deviceData, String sdkEphemeralPublicKey, String sdkAppID, String sdkReferenceNumber, String messageVersion) throws InvalidInputException {
        this.sdkTransactionID = sdkTransactionID;
        this.deviceData = deviceData;
        this.sdkEphemeralPublicKey = sdkEphemeralPublicKey;
        this.sdkAppID = sdkAppID;
        this.sdkReferenceNumber = sdkReferenceNumber;
        this.messageVersion = messageVersion;
    }

    public String getDeviceData() {
        return deviceData;
    }

    public String getSDKTransactionID() {
        return sdkTransactionID;
    }

    public String getSDKAppID() {
        return sdkAppID;
    }

    public String getSDKReferenceNumber() {
        return sdkReferenceNumber;
    }

    public String getSDKEphemeralPublicKey() {
        return sdkEphemeralPublicKey;
    }

    public String getMessageVersion() {
        return messageVersion;
    }
}
