/*
 * Runs a fixed set of local device checks and turns each positive result into a Warning with a
 * code, message and severity. collectWarnings adds warnings in check order: rooted, debuggable,
 * emulator, OS level. Root detection combines build tags, known su file paths and a which su
 * process, and emulator detection reads system properties by reflection. The checks share no
 * state, and a check that fails with an exception reports no threat. An empty list means no check
 * fired.
 */
package com.elvevio.threeds2.sdk.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Debug;

import com.elvevio.threeds2.sdk.cfg.Severity;
import com.elvevio.threeds2.sdk.cfg.Warning;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public abstract class DeviceThreatScanner {
    public static List collectWarnings(Context pContext) {
        List warnings = new ArrayList();
        if (isRooted()) {
            warnings.add(new Warning("SW01", "This Device is rooted.", Severity.HIGH));
        }
        if (isDebuggable(pContext)) {
            warnings.add(new Warning("SW04", "The app is debuggable.", Severity.MEDIUM));
        }
        if (isEmulator()) {
            warnings.add(new Warning("SW03", "The app is being launched from a non trusted environment.", Severity.HIGH));
        }
        if (!isOsVersionSupported()) {
            warnings.add(new Warning("SW05", "This OS version is not supported.", Severity.HIGH));
        }
        return warnings;
    }

    private static boolean isOsVersionSupported() {
        // API level 15 and above passes; anything lower adds SW05.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return true;
        }
        return false;
    }

    private static boolean isRooted() {
        // Evaluation stops at the first hit, so the file probes and the process spawn are skipped
        // once an earlier test is true.
        return hasTestKeys() || hasSuBinary() || hasSuInPath();
    }

    private static boolean hasTestKeys() {
        String tags = Build.TAGS;
        return tags != null && tags.contains("test-keys");
    }

    private static boolean hasSuBinary() {
        // One existing path is enough; only existence is tested, not whether the file can be run.
        for (String file : new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"}) {
            if (new File(file).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasSuInPath() {
        boolean found = false;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            // which prints a path only when su is found, so any first line of output counts as
            // found and empty output counts as absent.
            if (new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null) {
                found = true;
            }
        } catch (Throwable th) {
            // Any failure to run "which" counts as su not being found
            found = false;
        } finally {
            if (process != null) {
                // The child process is destroyed on every path, including after a successful read.
                process.destroy();
            }
        }
        return found;
    }

    public static boolean isDebuggable(Context pContext) {
        // Both conditions must hold: application flag bit 2 set and a debugger attached at call
        // time, so a debuggable build with no debugger attached gives false.
        return (pContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 && Debug.isDebuggerConnected();
    }

    // Reads a system property through the hidden android.os.SystemProperties class
    private static String getSystemProperty(String name) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Reflection failures are not caught here; they reach the caller as the declared checked
        // exceptions.
        Class cls = Class.forName("android.os.SystemProperties");
        return (String) cls.getMethod("get", new Class[]{String.class}).invoke(cls, new Object[]{name});
    }

    public static boolean isEmulator() {
        boolean isGoldfish = false;
        boolean isSdkModel = false;
        boolean isGenericBrand = false;
        try {
            // One failed lookup aborts the rest and leaves the later flags false: if reading
            // ro.hardware throws, model and brand are never checked.
            isGoldfish = getSystemProperty("ro.hardware").contains("goldfish");
            isSdkModel = getSystemProperty("ro.product.model").equals("sdk");
            isGenericBrand = getSystemProperty("ro.product.brand").equals("generic");
        } catch (Exception e) {
        }
        return isGoldfish || isGenericBrand || isSdkModel;
    }
}
