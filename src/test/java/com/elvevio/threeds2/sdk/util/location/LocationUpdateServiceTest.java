/*
 * Starts the location update service twice under Robolectric and checks that it stops itself both
 * times. The first start stops once its failed connection is reported. The second start, after a
 * location has been saved, is expected to stop during startCommand itself.
 */
package com.elvevio.threeds2.sdk.util.location;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdateServiceTest {
    @Test
    public void stopsWithoutPlayServicesAndWhenLocationIsStored() throws InterruptedException {
        // No Play services app: the client's connection fails off the main thread, then onConnectionFailed stops it.
        ShadowService first = shadowOf(Robolectric.buildService(LocationUpdateService.class).create().startCommand(0, 1).get());
        // The stop comes from another thread, so this waits up to 100 × 50 ms, about five seconds,
        // and idles the main looper on each pass so that anything posted there runs.
        for (int i = 0; i < 100 && !first.isStoppedBySelf(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(first.isStoppedBySelf());

        LocationUtil.saveLocation(RuntimeEnvironment.getApplication(), new Location("gps"));
        // This check has no wait loop, because a stored location is expected to make the service
        // stop before startCommand returns.
        assertTrue(shadowOf(Robolectric.buildService(LocationUpdateService.class).create().startCommand(0, 2).get()).isStoppedBySelf());
    }
}
