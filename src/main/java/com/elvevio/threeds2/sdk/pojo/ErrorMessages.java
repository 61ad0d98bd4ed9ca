/*
 * Mutable, serializable holder for an error report: transaction identifiers, error code,
 * component, description, detail, the type of message in error, message type and version, and a
 * counter. Every field except sdkCounterStoA starts non-null, so getters return "" rather than
 * null until a setter stores something else, and messageType starts as "Erro". The fields are
 * package-private, so classes in the same package can read and write them directly without the
 * setters. toString builds a one-line log form.
 */
package com.elvevio.threeds2.sdk.pojo;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * <h1>ErrorMessages</h1>
 *
 * <p>Class to hold Error Message data.</p>
 *
 */
@Keep
public class ErrorMessages implements Serializable {

    private static final long serialVersionUID = 1L;
    public String getSdkCounterStoA() {
        return sdkCounterStoA;
    }

    public void setSdkCounterStoA(String sdkCounterStoA) {
        this.sdkCounterStoA = sdkCounterStoA;
    }

    /**
     * Declared after its accessors and with no initializer, so unlike the other fields it stays
     * null until setSdkCounterStoA is called.
     */
    String sdkCounterStoA;
    /**
     * Error data properties
     */

    String threeDSServerTransID = "";
    /**
     * Empty-string defaults let equals and isEmpty be called on getter results without a null
     * check, unless a setter has stored null.
     */
    String acsTransID = "";
    String dsTransID = "";
    /**
     * The code, component and description are kept as free text, and nothing checks them against a
     * known set of values.
     */
    String errorCode = "";
    String errorComponent = "";
    String errorDescription = "";
    String errorDetail = "";
    String errorMessageType = "";
    /**
     * The only field with a non-empty default, so an error object built without setMessageType
     * already carries this type value.
     */
    String messageType = "Erro";
    String messageVersion = "";
    String sdkTransID = "";

    /**
     * setThreeDSServerTransID
     */
    public void setThreeDSServerTransID(final String threeDSServerTransID) {
        this.threeDSServerTransID = threeDSServerTransID;
    }

    /**
     * setAcsTransID
     */
    public void setAcsTransID(final String acsTransID) {
        this.acsTransID = acsTransID;
    }

    /**
     * setDsTransID *
     */
    public void setDsTransID(final String dsTransID) {
        this.dsTransID = dsTransID;
    }

    /**
     * setErrorCode *
     */
    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * setErrorComponent *
     */
    public void setErrorComponent(final String errorComponent) {
        this.errorComponent = errorComponent;
    }

    /**
     * setErrorDescription *
     */
    public void setErrorDescription(final String errorDescription) {
        this.errorDescription = errorDescription;
    }

    /**
     * setErrorDetail *
     */
    public void setErrorDetail(final String errorDetail) {
        this.errorDetail = errorDetail;
    }

    /**
     * setErrorMessageType *
     */
    public void setErrorMessageType(final String errorMessageType) {
        this.errorMessageType = errorMessageType;
    }

    /**
     * setMessageType *
     */
    public void setMessageType(final String messageType) {
        // Overwrites the preset type value, and passing null here turns that non-null default into
        // null.
        this.messageType = messageType;
    }

    /**
     * setMessageVersion *
     */
    public void setMessageVersion(final String messageVersion) {
        this.messageVersion = messageVersion;
    }

    /**
     * setSdkTransID
     */
    public void setSdkTransID(String sdkTransID) {
        this.sdkTransID = sdkTransID;
    }

    /**
     * getThreeDSServerTransID
     */
    public String getThreeDSServerTransID() {
        return threeDSServerTransID;
    }

    /**
     * getAcsTransID *
     */
    public String getAcsTransID() {
        return acsTransID;
    }

    /**
     * getDsTransID *
     */
    public String getDsTransID() {
        return dsTransID;
    }

    /**
     * getErrorCode *
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * getErrorComponent *
     */
    public String getErrorComponent() {
        return errorComponent;
    }

    /**
     * getErrorDescription *
     */
    public String getErrorDescription() {
        return errorDescription;
    }

    /**
     * getErrorDetail *
     */
    public String getErrorDetail() {
        return errorDetail;
    }

    /**
     * getErrorMessageType *
     */
    public String getErrorMessageType() {
        return errorMessageType;
    }

    /**
     * getMessageType *
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * getMessageVersion *
     */
    public String getMessageVersion() {
        return messageVersion;
    }

    /**
     * getSdkTransID *
     */
    public String getSdkTransID() {
        return sdkTransID;
    }

    @Override
    public String toString() {
        // The "Error{" prefix is fixed text, independent of messageType. Fields print as stored,
        // so an unset one shows as empty, except the counter, which shows as null.
        return "Error{" +
                "threeDSServerTransID=" + threeDSServerTransID +
                ", acsTransID=" + acsTransID +
                ", dsTransID=" + dsTransID +
                ", errorCode=" + errorCode +
                ", errorComponent=" + errorComponent +
                ", errorDescription=" + errorDescription +
                ", errorDetail=" + errorDetail +
                ", errorMessageType=" + errorMessageType +
                ", messageType=" + messageType +
                ", messageVersion=" + messageVersion +
                ", sdkCounterStoA=" + sdkCounterStoA +
                ", sdkTransID=" + sdkTransID +
                "}";
    }
}
