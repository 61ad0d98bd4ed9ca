/*
 * Stand-in for the maker's OTP parser library (not to be had here): the callback it delivers to.
 */
package com.payu.otpparser;

public interface OtpCallback {
    void onOtpReceived(String otp);

    void onUserDenied();
}
