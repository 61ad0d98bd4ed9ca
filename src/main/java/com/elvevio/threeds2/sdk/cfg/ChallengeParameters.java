/*
 * Holds the values a challenge needs, all as plain strings: the 3DS server and ACS transaction
 * IDs, the ACS rendering type, reference number and signed content, the requestor app URL, the
 * message version, and tdyCardId and clientId. Every field starts null and changes only through
 * its setter; nothing is validated or derived here. Being Serializable, the whole object can be
 * handed between components as one piece.
 */
package com.elvevio.threeds2.sdk.cfg;

import java.io.Serializable;

public class ChallengeParameters implements Serializable {

    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String threeDSServerTransactionID;
    private String acsTransactionID;
    private String acsRenderingType;
    private String acsRefNumber;
    private String acsSignedContent;
    private String threeDSRequestorAppURL;
    private String messageVersion;
    private String tdyCardId;
    private String clientId;

    public String getMessageVersion() {
        return messageVersion;
    }

    public void setMessageVersion(String messageVersion) {
        this.messageVersion = messageVersion;
    }

    public void setThreeDSRequestorAppURL(String threeDSRequestorAppURL) {
        this.threeDSRequestorAppURL = threeDSRequestorAppURL;
    }

    /**
     * The accessor pair is set3DSServerTransactionID and get3DSServerTransactionID, not named
     * after the field, so callers must use these exact names.
     */
    public void set3DSServerTransactionID(String threeDSServerTransactionID) {
        this.threeDSServerTransactionID = threeDSServerTransactionID;
    }

    public void setAcsTransactionID(String acsTransactionID) {
        this.acsTransactionID = acsTransactionID;
    }

    public void setAcsRenderingType(String acsRenderingType) {
        this.acsRenderingType = acsRenderingType;
    }

    public void setAcsRefNumber(String acsRefNumber) {
        this.acsRefNumber = acsRefNumber;
    }

    public void setAcsSignedContent(String acsSignedContent) {
        this.acsSignedContent = acsSignedContent;
    }

    public String get3DSServerTransactionID() {
        return threeDSServerTransactionID;
    }

    public String getAcsTransactionID() {
        return acsTransactionID;
    }

    public String getAcsRenderingType() {
        return acsRenderingType;
    }

    public String getAcsRefNumber() {
        return acsRefNumber;
    }

    public String getAcsSignedContent() {
        return acsSignedContent;
    }

    public String getThreeDSRequestorAppURL() {
        return threeDSRequestorAppURL;
    }

    public String getTdyCardId() {
        return tdyCardId;
    }

    public void setTdyCardId(String tdyCardId) {
        this.tdyCardId = tdyCardId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
