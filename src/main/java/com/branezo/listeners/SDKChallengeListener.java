package com.branezo.listeners;

/**
 * Told by a challenge screen to run its challenge.
 */
public interface SDKChallengeListener {
    void handleChallenge();
}
