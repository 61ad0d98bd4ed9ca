/*
 * Sends SDK trace events to the PayU analytics client as JSON strings. Each static helper builds a
 * fresh logger, whose constructor gets an analytics instance from AnalyticsFactory. sendEvent adds
 * the event fields to a payload of app, device and memory details from buildPayload, then passes
 * the serialized JSON to analytics.log. JSON errors are swallowed by the static helpers, so a
 * failed event is dropped without notice.
 */
package com.elvevio.threeds2.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.payu.payuanalytics.analytics.factory.AnalyticsFactory;
import com.payu.payuanalytics.analytics.model.AnalyticsConfig;
import com.payu.payuanalytics.analytics.model.AnalyticsType;
import com.payu.payuanalytics.analytics.model.PayUAnalytics;
import com.elvevio.threeds2.sdk.ui.UiUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkTraceLogger {
    Activity activity;
    PayUAnalytics analytics = null;

    public static void logEvent(Activity context,String txnId,String Key, String Value, String Type, String Severity) {
        try {
            // A new logger and analytics client are created for every event; nothing is cached
            // between calls.
            SdkTraceLogger analyticsObject = new SdkTraceLogger(context);
            // Passes a null event time, and JSONObject.put with null removes the key, so no
            // event_time is sent.
            analyticsObject.sendEvent(Key, Value,Type,Severity, null, txnId);
        } catch (Exception e) {
        }
    }

    public static void logEventWithTxnId(Activity context,String txnId,String Key, String Value, String Type, String Severity,String EventTime) {
        try {
            SdkTraceLogger analyticsObject = new SdkTraceLogger(context);
            analyticsObject.sendEvent(Key, Value,Type,Severity, EventTime, txnId);
        } catch (Exception e) {
        }
    }

    public static String elapsedSeconds(long t1) {
        // Milliseconds since t1, given as seconds text: 1500 ms elapsed gives "1.5".
        long timing = System.currentTimeMillis() - t1;
        return String.valueOf(timing / 1000.0);
    }

    public SdkTraceLogger(Activity context) {
        activity = context;
        AnalyticsConfig analyticsConfig = new AnalyticsConfig();
        analyticsConfig.setInitiatorIdentifier("com.elvevio");
        AnalyticsFactory factory = new AnalyticsFactory(context.getBaseContext(), analyticsConfig);
        analytics = (PayUAnalytics) factory.getAnalyticsClass(AnalyticsType.PAYU_ANALYTICS);
    }

    private JSONObject buildPayload(Context context,String txnId) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("ts", currentTimestamp());
        payload.put("sdkIntegration", callerClassName());
        payload.put("application_package", context.getPackageName());
        payload.put("application_version", getAppVersion(context));
        payload.put("logging_sdk","com.elvevio.threeds2.sdk " );
        payload.put("sdk_version","1.1.0");
        payload.put("sdk_name","ThreeDS SDK");
        // With no transaction id the txnid key is left out, not written as null.
        if (txnId != null) {
            payload.put("txnid", txnId);
        }
        payload.put("platform", "Android");
        final String deviceDetails = Build.MANUFACTURER + "_" + Build.MODEL;
        final int sdkVersion = Build.VERSION.SDK_INT;
        Long availableMem = availableMemoryMb(context);
        Long totalMem = totalMemoryMb(context);
        long memoryPercentage = 0;
        // If either reading rounds down to 0 MB, the percentage stays 0, which also avoids
        // dividing by zero; 1500 MB free of 6000 MB gives 25.
        if (availableMem != 0 && totalMem != 0) {
            memoryPercentage = availableMem * 100 / totalMem;
        }
        // Joined as manufacturer_model_apiLevel_percent%, for example a 25 percent reading ends
        // "_25%".
        payload.put("device_details", deviceDetails + "_" + sdkVersion+"_"+memoryPercentage+"%");

        return payload;
    }

    private Long availableMemoryMb(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Integer division by 1048576 converts bytes to whole mebibytes, dropping any remainder.
        return (memoryInfo.availMem / 1048576L);
    }

    private Long totalMemoryMb(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return (memoryInfo.totalMem / 1048576L);
    }

    private String callerClassName() {
        StackTraceElement caller = null;
        // Frames are listed innermost first, so the last match is the outermost com.elvevio frame;
        // this class's own frames always match, so caller is never null.
        for (StackTraceElement elem : Thread.currentThread().getStackTrace()) {
            if (elem.getClassName().startsWith("com.elvevio")) {
                caller = elem;
            }
        }
        return caller.getClassName();
    }

    private String getAppVersion(Context context) {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    private String currentTimestamp() {
        // Uses the device's default time zone, with a new formatter built on every call.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date timestamp = new Date();
        return sdfDate.format(timestamp);
    }

    public void sendEvent(String Key, String Value, String Type, String Severity, String EventTime, String txnId) throws JSONException {
        JSONObject payload = buildPayload(activity,txnId);
        payload.put("event_key", Key);
        payload.put("event_value", Value);

        // Type and severity are uppercased and left out when null or empty; key and value are
        // written as given.
        if (!TextUtils.isEmpty(Type)) {
            payload.put("event_type", Type.toUpperCase());
        }
        if (!TextUtils.isEmpty(Severity)) {
            payload.put("event_severity", Severity.toUpperCase());
        }

        payload.put("event_time", EventTime);
        String analyticsString = payload.toString();
        UiUtil.logLongMessage("LoggingUtils","analyticsJson = "+analyticsString);
        analytics.log(analyticsString);
    }
}
