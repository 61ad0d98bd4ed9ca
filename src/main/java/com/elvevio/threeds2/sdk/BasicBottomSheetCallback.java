/*
 * Callback for a bottom sheet's two outcomes: enrolling or skipping.
 */
package com.elvevio.threeds2.sdk;

/**
 * Bottom Sheet Basic Call Back Interface
 * Class to get call back actions from bottom sheet
 */
public interface BasicBottomSheetCallback {

    void onEnroll();

    void onSkip();
}
