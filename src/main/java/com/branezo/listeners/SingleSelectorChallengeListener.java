package com.branezo.listeners;

/**
 * Lets a driver choose an option of a single-select challenge.
 */
public interface SingleSelectorChallengeListener {
    void selectObject(int index);
}
