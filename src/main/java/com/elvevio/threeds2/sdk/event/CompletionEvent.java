/*
 * Result object describing how a 3DS transaction ended. The SDK transaction ID, status letter and
 * error text are fixed at construction, while consent, bank and customer binding details and the
 * server, ACS and DS transaction IDs can also be supplied later through setters. The three
 * constructors each assign a larger subset of fields, and any field a constructor does not take
 * keeps its Java default until a setter changes it. Callers read everything back through plain
 * getters.
 */
package com.elvevio.threeds2.sdk.event;

/**
 * An object of this class will be sent back as an intent as data when the 3DS transaction
 * processing has been completed.
 */
public class CompletionEvent {
    /**
     * SDK Server Transaction ID of the transaction (formatted as a universally unique ID).
     */
    private final String sdkTransactionID;

    /**
     * possible values:
     * Y = Authentication/ Account Verification Successful
     * N = Not Authenticated /Account Not Verified; Transaction denied
     * U = Authentication/ Account Verification Could Not Be Performed; Technical or other problem
     * A = Attempts Processing Performed; Not Authenticated/Verified , but a proof of attempted\nauthentication/verification is provided
     * R = Authentication/ Account Verification Rejected; Issuer is rejecting\nauthentication/verification and request that authentication not be attempted.
     * C = Challenge Required; Un-Attended transactions
     */
    private final String transactionStatus;

    /**
     * Error information
     */
    private final String error;
    /**
     * No constructor sets these three transaction IDs, so they read as null unless the matching
     * setter is called.
     */
    private String threeDSServerTransID;
    private String acsTransID;
    private String dsTransID;
    /**
     * False unless passed to the five- or eight-argument constructor; there is no setter, so it
     * cannot change after construction.
     */
    private boolean isMFARegistered;
    private boolean consentGiven;

    /**
     * Zero by default and set only by the eight-argument constructor or setBankId; customerId and
     * bindingType follow the same rule but default to null.
     */
    private int bankId;
    private String customerId;
    private String bindingType;

    /**
     * Shortest form: MFA registration stays false and the bank, customer and binding fields keep
     * their defaults.
     */
    public CompletionEvent(String sdkTransactionID, String transactionStatus, boolean consentGiven, String error) {
        this.sdkTransactionID = sdkTransactionID;
        this.transactionStatus = transactionStatus;
        this.error = error;
        this.consentGiven = consentGiven;
    }

    public CompletionEvent(String sdkTransactionID, String transactionStatus, boolean consentGiven, boolean isMFARegistered, String error) {
        this.sdkTransactionID = sdkTransactionID;
        this.transactionStatus = transactionStatus;
        this.error = error;
        this.consentGiven = consentGiven;
        this.isMFARegistered = isMFARegistered;
    }

    /**
     * The argument order differs from the field order here: bindingType comes before customerId.
     */
    public CompletionEvent(String sdkTransactionID, String transactionStatus, boolean consentGiven, boolean isMFARegistered,int bankID, String bindingType, String customerId, String error) {
        this.sdkTransactionID = sdkTransactionID;
        this.transactionStatus = transactionStatus;
        this.error = error;
        this.consentGiven = consentGiven;
        this.isMFARegistered = isMFARegistered;
        this.bankId = bankID;
        this.customerId = customerId;
        this.bindingType = bindingType;
    }

    public String getThreeDSServerTransID() {
        return threeDSServerTransID;
    }

    public void setThreeDSServerTransID(String threeDSServerTransID) {
        this.threeDSServerTransID = threeDSServerTransID;
    }

    public String getAcsTransID() {
        return acsTransID;
    }

    public void setAcsTransID(String acsTransID) {
        this.acsTransID = acsTransID;
    }

    public String getDsTransID() {
        return dsTransID;
    }

    public void setDsTransID(String dsTransID) {
        this.dsTransID = dsTransID;
    }


    public boolean isConsentGiven() {
        return consentGiven;
    }

    public boolean isMFARegistered() {
        return isMFARegistered;
    }

    public void setConsentGiven(boolean consentGiven) {
        this.consentGiven = consentGiven;
    }

    public String getSDKTransactionID() {
        return sdkTransactionID;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * Returns the error text passed as the last constructor argument.
     */
    public String getError() {
        return error;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public void setBindingType(String bindingType) {
        this.bindingType = bindingType;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getBankId() {
        return bankId;
    }

    public String getBindingType() {
        return bindingType;
    }

    public String getCustomerId()
    {
        return customerId;
    }
}
