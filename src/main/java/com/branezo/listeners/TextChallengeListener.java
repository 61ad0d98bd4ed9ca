package com.branezo.listeners;

/**
 * Lets a driver type into a text challenge.
 */
public interface TextChallengeListener {
    void typeTextChallengeValue(String value);
}
