/*
 * Builds the device-data record for a 3-D Secure SDK from the platform services, system settings,
 * build constants and installed packages of the given Context. collectDeviceInfo first calls
 * initManagers, which fills the shared static service fields only when the matching permission is
 * held. It then walks a fixed sequence of codes, putting each value into the dd map or a reason
 * code into the dpna map, and calls the private helpers for values that need a service lookup,
 * parsing or reflection. Both maps end up in a DeviceInfo object tagged with version "1.5".
 */
package com.elvevio.threeds2.sdk.impl;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.rtt.WifiRttManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elvevio.threeds2.sdk.pojo.DeviceInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Holds only static members and is declared abstract, so it is never instantiated; every caller
 * goes through collectDeviceInfo.
 */
public abstract class DeviceInfoCollector {
    /**
     * These service handles are shared across calls. initManagers assigns each one only when its
     * permissions are granted and never resets it, so a value from an earlier call stays in place.
     * collectDeviceInfo uses their null state to choose between reading a block of values and
     * marking the whole block with RE03.
     */
    private static TelephonyManager telephonyManager;
    private static WifiManager wifiManager;
    private static WifiInfo wifiInfo;
    private static BluetoothManager bluetoothManager;
    private static BluetoothAdapter bluetoothAdapter;
    /**
     * When true, collectDeviceInfo records only the C001 to C008 values and skips every later
     * check, so dpna can hold at most a C003 entry.
     */
    private static boolean collectionDisabled = false;

