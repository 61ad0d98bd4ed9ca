package com.branezo.listeners;

/**
 * Lets a driver operate any challenge screen.
 */
public interface GenericChallengeListener {
    void clickSubmitButton();

    void clickCancelButton();

    ChallengeType getChallengeType();

    void setChallengeListener(SDKChallengeListener challengeListener);

    void expandTextsBeforeScreenshot();

    void refreshUI();
}
