/*
 * Builds an OTP bottom sheet and shows it at once through showBottomSheetDialog with the given
 * activity, customization, resend and auto-submit options and callback, then returns the
 * already-displayed sheet to the caller.
 */
package com.elvevio.threeds2.sdk.impl;

import android.app.Activity;

import com.elvevio.threeds2.sdk.BottomSheetCallBack;
import com.elvevio.threeds2.sdk.cfg.UiCustomization;
import com.elvevio.threeds2.sdk.ui.ElvevioOTPBottomSheet;

public class ElvevioUiHelper {
    public static ElvevioOTPBottomSheet getBottomSheet(Activity context, UiCustomization uiCustomization, boolean isResendCTAAvailable, boolean autoSubmitOTP, BottomSheetCallBack callBack) {

        ElvevioOTPBottomSheet bottomSheet = new ElvevioOTPBottomSheet();
        bottomSheet.showBottomSheetDialog(context, uiCustomization, isResendCTAAvailable, autoSubmitOTP, callBack);
        return bottomSheet;
    }


}
