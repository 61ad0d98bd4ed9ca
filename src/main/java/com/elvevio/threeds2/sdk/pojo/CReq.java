/*
 * Mutable, serializable holder for the fields of an outgoing request message: identifiers,
 * challenge entries, window size, message type and version, a notification URL, a counter and a
 * list of extension entries. Callers fill it through setters and read it back through getters. No
 * setter validates or copies its argument, so the list given to setMessageExtension is stored as
 * it is, and later changes to that list show through. toString renders every field for logging and
 * includes oobContinue only when it is true.
 */
package com.elvevio.threeds2.sdk.pojo;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

@Keep
public class CReq implements Serializable {

    /**
     * Fixed at 1 so that Java serialization of stored instances keeps working across builds while
     * the fields stay compatible. Changing the fields incompatibly without changing this value
     * makes deserialization fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every string field starts null and none is checked, so a request built without a given
     * setter carries null in that slot, and toString prints "null" for it.
     */
    private String threeDSServerTransID;
    private String acsTransID;
    private String challengeCancel;
    private String challengeDataEntry;

    private String challengeNoEntry;
    private String whitelistingDataEntry;
    private String threeDSRequestorAppURL;
    private String challengeHTMLDataEntry;
    private String challengeWindowSize;
    /**
     * Held by reference, and the getter returns the same list, so mutating that list changes this
     * request too.
     */
    private List<AccountAndMessageInfo> messageExtension;
    private String messageType;
    private String messageVersion;
    private String notificationURL;
    /**
     * The boxed Boolean gives three states, so null (never set) stays distinct from an explicit
     * false. toString treats null and false alike.
     */
    private Boolean oobContinue = null;
    private String resendChallenge;
    private String sdkTransID;
    /**
     * The counter is kept as a string, and nothing here formats or increments it, so the caller
     * supplies the exact text.
     */
    private String sdkCounterStoA;

    public String getChallengeNoEntry() {
        return challengeNoEntry;
    }

    public void setChallengeNoEntry(String challengeNoEntry) {
        this.challengeNoEntry = challengeNoEntry;
    }

    public String getWhitelistingDataEntry() {
        return whitelistingDataEntry;
    }

    public void setWhitelistingDataEntry(String whitelistingDataEntry) {
        this.whitelistingDataEntry = whitelistingDataEntry;
    }

    public String getThreeDSRequestorAppURL() {
        return threeDSRequestorAppURL;
    }

    public void setThreeDSRequestorAppURL(String threeDSRequestorAppURL) {
        this.threeDSRequestorAppURL = threeDSRequestorAppURL;
    }

    public String getAcsTransID() {
        return acsTransID;
    }

    public void setAcsTransID(String acsTransID) {
        this.acsTransID = acsTransID;
    }

    public String getChallengeCancel() {
        return challengeCancel;
    }

    public void setChallengeCancel(String challengeCancel) {
        this.challengeCancel = challengeCancel;
    }

    public String getChallengeDataEntry() {
        return challengeDataEntry;
    }

    public void setChallengeDataEntry(String challengeDataEntry) {
        this.challengeDataEntry = challengeDataEntry;
    }

    public String getChallengeHTMLDataEntry() {
        return challengeHTMLDataEntry;
    }

    public void setChallengeHTMLDataEntry(String challengeHTMLDataEntry) {
        this.challengeHTMLDataEntry = challengeHTMLDataEntry;
    }

    public String getChallengeWindowSize() {
        return challengeWindowSize;
    }

    public void setChallengeWindowSize(String challengeWindowSize) {
        this.challengeWindowSize = challengeWindowSize;
    }

    public List<AccountAndMessageInfo> getMessageExtension() {
        return messageExtension;
    }

    public void setMessageExtension(List<AccountAndMessageInfo> messageExtension) {
        this.messageExtension = messageExtension;
    }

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

    public String getNotificationURL() {
        return notificationURL;
    }

    public void setNotificationURL(String notificationURL) {
        this.notificationURL = notificationURL;
    }

    public String getResendChallenge() {
        return resendChallenge;
    }

    public void setResendChallenge(String resendChallenge) {
        this.resendChallenge = resendChallenge;
    }

    public String getSdkTransID() {
        return sdkTransID;
    }

    public void setSdkTransID(String sdkTransID) {
        this.sdkTransID = sdkTransID;
    }

    public String getThreeDSServerTransID() {
        return threeDSServerTransID;
    }

    public void setThreeDSServerTransID(String threeDSServerTransID) {
        this.threeDSServerTransID = threeDSServerTransID;
    }

    public String getSdkCounterStoA() {
        return sdkCounterStoA;
    }

    public void setSdkCounterStoA(String sdkCounterStoA) {
        this.sdkCounterStoA = sdkCounterStoA;
    }

    /**
     * May return null, so unboxing the result into a boolean without a null check throws
     * NullPointerException.
     */
    public Boolean getOobContinue() {
        return oobContinue;
    }

    public void setOobContinue(Boolean oobContinue) {
        this.oobContinue = oobContinue;
    }

    @NonNull
    @Override
    public String toString() {
        // Boolean.TRUE.equals avoids unboxing a null oobContinue. With null or false the else
        // branch runs, and the oobContinue entry is left out of the text entirely.
        if(Boolean.TRUE.equals(oobContinue))
        {

            // Uses the same field order as the other branch, with oobContinue inserted after
            // notificationURL. Keep both branches in step when adding a field.
            return "CReq{" +
                    "threeDSServerTransID=" + threeDSServerTransID +
                    ", acsTransID=" + acsTransID +
                    ", challengeCancel=" + challengeCancel +
                    ", challengeDataEntry=" + challengeDataEntry +
                    ", challengeHTMLDataEntry=" + challengeHTMLDataEntry +
                    ", challengeWindowSize=" + challengeWindowSize +
                    ", messageExtension=" + messageExtension +
                    ", messageType=" + messageType +
                    ", messageVersion=" + messageVersion +
                    ", notificationURL=" + notificationURL +
                    ", oobContinue=" +oobContinue +
                    ", resendChallenge=" + resendChallenge +
                    ", sdkTransID=" + sdkTransID +
                    ", sdkCounterStoA=" + sdkCounterStoA +
                    '}';
        }
        else {
            // Example: with oobContinue null, the text runs "..., notificationURL=x,
            // resendChallenge=y, ..." and has no oobContinue key at all.
            return "CReq{" +
                    "threeDSServerTransID=" + threeDSServerTransID +
                    ", acsTransID=" + acsTransID +
                    ", challengeCancel=" + challengeCancel +
                    ", challengeDataEntry=" + challengeDataEntry +
                    ", challengeHTMLDataEntry=" + challengeHTMLDataEntry +
                    ", challengeWindowSize=" + challengeWindowSize +
                    ", messageExtension=" + messageExtension +
                    ", messageType=" + messageType +
                    ", messageVersion=" + messageVersion +
                    ", notificationURL=" + notificationURL +
                    ", resendChallenge=" + resendChallenge +
                    ", sdkTransID=" + sdkTransID +
                    ", sdkCounterStoA=" + sdkCounterStoA +
                    '}';
        }
    }
}
