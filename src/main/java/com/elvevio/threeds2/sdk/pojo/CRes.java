/*
 * Mutable, serializable holder for the fields of a response message that drives a challenge
 * screen: identifiers, HTML content, UI type, labels and texts, selectable options, two images,
 * extension entries and status values. Setters store their arguments as given, and most getters
 * return fields unchanged. getChallengeInfoHeader, getChallengeInfoLabel and
 * getSubmitAuthenticationLabel instead substitute built-in English text when acsUiType is "01" and
 * the field is null or empty. Those three getters call equals on acsUiType directly, so it must be
 * set before they run. toString logs the stored fields, not the substituted defaults.
 */
package com.elvevio.threeds2.sdk.pojo;

import static com.elvevio.threeds2.sdk.ThreeDS2Constants.ACS_RENDER_UI_TYPE_TEXT;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * <h1>CRes</h1>
 * <p>Class representing CRes data</p>
 *
 */
@Keep
public class CRes implements Serializable {

    private static final long serialVersionUID = 1L;

    private String threeDSServerTransID;
    private String acsTransID;
    private String acsHTML;
    private String acsHTMLRefresh;
    /**
     * Compared only with "01". Any other value, including an empty string, leaves the three label
     * fields exactly as stored.
     */
    private String acsUiType;
    private String challengeAddInfo;
    private String challengeDataEntry;
    private String challengeCompletionInd;
    private String challengeInfoHeader;
    private String challengeInfoLabel; // Challenge Information Label
    private String challengeInfoText;
    private String challengeInfoTextIndicator;
    /**
     * Each map is one selectable option, held as string keys and values. The list and its maps are
     * stored by reference, so changes the caller makes after setChallengeSelectInfo are visible
     * here.
     */
    private List<Map<String,String>> challengeSelectInfo;
    private String expandInfoLabel;
    private String expandInfoText;
    /**
     * issuerImage and psImage share the ImageInfo type. Whether either is present is known only by
     * a null check, because nothing here gives them a default.
     */
    private ImageInfo issuerImage;
    private List<AccountAndMessageInfo> messageExtension;
    private String messageType;
    private String messageVersion;
    /**
     * oobAppURL and the two labels after it are plain strings stored unchanged, and no URL parsing
     * happens here.
     */
    private String oobAppURL;
    private String oobAppLabel;
    private String oobContinueLabel;
    private ImageInfo psImage;
    private String resendInformationLabel;
    private String sdkTransID;
    private String submitAuthenticationLabel;
    private String transStatus;
    private String whyInfoLabel;
    private String whyInfoText;
    /**
     * The counter is received as text and stored unchanged, and this class does no parsing or
     * comparison of it.
     */
    private String acsCounterAtoS;

    /**
     * Declared apart from the other fields, and it does not appear in toString output.
     */
    private String whitelistingInfoText;

    public String getWhitelistingInfoText() {
        return whitelistingInfoText;
    }

    public void setWhitelistingInfoText(String whitelistingInfoText) {
        this.whitelistingInfoText = whitelistingInfoText;
    }
    /**
     * CRes data properties *
     */
    public void setThreeDSServerTransID(final String threeDSServerTransID) {
        // No setter validates or trims. An empty string stored in a label field counts the same as
        // null for the three defaulting getters.
        this.threeDSServerTransID = threeDSServerTransID;
    }

    public void setAcsTransID(final String acsTransID) {
        this.acsTransID = acsTransID;
    }

    public void setAcsHTML(final String acsHTML) {
        this.acsHTML = acsHTML;
    }

    public void setAcsHTMLRefresh(final String acsHTMLRefresh) {
        this.acsHTMLRefresh = acsHTMLRefresh;
    }

    public void setAcsUiType(final String uiType) {
        // The parameter is named uiType but fills acsUiType, the field that the label getters
        // test.
        this.acsUiType = uiType;
    }

    public void setChallengeAddInfo(final String challengeAddInfo) {
        this.challengeAddInfo = challengeAddInfo;
    }

    public void setChallengeCompletionInd(final String challengeCompletionInd) {
        this.challengeCompletionInd = challengeCompletionInd;
    }

    public void setChallengeInfoHeader(final String challengeInfoHeader) {
        this.challengeInfoHeader = challengeInfoHeader;
    }

    public void setChallengeInfoLabel(final String challengeInfoLabel) {
        this.challengeInfoLabel = challengeInfoLabel;
    }

    public void setChallengeInfoText(final String challengeInfoText) {
        this.challengeInfoText = challengeInfoText;
    }

