package com.elvevio.threeds2.sdk.event;

/**
 * 3DS Action types that can be done by a user.
 */
public enum ActionType {
    /**
     * User have decided to submit the credentials
     */
    SUBMIT,
    /**
     * User have decided to resend the otp
     */
    RESEND,
    /**
     * User have decided to cancel the challenge
     */
    CANCEL
}
