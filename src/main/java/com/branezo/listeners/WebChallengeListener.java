package com.branezo.listeners;

/**
 * Lets a driver reach the page of an HTML challenge.
 */
public interface WebChallengeListener {
    Object getWebView();
}
