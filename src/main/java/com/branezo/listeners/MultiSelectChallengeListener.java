package com.branezo.listeners;

/**
 * Lets a driver choose options of a multi-select challenge.
 */
public interface MultiSelectChallengeListener {
    Object[] getCheckboxesOrdered();

    void selectObject(int index);
}
