/*
 * Collects the settings a caller supplies before the SDK runs: license, SDK key, URL and algorithm
 * key, merchant and amount shown to the user, OTP screen texts and limits, and flags for auto
 * submit, auto read, biometric MFA and UI-less challenges. It also keeps a map from server id to
 * certificate path or public key, filled one entry at a time through addParam. Nearly every other
 * member is a plain getter/setter pair with no checks, so unset values keep Java's defaults: null
 * for strings and arrays, false for booleans, 0 for ints.
 */
package com.elvevio.threeds2.sdk.cfg;

import com.elvevio.threeds2.sdk.error.InvalidInputException;

import java.io.Serializable;
import java.util.HashMap;

public class ConfigParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Keyed by server id with the certificate path or public key as value; created with the
     * object, so addParam always has a map to write into.
     */
    private HashMap<String, String> hashMap = new HashMap<String, String>();
    private String licenseKey, sdkKey, sdkUrl, algorithmKey;
    private String txnID;
    /**
     * These flags and the arrays on the next lines have package-private access, so classes in this
     * package can read or change them without the accessors.
     */
    boolean isAutoSubmitEnable, isAutoReadEnabled, isCustomDialogLoader;
    private String loaderColorCode;
    /**
     * Both stay 0 when never set; the setters store any int, including negatives, as given.
     */
    private int resendOTPAllowCount, minOtpLength;
    String[] supportedUiMode;
    boolean isChallengeWithNoUI, enableMFAViaBiometric;
    String[] processChallengeTypes;
    private boolean enableNoDetailUI;
    private String merchantName;
    private String txnAmount;

    private String otpContent;
    private String resendInfoString;
    private String maxResendInfoString;
    private boolean showTxnTimer;
    private String submitButtonTitle;
    private String resendButtonTitle;

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    /**
     * Returns the live map rather than a copy, so entries the caller adds or removes change what
     * this object holds.
     */
    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    /**
     * Adds a server id / certificate path mapping to an internal map.
     * Each key is a server id and value is the certificate path for the server.
     *
     * @param publicKey String : a certificate path / public key for a server
     * @param serverId  String : server id. e.g., <ul>
     *                 <li>ACS server ID</li>
     *                 <li>3DS Directory server ID</li>
     *                 </ul>
     * @throws InvalidInputException in the following cases <br/>
     *                               <ul>
     *                               <li>Any of the input parameters is an empty String</li>
     *                               </ul>
     */
    public void addParam(String publicKey, String serverId) throws InvalidInputException {

        // Only an empty string is rejected; for example addParam("", id) throws before the map is
        // touched, leaving earlier entries in place.
        if (publicKey != null && publicKey.isEmpty()) {
            throw new InvalidInputException("CertificatePath can not be null or empty ");
        }

        // Checked after the key, so when both arguments are empty the exception carries the
        // certificate-path message.
        if (serverId != null && serverId.isEmpty()) {
            throw new InvalidInputException("dsServerId can not be null or empty ");
        }
        // HashMap.put replaces any previous value, so adding the same server id twice keeps only
        // the latest key or path.
        hashMap.put(serverId, publicKey);
    }

    /**
     * Not implemented; always returns null.
     */
    public String getParamValue(String group, String paramName) throws InvalidInputException {

        return null;
    }

    /**
     * Not implemented; always returns null.
     */
    public String removeParam(String group, String paramName) throws InvalidInputException {
        return null;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public String getSdkUrl() {
        return sdkUrl;
    }

    public void setSdkUrl(String sdkUrl) {
        this.sdkUrl = sdkUrl;
    }

    public String getAlgorithmKey() {
        return algorithmKey;
    }

    public void setAlgorithmKey(String algorithmKey) {
        this.algorithmKey = algorithmKey;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getSubmitButtonTitle() {
        return submitButtonTitle;
    }

    public void setSubmitButtonTitle(String submitButtonTitle) {
        this.submitButtonTitle = submitButtonTitle;
    }

    public String getResendButtonTitle() {
        return resendButtonTitle;
    }

    public void setResendButtonTitle(String resendButtonTitle) {
        this.resendButtonTitle = resendButtonTitle;
    }

    public boolean isShowTxnTimer() {
        return showTxnTimer;
    }

    public void setShowTxnTimer(boolean showTxnTimer) {
        this.showTxnTimer = showTxnTimer;
    }

    public String getOtpContent() {
        return otpContent;
    }

    public void setOtpContent(String otpContent) {
        this.otpContent = otpContent;
    }

    public String getResendInfoString() {
        return resendInfoString;
    }

    public void setResendInfoString(String resendInfoString) {
        this.resendInfoString = resendInfoString;
    }

    public String getMaxResendInfoString() {
        return maxResendInfoString;
    }

    public void setMaxResendInfoString(String maxResendInfoString) {
        this.maxResendInfoString = maxResendInfoString;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(String txnAmount) {
        this.txnAmount = txnAmount;
    }

    public boolean isEnableNoDetailUI() {
        return enableNoDetailUI;
    }

    public void setEnableNoDetailUI(boolean enableNoDetailUI) {
        this.enableNoDetailUI = enableNoDetailUI;
    }

    public boolean isChallengeWithNoUI() {
        return isChallengeWithNoUI;
    }

    /**
     * The backing field is named isChallengeWithNoUI, while the accessors drop the "is" from the
     * property name.
     */
    public void setChallengeWithNoUI(boolean challengeWithNoUI) {
        isChallengeWithNoUI = challengeWithNoUI;
    }

    public String[] getSupportedUiMode() {
        return supportedUiMode;
    }

    /**
     * Stores the caller's array itself, so changing its elements afterwards changes the configured
     * modes.
     */
    public void setSupportedUiMode(String[] supportedUiMode) {
        this.supportedUiMode = supportedUiMode;
    }

    public int getMinOtpLength() {
        return minOtpLength;
    }

    public void setMinOtpLength(int minOtpLength) {
        this.minOtpLength = minOtpLength;
    }

    public void setTxnID(String txnID) {
        this.txnID = txnID;
    }

    public String getTxnID() {
        return txnID;
    }

    public boolean isAutoSubmitEnable() {
        return isAutoSubmitEnable;
    }

    public void setAutoSubmitEnable(boolean autoSubmitEnable) {
        isAutoSubmitEnable = autoSubmitEnable;
    }

    public boolean isAutoReadEnabled() {
        return isAutoReadEnabled;
    }

    public void setAutoReadEnabled(boolean autoReadEnabled) {
        isAutoReadEnabled = autoReadEnabled;
    }

    /**
     * Flag and colour are always written together; turning the custom loader off through this call
     * also replaces the stored colour code with whatever is passed.
     */
    public void setCustomDialogLoader(boolean isCustomDialogLoader, String loaderColorCode) {
        this.isCustomDialogLoader = isCustomDialogLoader;
        this.loaderColorCode = loaderColorCode;
    }

    public boolean isCustomDialogLoader() {
        return isCustomDialogLoader;
    }

    public String getLoaderColorCode() {
        return loaderColorCode;
    }

    public int getResendOTPAllowCount() {
        return resendOTPAllowCount;
    }

    public void setResendOTPAllowCount(int resendOTPAllowCount) {
        this.resendOTPAllowCount = resendOTPAllowCount;
    }

    public boolean isEnableMFAViaBiometric() {
        return enableMFAViaBiometric;
    }

    public void setEnableMFAViaBiometric(boolean enableMFAViaBiometric) {
        this.enableMFAViaBiometric = enableMFAViaBiometric;
    }

    public String[] getProcessChallengeTypes() {
        return processChallengeTypes;
    }

    /**
     * Serves as the setter for processChallengeTypes without a "set" prefix; like
     * setSupportedUiMode, it keeps the caller's array by reference.
     */
    public void processChallengeTypes(String[] processChallengeTypes) {
        this.processChallengeTypes = processChallengeTypes;
    }
}
