package com.branezo.listeners;

/**
 * Callback without arguments.
 */
public interface ChallengeCallback {
    void onResult();
}
