/*
 * Stand-in for the maker's analytics library (not to be had here): the kinds of client.
 */
package com.payu.payuanalytics.analytics.model;

public enum AnalyticsType {
    PAYU_ANALYTICS
}
