/*
 * Stand-in for the maker's OTP parser library (not to be had here): listens for the platform's
 * SMS-received broadcast and hands the OTP digits it finds in a message to its callback.
 */
package com.payu.otpparser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import androidx.activity.ComponentActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpParser {
    private static final Pattern OTP = Pattern.compile("\\b(\\d{4,8})\\b");
    private static OtpParser instance;

    private final ComponentActivity activity;
    private BroadcastReceiver receiver;

    private OtpParser(ComponentActivity activity) {
        this.activity = activity;
    }

    public static OtpParser getInstance(ComponentActivity activity) {
        if (instance == null || instance.activity != activity)
            instance = new OtpParser(activity);
        return instance;
    }

    public void startListening(final OtpCallback callback) {
        stopListening();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    Matcher m = OTP.matcher(String.valueOf(sms.getMessageBody()));
                    if (m.find()) {
                        stopListening();
                        callback.onOtpReceived(m.group(1));
                        return;
                    }
                }
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    private void stopListening() {
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    public void lifeCycleOnDestroy() {
        stopListening();
        if (instance == this)
            instance = null;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
