/*
 * Keeps the last location fix that LocationUpdateService got, and the thread that waits for it.
 */
package com.elvevio.threeds2.sdk.util.location;

import android.content.Context;
import android.location.Location;

public class LocationUtil {
    private static final String PREFS = "sdk_location";

    /**
     * One process-wide slot; setWaitingThread replaces whatever thread was held before.
     */
    private static Thread waitingThread;

    public static boolean hasLocation(Context context) {
        // Checking latitude alone is enough because saveLocation writes latitude, longitude and
        // time together in one edit.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains("latitude");
    }

    public static void saveLocation(Context context, Location location) {
        if (location == null)
            return;
        // Coordinates go in as strings since SharedPreferences has no double type; apply updates
        // the in-memory values at once and writes to disk in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("latitude", String.valueOf(location.getLatitude()))
                .putString("longitude", String.valueOf(location.getLongitude()))
                .putLong("time", location.getTime())
                .apply();
    }

    public static Thread getWaitingThread() {
        return waitingThread;
    }

    public static void setWaitingThread(Thread thread) {
        waitingThread = thread;
    }
}
