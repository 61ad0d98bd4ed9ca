/*
 * Drives a bottom-sheet dialog for entering a one-time password, and switches it between a waiting
 * countdown, an auto-read progress bar that submits by itself, and manual entry.
 * showBottomSheetDialog builds the views, applies UiCustomization styling and starts a ten-second
 * countdown. When it ends, or is tapped, the sheet falls back to manual entry. onOtpReceived then
 * either animates toward automatic submission or fills the field, depending on the auto-read,
 * auto-submit and one-time flags set beforehand. Each outcome goes to the BottomSheetCallBack, and
 * all methods share the view fields that showBottomSheetDialog assigns, so it must run first.
 */
package com.elvevio.threeds2.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elvevio.threeds2.sdk.BottomSheetCallBack;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.BottomSheetButtonCustomization;
import com.elvevio.threeds2.sdk.cfg.BottomSheetLabelCustomization;
import com.elvevio.threeds2.sdk.cfg.FontFamilyCustomization;
import com.elvevio.threeds2.sdk.cfg.TextBoxCustomization;
import com.elvevio.threeds2.sdk.cfg.UiCustomization;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ElvevioOTPBottomSheet
{
    private static final String TAG = "ElvevioOTPBottomSheet";
    /**
     * Section keys for showOnlyOneSection; each names the one group of views left visible.
     */
    private static final String MANUAL_OTP = "MANUAL_OTP";
    private static final String PROGRESS = "PROGRESS";
    private static final String AUTO_READ = "AUTO_READ";
    private static final String WAITING_TIMER = "WAITING_TIMER";
    RelativeLayout rlOtpSubmission;
    FrameLayout otpTapPauseFrameLayout;
    RelativeLayout rlManualOtpSubmit;
    LinearLayout bottom_sheet_layout;
    RelativeLayout tapAnimationRelative;
    TextView tvTitleText;
    TextView txnTimeOutTimerTvBottomSheet;
    RelativeLayout waitingForOtpTimer;
    TextView tvWaitingTimer,tvClose;
    EditText etEnterOtpEditTextSubmitOtp;
    /**
     * Once true, later showBottomSheetDialog calls reuse the existing dialog and its layout
     * instead of creating a new one; no shown code sets it back to false.
     */
    boolean bsResendButtonClicked=false;
    TextView resentOtpTv;
    TextView tvWaitingForOtp;
    LinearLayout llProgressScreen;
    ProgressBar progress_bar;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Together with isAutoReadEnabled, chooses whether a received OTP is submitted after the
     * progress animation or only placed in the field.
     */
    private boolean isAutoSubmitEnable;
    String textFontFamily="";
    /**
     * The OTP field's watcher; a reused dialog has it removed before the new one is added.
     */
    TextWatcher otpTextWatcher;
    /**
     * Set only from a valid button background color; while empty, the auto-read progress bar keeps
     * the drawable from its layout.
     */
    String progressBarColor = "";
    /**
     * Set only from a valid button text color; while empty, the auto-read label keeps its layout
     * color.
     */
    String progressBarTextColor = "";
    /**
     * Custom resend color; when empty, setBottomSheetResendButtonColor uses the primary color
     * resource instead.
     */
    String bsResendTextColor="";
    boolean submitBtnClicked=false;
    /**
     * Behavior of bottom_sheet_layout; dispatchTouchEvent reads its state, so it stays null until
     * showBottomSheetDialog has run.
     */
    BottomSheetBehavior sheetBehavior;
    /**
     * Submit rejects any entry shorter than this, e.g. with 4, "123" shows the invalid-OTP toast;
     * no bounds are checked by the setter.
     */
    private int minOtpLength = 4; //Default otp min length

    RelativeLayout rlmerchanntDetailsLayout;

    CountDownTimer countDownTimer;
    /**
     * Length of the waiting countdown in milliseconds; the timer ticks once per second over it.
     */
    long millisInFuture = 10000L;

    /**
     * Whole seconds left on the countdown, starting at 10 and rewritten on each tick;
     * onOtpReceived tests it for zero.
     */
    Long countDown = millisInFuture / 1000L;
    /**
     * While false, showBottomSheetDialog skips the countdown view and opens straight to manual
     * entry; the resend click sets it back to true.
     */
    boolean allScreenVisibility =true;

    BottomSheetCallBack bottomSheetCallBack;
    /**
     * Weak reference, so this object does not by itself keep the Activity reachable; onOtpReceived
     * reads it through get().
     */
    private WeakReference<Activity> activity;
    /**
     * Pre-filled into the OTP field whenever the sheet is built, which also fires the field's text
     * watcher.
     */
    private String bottomSheetOtp = "";
    /**
     * Selects which of the two sheet layouts is inflated and the default OTP text color.
     */
    private boolean enableNoDetailUI=true;
    /**
     * Set by the first dismiss listener when the sheet it was set on is the current one, and
     * cleared on each show; while true, onOtpReceived no longer changes the auto-submit views.
     */
    private boolean isBottomSheetDismiss=false;
    private boolean isResendEnabled;
    private boolean isAutoReadEnabled;
    /**
     * When true, onOtpReceived only forwards the OTP value; dispatchTouchEvent sets it on any
     * touch while the sheet is expanded.
     */
    private boolean showBottomSheetOneTimeFlag;
    /**
     * If true when the sheet is built, the countdown is skipped and manual entry shows at once.
     */
    private boolean IsOtpReceived;
    private String resendInformationLabel;
    private UiCustomization uiCustomisation;


    /**
     * Hides all five sections first, then shows only the one named; every key except PROGRESS also
     * shows the merchant details. An unknown key leaves everything hidden.
     */
    private void showOnlyOneSection(String screenName) {

        if(llProgressScreen != null) {
            llProgressScreen.setVisibility(View.GONE);
        }
        if(rlManualOtpSubmit != null) {
            rlManualOtpSubmit.setVisibility(View.GONE);
        }
        if(tapAnimationRelative != null) {
            tapAnimationRelative.setVisibility(View.GONE);
        }
        if(waitingForOtpTimer != null) {
            waitingForOtpTimer.setVisibility(View.GONE);
        }
        if(rlmerchanntDetailsLayout != null) {
            rlmerchanntDetailsLayout.setVisibility(View.GONE);
        }
        switch (screenName) {
            case MANUAL_OTP:
                if(rlManualOtpSubmit != null) {
                    rlManualOtpSubmit.setVisibility(View.VISIBLE);
                }
                if(rlmerchanntDetailsLayout != null) {
                    rlmerchanntDetailsLayout.setVisibility(View.VISIBLE);
                }
                break;
            case PROGRESS:
                if(llProgressScreen != null) {
                    llProgressScreen.setVisibility(View.VISIBLE);
                }
                break;
            case AUTO_READ:
                if(tapAnimationRelative != null) {
                    tapAnimationRelative.setVisibility(View.VISIBLE);
                }
                if(rlmerchanntDetailsLayout != null) {
                    rlmerchanntDetailsLayout.setVisibility(View.VISIBLE);
                }
                break;
            case WAITING_TIMER:
                if(waitingForOtpTimer != null) {
                    waitingForOtpTimer.setVisibility(View.VISIBLE);
                }
                if(rlmerchanntDetailsLayout != null) {
                    rlmerchanntDetailsLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Helper method to check if the recieved color code is Valid
     * @param colorCode
     * @return
     */
    private boolean isColorCodeValid(String colorCode) {

        // Accepts "#" followed by exactly 3 or 6 hex digits: "#fff" and "#1A2B3C" pass, "1A2B3C"
        // and "#FF1A2B3C" fail. Callers check for null first, since the matcher needs a non-null
        // input.
        Pattern p = Pattern
                .compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
        Matcher m = p.matcher(colorCode);
        return m.matches();
    }

    /**
     * Ignored while no dialog is showing. Otherwise setting the text also triggers the watcher,
     * which forwards the value through setOTPValue.
     */
    public void setOTP(String otp) {
        if(bottomSheetDialog!=null && bottomSheetDialog.isShowing()) {
            etEnterOtpEditTextSubmitOtp.setText(otp);
        }
    }
    /**
     * Show bottom sheet
     */
    public void showBottomSheetDialog(final Activity activity, UiCustomization uiCustomization, boolean isShowResendOTP, boolean isAutoSubmit, BottomSheetCallBack bottomSheetCallBack) {
        // Stored in fields because the listeners and later calls such as onOtpReceived and
        // enableResendBtn read them after this method returns.
        this.activity = new WeakReference<>(activity);
        this.bottomSheetCallBack = bottomSheetCallBack;
        this.uiCustomisation = uiCustomization;
        this.isAutoSubmitEnable = isAutoSubmit;
        isResendEnabled = isShowResendOTP;
        // After a resend the existing dialog is kept, so a dialog must already exist from an
        // earlier call. Otherwise any showing dialog is dismissed and a new one is inflated from
        // the layout chosen by enableNoDetailUI.
        if(bsResendButtonClicked==false) {
            dismissBottomDialog();
            bottomSheetDialog = new BottomSheetDialog(activity,R.style.trans_bg_dialog);
            if (enableNoDetailUI) {
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_otp_assist_payu_ui);
            } else {
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_otp_assist);
            }
        }
        // The dialog is made non-cancelable below, so this listener is what lets the back key
        // close it. Acting only on ACTION_UP dismisses once per press, and returning false keeps
        // normal key handling.
        bottomSheetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    dismissBottomDialog();
                }
                return false;

            }
        });
        // Every view field is looked up again on each call, so the fields always point into the
        // current dialog's layout.
        bottom_sheet_layout = bottomSheetDialog.findViewById(R.id.bottom_sheet_layout);
        Button btnSubmitOtp = bottomSheetDialog.findViewById(R.id.btnSubmitOtpManual);
        etEnterOtpEditTextSubmitOtp = bottomSheetDialog.findViewById(R.id.etEnterOtpEditTextSubmitOtp);
        rlOtpSubmission = bottomSheetDialog.findViewById(R.id.rlOtpSubmission);
        tapAnimationRelative = bottomSheetDialog.findViewById(R.id.tapAnimationRelative);
        tvWaitingForOtp = bottomSheetDialog.findViewById(R.id.tvWaitingForOtp);
        llProgressScreen = bottomSheetDialog.findViewById(R.id.llProgressScreen);
        progress_bar = bottomSheetDialog.findViewById(R.id.progress_bar);
        rlManualOtpSubmit = bottomSheetDialog.findViewById(R.id.rlManualOtpSubmit);
        otpTapPauseFrameLayout = bottomSheetDialog.findViewById(R.id.otpTapPauseFrameLayout);
        tvWaitingTimer = bottomSheetDialog.findViewById(R.id.tvWaitingTimer);
        resentOtpTv  = bottomSheetDialog.findViewById(R.id.resentOtpTv);
        tvTitleText= bottomSheetDialog.findViewById(R.id.tvTitleText);
        waitingForOtpTimer =bottomSheetDialog.findViewById(R.id.waitingForOtpTimer);
        rlmerchanntDetailsLayout = bottomSheetDialog.findViewById(R.id.rlmerchanntDetailsLayout);
        RelativeLayout layoutClose= bottomSheetDialog.findViewById(R.id.rlClose);
        tvClose  = bottomSheetDialog.findViewById(R.id.tvClose);
        // Blocks default cancel by back key or outside touch; the key listener and close button
        // dismiss on purpose instead.
        bottomSheetDialog.setCancelable(false);
        layoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismissBottomDialog();
            }
        });

        assert llProgressScreen != null;
        // Start with every section hidden; showOnlyOneSection picks the visible one once the
        // countdown setup is done.
        llProgressScreen.setVisibility(View.GONE);
        assert rlManualOtpSubmit != null;
        rlManualOtpSubmit.setVisibility(View.GONE);
        assert tapAnimationRelative != null;
        tapAnimationRelative.setVisibility(View.GONE);
        // Resend stays disabled and greyed until the countdown ends, the user skips it, or an OTP
        // arrives.
        resentOtpTv.setEnabled(false);
        resentOtpTv.setTextColor(activity.getResources().getColor(R.color.color_resend_button_text));

        assert rlmerchanntDetailsLayout != null;
        rlmerchanntDetailsLayout.setVisibility(View.GONE);


        etEnterOtpEditTextSubmitOtp.setText(bottomSheetOtp);

        // Not hideable and opened fully expanded; dispatchTouchEvent collapses it on the first
        // touch.
        sheetBehavior = BottomSheetBehavior.from(bottom_sheet_layout);
        sheetBehavior.setHideable(false);
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);


        // onOtpReceived may later replace this listener. After that, dismissal resets the views
        // instead of setting isBottomSheetDismiss. The dismissal of a sheet that a later show has
        // replaced arrives after that show and leaves the flag alone.
        isBottomSheetDismiss=false;
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == bottomSheetDialog) {
                    isBottomSheetDismiss=true;
                }
            }
        });

        // isShowResendOTP controls only visibility here; whether resend is enabled is managed
        // separately.
        if(!isShowResendOTP) {
            resentOtpTv.setVisibility(View.GONE);
        } else {
            resentOtpTv.setVisibility(View.VISIBLE);
        }

        // Resource defaults, replaced only when the bottom-sheet label customization gives a value
        // other than -1, capped at 25 for the heading and 20 for info text.
        int headerFontSize=activity.getResources().getInteger(R.integer.headerTextSize);
        int infoFontSize = activity.getResources().getInteger(R.integer.infoTextSize);
        if (uiCustomisation != null && uiCustomisation.getBottomSheetLabelCustomization() != null) {
            BottomSheetLabelCustomization labelCustomization = uiCustomisation.getBottomSheetLabelCustomization();
            if (labelCustomization.getHeadingTextFontSize() != -1)
                headerFontSize = headerFontSize(labelCustomization.getHeadingTextFontSize());
            if (labelCustomization.getTextFontSize() != -1)
                infoFontSize = fontSize(labelCustomization.getTextFontSize());
        }
        tvTitleText.setTextSize(headerFontSize);
        resentOtpTv.setTextSize(infoFontSize);

        // An empty textFontFamily is left when no font path is customized;
        // UiUtil.getTypefaceOrDefault receives it either way.
        if (uiCustomisation != null && uiCustomisation.getFontFamilyCustomization() != null) {

            FontFamilyCustomization uiFontFamily = uiCustomisation.getFontFamilyCustomization();
            if (uiFontFamily.getTextFontFamilyPath() != null) {
                textFontFamily = uiFontFamily.getTextFontFamilyPath();
            }
        }
        tvTitleText.setTypeface(UiUtil.getTypefaceOrDefault(activity,textFontFamily,Typeface.BOLD));
        tvWaitingForOtp.setTypeface(UiUtil.getTypefaceOrDefault(activity,textFontFamily,Typeface.NORMAL));
        tvWaitingTimer.setTypeface(UiUtil.getTypefaceOrDefault(activity,textFontFamily,Typeface.NORMAL));
        btnSubmitOtp.setTypeface(UiUtil.getTypefaceOrDefault(activity,textFontFamily,Typeface.NORMAL));
        resentOtpTv.setTypeface(UiUtil.getTypefaceOrDefault(activity,textFontFamily,Typeface.NORMAL));
        tvClose.setTypeface(UiUtil.getTypefaceOrDefault(activity,textFontFamily,Typeface.NORMAL));


        // The OTP field font defaults to the named resource font and is overridden only by the
        // text box customization's font name.
        String name = activity.getString(R.string.avenirNextFontName);
        //layout font
        if (uiCustomization != null) {
            if (uiCustomisation.getLabelCustomization() != null && uiCustomisation.getLabelCustomization().getTextFontName() != null) {
                uiCustomisation.getLabelCustomization().getTextFontName();
            }

            if (uiCustomisation.getTextBoxCustomization() != null && uiCustomisation.getTextBoxCustomization().getTextFontName() != null) {
                name = uiCustomisation.getTextBoxCustomization().getTextFontName();
            }

        }

        etEnterOtpEditTextSubmitOtp.setTypeface(UiUtil.getTypefaceWithFallback(activity,name,Typeface.NORMAL,textFontFamily));
        // This second assignment replaces the bold title typeface set just above.
        tvTitleText.setTypeface(UiUtil.getTypefaceWithFallback(activity,name,Typeface.BOLD,textFontFamily));

        // Button styling defaults: resource colors, 4 dp corners, info text size and upper-case
        // text, each overridden below only by valid customization values.
        String bgColor = activity.getString(R.color.color_button_bg);
        String textColor = activity.getString(R.color.color_button_text);
        int cornarRadius = 4;
        int fontSize =  activity.getResources().getInteger(R.integer.infoTextSize);
        String fontName = activity.getString(R.string.avenirNextFontName);
        String textTransform = UiCustomization.ButtonTextTransformType.UPPER_CASE.name();


        // The text box is styled only when a text box customization exists; otherwise the layout's
        // own look is kept.
        if (uiCustomisation != null && uiCustomisation.getTextBoxCustomization() != null) {
            TextBoxCustomization boxCustomization = uiCustomisation.getTextBoxCustomization();
            String textColorDefault = "#8E8E8E";

            if (enableNoDetailUI) {
                textColorDefault = "#717D7B";
            }
            int defaultTextFont = 16;
            int defaultCornarRadius = -1;
            int defaultboarderWidthTxt = -1;
            String defaultboarderColorTxt = "#cccccc";

            // A font size of -1 means unset; other values are capped at 20 by fontSize.
            if(boxCustomization.getTextFontSize() != -1){
                defaultTextFont=fontSize(boxCustomization.getTextFontSize());
            }

            // Colors that fail isColorCodeValid, e.g. "red" or "#12345", are ignored and the
            // default stays.
            if (boxCustomization.getTextColor() != null && isColorCodeValid(boxCustomization.getTextColor())) {
                textColorDefault = UiUtil.expandShortHexColor(boxCustomization.getTextColor());
            }
            if (boxCustomization.getCornerRadius() != -1 ){
                defaultCornarRadius = boxCustomization.getCornerRadius();
            }

            if (boxCustomization.getBorderWidth() != -1) {
                defaultboarderWidthTxt = boxCustomization.getBorderWidth();
            }

            if (boxCustomization.getBorderColor() != null &&  isColorCodeValid(boxCustomization.getBorderColor())) {
                defaultboarderColorTxt =UiUtil.expandShortHexColor(boxCustomization.getBorderColor());
            }


            // The background is replaced only when a border width is given. Corner radius and
            // stroke width are passed as raw pixels, and a radius of zero or less leaves square
            // corners.
            GradientDrawable shape = new GradientDrawable();
            if (defaultboarderWidthTxt != -1) {
                if (defaultCornarRadius > 0) {
                    shape.setCornerRadius(defaultCornarRadius);
                }
                shape.setStroke(defaultboarderWidthTxt, Color.parseColor(defaultboarderColorTxt));
                etEnterOtpEditTextSubmitOtp.setBackground(shape);
            }

            etEnterOtpEditTextSubmitOtp.setTextColor(Color.parseColor(textColorDefault));
            etEnterOtpEditTextSubmitOtp.setTextSize(defaultTextFont);

        }

        // Valid button colors also become the progress bar colors used by onOtpReceived's
        // auto-submit animation.
        if(uiCustomisation !=null ) {
            if (uiCustomisation.getBottomSheetButtonCustomization() != null) {

                BottomSheetButtonCustomization buttonCustomization=uiCustomisation.getBottomSheetButtonCustomization();
                /*
                 *
                 * colors
                 *
                 * */
                if (buttonCustomization != null) {

                    if (buttonCustomization.getBackgroundColor() != null && isColorCodeValid(buttonCustomization.getBackgroundColor())) {
                        bgColor = buttonCustomization.getBackgroundColor();
                        progressBarColor=UiUtil.expandShortHexColor(bgColor);
                    }
                    if (buttonCustomization.getTextColor() != null && isColorCodeValid(buttonCustomization.getTextColor())) {
                        textColor = UiUtil.expandShortHexColor(buttonCustomization.getTextColor());
                        progressBarTextColor=textColor;
                    }
                    if (buttonCustomization.getResendTextColor() != null && isColorCodeValid(buttonCustomization.getResendTextColor())) {
                        bsResendTextColor = UiUtil.expandShortHexColor(buttonCustomization.getResendTextColor());
                    }


                    // Corner radius is in dp here, converted to pixels when the button background
                    // is built.
                    if(buttonCustomization.getCornerRadius()!= -1) {
                        cornarRadius = buttonCustomization.getCornerRadius();
                    }

                    if (buttonCustomization.getTextFontSize() != -1){
                        fontSize = fontSize(buttonCustomization.getTextFontSize());
                    }

                    if (buttonCustomization.getTextFontName() != null) {
                        fontName = buttonCustomization.getTextFontName();
                    }

                    if(buttonCustomization.getTextTransform() != null){
                        textTransform = buttonCustomization.getTextTransform();
                    }

                }

            }


        }

                /*
                 *
                 * background
                 *
                 * */

        bgColor = bgColor.replace("#", "");

        // The "#" is stripped first. A three-digit code such as "abc" goes through
        // UiUtil.duplicateChars before "#" is added back for Color.parseColor, which does not
        // accept the short #RGB form.
        if (bgColor.length() > 6) {
            bgColor = bgColor.substring(bgColor.length() - 6);
        } else if (bgColor.length() == 3) {
            bgColor = UiUtil.duplicateChars(bgColor);
        }

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(UiUtil.dpToPxFloat(activity, cornarRadius));
        shape.setColor(Color.parseColor("#" + bgColor));
        btnSubmitOtp.setBackground(shape);

        /*
         *
         * set Label/Button transform
         *
         * */
        if((btnSubmitOtp.getText() != null) && !btnSubmitOtp.getText().toString().isEmpty()){
            btnSubmitOtp.setText(UiUtil.transformButtonText(textTransform,btnSubmitOtp.getText().toString()));
        }

        btnSubmitOtp.setTextColor(Color.parseColor(textColor));

        btnSubmitOtp.setTextSize(fontSize);
        btnSubmitOtp.setTypeface(UiUtil.getTypefaceWithFallback(activity,fontName,Typeface.NORMAL,textFontFamily));


        // Checks run in order: network, empty field, minimum length. Only input that passes all
        // three hides the keyboard and reaches onSubmitClicked with the field text as typed.
        btnSubmitOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UiUtil.isNetworkConnected(activity)) {
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.no_internet),
                            Toast.LENGTH_SHORT).show();

                } else {

                    // Set as soon as the network check passes, even if the OTP is then rejected as
                    // empty or too short.
                    submitBtnClicked=true;

                    if (etEnterOtpEditTextSubmitOtp.getText().toString().isEmpty()) {

                        Toast.makeText(activity.getApplicationContext(),
                                activity.getResources().getString(R.string.otp_not_empty),
                                Toast.LENGTH_SHORT).show();
                    } else if(etEnterOtpEditTextSubmitOtp.getText().toString().length() < getMinOtpLength()){
                        Toast.makeText(activity.getApplicationContext(),
                                activity.getResources().getString(R.string.invalid_otp),
                                Toast.LENGTH_SHORT).show();
                    }else {

                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(etEnterOtpEditTextSubmitOtp.getWindowToken(), 0);
                        }
                        bottomSheetCallBack.onSubmitClicked(etEnterOtpEditTextSubmitOtp
                                .getText().toString());

                    }
                }
            }
        });


        // Created anew on each call. Each tick turns milliseconds into whole seconds, e.g. 9400
        // becomes 9, and onFinish switches the sheet to manual entry and enables resend.
        countDownTimer = new CountDownTimer(millisInFuture, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvTitleText.setText("Auto - Reading OTP");
                countDown = millisUntilFinished / 1000L;
                tvWaitingTimer.setText("Waiting(" + countDown + "S) - Tap to enter otp");

            }

            @Override
            public void onFinish() {

                resentOtpTv.setEnabled(true);
                setBottomSheetResendButtonColor(activity);

                tvTitleText.setText("Submit OTP");

                rlManualOtpSubmit.setVisibility(View.VISIBLE);
                waitingForOtpTimer.setVisibility(View.GONE);
                tvWaitingForOtp.setVisibility(View.GONE);

            }
        };
        // Tapping the countdown skips the wait. It cancels the timer and shows manual entry with
        // resend enabled, the same outcome as the timer finishing.
        tvWaitingTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                resentOtpTv.setEnabled(true);
                setBottomSheetResendButtonColor(activity);


                tapAnimationRelative.setVisibility(View.GONE);
                rlManualOtpSubmit.setVisibility(View.VISIBLE);
                waitingForOtpTimer.setVisibility(View.GONE);
                tvTitleText.setText("Submit OTP");
            }
        });
        // Only used below to clear pending callbacks on the manual-entry path; nothing is posted
        // to it here.
        Handler handler= new Handler();
        showOnlyOneSection(WAITING_TIMER);
        tvWaitingTimer.setVisibility(View.VISIBLE);

        // An OTP already marked as received skips the countdown and opens manual entry straight
        // away.
        if(countDownTimer!=null && !IsOtpReceived) {

            countDownTimer.start();
        }
        else
        {
            if(countDownTimer!=null) {
                countDownTimer.cancel();
            }
            resentOtpTv.setEnabled(true);
            setBottomSheetResendButtonColor(activity);
            showOnlyOneSection(MANUAL_OTP);
            tvTitleText.setText("Submit OTP");
        }



        // Resend is disabled on click so it can't be sent twice. The flags make the next
        // showBottomSheetDialog call reuse this dialog with the countdown, and a progress of 0
        // makes the next auto-read animation start from empty.
        resentOtpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UiUtil.isNetworkConnected(activity)) {
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getResources().getString(R.string.no_internet),
                            Toast.LENGTH_SHORT).show();

                } else {
                    if (resentOtpTv != null) {
                        resentOtpTv.setEnabled(false);
                    }
                    allScreenVisibility=true;
                    bsResendButtonClicked=true;
                    if(progress_bar != null) {
                        progress_bar.setProgress(0);
                    }
                    bottomSheetCallBack.onResendClicked();
                }

            }
        });
        // Forces manual entry when allScreenVisibility is false, undoing the countdown that was
        // just started.
        if(!allScreenVisibility)
        {
            handler.removeCallbacksAndMessages(null);
            if(countDownTimer!=null) {
                countDownTimer.cancel();
            }
            resentOtpTv.setEnabled(true);
            setBottomSheetResendButtonColor(activity);
            tvTitleText.setText("Submit OTP");
            showOnlyOneSection(MANUAL_OTP);
            tvWaitingForOtp.setVisibility(View.GONE);
        }
        // Every text change, typed or set in code, is passed on through setOTPValue, so the
        // callback always holds the field's current text. A reused dialog keeps one watcher.
        etEnterOtpEditTextSubmitOtp.removeTextChangedListener(otpTextWatcher);
        etEnterOtpEditTextSubmitOtp.addTextChangedListener(otpTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(bottomSheetCallBack !=null && s != null) {
                    bottomSheetCallBack.setOTPValue(s.toString());
                }
            }
        });

        bottomSheetDialog.show();



    }
    /**
     * The flag is always stored, but it reaches the view only while the dialog is showing. The
     * tap-to-pause handler reads it later to decide whether resend is visible.
     */
    public void enableResendBtn(boolean isEnable)
    {
        isResendEnabled = isEnable;
        if(bottomSheetDialog!=null && bottomSheetDialog.isShowing()) {
            resentOtpTv.setEnabled(isResendEnabled);
        }
    }
    /**
     * Dismisses first, then cancels the countdown so onTick and onFinish no longer touch the
     * dismissed views.
     */
    public void onDestroy()
    {
        dismissBottomDialog();
        if(countDownTimer!=null) {
            countDownTimer.cancel();
        }
    }
    public void dismissBottomDialog()
    {
        if(bottomSheetDialog!=null && bottomSheetDialog.isShowing()) {
                bottomSheetDialog.dismiss();
        }
    }
    /**
     * Uses the custom resend color only when a valid one was set; otherwise it falls back to the
     * primary color resource.
     */
    public void setBottomSheetResendButtonColor(Activity activity)
    {
        if(!bsResendTextColor.isEmpty())
        {
            resentOtpTv.setTextColor(Color.parseColor(bsResendTextColor));
        }
        else
        {
            resentOtpTv.setTextColor(activity.getResources().getColor(R.color.otp_assist_primary_color));
        }
    }

    public void setAutoReadEnabled(boolean autoReadEnabled) {
        isAutoReadEnabled = autoReadEnabled;
    }

    public void setShowBottomSheetOneTimeFlag(boolean showBottomSheetOneTimeFlag) {
        this.showBottomSheetOneTimeFlag = showBottomSheetOneTimeFlag;
    }

    public boolean isShowBottomSheetOneTimeFlag() {
        return showBottomSheetOneTimeFlag;
    }
    public void setResendInformationLabel(String resendInformationLabel) {
        this.resendInformationLabel = resendInformationLabel;
    }



    /**
     * Any touch while the sheet is expanded collapses it and sets showBottomSheetOneTimeFlag,
     * which turns later onOtpReceived calls into value-only updates. The countdown is cancelled
     * only when the touch lands outside the sheet's visible area. The return value is the flag, so
     * it is false until that first expanded touch.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(sheetBehavior !=null && sheetBehavior.getState()==BottomSheetBehavior.STATE_EXPANDED) {
            Rect outRect = new Rect();
            bottom_sheet_layout.getGlobalVisibleRect(outRect);
            if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {

                if(countDownTimer!=null) {
                    countDownTimer.cancel();
                }

            }
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            showBottomSheetOneTimeFlag=true;
        }
        return showBottomSheetOneTimeFlag;
    }
    /**
     * Three modes, in order: auto-read with auto-submit, auto-read into the field only, and plain
     * value forwarding. Each requires auto-read, and the first two also require that
     * showBottomSheetOneTimeFlag is still false.
     */
    public void onOtpReceived(String otp)
    {
        if(isAutoReadEnabled && isAutoSubmitEnable && !showBottomSheetOneTimeFlag) {
            // Needs the countdown and views from showBottomSheetDialog; after a tracked dismissal
            // only the empty-field forwarding below runs.
            if(isBottomSheetDismiss==false) {
                countDownTimer.cancel();
                // If manual entry is already showing with text in the field, the OTP replaces that
                // text and is reported as auto-read with no animation and no automatic submit.
                if(rlManualOtpSubmit.getVisibility()==View.VISIBLE && etEnterOtpEditTextSubmitOtp.getText().toString().trim().length()!=0) {
                    etEnterOtpEditTextSubmitOtp.setText(otp);
                    tvTitleText.setText("Submit OTP");
                    resentOtpTv.setEnabled(true);
                    setBottomSheetResendButtonColor(activity.get());
                    bottomSheetCallBack.setOTPValue(otp);
                    bottomSheetCallBack.onOTPAutoRead();
                }
                else {
                    // Otherwise the auto-read section shows the OTP with a five-second progress
                    // bar, and submission happens when the bar is full.
                    tvTitleText.setText("Auto - Reading OTP");
                    showOnlyOneSection(AUTO_READ);
                    resentOtpTv.setVisibility(View.GONE);


                    tvWaitingForOtp.setVisibility(View.VISIBLE);
                    tvWaitingForOtp.setText("OTP " + otp + " - Tap to Pause");

                    if (!progressBarTextColor.isEmpty()) {
                        tvWaitingForOtp.setTextColor(Color.parseColor(progressBarTextColor));
                    }
                    if (!progressBarColor.isEmpty()) {
                        GradientDrawable progressGradientDrawable = new GradientDrawable();
                        progressGradientDrawable.setShape(GradientDrawable.RECTANGLE);
                        // The background layer uses the same color at alpha 0x80, e.g. "#1A2B3C"
                        // becomes "#801A2B3C". The clipped full-color layer on top is revealed
                        // from the start edge as progress rises.
                        progressGradientDrawable.setColor(Color.parseColor(progressBarColor.replace("#", "#80")));
                        progressGradientDrawable.setGradientCenter(0f, 0.75f);
                        progressGradientDrawable.setCornerRadius(UiUtil.dpToPxFloat(activity.get(), 8));

                        GradientDrawable progressGradientDrawableProgress = new GradientDrawable();
                        progressGradientDrawableProgress.setColor(Color.parseColor(progressBarColor));
                        progressGradientDrawableProgress.setGradientCenter(0f, 0.75f);
                        progressGradientDrawableProgress.setCornerRadius(UiUtil.dpToPxFloat(activity.get(), 8));
                        ClipDrawable progressShape = new ClipDrawable(progressGradientDrawableProgress, Gravity.START, ClipDrawable.HORIZONTAL);

                        Drawable[] progressDrawableArray = new Drawable[2];
                        progressDrawableArray[0] = progressGradientDrawable;
                        progressDrawableArray[1] = progressShape;

                        LayerDrawable progressDrawable = new LayerDrawable(progressDrawableArray);

                        progress_bar.setProgressDrawable(progressDrawable);
                    }


                    // Animates from the current progress to 100 over 5000 ms. After a resend reset
                    // it starts at 0; otherwise it resumes from wherever the bar already is.
                    ObjectAnimator animation = ObjectAnimator.ofInt(progress_bar, "progress",
                            progress_bar.getProgress(), 100).setDuration(5000L);

                    animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int animatedValue = (int) animation.getAnimatedValue();
                            progress_bar.setProgress(animatedValue);
                        }
                    });
                    animation.start();

                    // countDown is zero only if a tick reported less than one second left; in that
                    // case the waiting text is hidden in favor of the auto-read label.
                    if (countDown == 0) {
                        showOnlyOneSection(AUTO_READ);

                        tvWaitingForOtp.setVisibility(View.VISIBLE);
                        tvWaitingTimer.setVisibility(View.GONE);
                    }
                    // Android also calls onAnimationEnd after cancel. The check for 100 means a
                    // paused or dismissed animation never submits, and only a finished one fills
                    // the field and submits, or falls back to manual entry when offline.
                    animation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);


                            if (progress_bar.getProgress() == 100) {
                                bottomSheetCallBack.setOTPValue(otp);
                                etEnterOtpEditTextSubmitOtp.setText(otp);
                                if( UiUtil.isNetworkConnected(activity.get())) {
                                    bottomSheetCallBack.onOTPSubmit();
                                }
                                else {
                                    showOnlyOneSection(MANUAL_OTP);
                                    tvTitleText.setText("Submit OTP");
                                    Toast.makeText(activity.get().getApplicationContext(), activity.get().getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                                }


                            }

                        }
                    });
                    // Tapping before the bar fills stops the animation and leaves the OTP in the
                    // field for manual submit; resend returns only when isResendEnabled.
                    otpTapPauseFrameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (progress_bar.getProgress() < 100) {
                                animation.cancel();
                                tapAnimationRelative.setVisibility(View.GONE);
                                etEnterOtpEditTextSubmitOtp.setText(otp);
                                rlManualOtpSubmit.setVisibility(View.VISIBLE);
                                waitingForOtpTimer.setVisibility(View.GONE);
                                tvTitleText.setText("Submit OTP");
                                if(!isResendEnabled) {
                                    resentOtpTv.setVisibility(View.GONE);
                                }else {
                                    resentOtpTv.setVisibility(View.VISIBLE);
                                    resentOtpTv.setEnabled(true);
                                    setBottomSheetResendButtonColor(activity.get());

                                }
                            }

                        }
                    });
                    // Replaces the earlier dismiss listener, so a dismissal during the animation
                    // stops it and resets the views to manual entry.
                    bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (progress_bar.getProgress() < 100) {
                                animation.cancel();

                                tapAnimationRelative.setVisibility(View.GONE);
                                rlManualOtpSubmit.setVisibility(View.VISIBLE);
                                waitingForOtpTimer.setVisibility(View.GONE);
                                tvTitleText.setText("Submit OTP");
                            }

                        }
                    });
                    // Reported right away, before the animation ends; onOTPSubmit follows only if
                    // the bar reaches 100.
                    bottomSheetCallBack.onOTPAutoRead();
                }
            }
                 // Runs after either branch, even when the dismissed check skipped them. The OTP
                 // is forwarded as the current value only while the field is empty.
                 if (etEnterOtpEditTextSubmitOtp.getText().toString().trim().length()==0){
                     bottomSheetCallBack.setOTPValue(otp);
                 }
        }
        else if(isAutoReadEnabled && !isAutoSubmitEnable && !showBottomSheetOneTimeFlag) {
            // Auto-read without auto-submit: the sheet switches to manual entry, and the OTP is
            // placed in the field and reported only if the field is empty, so typed input is never
            // overwritten.
            if(countDownTimer!=null) {
                countDownTimer.cancel();
            }
            tvTitleText.setText("Submit OTP");
            llProgressScreen.setVisibility(View.GONE);
            rlmerchanntDetailsLayout.setVisibility(View.VISIBLE);
            rlManualOtpSubmit.setVisibility(View.VISIBLE);
            tapAnimationRelative.setVisibility(View.GONE);
            waitingForOtpTimer.setVisibility(View.GONE);
            tvWaitingForOtp.setVisibility(View.GONE);
            resentOtpTv.setEnabled(true);
            setBottomSheetResendButtonColor(activity.get());
            if (etEnterOtpEditTextSubmitOtp.getText().toString().trim().length()==0){
                etEnterOtpEditTextSubmitOtp.setText(otp);
                bottomSheetCallBack.setOTPValue(otp);
                bottomSheetCallBack.onOTPAutoRead();
            }
        }
        else if(isAutoReadEnabled) {
            // Reached when auto-read is on but the one-time flag is set. Only the value is
            // forwarded and the sheet's views are left as they are.
            bottomSheetCallBack.setOTPValue(otp);
        }
    }
    /**
     * Caps a size at 20, e.g. 24 gives 20 and 12 stays 12; values below the cap, negatives
     * included, pass through unchanged.
     */
    public int fontSize(int size)
    {
        int fontSize=size;
        if(size>20)
            fontSize=20;
        return fontSize;
    }
    /**
     * Caps a heading size at 25, e.g. 30 gives 25; smaller values pass through unchanged.
     */
    public int headerFontSize(int size)
    {
        int headerFontSize=size;
        if(size>25)
            headerFontSize=25;
        return headerFontSize;
    }

    public boolean isEnableNoDetailUI() {
        return enableNoDetailUI;
    }

    /**
     * Read only when the dialog is inflated, so a change takes effect on the next new dialog.
     */
    public void setEnableNoDetailUI(boolean enableNoDetailUI) {
        this.enableNoDetailUI = enableNoDetailUI;
    }

    /**
     * Only read when showBottomSheetDialog starts, so it must be set before that call to skip the
     * countdown.
     */
    public void setOtpReceived(boolean otpReceived) {
        IsOtpReceived = otpReceived;
    }



    public int getMinOtpLength() {
        return minOtpLength;
    }

    /**
     * Read at each submit click, so changes apply at once even while the sheet is showing.
     */
    public void setMinOtpLength(int minOtpLength) {
        this.minOtpLength = minOtpLength;
    }
}
