package com.elvevio.threeds2.sdk;

/**
 * The interface Bottom sheet call back.
 */
public interface BottomSheetCallBack {

    /**
     * Sets otp value.
     *
     * @param otp the otp
     */
    void setOTPValue(String otp);


    /**
     * On resend clicked.
     */
    void onResendClicked();

    /**
     * On submit clicked.
     *
     * @param message the message
     */
    void onSubmitClicked(String message);



    /**
     * On otp auto read.
     */
    void onOTPAutoRead();

    /**
     * On otp submit.
     */
    void onOTPSubmit();

}
