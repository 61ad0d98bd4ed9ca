/*
 * Holds process-wide static SDK state: a message version string, the config that initialize
 * publishes, and an app ID persisted in the "sdk_details" SharedPreferences. checkVersionState
 * compares the host app's versionName with the stored one, rewrites all stored keys with a fresh
 * app ID on first run or after a version change, then loads the ID if the stored reference number
 * and SDK version match. getAppId falls back to a random UUID when nothing has been loaded.
 */
package com.elvevio.threeds2.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.WindowManager;

import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.ConfigParameters;
import com.elvevio.threeds2.sdk.error.SDKRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

/**
 * SDK Defaults Utility Helper class.
 */
public class SdkDefaults {

    public static String sdkVersion = "2.1.0";
    private static String referenceNumber = "SDK_REFERENCE_NUMBER_PLACEHOLDER";
    private static String appId;
    private static ConfigParameters configParameters;

    public static void checkVersionState(final Context context) throws SDKRuntimeException {
        String appVersionName = readAppVersion(context);
        String storedAppVersion = getStoredAppVersion(context);
        // Null means nothing is stored yet, and "0.0.0" is what readAppVersion returns when it
        // cannot read the version; both cases, like any version change, regenerate the stored
        // state, while an unchanged version keeps the existing app ID.
        if (storedAppVersion == null || storedAppVersion.equalsIgnoreCase("0.0.0")) {
            saveState(context, appVersionName);
        } else if (!storedAppVersion.equalsIgnoreCase(appVersionName)) {
            saveState(context, appVersionName);
        }

        boolean validState = isStateValid(context);
        if (validState) {
            loadAppId(context);
        } else {
            Log.w("example.3dssdk.SDKHelper", "Did you forget to update your App Version??");
        }
    }

    /**
     * Valid only if the stored app ID, reference number and SDK version all match the in-memory
     * values; when appId is still null it is first read from storage, so the ID test then compares
     * the stored value with itself.
     */
    private static boolean isStateValid(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sdk_details", Context.MODE_PRIVATE);
        if (appId == null) {
            appId = prefs.getString("SDK_APP_ID", null);
        }

        if (prefs.getString("SDK_APP_ID", null).equalsIgnoreCase(appId)
                && prefs.getString("SDK_REF_NUMBER", null).equalsIgnoreCase(referenceNumber)
                && prefs.getString("SDK_VERSION", null).equalsIgnoreCase("0.9.1.0")) {
            return true;
        }

        return false;
    }

    private static void loadAppId(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sdk_details", Context.MODE_PRIVATE);
        appId = prefs.getString("SDK_APP_ID", null);
    }

    /**
     * If the package lookup throws, it scans the output of the pm list packages command for this
     * package name and retries the lookup, returning "0.0.0" when that also fails or finds
     * nothing.
     */
    private static String readAppVersion(final Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            Log.e("example.3dssdk.SDKHelper", "Error: " + e, e);
            BufferedReader r = null;
            try {
                Process p = Runtime.getRuntime().exec("pm list packages");
                r = new BufferedReader(new InputStreamReader(p.getInputStream()));

                String line;
                while ((line = r.readLine()) != null) {
                    // Keeps the text after the first colon; a line without one stays whole, since
                    // indexOf gives -1 and substring then starts at 0.
                    String packageName = line.substring(line.indexOf(':') + 1);
                    if (packageName.equalsIgnoreCase(context.getPackageName())) {
                        return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
                    }
                }

                p.waitFor();
            } catch (Exception e2) {
                Log.e("example.3dssdk.SDKHelper", "Error: " + e2, e2);
            } finally {
                if (r != null) {
                    try {
                        r.close();
                    } catch (IOException e3) {
                        Log.e("example.3dssdk.SDKHelper", "Error: " + e3, e3);
                    }
                }

            }

            return "0.0.0";
        }
    }

    /**
     * Each save draws a new random app ID, so the ID changes whenever the app version does; commit
     * writes synchronously before returning.
     */
    private static void saveState(final Context context, final String appVersionName) {
        SharedPreferences prefs = context.getSharedPreferences("sdk_details", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        appId = UUID.randomUUID().toString();
        editor.putString("APP_VERSION", appVersionName);
        editor.putString("SDK_APP_ID", appId);
        editor.putString("SDK_REF_NUMBER", referenceNumber);
        editor.putString("SDK_VERSION", "0.9.1.0");
        editor.commit();
    }

    private static String getStoredAppVersion(final Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sdk_details", Context.MODE_PRIVATE);
        return prefs.getString("APP_VERSION", null);
    }

    public static String getAppId(final Context context) {
        if (appId == null) {
            appId = UUID.randomUUID().toString();
        }
        return appId;
    }

    public static String getSdkVersion() {

        // The same constant saved under SDK_VERSION, independent of the mutable sdkVersion field
        // that createTransaction may overwrite.
        return "0.9.1.0";
    }

    public static String getReferenceNumber() {
        return referenceNumber;
    }

    public static ConfigParameters getConfigParameters() {
        return configParameters;
    }

    public static void setConfigParameters(ConfigParameters configParameters) {
        SdkDefaults.configParameters = configParameters;
    }

    public static void applyScreenshotPolicy(Activity activity) {
        // FLAG_SECURE keeps the window out of screenshots and screen recording; it is added only
        // when the boolean resource is false.
        if (!activity.getResources().getBoolean(R.bool.elvevio_sdk_allow_screenshots)) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
