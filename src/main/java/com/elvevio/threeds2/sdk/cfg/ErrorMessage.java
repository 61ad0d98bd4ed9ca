/*
 * Carries an error report. Transaction ID, code, description and details are fixed at
 * construction. Message type, error message type and component start with defaults and can be
 * replaced through their setters. The class can be serialized with a fixed version ID.
 */
package com.elvevio.threeds2.sdk.cfg;

import java.io.Serializable;

public class ErrorMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String transactionID;
    private String errorCode;
    private String errorDescription;
    private String errorDetails;
    private String errorMessageType;
    private String errorComponent;
    private String messageType;

    public ErrorMessage(String transactionID, String errorCode, String errorDescription, String errorDetails) {
        // The two optional fields start as empty strings, not null, so their getters return ""
        // until a setter runs.
        this.errorMessageType = "";
        this.errorComponent = "";
        // Every new instance reports the message type "Erro" unless setMessageType later replaces
        // it.
        this.messageType = "Erro";
        this.transactionID = transactionID;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorDetails = errorDetails;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    public void setErrorMessageType(String errorMessageType) {
        this.errorMessageType = errorMessageType;
    }

    public String getErrorMessageType() {
        return this.errorMessageType;
    }

    public String getErrorComponent() {
        return this.errorComponent;
    }

    /**
     * Overwrites the empty-string default set in the constructor; passing null stores null.
     */
    public void setErrorComponent(String errorComponent) {
        this.errorComponent = errorComponent;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
