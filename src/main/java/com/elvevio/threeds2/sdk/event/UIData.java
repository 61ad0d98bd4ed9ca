/*
 * The screen data of a CRes, handed to an app that draws the challenge itself.
 */
package com.elvevio.threeds2.sdk.event;

import com.elvevio.threeds2.sdk.pojo.CRes;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Holds nothing but the CRes and reads each value from it when a getter is called, so a UIData
 * built around a null CRes fails only at the first getter call.
 */
public class UIData implements Serializable {

    /**
     * Serializing a UIData also serializes its CRes, so that class must be serializable as well.
     */
    private static final long serialVersionUID = 1L;

    private final CRes cRes;

    public UIData(CRes cRes) {
        this.cRes = cRes;
    }

    public String getAcsTransID() {
        return cRes.getAcsTransID();
    }

    public String getAcsUiType() {
        return cRes.getAcsUiType();
    }

    public String getChallengeInfoHeader() {
        return cRes.getChallengeInfoHeader();
    }

    public String getChallengeInfoLabel() {
        return cRes.getChallengeInfoLabel();
    }

    public String getChallengeInfoText() {
        return cRes.getChallengeInfoText();
    }

    /**
     * Each selectable option is a map of strings; the list handed back is the one the CRes getter
     * returns.
     */
    public List<Map<String, String>> getChallengeSelectInfo() {
        return cRes.getChallengeSelectInfo();
    }

    public String getSubmitAuthenticationLabel() {
        return cRes.getSubmitAuthenticationLabel();
    }

    public String getResendInformationLabel() {
        return cRes.getResendInformationLabel();
    }

    public String getOobContinueLabel() {
        return cRes.getOobContinueLabel();
    }

    public String getAcsHTML() {
        return cRes.getAcsHTML();
    }

    /**
     * The app reads this to know whether the challenge is over.
     */
    public String getChallengeCompletionInd() {
        return cRes.getChallengeCompletionInd();
    }

    public String getTransStatus() {
        return cRes.getTransStatus();
    }
}
