/*
 * Stand-in for the maker's analytics library (not to be had here): the client's settings.
 */
package com.payu.payuanalytics.analytics.model;

public class AnalyticsConfig {
    private String initiatorIdentifier;

    public String getInitiatorIdentifier() {
        return initiatorIdentifier;
    }

    public void setInitiatorIdentifier(String initiatorIdentifier) {
        this.initiatorIdentifier = initiatorIdentifier;
    }
}
