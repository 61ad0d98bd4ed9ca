/*
 * Rate-limits requests: isRequestAllowed accepts a call only when at least 800 ms have passed since
 * the last accepted one, and reset clears that record.
 */
package com.elvevio.threeds2.sdk.util;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

public class RequestThrottle {
  private long lastRequestTime = 0;
  private final int minimumWaitTime = 800;

  public void reset() {
    lastRequestTime = 0;
  }

  public boolean isRequestAllowed(Activity activity) {
    final long requestTime = SystemClock.elapsedRealtime();
    // Accepted at 10000 ms, a call at 10500 is refused and leaves the mark unchanged; a call at
    // 10900 is accepted.
    if (requestTime - lastRequestTime < minimumWaitTime) {
      Log.w("PDC", "pdc stopped req 1");
     return false;
    } else {
      lastRequestTime = SystemClock.elapsedRealtime();
      return true;
    }
  }
}