    /**
     * Returns a DeviceInfo whose DD map holds each readable value under its code. Values
     * unavailable because of a permission, a missing service, the API level or an empty result go
     * under the same code in DPNA, with RE02, RE03 or RE04 as chosen at each branch. Any exception
     * not caught at a step propagates to the caller.
     */
    public static DeviceInfo collectDeviceInfo(Context context) {
        // Values of mixed types (String, Integer, String[], Object[]) are stored here
        Map dd = new HashMap();
        // Must run before the checks below, because the telephony, Wi-Fi and Bluetooth blocks
        // branch on whether initManagers set the static managers.
        initManagers(context);
        populateDefaults(context, dd);
        // Collects a reason code for each item left out of dd. It is attached to the result only
        // if it is non-empty, so callers may see no DPNA at all.
        Map dpna = new HashMap();
        dd.put("C001", "Android");
        dd.put("C002", Build.MANUFACTURER + " " + Build.MODEL);

        try {
            // Reads the name of the Build.VERSION_CODES field whose value is SDK_INT and combines
            // it with the release and API level. For example, "Android TIRAMISU 13 API 33".
            int version = Build.VERSION.SDK_INT;
            String codeName = null;
            for (Field field : Build.VERSION_CODES.class.getFields())
                if (field.getType() == int.class && field.getInt(null) == version) codeName = field.getName();
            dd.put("C003", "Android " + codeName + " " + Build.VERSION.RELEASE + " API " + version);
        } catch (Exception e) {
            // Any exception from the reflective lookup leaves C003 out of dd and records RE04 for
            // it in dpna instead.
            dpna.put("C003", "RE04");
        }

        dd.put("C004", Build.VERSION.RELEASE);
        // Turns the Locale.toString form into hyphen form, so "en_US" becomes "en-US".
        dd.put("C005", getLocaleTag(context).replaceAll("_", "-"));
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = cal.getTime();
        DateFormat offsetFormat = new SimpleDateFormat("Z");
        String zoneOffset = offsetFormat.format(currentLocalTime);
        // zoneOffset is "+hhmm" or "-hhmm"; the offset is given in minutes, so "+0530" gives "+330".
        int offsetMinutes = Integer.parseInt(zoneOffset.substring(1, 3)) * 60 + Integer.parseInt(zoneOffset.substring(3));
        String offset = zoneOffset.contains("+") ? "+" + offsetMinutes : "-" + offsetMinutes;
        dd.put("C006", offset);
        // Width and height come from the current display metrics, so the result can change with
        // orientation.
        dd.put("C008", getScreenResolution(context));
        // Everything up to the DeviceInfo assembly is skipped when collection is disabled.
        if(!collectionDisabled) {
            String[] bluetoothPermissions = new String[]{"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_CONNECT"};
            // Both Bluetooth permissions must be granted. If either is missing, or the device has
            // no default adapter, C009 goes to dpna as RE03.
            if(hasAllPermissions(context, bluetoothPermissions)) {
                if(BluetoothAdapter.getDefaultAdapter() != null) {
                    dd.put("C009", BluetoothAdapter.getDefaultAdapter().getName());
                } else {
                    dpna.put("C009", "RE03");
                }
            } else {
                dpna.put("C009", "RE03");
            }

            // C010 can still hold null when neither a connected Wi-Fi nor a connected mobile
            // network is listed, because getLocalIpAddress returns null in that case.
            String[] networkPermissions = new String[]{"android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE"};
            if(hasAllPermissions(context, networkPermissions)) {
                dd.put("C010", getLocalIpAddress(context));
            } else {
                dpna.put("C010", "RE03");
            }

            // Both location permissions are required. With them granted but no GPS fix cached, the
            // helper returns the text "RE04", and that reason code goes to dpna.
            String[] latitudePermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            if(hasAllPermissions(context, latitudePermissions)) {
                String latitude = getLatitude(context);
                (latitude.equals("RE04") ? dpna : dd).put("C011", latitude);
            } else {
                dpna.put("C011", "RE03");
            }

            String[] longitudePermissions = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
            if(hasAllPermissions(context, longitudePermissions)) {
                String longitude = getLongitude(context);
                (longitude.equals("RE04") ? dpna : dd).put("C012", longitude);
            } else {
                dpna.put("C012", "RE03");
            }

            dd.put("C013", context.getPackageName());
            dd.put("C014", SdkHelper.getAppId(context));
            dd.put("C015", SdkHelper.getSdkVersion());
            dd.put("C016", SdkHelper.getSdkRefNumber());
            // telephonyManager is non-null only if READ_PHONE_STATE was granted in initManagers.
            // Otherwise the else branch marks every A-code of this block with RE03.
            if(telephonyManager != null) {
                dd.put("A001", getAndroidId(context));
                // On API 29 and up, A002 holds the Secure android_id setting. Below that it needs
                // READ_PHONE_STATE and API 22, and each active subscription's id overwrites the
                // previous one, so the last subscription in the list wins.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    dd.put("A002", Settings.Secure.getString(context.getContentResolver(), "android_id"));
                } else {
                    if(ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                        dpna.put("A002", "RE03");
                    } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                        List activeSubs = subscriptionManager.getActiveSubscriptionInfoList();
                        Iterator subscriptionIterator = (activeSubs != null ? activeSubs : Collections.emptyList()).iterator();
                        while(subscriptionIterator.hasNext()) {
                            SubscriptionInfo subscriptionInfo = (SubscriptionInfo)subscriptionIterator.next();
                            // The subscription id goes in as an Integer, not a String, which the
                            // raw map allows.
                            dd.put("A002", subscriptionInfo.getSubscriptionId());
                        }
                    } else {
                        dpna.put("A002", "RE02");
                    }
                }

                // A null software version sends A003 to dpna. An empty string is still stored in
                // dd.
                if(telephonyManager.getDeviceSoftwareVersion() == null) {
                    dpna.put("A003", "RE02");
                } else {
                    dd.put("A003", telephonyManager.getDeviceSoftwareVersion());
                }

                // getLine1Number can throw when phone-number access is denied. The catch logs the
                // message and records RE02, so that failure does not abort the whole collection.
                try {
                    String line1Number = telephonyManager.getLine1Number();
                    if(line1Number != null && !line1Number.isEmpty()) {
                        dd.put("A005", telephonyManager.getLine1Number());
                    } else {
                        dpna.put("A005", "RE02");
                    }
                } catch (Exception e) {
                    Log.e("ExceptionMsg", e.getMessage());
                    dpna.put("A005", "RE02");
                }

                if(telephonyManager.getNetworkOperator() != null && !telephonyManager.getNetworkOperator().isEmpty()) {
                    dd.put("A009", telephonyManager.getNetworkOperator());
                } else {
                    dpna.put("A009", "RE02");
                }

                if(telephonyManager.getNetworkOperatorName() != null && !telephonyManager.getNetworkOperatorName().isEmpty()) {
                    dd.put("A010", telephonyManager.getNetworkOperatorName());
                } else {
                    dpna.put("A010", "RE02");
                }

                dd.put("A008", telephonyManager.getNetworkCountryIso());
                dd.put("A011", telephonyManager.getNetworkType() + "");
                dd.put("A013", telephonyManager.getPhoneType() + "");
                if(telephonyManager.getSimCountryIso() != null && !telephonyManager.getSimCountryIso().isEmpty()) {
                    dd.put("A014", telephonyManager.getSimCountryIso());
                } else {
                    dpna.put("A014", "RE02");
                }

                if(telephonyManager.getSimOperator() != null && !telephonyManager.getSimOperator().isEmpty()) {
                    dd.put("A015", telephonyManager.getSimOperator());
                } else {
                    dpna.put("A015", "RE02");
                }

                if(telephonyManager.getSimOperatorName() != null && !telephonyManager.getSimOperatorName().isEmpty()) {
                    dd.put("A016", telephonyManager.getSimOperatorName());
                } else {
                    dpna.put("A016", "RE02");
                }

                // A152 is "0" when the ringer mode is 0 (silent) and "1" for any other mode. A151
                // is always the fixed "0".
                dd.put("A152", getRingerMode(context));
                dd.put("A151", "0");
                dd.put("A144", telephonyManager.getNetworkCountryIso());
                // Below API 30, A146 is always RE02. On API 30 and up, the reflective dual-band
                // helper returns "" on failure, which also maps to RE02. The helper can run up to
                // three times here.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if(getDualBandSupport(context) != null && !getDualBandSupport(context).isEmpty()) {
                        dd.put("A146", getDualBandSupport(context));
                    } else {
                        dpna.put("A146", "RE02");
                    }
                } else {
                    dpna.put("A146", "RE02");
                }

                dd.put("A147", getWifiSsid(context));
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String mobileTypeName = getMobileTypeName(context);
                    (mobileTypeName.equals("RE04") ? dpna : dd).put("A148", mobileTypeName);
                } else {
                    dpna.put("A148", "RE02");
                }

                // The android_id setting is read a second time for A145 when the first read is
                // non-null. A null read gives RE04.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if(Settings.Secure.getString(context.getContentResolver(), "android_id") == null) {
                        dpna.put("A145", "RE04");
                    } else {
                        dd.put("A145", Settings.Secure.getString(context.getContentResolver(), "android_id"));
                    }
                } else {
                    dpna.put("A145", "RE02");
                }

                // getBondedDeviceNames is called up to three times, and each call enumerates
                // bonded devices again. When it returns null, either because BLUETOOTH_CONNECT is
                // missing or because no device is bonded, A149 ends as RE03.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if(getBondedDeviceNames(context, dd, dpna) != null) {
                        dd.put("A149", getBondedDeviceNames(context, dd, dpna));
                        StringBuilder namesLog = new StringBuilder();
                        namesLog.append("").append(getBondedDeviceNames(context, dd, dpna));
                    } else {
                        dpna.put("A149", "RE03");
                    }
                } else {
                    dpna.put("A149", "RE02");
                }

                // collectSubscriptionInfo writes A143 itself, into dd or dpna, depending on
                // READ_PHONE_STATE.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    collectSubscriptionInfo(context, dd, dpna);
                } else {
                    dpna.put("A143", "RE02");
                }

                // On API 28 and up, A138, A140 and A141 all hold the same SIM carrier id, and A139
                // and A142 hold the same carrier name. String.valueOf turns a null name into
                // "null".
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    dd.put("A138", String.valueOf(telephonyManager.getSimCarrierId()));
                    dd.put("A139", String.valueOf(telephonyManager.getSimCarrierIdName()));
                    dd.put("A140", String.valueOf(telephonyManager.getSimCarrierId()));
                    dd.put("A141", String.valueOf(telephonyManager.getSimCarrierId()));
                    dd.put("A142", String.valueOf(telephonyManager.getSimCarrierIdName()));
                    dd.put("A150", getRttAvailability(context));
                } else {
                    dpna.put("A138", "RE02");
                    dpna.put("A139", "RE02");
                    dpna.put("A140", "RE02");
                    dpna.put("A141", "RE02");
                    dpna.put("A142", "RE02");
                    dpna.put("A150", "RE02");
                }

                Iterator subscriptionIterator;
                SubscriptionInfo subscription;
                // On API 29 and up, A017 is always RE04 without reading anything. On older levels,
                // with READ_PHONE_STATE granted, the last active subscription's ICC id overwrites
                // the earlier ones.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    dpna.put("A017", "RE04");
                } else if(ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                    dpna.put("A017", "RE03");
                } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                    List activeSubscriptions = subscriptionManager.getActiveSubscriptionInfoList();
                    subscriptionIterator = (activeSubscriptions != null ? activeSubscriptions : Collections.emptyList()).iterator();

                    while(subscriptionIterator.hasNext()) {
                        subscription = (SubscriptionInfo)subscriptionIterator.next();
                        dd.put("A017", subscription.getIccId());
                    }
                } else {
                    dpna.put("A017", "RE02");
                }

                dd.put("A018", telephonyManager.getSimState() + "");
                if(telephonyManager.getVoiceMailAlphaTag() != null && !telephonyManager.getVoiceMailAlphaTag().isEmpty()) {
                    dd.put("A019", telephonyManager.getVoiceMailAlphaTag());
                } else {
                    dpna.put("A019", "RE02");
                }

                String voiceMailNumber = telephonyManager.getVoiceMailNumber();
                if(voiceMailNumber != null && !voiceMailNumber.isEmpty()) {
                    dd.put("A020", telephonyManager.getVoiceMailNumber());
                } else {
                    dpna.put("A020", "RE02");
                }

                // Booleans and ints from TelephonyManager are stored as their string form, for
                // example "true" or "1", by concatenating an empty string.
                dd.put("A021", telephonyManager.hasIccCard() + "");
                dd.put("A023", telephonyManager.isNetworkRoaming() + "");
                if(telephonyManager.getGroupIdLevel1() != null) {
                    dd.put("A004", telephonyManager.getGroupIdLevel1());
                } else {
                    dpna.put("A004", "RE02");
                }

                dd.put("A006", telephonyManager.getMmsUAProfUrl());
                dd.put("A007", telephonyManager.getMmsUserAgent());
                dd.put("A024", telephonyManager.isSmsCapable() + "");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    dd.put("A026", telephonyManager.isVoiceCapable() + "");
                } else {
                    dpna.put("A026", "RE02");
                }

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dd.put("A012", telephonyManager.getPhoneCount() + "");
                    dd.put("A022", telephonyManager.isHearingAidCompatibilitySupported() + "");
                    dd.put("A025", telephonyManager.isTtyModeSupported() + "");
                    dd.put("A027", telephonyManager.isWorldPhone() + "");
                } else {
                    dpna.put("A012", "RE02");
                    dpna.put("A022", "RE02");
                    dpna.put("A025", "RE02");
                    dpna.put("A027", "RE02");
                }
            } else {
                // Reached only when READ_PHONE_STATE was not granted at initManagers time. Every
                // telephony code from this block is marked RE03. The list includes A151 and A152,
                // which the other branch would have filled without telephony data.
                dpna.put("A001", "RE03");
                dpna.put("A002", "RE03");
                dpna.put("A003", "RE03");
                dpna.put("A004", "RE03");
                dpna.put("A005", "RE03");
                dpna.put("A006", "RE03");
                dpna.put("A007", "RE03");
                dpna.put("A008", "RE03");
                dpna.put("A009", "RE03");
                dpna.put("A010", "RE03");
                dpna.put("A011", "RE03");
                dpna.put("A012", "RE03");
                dpna.put("A013", "RE03");
                dpna.put("A014", "RE03");
                dpna.put("A015", "RE03");
                dpna.put("A016", "RE03");
                dpna.put("A138", "RE03");
                dpna.put("A139", "RE03");
                dpna.put("A140", "RE03");
                dpna.put("A141", "RE03");
                dpna.put("A142", "RE03");
                dpna.put("A144", "RE03");
                dpna.put("A145", "RE03");
                dpna.put("A146", "RE03");
                dpna.put("A147", "RE03");
                dpna.put("A148", "RE03");
                dpna.put("A150", "RE03");
                dpna.put("A151", "RE03");
                dpna.put("A152", "RE03");
                dpna.put("A017", "RE03");
                dpna.put("A018", "RE03");
                dpna.put("A019", "RE03");
                dpna.put("A020", "RE03");
                dpna.put("A021", "RE03");
                dpna.put("A022", "RE03");
                dpna.put("A023", "RE03");
                dpna.put("A024", "RE03");
                dpna.put("A025", "RE03");
                dpna.put("A026", "RE03");
                dpna.put("A027", "RE03");
            }

            // The static wifiManager only gates this block, and only when ACCESS_WIFI_STATE was
            // granted. The values are read from a freshly fetched WifiManager and its current
            // connection info.
            if(wifiManager != null) {
                WifiManager systemWifiManager = (WifiManager)context.getSystemService("wifi");
                WifiInfo connectionInfo = systemWifiManager.getConnectionInfo();
                // Below API 30, A028 is the wlan0 hardware address formatted by getWlanMacAddress,
                // which can be "" if the interface or its address is absent. From API 30 on, A028
                // is RE02.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    StringBuilder macLog = new StringBuilder();
                    macLog.append(" ").append(getWlanMacAddress());
                    dd.put("A028", getWlanMacAddress());
                } else {
                    dpna.put("A028", "RE02");
                }

                dd.put("A029", connectionInfo.getBSSID());
                // getConfiguredSsid is evaluated up to three times. An empty result means
                // ACCESS_FINE_LOCATION is missing or no configured network matches the current
                // network id, and either case gives RE03.
                if(!getConfiguredSsid(context, dpna, systemWifiManager, connectionInfo).equals("")) {
                    dd.put("A030", getConfiguredSsid(context, dpna, systemWifiManager, connectionInfo));
                    StringBuilder ssidLog = new StringBuilder();
                    ssidLog.append(" ").append(getConfiguredSsid(context, dpna, systemWifiManager, connectionInfo));
                } else {
                    dpna.put("A030", "RE03");
                }

                dd.put("A031", connectionInfo.getNetworkId() + "");
                dd.put("A037", systemWifiManager.isScanAlwaysAvailable() + "");
                dd.put("A032", wifiManager.is5GHzBandSupported() + "");
                dd.put("A033", wifiManager.isDeviceToApRttSupported() + "");
                dd.put("A034", wifiManager.isEnhancedPowerReportingSupported() + "");
                dd.put("A035", wifiManager.isP2pSupported() + "");
                dd.put("A036", wifiManager.isPreferredNetworkOffloadSupported() + "");
                dd.put("A038", systemWifiManager.isTdlsSupported() + "");
            } else {
                dpna.put("A028", "RE03");
                dpna.put("A029", "RE03");
                dpna.put("A030", "RE03");
                dpna.put("A031", "RE03");
                dpna.put("A032", "RE03");
                dpna.put("A033", "RE03");
                dpna.put("A034", "RE03");
                dpna.put("A035", "RE03");
                dpna.put("A036", "RE03");
                dpna.put("A037", "RE03");
                dpna.put("A038", "RE03");
            }

            // Runs before the manager check so A039 is always decided. If the static Bluetooth
            // managers are null, the else branch below overwrites any A039 entry in dpna with
            // RE03, while a value already in dd stays.
            getBluetoothMacAddress(dd, dpna);
            if(bluetoothManager != null && bluetoothAdapter != null) {
                BluetoothManager systemBluetoothManager = (BluetoothManager)context.getSystemService("bluetooth");
                BluetoothAdapter adapter = systemBluetoothManager.getAdapter();
                // A040 holds the Set's toString of bonded devices, or RE04 when the set is empty.
                if(adapter.getBondedDevices().isEmpty()) {
                    dpna.put("A040", "RE04");
                } else {
                    dd.put("A040", adapter.getBondedDevices().toString());
                }

                dd.put("A041", bluetoothAdapter.isEnabled() + "");
            } else {
                dpna.put("A039", "RE03");
                dpna.put("A040", "RE03");
                dpna.put("A041", "RE03");
            }

            dd.put("A042", Build.BOARD);
            dd.put("A043", Build.BOOTLOADER);
            dd.put("A044", Build.BRAND);
            dd.put("A045", Build.DEVICE);
            dd.put("A046", Build.DISPLAY);
            dd.put("A047", Build.FINGERPRINT);
            dd.put("A048", Build.HARDWARE);
            dd.put("A049", Build.ID);
            dd.put("A050", Build.MANUFACTURER);
            dd.put("A051", Build.PRODUCT);
            dd.put("A052", Build.RADIO);
            // From API 26 up, A053 is RE04 in both branches. Below that it is RE02. No build
            // serial is read.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                dpna.put("A053", "RE04");
            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                dpna.put("A053", "RE04");
            } else {
                dpna.put("A053", "RE02");
            }

            // The ABI lists go in as String arrays, not joined strings.
            dd.put("A054", Build.SUPPORTED_32_BIT_ABIS);
            dd.put("A055", Build.SUPPORTED_64_BIT_ABIS);
            dd.put("A056", Build.TAGS);
            dd.put("A057", Build.TIME + "");
            dd.put("A058", Build.TYPE);
            dd.put("A059", Build.USER);
            dd.put("A060", Build.VERSION.CODENAME);
            dd.put("A061", Build.VERSION.INCREMENTAL);

            int version;
            try {
                // PREVIEW_SDK_INT is read only on API 23 and up. NoSuchFieldError is caught in
                // case the field is absent at run time, and that case records RE02.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dd.put("A062", Build.VERSION.PREVIEW_SDK_INT + "");
                } else {
                    dpna.put("A062", "RE04");
                }
            } catch (NoSuchFieldError e) {
                dpna.put("A062", "RE02");
            }

            version = Build.VERSION.SDK_INT;
            dd.put("A063", "" + version);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                dd.put("A064", Build.VERSION.SECURITY_PATCH);
            } else {
                dpna.put("A064", "RE02");
            }

            // The integer Settings reads use a default of -1, which the platform returns when the
            // key is missing, and the float reads give "-1.0"; a missing string setting gives
            // "null". As a result, many codes below hold these rather than going to dpna.
            dd.put("A065", Settings.Secure.getInt(context.getContentResolver(), "accessibility_display_inversion_enabled", -1) + "");
            dd.put("A066", Settings.Secure.getInt(context.getContentResolver(), "accessibility_enabled", -1) + "");
            if(version < Build.VERSION_CODES.O) {
                dd.put("A067", Settings.Secure.getInt(context.getContentResolver(), "speak_password", -1) + "");
            } else {
                dpna.put("A067", "RE02");
            }

            dd.put("A068", Settings.Secure.getString(context.getContentResolver(), "allowed_geolocation_origins") + "");
            dd.put("A069", Settings.Secure.getString(context.getContentResolver(), "android_id") + "");
            // Above API 31, A070 is the fixed "-1" instead of reading the data_roaming global
            // setting.
            if(version > Build.VERSION_CODES.S) {
                dd.put("A070", "-1");
            } else {
                dd.put("A070", Settings.Global.getInt(context.getContentResolver(), "data_roaming", -1) + "");
            }

            dd.put("A071", Settings.Secure.getString(context.getContentResolver(), "default_input_method") + "");
            dd.put("A072", Settings.Global.getInt(context.getContentResolver(), "device_provisioned", -1) + "");
            dd.put("A073", getAccessibilityServices(context));
            dd.put("A074", getEnabledInputMethods(context));
            dd.put("A075", Settings.Secure.getInt(context.getContentResolver(), "input_method_selector_visibility", -1) + "");
            // Any value other than "1" becomes "false", for example "0" gives "false".
            String nonMarketApps = Settings.Secure.getString(context.getContentResolver(), "install_non_market_apps");
            if("1".equals(nonMarketApps)) {
                nonMarketApps = "true";
            } else {
                nonMarketApps = "false";
            }

            dd.put("A076", nonMarketApps + "");
            dd.put("A077", Settings.Secure.getInt(context.getContentResolver(), "location_mode", -1) + "");
            dd.put("A078", Settings.Secure.getInt(context.getContentResolver(), "skip_first_use_hints", -1) + "");
            if(version < Build.VERSION_CODES.N) {
                dpna.put("A079", "RE02");
            } else {
                dpna.put("A079", "RE02");
            }

            dd.put("A080", Settings.Secure.getInt(context.getContentResolver(), "tts_default_pitch", -1) + "");
            dd.put("A081", Settings.Secure.getInt(context.getContentResolver(), "tts_default_rate", -1) + "");
            dd.put("A082", Settings.Secure.getString(context.getContentResolver(), "tts_default_synth") + "");
            dd.put("A083", Settings.Secure.getString(context.getContentResolver(), "tts_enabled_plugins") + "");
            dd.put("A099", Settings.System.getInt(context.getContentResolver(), "accelerometer_rotation", -1) + "");
            dd.put("A100", Settings.System.getInt(context.getContentResolver(), "bluetooth_discoverability", -1) + "");
            dd.put("A101", Settings.System.getInt(context.getContentResolver(), "bluetooth_discoverability_timeout", -1) + "");
            dd.put("A102", Settings.System.getString(context.getContentResolver(), "date_format") + "");
            dd.put("A103", Settings.System.getInt(context.getContentResolver(), "dtmf_tone_type", -1) + "");
            dd.put("A104", Settings.System.getInt(context.getContentResolver(), "dtmf_tone", -1) + "");
            dd.put("A105", Settings.System.getInt(context.getContentResolver(), "end_button_behavior", -1) + "");
            dd.put("A106", Settings.System.getFloat(context.getContentResolver(), "font_scale", -1) + "");
            dd.put("A107", Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled", -1) + "");
            dd.put("A108", Settings.System.getInt(context.getContentResolver(), "mode_ringer_streams_affected", -1) + "");
            dd.put("A109", Settings.System.getString(context.getContentResolver(), "notification_sound") + "");
            dd.put("A110", Settings.System.getInt(context.getContentResolver(), "mute_streams_affected", -1) + "");
            dd.put("A111", Settings.System.getString(context.getContentResolver(), "ringtone") + "");
            // Brightness is kept only when it is in range. Any value above 10, or the -1 default,
            // is replaced by 5. For example, 128 gives 5, 7 stays 7, and 0 stays 0.
            int screenBrightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness", -1);
            if(screenBrightness > 10 || screenBrightness == -1) {
                screenBrightness = 5;
            }

            dd.put("A112", screenBrightness + "");
            dd.put("A113", Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode", -1) + "");
            dd.put("A114", Settings.System.getInt(context.getContentResolver(), "screen_off_timeout", -1) + "");
            dd.put("A115", Settings.System.getInt(context.getContentResolver(), "sound_effects_enabled", -1) + "");
            dd.put("A116", Settings.System.getInt(context.getContentResolver(), "auto_caps", -1) + "");
            dd.put("A117", Settings.System.getInt(context.getContentResolver(), "auto_punctuate", -1) + "");
            dd.put("A118", Settings.System.getInt(context.getContentResolver(), "auto_replace", -1) + "");
            dd.put("A119", Settings.System.getInt(context.getContentResolver(), "show_password", -1) + "");
            dd.put("A120", Settings.System.getInt(context.getContentResolver(), "time_12_24", -1) + "");
            dd.put("A121", Settings.System.getInt(context.getContentResolver(), "user_rotation", -1) + "");
            dd.put("A122", Settings.System.getInt(context.getContentResolver(), "vibrate_on", -1) + "");
            dd.put("A123", Settings.System.getInt(context.getContentResolver(), "vibrate_when_ringing", -1) + "");
            PackageManager packageManager = context.getPackageManager();
            dd.put("A124", packageManager.isSafeMode() + "");
            // A125 holds an Object array of package names for apps without the system flag.
            dd.put("A125", getUserInstalledApps(context));
            // A null installer, as for an app installed outside a store, sends A126 to dpna as
            // RE02.
            String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if(installerPackageName == null) {
                dpna.put("A126", "RE02");
            } else {
                dd.put("A126", installerPackageName);
            }

            dd.put("A127", String.valueOf(context.getPackageManager().getSystemAvailableFeatures().length));
            dd.put("A128", String.valueOf(context.getPackageManager().getSystemSharedLibraryNames().length));
            dd.put("A129", Environment.getExternalStorageState());
            dd.put("A130", String.valueOf(Resources.getSystem().getAssets().getLocales().length));
            dd.put("A131", context.getResources().getDisplayMetrics().density + "");
            dd.put("A132", context.getResources().getDisplayMetrics().densityDpi + "");
            dd.put("A133", context.getResources().getDisplayMetrics().scaledDensity + "");
            dd.put("A134", context.getResources().getDisplayMetrics().xdpi + "");
            dd.put("A135", context.getResources().getDisplayMetrics().ydpi + "");
            dd.put("A084", Settings.Global.getInt(context.getContentResolver(), "adb_enabled", -1) + "");
            dd.put("A098", Settings.Global.getInt(context.getContentResolver(), "wifi_networks_available_notification_on", -1) + "");
            dd.put("A085", Settings.Global.getString(context.getContentResolver(), "airplane_mode_radios") + "");
            dd.put("A086", Settings.Global.getInt(context.getContentResolver(), "always_finish_activities", -1) + "");
            dd.put("A087", Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", -1) + "");
            dd.put("A088", Settings.Global.getInt(context.getContentResolver(), "auto_time", -1) + "");
            dd.put("A089", Settings.Global.getInt(context.getContentResolver(), "auto_time_zone", -1) + "");
            dd.put("A090", Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", -1) + "");
            dd.put("A091", Settings.Global.getString(context.getContentResolver(), "http_proxy") + "");
            dd.put("A092", Settings.Global.getInt(context.getContentResolver(), "network_preference", -1) + "");
            dd.put("A093", Settings.Global.getInt(context.getContentResolver(), "stay_on_while_plugged_in", -1) + "");
            dd.put("A094", Settings.Global.getFloat(context.getContentResolver(), "transition_animation_scale", -1) + "");
            dd.put("A095", Settings.Global.getInt(context.getContentResolver(), "usb_mass_storage_enabled", -1) + "");
            dd.put("A096", Settings.Global.getInt(context.getContentResolver(), "use_google_mail", -1) + "");
            dd.put("A097", Settings.Global.getInt(context.getContentResolver(), "wait_for_debugger", -1) + "");
            dd.put("A136", getRootStorageTotal());
            String userAgent = WebSettings.getDefaultUserAgent(context);
            dd.put("A137", "" + userAgent);
        }

        // The DV value is the fixed "1.5", and the dd map is attached whether or not collection
        // was disabled.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setDV("1.5");
        deviceInfo.setDD(dd);
        if(!dpna.isEmpty()) {
            deviceInfo.setDPNA(dpna);
        }

        return deviceInfo;
    }

    /**
     * Returns the total size in bytes, not the free space, of the partition holding the system
     * root directory, formatted as a decimal string.
     */
    private static String getRootStorageTotal() {
        StatFs statFs = new StatFs(Environment.getRootDirectory().getAbsolutePath());
        return statFs.getTotalBytes() + "";
    }

    /**
     * Each manager is looked up only when all of its permissions are granted. The Bluetooth pair
     * requires both BLUETOOTH and BLUETOOTH_CONNECT. Fields are never cleared, so a manager set on
     * an earlier call stays non-null afterwards.
     */
    private static void initManagers(Context context) {
        if(hasAllPermissions(context, new String[]{"android.permission.READ_PHONE_STATE"})) {
            telephonyManager = (TelephonyManager) context.getSystemService("phone");
        }

        if(hasAllPermissions(context, new String[]{"android.permission.ACCESS_WIFI_STATE"})) {
            wifiManager = (WifiManager) context.getSystemService("wifi");
            wifiInfo = wifiManager.getConnectionInfo();
        }

        if(hasAllPermissions(context, new String[]{"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_CONNECT"})) {
            bluetoothManager = (BluetoothManager) context.getSystemService("bluetooth");
            bluetoothAdapter = bluetoothManager.getAdapter();
        }

    }

    private static void populateDefaults(Context context, Map<String, String> dd) {
    }

    /**
     * From API 24 on, uses the first locale in the configuration's list; earlier levels use the
     * single configuration locale. Either way the result is Locale.toString, for example "en_US".
     */
    private static String getLocaleTag(Context context) {
        String localeTag = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localeTag = context.getResources().getConfiguration().getLocales().get(0).toString();
        } else {
            localeTag = context.getResources().getConfiguration().locale.toString();
        }

        return localeTag;
    }

    /**
     * Formats the display metrics as width "x" height, for example 1080 by 2340 pixels gives
     * "1080x2340".
     */
    private static String getScreenResolution(Context mContext) {
        Resources resources = mContext.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        return width + "x" + height;
    }

    /**
     * Returns true only if every listed permission is granted, where a check result of 0 means
     * granted, and stops at the first denial. An empty array returns true. For example, BLUETOOTH
     * granted and BLUETOOTH_CONNECT denied gives false.
     */
    private static boolean hasAllPermissions(Context context, String[] reqPermission) {
        boolean hasPermission = true;

        for(int j = 0; j < reqPermission.length; ++j) {
            hasPermission = ContextCompat.checkSelfPermission(context, reqPermission[j]) == PackageManager.PERMISSION_GRANTED;
            if(!hasPermission) {
                break;
            }
        }

        return hasPermission;
    }

    /**
     * Checks networks in the order getAllNetworkInfo lists them and returns for the first
     * connected one typed WIFI or MOBILE. Wi-Fi goes through WifiManager and mobile through the
     * interface scan. Returns null if neither is connected.
     */
    public static String getLocalIpAddress(Context context) {
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo[] allNetworkInfo = connManager.getAllNetworkInfo();
        int length = allNetworkInfo.length;

        for(int i = 0; i < length; ++i) {
            NetworkInfo networkInfo = allNetworkInfo[i];
            if(networkInfo.getTypeName().equalsIgnoreCase("WIFI") && networkInfo.isConnected()) {
                return getWifiIpAddress(context);
            }

            if(networkInfo.getTypeName().equalsIgnoreCase("MOBILE") && networkInfo.isConnected()) {
                return getMobileIpAddress(context);
            }
        }

        return null;
    }

    public static String getWifiIpAddress(Context context) {
        if(hasAllPermissions(context, new String[]{"android.permission.ACCESS_WIFI_STATE"})) {
            WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            return Formatter.formatIpAddress(ipAddress);
        } else {
            return null;
        }
    }

    /**
     * Returns the first non-loopback IPv4 address found on any interface, in enumeration order,
     * not only on a mobile interface. Returns null if there is none or if the scan throws.
     */
    public static String getMobileIpAddress(Context mContext) {
        try {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();

            while(networkInterfaces.hasMoreElements()) {
                NetworkInterface intf = (NetworkInterface)networkInterfaces.nextElement();
                Enumeration enumIpAddr = intf.getInetAddresses();

                while(enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress)enumIpAddr.nextElement();
                    if(!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }

            return null;
        } catch (Exception e) {
            Log.e("Current IP", e.toString());
            return null;
        }
    }

    /**
     * Uses only the last known fix from the "gps" provider, with no new request. Returns the text
     * "RE04" when no fix is cached.
     */
    private static String getLatitude(Context mContext) {
        LocationManager mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location location = mLocationManager.getLastKnownLocation("gps");
        return location != null?location.getLatitude() + "":"RE04";
    }

    /**
     * Same lookup as getLatitude, using the longitude of the cached "gps" fix or "RE04" when none
     * exists.
     */
    private static String getLongitude(Context mContext) {
        LocationManager mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location location = mLocationManager.getLastKnownLocation("gps");
        return location != null?location.getLongitude() + "":"RE04";
    }

    /**
     * Reads the Secure android_id setting.
     */
    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    /**
     * With READ_PHONE_STATE on API 22 or later, A143 holds String.valueOf of the whole active
     * subscription list, which is "null" if the list is null. A missing permission gives RE03 and
     * a lower API level gives RE02.
     */
    private static void collectSubscriptionInfo(Context context, Map<String, String> dd, Map<String, String> dpna) {
        @SuppressLint("HardwareIds") String activeSubscriptions;
        if(ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            dpna.put("A143", "RE03");
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = (SubscriptionManager)context.getSystemService("telephony_subscription_service");
            activeSubscriptions = String.valueOf(subscriptionManager.getActiveSubscriptionInfoList());
            dd.put("A143", activeSubscriptions);
        } else {
            dpna.put("A143", "RE02");
        }

    }

    /**
     * Calls WifiManager.isDualBandSupported by reflection and returns "1" or "0". Any of the
     * caught reflection failures returns "" instead, which the caller treats as unavailable.
     */
    private static String getDualBandSupport(Context context) {
        String dualBand = "";
        WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        try {
            Class wifiManagerClass = Class.forName("android.net.wifi.WifiManager");
            Method m = wifiManagerClass.getMethod("isDualBandSupported", new Class[0]);
            boolean dualBandSupported = ((Boolean)m.invoke(wifiManager, new Object[0])).booleanValue();
            if(dualBandSupported) {
                dualBand = "1";
            } else {
                dualBand = "0";
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }

        return dualBand;
    }

    /**
     * Returns the SSID reported by the current connection info, with no permission check here.
     */
    private static String getWifiSsid(Context context) {
        WifiManager wifiManager = (WifiManager)context.getSystemService("wifi");
        return wifiManager.getConnectionInfo().getSSID();
    }

    /**
     * Returns the type name of the entry ConnectivityManager reports for the mobile network type,
     * or "RE04" when the device has none.
     */
    private static String getMobileTypeName(Context context) {
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileInfo != null ? mobileInfo.getTypeName() : "RE04";
    }

    /**
     * Returns the names of all bonded devices as a list string, for example "[Headset, Car]".
     * Returns null, after putting RE03 in dpna for A149, when BLUETOOTH_CONNECT is missing, and
     * also returns null when no device is bonded. dd is not touched.
     */
    @SuppressLint("ServiceCast")
    private static String getBondedDeviceNames(Context context, Map<String, String> dd, Map<String, String> dpna) {
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        if(ActivityCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            dpna.put("A149", "RE03");
            return null;
        } else {
            Set pairedDevices = mAdapter.getBondedDevices();
            ArrayList list = new ArrayList();
            Iterator iterator = pairedDevices.iterator();

            while(iterator.hasNext()) {
                BluetoothDevice bt = (BluetoothDevice)iterator.next();
                list.add(bt.getName());
            }

            if(list.size() > 0) {
                return list.toString();
            } else {
                return null;
            }
        }
    }

    /**
     * Returns "1" only when the Wi-Fi RTT service reports available. Any exception, including a
     * missing service, gives "0".
     */
    private static String getRttAvailability(Context mContext) {
        try {
            WifiRttManager rttManager = (WifiRttManager)mContext.getSystemService(Context.WIFI_RTT_RANGING_SERVICE);
            return rttManager.isAvailable()?"1":"0";
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Maps ringer mode 0 to "0" and every other mode to "1", so vibrate and normal look the same.
     */
    private static String getRingerMode(Context context) {
        AudioManager am = (AudioManager)context.getSystemService("audio");
        int ringerMode = am.getRingerMode();
        return ringerMode != AudioManager.RINGER_MODE_SILENT?"1":"0";
    }

    /**
     * Bit 1 of ApplicationInfo.flags is the system-app flag. The method returns an Object array of
     * the remaining package names, in the order the package manager lists them.
     */
    private static Object getUserInstalledApps(Context mContext) {
        List mApps = mContext.getPackageManager().getInstalledApplications(0);
        ArrayList packageNames = new ArrayList();
        Iterator iterator = mApps.iterator();

        while(iterator.hasNext()) {
            ApplicationInfo app = (ApplicationInfo)iterator.next();
            // Skip system apps
            if((app.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
                packageNames.add(app.packageName);
            }
        }

        return packageNames.toArray();
    }

    /**
     * Each entry is InputMethodInfo.toString, not a bare package name. The enabled list is fetched
     * again on every loop pass.
     */
    private static Object getEnabledInputMethods(Context context) {
        InputMethodManager imeManager = (InputMethodManager)context.getSystemService("input_method");
        List enabledInputMethods = new ArrayList();

        for(int i = 0; i < imeManager.getEnabledInputMethodList().size(); ++i) {
            InputMethodInfo method = (InputMethodInfo)imeManager.getEnabledInputMethodList().get(i);
            enabledInputMethods.add(method.toString());
        }

        return enabledInputMethods.toArray();
    }

    /**
     * The setting is a colon-separated list of component names, for example "a/.X:b/.Y" gives two
     * entries. A null setting yields an empty array.
     */
    private static Object getAccessibilityServices(Context context) {
        List enabledServices = new ArrayList();
        TextUtils.SimpleStringSplitter sStringSplitter = new TextUtils.SimpleStringSplitter(':');
        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
        if(enabledServicesSetting != null) {
            sStringSplitter.setString(enabledServicesSetting);

            while(sStringSplitter.hasNext()) {
                String componentNameString = sStringSplitter.next();
                enabledServices.add(componentNameString);
            }
        }

        return enabledServices.toArray();
    }

    /**
     * Without ACCESS_FINE_LOCATION it records A030 as RE03 in dpna and returns "". Otherwise it
     * returns the SSID of the configured network whose id equals the current connection's network
     * id, or "" when none matches.
     */
    private static String getConfiguredSsid(Context context, Map<String, String> dpna, WifiManager wifiManager, WifiInfo wifiInfo) {
        if(ActivityCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            dpna.put("A030", "RE03");
        } else {
            List wifiConfigList = wifiManager.getConfiguredNetworks();

            for(int i = 0; wifiConfigList != null && i < wifiConfigList.size(); ++i) {
                WifiConfiguration wifiConfig = (WifiConfiguration)wifiConfigList.get(i);
                if(wifiConfig.networkId == wifiInfo.getNetworkId()) {
                    return wifiConfig.SSID;
                }
            }
        }

        return "";
    }

    /**
     * Scans all network interfaces for one named wlan0 and returns its hardware address with bytes
     * separated by hyphens. Returns "" if wlan0 is absent, has no address, or the scan throws.
     */
    public static String getWlanMacAddress() {
        try {
            List interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            Iterator iterator = interfaces.iterator();

            while(true) {
                NetworkInterface nif;
                // Skips interfaces until the name matches wlan0 ignoring case. Running out of
                // interfaces returns "" from inside the loop.
                do {
                    if(!iterator.hasNext()) {
                        return "";
                    }

                    nif = (NetworkInterface)iterator.next();
                } while(!nif.getName().equalsIgnoreCase("wlan0"));

                // A null hardware address also ends the search with "", even though the interface
                // was found.
                byte[] macBytes = nif.getHardwareAddress();
                if(macBytes == null) {
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                Log.e("Get MAC address", "getMacAddr: " + buf.toString());
                int length = macBytes.length;

                // %02X with a Byte prints its unsigned value in two digits. For example, bytes
                // 0x0A and 0xFF become "0A:FF:".
                for(int i = 0; i < length; ++i) {
                    byte aMac = macBytes[i];
                    buf.append(String.format("%02X:", new Object[]{Byte.valueOf(aMac)}));
                }

                // Drops the trailing colon before the colons are changed to hyphens, so "0A:FF:"
                // ends as "0A-FF".
                if(buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }

                return buf.toString().replace(":", "-");
            }
        } catch (Exception e) {
            Log.e("TAG", "getMacAddr: ", e);
            return "";
        }
    }

    /**
     * Uses reflection to read the default adapter's private mService field and call its getAddress
     * method. A non-empty result goes into dd as A039. An empty result, including one left by a
     * caught reflection failure, gives RE03. No adapter gives RE02.
     */
    private static void getBluetoothMacAddress(Map<String, String> dd, Map<String, String> dpna) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter != null) {
            String bluetoothMacAddress = "";

            try {
                Field serviceField = bluetoothAdapter.getClass().getDeclaredField("mService");
                serviceField.setAccessible(true);
                Object btManagerService = serviceField.get(bluetoothAdapter);
                // A null service object leaves the address empty, so the RE03 branch below is
                // taken.
                if(btManagerService != null) {
                    bluetoothMacAddress = (String)btManagerService.getClass().getMethod("getAddress", new Class[0]).invoke(btManagerService, new Object[0]);
                }
            } catch (NoSuchFieldException e) {
                ;
            } catch (NoSuchMethodException e) {
                ;
            } catch (IllegalAccessException e) {
                ;
            } catch (InvocationTargetException e) {
                ;
            }

            if(!bluetoothMacAddress.equals("")) {
                dd.put("A039", bluetoothMacAddress);
            } else {
                dpna.put("A039", "RE03");
            }
        } else {
            dpna.put("A039", "RE02");
        }

    }

}
