/*
 * Keeps a per-install app ID and SDK details in the "sdk_details" shared preferences and exposes
 * them, along with config parameters, through static accessors. initialize reads the host app's
 * version name. When the stored APP_VERSION is missing, is "0.0.0" or differs, storeSdkDetails
 * writes a new random UUID as the app ID together with the reference number and SDK version.
 * initialize then checks the stored values and reloads the app ID from preferences. All methods
 * share the static appId field, so initialize should run before getAppId, which otherwise creates
 * an unsaved UUID. applySecureFlag is independent and only touches an activity's window.
 */
package com.elvevio.threeds2.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.WindowManager;

import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.ConfigParameters;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;

public abstract class SdkHelper {
    private static String sdkRefNumber = "3DS_LOA_SDK_WIBM_020200_00968";
    public static String sdkVersion = "2.1.0";

    private static ConfigParameters configParameters;
    private static String appId;

    public static void initialize(Context pContext) {
        String versionName = getAppVersion(pContext);
        String appVersion = readStoredAppVersion(pContext);
        // Any change of installed version regenerates the app ID, ignoring case: a stored "1.2"
        // against an installed "1.3" triggers storeSdkDetails and replaces the old UUID.
        if (appVersion == null || appVersion.equalsIgnoreCase("0.0.0") || !appVersion.equalsIgnoreCase(versionName)) {
            storeSdkDetails(pContext, versionName);
        }
        // When the stored values do not match, only a warning is logged and the in-memory appId is
        // left as it was.
        if (isStoredConfigValid(pContext)) {
            loadAppId(pContext);
        } else {
            Log.w("elvevio.3dssdk.SDKHelper", "Did you forget to update your App Version??");
        }
    }

    private static boolean isStoredConfigValid(Context pContext) {
        SharedPreferences sharedPreferences = pContext.getSharedPreferences("sdk_details", Context.MODE_PRIVATE);
        // Filling appId from preferences first means that, in a fresh process, the stored ID is
        // compared with itself, so the check comes down to the reference number and SDK version
        // strings.
        if (appId == null) {
            appId = sharedPreferences.getString("SDK_APP_ID", null);
        }
        if (sharedPreferences.getString("SDK_APP_ID", null).equalsIgnoreCase(appId) && sharedPreferences.getString("SDK_REF_NUMBER", null).equalsIgnoreCase(sdkRefNumber) && sharedPreferences.getString("SDK_VERSION", null).equalsIgnoreCase("0.9.1.0")) {
            return true;
        }
        return false;
    }

    private static void loadAppId(Context pContext) {
        appId = pContext.getSharedPreferences("sdk_details", Context.MODE_PRIVATE).getString("SDK_APP_ID", null);
    }

    private static String getAppVersion(Context pContext) {
        try {
            return pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0).versionName;
        } catch (Exception exception) {
            Log.e("elvevio.3dssdk.SDKHelper", "Error: " + exception, exception);
        }
        // Fall back to locating the package through the "pm list packages" output
        BufferedReader bufferedReader = null;
        try {
            Process process = Runtime.getRuntime().exec("pm list packages");
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String packageName;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    // Reaching the end of the output without a match waits for the process to exit
                    // and reports "0.0.0", which makes initialize rewrite the stored details on
                    // the next run.
                    process.waitFor();
                    return "0.0.0";
                }
                // Each output line looks like prefix:package, so the text after the first colon is
                // the name; a line with no colon is kept whole because indexOf returns -1 and
                // substring starts at 0.
                packageName = readLine.substring(readLine.indexOf(':') + 1);
                if (packageName.equalsIgnoreCase(pContext.getPackageName())) {
                    break;
                }
            }
            return pContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            Log.e("elvevio.3dssdk.SDKHelper", "Error: " + e, e);
            // Any failure in the fallback also yields "0.0.0" rather than null.
            return "0.0.0";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("elvevio.3dssdk.SDKHelper", "Error: " + e, e);
                }
            }
        }
    }

    private static void storeSdkDetails(Context context, String versionName) {
        SharedPreferences.Editor edit = context.getSharedPreferences("sdk_details", Context.MODE_PRIVATE).edit();
        // Each call makes a fresh UUID, replacing both the field and the stored ID; apply commits
        // the edit asynchronously.
        appId = UUID.randomUUID().toString();
        edit.putString("APP_VERSION", versionName);
        edit.putString("SDK_APP_ID", appId);
        edit.putString("SDK_REF_NUMBER", sdkRefNumber);
        edit.putString("SDK_VERSION", "0.9.1.0");
        edit.apply();
    }

    private static String readStoredAppVersion(Context context) {
        return context.getSharedPreferences("sdk_details", Context.MODE_PRIVATE).getString("APP_VERSION", null);
    }

    public static String getAppId(Context context) {
        // This UUID is never written to preferences, so a later initialize can replace it with a
        // different value.
        if (appId == null) {
            appId = UUID.randomUUID().toString();
        }
        return appId;
    }

    public static String getSdkVersion() {
        return "0.9.1.0";
    }

    public static String getSdkRefNumber() {
        return sdkRefNumber;
    }

    public static ConfigParameters getConfigParameters() {
        return configParameters;
    }

    public static void setConfigParameters(ConfigParameters configParameters) {
        SdkHelper.configParameters = configParameters;
    }

    public static void applySecureFlag(Activity activity) {
        // FLAG_SECURE is set only when the boolean resource
        // elvevio_sdk_allow_screenshots is false; otherwise the window is left untouched.
        if (!activity.getResources().getBoolean(R.bool.elvevio_sdk_allow_screenshots)) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