    public void setChallengeInfoTextIndicator(final String challengeInfoTextIndicator) {
        this.challengeInfoTextIndicator = challengeInfoTextIndicator;
    }

    public void setChallengeSelectInfo(final List<Map<String, String>> challengeSelectInfo) {
        this.challengeSelectInfo = challengeSelectInfo;
    }

    public void setExpandInfoLabel(final String expandInfoLabel) {
        this.expandInfoLabel = expandInfoLabel;
    }

    public void setExpandInfoText(final String expandInfoText) {
        this.expandInfoText = expandInfoText;
    }

    public void setIssuerImage(final ImageInfo imageInfo) {
        this.issuerImage = imageInfo;
    }

    public void setMessageExtension(final List<AccountAndMessageInfo> messageExtension) {
        this.messageExtension = messageExtension;
    }

    public void setMessageType(final String messageType) {
        this.messageType = messageType;
    }

    public void setMessageVersion(final String messageVersion) {
        this.messageVersion = messageVersion;
    }

    public void setOobAppURL(final String oobAppURL) {
        this.oobAppURL = oobAppURL;
    }

    public void setOobAppLabel(final String oobAppLabel) {
        this.oobAppLabel = oobAppLabel;
    }

    public void setOobContinueLabel(final String oobContinueLabel) {
        this.oobContinueLabel = oobContinueLabel;
    }

    public void setPsImage(final ImageInfo imageInfo) {
        this.psImage = imageInfo;
    }

    public void setResendInformationLabel(final String resendInformationLabel) {
        this.resendInformationLabel = resendInformationLabel;
    }

    public void setSdkTransID(final String sdkTransID) {
        this.sdkTransID = sdkTransID;
    }

    public void setSubmitAuthenticationLabel(final String submitAuthenticationLabel) {
        this.submitAuthenticationLabel = submitAuthenticationLabel;
    }

    public void setTransStatus(final String transStatus) {
        this.transStatus = transStatus;
    }

    public void setWhyInfoLabel(final String whyInfoLabel) {
        this.whyInfoLabel = whyInfoLabel;
    }

    public void setWhyInfoText(final String whyInfoText) {
        this.whyInfoText = whyInfoText;
    }

    public void setAcsCounterAtoS(final String acsCounterAtoS) {
        this.acsCounterAtoS = acsCounterAtoS;
    }

    /**
     * getThreeDSServerTransID *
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
     * getAcsHTML *
     */
    public String getAcsHTML() {
        return acsHTML;
    }

    /**
     * getAcsHTMLRefreshHTML *
     */
    public String getAcsHTMLRefreshHTML() {
        // Returns the value stored by setAcsHTMLRefresh. The getter and setter names differ, so
        // search for both when renaming, and note that this field is absent from toString.
        return acsHTMLRefresh;
    }

    /**
     * getAcsUiType
     */
    public String getAcsUiType() {
        // Returns the raw value with no default, so a caller that reads it before it is set gets
        // null.
        return acsUiType;
    }

    /**
     * getChallengeAddInfo
     */
    public String getChallengeAddInfo() {
        return challengeAddInfo;
    }

    /**
     * getChallengeCompletionInd *
     */
    public String getChallengeCompletionInd() {
        return challengeCompletionInd;
    }

    /**
     * getChallengeInfoHeader *
     */
    public String getChallengeInfoHeader() {
        // Example: acsUiType "01" with the header null or "" returns "Purchase Authentication".
        // acsUiType "02" with the header null returns null. Any non-empty header is returned as
        // stored, whatever the type.
        if (ACS_RENDER_UI_TYPE_TEXT.equals(acsUiType) && (challengeInfoHeader == null || challengeInfoHeader.isEmpty())) {
            return "Purchase Authentication";
        } else {
            return challengeInfoHeader;
        }
    }

    /**
     * getChallengeInfoLabel *
     */
    public String getChallengeInfoLabel() {
        // Same rule as the header getter. For acsUiType "01", a null or empty label becomes "Enter
        // your OTP code below:"; otherwise the stored value, possibly null, is returned.
        if (ACS_RENDER_UI_TYPE_TEXT.equals(acsUiType) && (challengeInfoLabel == null || challengeInfoLabel.isEmpty())) {
            return "Enter your OTP code below:";
        } else {
            return challengeInfoLabel;
        }
    }

    /**
     * getChallengeInfoText *
     */
    public String getChallengeInfoText() {
        // Unlike the header and label, this text has no fallback, so a null here stays null even
        // when acsUiType is "01".
        return challengeInfoText;
    }

    /**
     * getChallengeInfoTextIndicator *
     */
    public String getChallengeInfoTextIndicator() {
        return challengeInfoTextIndicator;
    }

