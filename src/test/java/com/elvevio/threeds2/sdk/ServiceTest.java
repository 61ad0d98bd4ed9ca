/*
 * Checks the SDK service around initialization under Robolectric: what a service refuses before
 * initialize, which inputs initialize rejects, and what the steps behind the licence check produce
 * when they run one by one on a prepared device. The last test changes the JVM-wide default time
 * zone and restores it in a finally block.
 */
package com.elvevio.threeds2.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.elvevio.threeds2.sdk.cfg.ConfigParameters;
import com.elvevio.threeds2.sdk.error.SDKNotInitializedException;
import com.elvevio.threeds2.sdk.error.InvalidInputException;
import com.elvevio.threeds2.sdk.impl.DeviceInfoCollector;
import com.elvevio.threeds2.sdk.impl.DeviceThreatScanner;
import com.elvevio.threeds2.sdk.impl.ElvevioThreeDS2ServiceImpl;
import com.elvevio.threeds2.sdk.impl.SdkHelper;
import com.elvevio.threeds2.sdk.pojo.DeviceInfo;
import com.elvevio.threeds2.sdk.ui.UiUtil;
import com.elvevio.threeds2.sdk.util.HttpUtil;

import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void serviceStateBeforeInitialize() {
        ElvevioThreeDS2ServiceImpl service = new ElvevioThreeDS2ServiceImpl();
        // Before initialize, getSDKVersion and cleanup throw, while getWarnings returns null
        // instead of throwing.
        assertThrows(SDKNotInitializedException.class, service::getSDKVersion);
        assertThrows(SDKNotInitializedException.class, () -> service.cleanup(null));
        assertNull(service.getWarnings());
    }

    @Test
    public void initializeRefusesNullConfigAndMadeUpLicence() {
        ElvevioThreeDS2ServiceImpl service = new ElvevioThreeDS2ServiceImpl();
        ConfigParameters config = new ConfigParameters();
        config.setLicenseKey("made-up-licence-key");
        // Expected messages come from string resources, so the assertions follow the resource text
        // rather than fixed English.
        assertEquals(activity.getString(R.string.configParameters_was_null),
                assertThrows(InvalidInputException.class, () -> service.initialize(activity, null, null, null)).getMessage());
        assertEquals(activity.getString(R.string.sdk_license_key_invalid),
                assertThrows(InvalidInputException.class, () -> service.initialize(activity, config, "en-US", null)).getMessage());
        // Both initialize overloads, with and without locale and UI customization, reject the same
        // key.
        assertEquals(activity.getString(R.string.sdk_license_key_invalid),
                assertThrows(InvalidInputException.class, () -> service.initialize((Context) activity, config)).getMessage());
    }

    /** The steps initialize runs behind the licence check, on a device with the SDK's permissions. */
    @Test
    public void initializeStepsCollectWarningsAndDeviceInfo() {
        shadowOf(activity.getApplication()).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.ACCESS_WIFI_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_PHONE_STATE", "android.permission.BLUETOOTH", "android.permission.BLUETOOTH_CONNECT");
        ChallengeHarness.fillDeviceGaps(activity);
        // These two settings come back as A091 and A106 below.
        Settings.Global.putString(activity.getContentResolver(), "http_proxy", "proxy:8080");
        Settings.System.putFloat(activity.getContentResolver(), "font_scale", 1.3f);
        TimeZone zone = TimeZone.getDefault();
        // GMT+05:30 is set so the zone value asserted below is predictable.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        try {
            // The steps run directly in this order: helper, config, looper thread, then warnings
            // and device info.
            SdkHelper.initialize(activity);
            SdkHelper.setConfigParameters(new ConfigParameters());
            UiUtil.startLooperThread(activity);
            assertTrue(DeviceThreatScanner.collectWarnings(activity).isEmpty());
            DeviceInfo info = DeviceInfoCollector.collectDeviceInfo(activity);
            Map<String, Object> dd = info.getDD();
            // init sets HttpUtil.timeDiff back to zero.
            HttpUtil.init(activity);
            // This string depends on the API level Robolectric runs the test under.
            assertEquals("Android VANILLA_ICE_CREAM 15 API 35", dd.get("C003"));
            // "+330" is the GMT+05:30 offset in minutes: 5 × 60 + 30 = 330.
            assertEquals("+330", dd.get("C006"));
            assertEquals("RE04", info.getDPNA().get("C011"));
            assertEquals("proxy:8080", dd.get("A091"));
            assertEquals("1.3", dd.get("A106"));
            assertEquals("false", dd.get("A076"));
            // The type name that fillDeviceGaps wrote into the network info.
            assertEquals("MOBILE", dd.get("A148"));
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails,
            // keeping later tests unaffected.
            TimeZone.setDefault(zone);
        }
    }
}
