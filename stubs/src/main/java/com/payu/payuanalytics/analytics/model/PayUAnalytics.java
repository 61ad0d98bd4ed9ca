/*
 * Stand-in for the maker's analytics library (not to be had here): writes each event it is given
 * to the Android log.
 */
package com.payu.payuanalytics.analytics.model;

import android.util.Log;

public class PayUAnalytics {
    private final String tag;

    public PayUAnalytics(AnalyticsConfig config) {
        this.tag = config.getInitiatorIdentifier() == null ? "analytics" : config.getInitiatorIdentifier();
    }

    public void log(String event) {
        Log.i(tag, event);
    }
}