    /**
     * getChallengeSelectInfo
     */
    public List<Map<String, String>> getChallengeSelectInfo() {
        // Returns the same list it was given, or null. No empty list is substituted, so callers
        // that iterate it must handle null.
        return challengeSelectInfo;
    }

    /**
     * getExpandInfoLabel
     */
    public String getExpandInfoLabel() {
        return expandInfoLabel;
    }

    /**
     * getExpandInfoText
     */
    public String getExpandInfoText() {
        return expandInfoText;
    }

    /**
     * getIssuerImage *
     */
    public ImageInfo getIssuerImage() {
        return issuerImage;
    }

    /**
     * getMessageExtension *
     */
    public List<AccountAndMessageInfo> getMessageExtension() {
        return messageExtension;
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
     * getOobAppURL
     */
    public String getOobAppURL() {
        return oobAppURL;
    }

    /**
     * getOobAppLabel
     */
    public String getOobAppLabel() {
        return oobAppLabel;
    }

    /**
     * getOobContinueLabel
     */
    public String getOobContinueLabel() {
        return oobContinueLabel;
    }

    /**
     * getPsImage
     */
    public ImageInfo getPsImage() {
        return psImage;
    }

    /**
     * getResendInformationLabel
     */
    public String getResendInformationLabel() {
        return resendInformationLabel;
    }

    /**
     * getSdkTransID *
     */
    public String getSdkTransID() {
        return sdkTransID;
    }

    /**
     * getSubmitAuthenticationLabel
     */
    public String getSubmitAuthenticationLabel() {
        // The third getter with the same fallback: a missing or empty label under acsUiType "01"
        // yields "Submit".
        if (ACS_RENDER_UI_TYPE_TEXT.equals(acsUiType) && (submitAuthenticationLabel == null || submitAuthenticationLabel.isEmpty())) {
            return "Submit";
        } else {
            return submitAuthenticationLabel;
        }
    }

    /**
     * getTransStatus
     */
    public String getTransStatus() {
        // Has no fallback and is returned exactly as set, null included.
        return transStatus;
    }

    /**
     * getWhyInfoLabel
     */
    public String getWhyInfoLabel() {
        return whyInfoLabel;
    }

    /**
     * getWhyInfoText *
     */
    public String getWhyInfoText() {
        return whyInfoText;
    }

    /**
     * getAcsCounterAtoS *
     */
    public String getAcsCounterAtoS() {
        return acsCounterAtoS;
    }

    /**
     * getChallengeDataEntry
     */
    public String getChallengeDataEntry() {
        // The request class has a field of the same name, but here the value is only stored and
        // returned, and nothing links the two objects.
        return challengeDataEntry;
    }

    public void setChallengeDataEntry(String challengeDataEntry) {
        this.challengeDataEntry = challengeDataEntry;
    }


    @Override
    public String toString() {
        // Prints raw fields, so a defaulted header, label or submit text shows as null here even
        // when its getter returns built-in text.
        return "CRes{" +
                "threeDSServerTransID=" + threeDSServerTransID +
                ", acsTransID=" + acsTransID +
                ", acsHTML=" + acsHTML +
                ", acsUiType=" + acsUiType +
                ", challengeAddInfo=" + challengeAddInfo +
                ", challengeDataEntry=" + challengeDataEntry +
                ", challengeCompletionInd=" + challengeCompletionInd +
                ", challengeInfoHeader=" + challengeInfoHeader +
                ", challengeInfoLabel=" + challengeInfoLabel +
                ", challengeInfoText=" + challengeInfoText +
                ", challengeInfoTextIndicator=" + challengeInfoTextIndicator +
                ", challengeSelectInfo=" + challengeSelectInfo +
                ", expandInfoLabel1=" + expandInfoLabel +
                ", expandInfoText1=" + expandInfoText +
                ", issuerImage=" + issuerImage +
                ", messageExtension=" + messageExtension +
                ", messageType=" + messageType +
                ", messageVersion=" + messageVersion +
                ", oobAppURL=" + oobAppURL +
                ", oobAppLabel=" + oobAppLabel +
                ", oobContinueLabel=" + oobContinueLabel +
                ", psImage=" + psImage +
                ", resendInformationLabel=" + resendInformationLabel +
                ", sdkTransID=" + sdkTransID +
                ", submitAuthenticationLabel=" + submitAuthenticationLabel +
                ", transStatus=" + transStatus +
                ", whyInfoLabel1=" + whyInfoLabel +
                ", whyInfoText1=" + whyInfoText +
                ", acsCounterAtoS=" + acsCounterAtoS +
                '}';
    }
}
