package com.elvevio.threeds2.sdk.event;

/**
 * Events enum
 */
public enum ACSPageEvents {

    /**
     * when ACS URL is loaded with content
     */
    THREEDS_ACS_LOADED,

    /**
     * when submit otp is clicked
     */
    SUBMIT_OTP,

    /**
     * when resend otp is clicked
     */
    RESEND_OTP,

    /**
     * back pressed button event
     */
    BACK_PRESSED,

    /**
     * when acs window closed
     */
    CLOSED,

    /**
     * when OTP retrieved automatically
     */
    OTP_AUTO_READ,

    /**
     * when OTP retrieved automatically and submitted
     */
    OTP_AUTO_SUBMIT,

    /**
     * when oob continue is clicked
     */
    OOB_CONTINUE,

    /**
     * when mfa registration learn more is clicked
     */
    OOB_REGISTRATION_LEARNMORE_CLICKED,

    /**
     * when mfa registration checkbox is checked
     */
    OOB_REGISTRATION_CHECKBOX_CHECKED,

    /**
     * when 'Yes, Register' is clicked in Register dialog
     */
    OOB_REGISTRATION_DIALOG_YES_REGISTER,

    /**
     * when 'NoThanks' is clicked in Register dialog
     */
    OOB_REGISTRATION_DIALOG_NO_THANKS,

    /**
     * when mfa resgistration deresgistration learn more is clicked
     */
    OOB_DEREGISTRATION_LEARNMORE_CLICKED,

    /**
     * when mfa deregistration checkbox is checked
     */
    OOB_DEREGISTRATION_CHECKBOX_CHECKED,

    /**
     * when 'Cancel' is clicked in Deregister dialog
     */
    OOB_DEREGISTRATION_DIALOG_CANCEL,

    /**
     * when 'Yes, Deregister' is clicked in Deregister dialog
     */
    OOB_DEREGISTRATION_DIALOG_YES_DEREGISTER,

}
