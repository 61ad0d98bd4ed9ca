/*
 * Runs the native challenge screen for a 3-D Secure transaction. It shows each challenge response
 * (cRes) as one of four inputs: an OTP text entry, a single-choice list, a multiple-choice list,
 * or an out-of-band continue step. It writes the user's answer into the transaction's CReq, sends
 * it on an Rx io thread, and redraws from the next cRes on the main thread. onCreate picks one of
 * two layouts from the enableNoDetailUI setting, binds views, optionally starts a countdown and
 * OTP auto-reading, and calls processAcsResult; updateUI and activateUIMode then apply cRes
 * content, UiCustomization colors and fonts, and the whitelisting consent controls. Submit, resend
 * and continue share one shape: show a progress dialog, pass RequestThrottle, send, then redraw,
 * report a protocol or runtime error, or finish. cRes, errorMessages, transactionImpl,
 * configChanged and both dialogs are inherited fields, overwritten after every round trip and read
 * by all handlers.
 */
package com.elvevio.threeds2.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.payu.otpparser.OtpCallback;
import com.payu.otpparser.OtpParser;
import com.branezo.listeners.ChallengeType;
import com.branezo.listeners.GenericChallengeListener;
import com.branezo.listeners.MultiSelectChallengeListener;
import com.branezo.listeners.OutOfBandChallengeListener;
import com.branezo.listeners.SDKChallengeListener;
import com.branezo.listeners.SingleSelectorChallengeListener;
import com.branezo.listeners.TextChallengeListener;
import com.elvevio.threeds2.sdk.BasicBottomSheetCallback;
import com.elvevio.threeds2.sdk.BottomSheetCallBack;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.ButtonCustomization;
import com.elvevio.threeds2.sdk.cfg.ConfigParameters;
import com.elvevio.threeds2.sdk.cfg.ErrorMessage;
import com.elvevio.threeds2.sdk.cfg.FontFamilyCustomization;
import com.elvevio.threeds2.sdk.cfg.LabelCustomization;
import com.elvevio.threeds2.sdk.cfg.TextBoxCustomization;
import com.elvevio.threeds2.sdk.cfg.ToolbarCustomization;
import com.elvevio.threeds2.sdk.cfg.UiCustomization;
import com.elvevio.threeds2.sdk.event.ACSPageEvents;
import com.elvevio.threeds2.sdk.event.ProtocolErrorEvent;
import com.elvevio.threeds2.sdk.event.RuntimeErrorEvent;
import com.elvevio.threeds2.sdk.impl.SdkHelper;
import com.elvevio.threeds2.sdk.pojo.AccountAndMessageInfo;
import com.elvevio.threeds2.sdk.pojo.CReq;
import com.elvevio.threeds2.sdk.util.SdkTraceLogger;
import com.elvevio.threeds2.sdk.util.HttpUtil;
import com.elvevio.threeds2.sdk.util.RequestThrottle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements OtpCallback so OtpParser can deliver an OTP read from SMS, and the challenge listener
 * interfaces so an external driver can read the challenge type, type an OTP, pick options and
 * press submit or cancel. All of these paths act on the same views, flags and cRes as the
 * on-screen buttons, so a change to one input path usually has to be mirrored in the others.
 */
public class ChallengeNativeActivity extends BaseChallengeActivity implements OtpCallback, GenericChallengeListener, TextChallengeListener, SingleSelectorChallengeListener, MultiSelectChallengeListener, OutOfBandChallengeListener {
    /**
     * Public and static, so one value is shared by every instance. When it is "1", updateUI labels
     * the submit button with the ACS transaction id from cRes instead of any configured or cRes
     * label.
     */
    public static String isAUTOMATION = "0";

    private static final String TAG = "elvevio.3dssdk.CllNative";
    /**
     * Bundle keys shared by onSaveInstanceState and the restore branch of onCreate. The uic,
     * configChanged and timeValue keys are written as literal strings in both places, so renaming
     * one means changing it in both.
     */
    private static final String STATE_REFRESH_UI = "refresh_ui";
    private static final String CONFIG_PARAMETERS = "configParameters";
    /**
     * Two zero-padded fields, minutes then seconds, filled by the countdown tick; 125000 ms left
     * prints as 02:05.
     */
    private static final String FORMAT = "%02d:%02d";

    private UiCustomization uiCustomisation;
    /**
     * Gates every send in onSubmit, onResendButton and onOObContinueButton through
     * isRequestAllowed, and is reset in each observer's onCompleted and onError.
     */
    private RequestThrottle requestThrottle = new RequestThrottle();
    OtpParser otpParser;
    /**
     * refreshUI becomes true in onPause, and is restored as true after recreation, so the next
     * onResume reapplies the out-of-band add-info view. IsOtpReceived records whether an OTP
     * arrived through auto-read or a sheet submit, and is handed to the OTP bottom sheet on every
     * redraw.
     */
    private boolean refreshUI = false, IsOtpReceived;
    private String bottomSheetOtp = "";
    String bsResendTextColor = "", headerFontFamily = "", textFontFamily = "";
    ConfigParameters configParameters;
    /**
     * Chooses which of the two progress dialogs a request shows and which one the handlers later
     * dismiss. It is recomputed from configParameters before every request, so toggling the loader
     * setting between requests switches dialogs.
     */
    private Boolean isEnableCustomProgressDialog = false;
    private boolean permPresentInManifest,
            enableNoDetailUI, showTxnTimer;
    /**
     * Defaults for the no-detail layout. onCreate replaces each one only when the matching config
     * value is non-null and non-empty.
     */
    private String merchantName = "",
            txnAmount = "",
            otpContentStr = "OTP has been sent to your registered mobile number",
            resendText = "OTP has been resent to your registered mobile number",
            maxResendText = "Limit has been exceeded to send OTP. Please retry with latest OTP or initiate a new payment";
    /**
     * Written into otpContentTv when a submit comes back with another cRes in the no-detail
     * layout.
     */
    private final String wrongOTPText = "OTP could not be verified. Please retry with latest OTP";
    private String submitButtonTitle = "SUBMIT",
            resendButtonTitle = "RESEND";
    private LinearLayout securePayULinearLayout, payuMerchantLL, payuAssist;
    private TextView txnTimeOutTimerTv, payuAmountTv, otpContentTv, merchantTv, merchantNameTv;
    TextView thisPageTv, minTv;
    ImageView wrongOTPImageView;
    ElvevioOTPBottomSheet elvevioOTPBottomSheet;
    /**
     * timerValue is the remaining challenge time in milliseconds used to start the countdown; 0
     * means no countdown. milliSecTimer holds the latest tick and is the value onSaveInstanceState
     * stores, so a recreated screen resumes from the last shown time rather than the start.
     */
    long timerValue, milliSecTimer;
    /** The countdown started by onCreate, cancelled in onDestroy. */
    private CountDownTimer txnTimer;
    private Bitmap bankLogo;

    ImageView logoBank, logoCardNetwork;
    TextView challengeInfoHeader, challengeInfoText, challengeAddInfo, challengeInfoLabel, whyInfoLabel, whyInfoValue, expendedInfoLabel, expendedInfoValue;
    SDKEditText challengeDataEntry;
    EditText challengeDataEntryPayuOTP;
    TextView tvVerifyNumber;
    RelativeLayout rlPhoneNumber;
    RadioGroup challengeSingelSelectRadioGroup;
    Button oobContinueButton, submitAuthenticationButton, resendInfoButton;
    ImageView imageChallengeInfoTextIndicator, down_arrow1, down_arrow2;
    View challengeInputText, challengeSingleSelect, whyInfo, expendedInfo;
    LinearLayout challengeMultiSelect, buttonLinearLayout;
    private CheckBox whitelistingCheck;
    SwitchCompat whitelistingSwitch;
    TextView whitelistingInfoTextTv;
    LinearLayout whitelistingLinearlayout;

    /**
     * Flags shared between handlers. whitelistingSwitchStatus mirrors whichever of the switch or
     * checkbox changed last and feeds setWhitelisting. showBottomSheetOneTimeFlag comes from the
     * bottom sheet on each touch-down and blocks auto-read setup and the sheet. resendWarningImg
     * is true after a submit and false after a resend, and gates wrongOTPImageView in updateUI.
     */
    boolean whitelistingSwitchStatus = false, oobChallengeAddInfoShowing = false, resumeCall = false, allScreenVisibility = true,
            bsResendButtonClicked = false, submitBtnClicked = false, showBottomSheetOneTimeFlag = false, resendWarningImg = false;

    boolean isWhyInfoExpanded, isHelpInfoExpanded;
    /**
     * minOtpLength is never reassigned in this class, so the inline checks always require at least
     * 4 characters. Configured minimums reach only the bottom sheet, and only when they are 4 or
     * more.
     */
    private int minOtpLength = 4, smsPermStatus = 2;
    /**
     * Default texts for the biometric enrolment sheet. updateUI and onSubmitButton overwrite them
     * from the first message extension when its tdyClientId equals the fixed client id in those
     * checks; empty extension values keep the current text.
     */
    String bottomSheetTitle = "Enroll for Biometric Verification";
    String bottomSheetText = "To enhance your security and make your payments faster, enroll for Biometric" +
            " Verification. Say good bye to OTPs.";
    String bottomSheetSkipBtnText = "Skip";
    String bottomSheetOkBtnText = "Yes Enroll";
    String bottomSheetCancelBtnText = "No Thanks";

    private void setStatusbarIconsColor() {
        // Only the night bits of uiMode are kept, so an undefined night mode falls to the else
        // branch and gets light icons, the same as night mode.
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Dark status bar icons only in day mode
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            insetsController.setAppearanceLightStatusBars(true);
        } else {
            insetsController.setAppearanceLightStatusBars(false);
        }
    }

    /**
     * Inline counterpart of the bottom sheet's onOTPAutoRead callback, used when biometric
     * whitelisting keeps the OTP in the activity's own field.
     */
    private void onOTPAutoRead() {
        IsOtpReceived = true;
        transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.OTP_AUTO_READ);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // First call back that the Android OS calls to create the activity.
        // At this point, the activity is not displayed on the screen.
        setTheme(R.style.CustomAppThemeToolbar);
        // The theme is applied before super.onCreate and before any layout is inflated, so the
        // toolbar style set there is in place when the views are created.
        super.onCreate(savedInstanceState);
        // Restore path. The values saved by onSaveInstanceState come back here, including
        // configChanged as true, which stops the later dialog show and dismiss calls, and the last
        // countdown tick as timerValue.
        if (savedInstanceState != null) {
            uiCustomisation = (UiCustomization) savedInstanceState.get("uic");
            configChanged = (Boolean) savedInstanceState.getSerializable("configChanged");
            refreshUI = savedInstanceState.getBoolean(STATE_REFRESH_UI, false);
            configParameters = (ConfigParameters) savedInstanceState.getSerializable(CONFIG_PARAMETERS);
            timerValue = savedInstanceState.getLong("timeValue");
            // transactionImpl is an inherited field and is not part of the bundle; when it is null
            // after recreation, the screen shows a toast and finishes.
            if (transactionImpl == null) {
                Toast.makeText(this.getApplicationContext(), "Not able to process", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            if (transactionImpl != null) {
                uiCustomisation = transactionImpl.getUiCustomization();
                configParameters = SdkHelper.getConfigParameters();
                // Remaining time is the challenge timeout in minutes converted to milliseconds,
                // minus the timeElapsed extra (0 if absent). A timeout of 5 with 40000 already
                // used starts the countdown at 300000 − 40000 = 260000 ms.
                timerValue = TimeUnit.MINUTES.toMillis(transactionImpl.getTimeout()) - getIntent().getLongExtra("timeElapsed", 0);
            } else {
                Toast.makeText(this.getApplicationContext(), "Not able to process", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        // A first read, overwritten below once the ACS UI type is known.
        enableNoDetailUI = configParameters.isEnableNoDetailUI();

        if (null != configParameters.getMerchantName() && !configParameters.getMerchantName().trim().isEmpty()) {
            merchantName = configParameters.getMerchantName();
        }
        if (null != configParameters.getTxnAmount() && !configParameters.getTxnAmount().isEmpty()) {
            txnAmount = configParameters.getTxnAmount();
        }
        if (null != configParameters.getOtpContent() && !configParameters.getOtpContent().isEmpty()) {
            otpContentStr = configParameters.getOtpContent();
        }
        if (null != configParameters.getResendInfoString() && !configParameters.getResendInfoString().isEmpty()) {
            resendText = configParameters.getResendInfoString();
        }
        if (null != configParameters.getMaxResendInfoString() && !configParameters.getMaxResendInfoString().isEmpty()) {
            maxResendText = configParameters.getMaxResendInfoString();
        }
        showTxnTimer = configParameters.isShowTxnTimer();
        // Null or empty config titles keep the SUBMIT and RESEND defaults.
        if (!TextUtils.isEmpty(configParameters.getSubmitButtonTitle()))
            submitButtonTitle = configParameters.getSubmitButtonTitle();

        if (!TextUtils.isEmpty(configParameters.getResendButtonTitle()))
            resendButtonTitle = configParameters.getResendButtonTitle();
        // The no-detail layout applies only to text challenges (type 01); every other type is
        // forced into the full layout whatever the config says.
        if (!cRes.getAcsUiType().equals("01")) {
            enableNoDetailUI = false;
        } else {
            enableNoDetailUI = configParameters.isEnableNoDetailUI();
        }
        // All view bindings below come from whichever of these two layouts was inflated.
        if (!enableNoDetailUI)
            setContentView(R.layout.activity_challenge_native);
        else
            setContentView(R.layout.activity_challenge_native_payu_otp);

        setStatusbarIconsColor();

        logoBank = findViewById(R.id.logo_bank);
        logoCardNetwork = findViewById(R.id.logo_card_network);
        challengeInfoHeader = findViewById(R.id.challengeInfoHeader);
        challengeInfoText = findViewById(R.id.challengeInfoText);
        imageChallengeInfoTextIndicator = findViewById(R.id.challengeInfoTextIndicator);
        challengeAddInfo = findViewById(R.id.challengeAddInfo);
        challengeInfoLabel = findViewById(R.id.challengeInfoLabel);
        challengeDataEntry = findViewById(R.id.challengeDataEntry);
        challengeSingelSelectRadioGroup = findViewById(R.id.challengeSingleSelectRadioGroup);
        oobContinueButton = findViewById(R.id.oobContinueButton);
        submitAuthenticationButton = findViewById(R.id.submitAuthenticationButton);
        resendInfoButton = findViewById(R.id.resendInfoButton);

        whyInfoLabel = findViewById(R.id.whyInfoLabel);
        down_arrow1 = findViewById(R.id.down_arrow1);
        whyInfoValue = findViewById(R.id.whyInfoValue);
        expendedInfoLabel = findViewById(R.id.expendedInfoLabel);
        down_arrow2 = findViewById(R.id.down_arrow2);
        expendedInfoValue = findViewById(R.id.expendedInfoValue);

        challengeInputText = findViewById(R.id.challengeInputText);
        challengeSingleSelect = findViewById(R.id.challengeSingleSelect);
        challengeMultiSelect = findViewById(R.id.challengeMultiSelect);
        whyInfo = findViewById(R.id.whyInfo);
        expendedInfo = findViewById(R.id.expendedInfo);

        whitelistingSwitch = findViewById(R.id.whitelistingSwitch);
        whitelistingCheck = findViewById(R.id.whitelistingCheck);
        whitelistingInfoTextTv = findViewById(R.id.whitelistingInfoTextTv);
        whitelistingLinearlayout = findViewById(R.id.whitelistingLinearlayout);

        buttonLinearLayout = findViewById(R.id.buttonLinearLayout);

        securePayULinearLayout = findViewById(R.id.securePayULinearLayout);
        payuMerchantLL = findViewById(R.id.payuMerchantLL);
        payuAssist = findViewById(R.id.payuAssist);
        txnTimeOutTimerTv = findViewById(R.id.txnTimeOutTimerTv);
        payuAmountTv = findViewById(R.id.payuAmountTv);
        merchantNameTv = findViewById(R.id.merchantNameTv);
        thisPageTv = findViewById(R.id.thisPageTv);
        minTv = findViewById(R.id.minTv);
        otpContentTv = findViewById(R.id.otpContentTv);
        merchantTv = findViewById(R.id.merchantTv);
        wrongOTPImageView = findViewById(R.id.wrongOTPImageView);
        challengeDataEntryPayuOTP = findViewById(R.id.etPhone);
        tvVerifyNumber = findViewById(R.id.tvVerifyNumber);
        rlPhoneNumber = findViewById(R.id.rlPhoneNumber);
        if (!enableNoDetailUI) {
            challengeInfoHeader.setVisibility(View.VISIBLE);
        } else {
            // The OTP field uses a letter spacing of 0.8 em once it holds text and 0.06 em when
            // empty, so the hint stays compact while typed digits are spread out.
            challengeDataEntryPayuOTP.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s != null && s.length() > 0)
                        challengeDataEntryPayuOTP.setLetterSpacing(0.8f);
                    else
                        challengeDataEntryPayuOTP.setLetterSpacing(0.06f);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });


            payuAmountTv.setText(txnAmount);
            merchantNameTv.setText(merchantName);
            otpContentTv.setText(otpContentStr);
            securePayULinearLayout.setVisibility(View.VISIBLE);
            payuMerchantLL.setVisibility(View.VISIBLE);
            payuAssist.setVisibility(View.VISIBLE);
            payuAmountTv.setVisibility(View.VISIBLE);
            merchantNameTv.setVisibility(View.VISIBLE);
            payuAmountTv.setVisibility(View.VISIBLE);
            txnTimeOutTimerTv.setVisibility(View.VISIBLE);
            challengeInfoHeader.setVisibility(View.GONE);

            // Converts 20 dp to pixels through the display density; at density 3.0 the bottom
            // margin is 60 px.
            float scale = getResources().getDisplayMetrics().density;
            int bottomPadding = (int) (20 * scale);
            // With the timer shown, the secure footer is placed above payuAssist; without it,
            // payuAssist is hidden and the footer is pinned to the parent bottom with that margin.
            // addRule with 0 removes a rule.
            if (showTxnTimer) {
                payuAssist.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) securePayULinearLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.payuAssist);
                securePayULinearLayout.setLayoutParams(layoutParams);
            } else {
                payuAssist.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) securePayULinearLayout.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ABOVE, 0);
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, bottomPadding);
                securePayULinearLayout.setLayoutParams(layoutParams);
            }
            // No countdown starts when the computed or restored remaining time is 0. onFinish only
            // zeroes timerValue; it does not end the challenge.
            if (timerValue != 0) {
                txnTimer = new CountDownTimer(timerValue, 1000) {
                    @SuppressLint({"SetTextI18n", "DefaultLocale"})
                    public void onTick(long millisUntilFinished) {
                        // Shows minutes and seconds, each modulo 60. For 3725000 ms, minutes are
                        // 62 − 60 = 2 and seconds are 3725 − 3720 = 5, giving 02:05.
                        txnTimeOutTimerTv.setText("This page will timeout after " + String.format(FORMAT,
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))) + " minutes");
                        // Kept so onSaveInstanceState can store the latest remaining time.
                        milliSecTimer = millisUntilFinished;
                    }

                    public void onFinish() {
                        timerValue = 0;
                    }
                }.start();
            }
        }
        if (configParameters != null && configParameters.isCustomDialogLoader()) {
            isEnableCustomProgressDialog = true;
        } else {
            isEnableCustomProgressDialog = false;
        }
        // Hands the current cRes to the base class before any click listener is wired, so the
        // first screen is drawn from the initial challenge.
        processAcsResult(false);

        if (null != transactionImpl) {
            transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.THREEDS_ACS_LOADED);
        }

        oobContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOObContinueButton();
            }
        });
        // Submit and resend both check connectivity first and only show a toast when offline, so
        // no dialog or request starts without a network.
        submitAuthenticationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UiUtil.isNetworkConnected(ChallengeNativeActivity.this)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                } else {
                    onSubmitButton();
                }

            }
        });
        resendInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UiUtil.isNetworkConnected(ChallengeNativeActivity.this)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                } else {
                    onResendButton();
                }
            }
        });

        // tvVerifyNumber acts as the resend control in the no-detail layout and uses the same
        // resend path and connectivity check.
        if (enableNoDetailUI) {
            tvVerifyNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UiUtil.isNetworkConnected(ChallengeNativeActivity.this)) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    } else {
                        onResendButton();
                    }
                }
            });
        }

        // For text challenges with auto-read on, this first releases any OtpParser instance bound
        // to the base activity and any parser this screen already holds. It then creates a parser
        // and starts listening, leaving one listener bound to this activity.
        if (cRes != null && cRes.getAcsUiType() != null && cRes.getAcsUiType().equals("01")) {
            if (configParameters.isAutoReadEnabled() && !showBottomSheetOneTimeFlag) {
                if (OtpParser.getInstance((ComponentActivity) activity) != null) {
                    OtpParser.getInstance((ComponentActivity) activity).lifeCycleOnDestroy();
                }
                if (otpParser != null) {
                    otpParser.lifeCycleOnDestroy();
                }
                if (otpParser == null) {
                    otpParser = OtpParser.getInstance(this);
                    otpParser.startListening(this);
                }
            }
        }

    }

    /**
     * Overrides the base class's updateUI to apply the current cRes to the views. It builds
     * colors, sizes and fonts from UiCustomization on top of resource defaults, wires the
     * whitelisting and expandable sections, and for text challenges shows the OTP bottom sheet. It
     * reads only fields and replaces listeners rather than adding them, so it can run again after
     * each round trip.
     */
    @SuppressLint("ResourceType")
    @Override
    protected void updateUI() {
        // With no cRes but an error message, the ACS error fields are wrapped into a protocol
        // error event under the SDK transaction id, and the screen finishes.
        if (cRes != null) {
            activateUIMode(cRes.getAcsUiType());
        } else if (null != errorMessages) {
            ErrorMessage errormessage = new ErrorMessage(errorMessages.getAcsTransID(), errorMessages.getErrorCode(), errorMessages.getErrorDescription(), errorMessages.getErrorDetail());

            transactionImpl.getChallengeStatusReceiver().protocolError(new ProtocolErrorEvent(transactionImpl.getAuthenticationRequestParameters().getSDKTransactionID(), errormessage));
            finish();
        }

        // Card network logo source order: the URL from transactionImpl first, then the cRes
        // payment scheme image at medium, high and then extra-high, using the first non-empty one.
        // With no source at all, the image is cleared.
        if (transactionImpl != null && !TextUtils.isEmpty(transactionImpl.getCardNetworkLogoUrl())) {
            new UiUtil.ImageLoadTask(logoCardNetwork).execute(transactionImpl.getCardNetworkLogoUrl());
        } else if (cRes != null && cRes.getPsImage() != null) {
            if (cRes.getPsImage().getMedium() != null && !cRes.getPsImage().getMedium().isEmpty()) {
                new UiUtil.ImageLoadTask(logoCardNetwork).execute(cRes.getPsImage().getMedium());
            } else if (cRes.getPsImage().getHigh() != null && !cRes.getPsImage().getHigh().isEmpty()) {
                new UiUtil.ImageLoadTask(logoCardNetwork).execute(cRes.getPsImage().getHigh());
            } else if (cRes.getPsImage().getExtraHigh() != null && !cRes.getPsImage().getExtraHigh().isEmpty()) {
                new UiUtil.ImageLoadTask(logoCardNetwork).execute(cRes.getPsImage().getExtraHigh());
            }

        } else {
            logoCardNetwork.setImageBitmap(null);
        }

        // The issuer logo uses the same medium, high, extra-high preference; a missing issuer
        // image clears logoBank.
        if (cRes != null && cRes.getIssuerImage() != null) {
            if (cRes.getIssuerImage().getMedium() != null && !cRes.getIssuerImage().getMedium().isEmpty()) {
                new UiUtil.ImageLoadTask(logoBank).execute(cRes.getIssuerImage().getMedium());
            } else if (cRes.getIssuerImage().getHigh() != null && !cRes.getIssuerImage().getHigh().isEmpty()) {
                new UiUtil.ImageLoadTask(logoBank).execute(cRes.getIssuerImage().getHigh());
            } else if (cRes.getIssuerImage().getExtraHigh() != null && !cRes.getIssuerImage().getExtraHigh().isEmpty()) {
                new UiUtil.ImageLoadTask(logoBank).execute(cRes.getIssuerImage().getExtraHigh());
            }

        } else {
            logoBank.setImageBitmap(null);
        }

        if (cRes != null) {
            challengeInfoHeader.setText(cRes.getChallengeInfoHeader());
        }

        // Info text is parsed as HTML, with the compact mode on Android N and later and the legacy
        // overload on earlier versions.
        if (cRes != null && cRes.getChallengeInfoText() != null && !cRes.getChallengeInfoText().isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                challengeInfoText.setText(Html.fromHtml(cRes.getChallengeInfoText(), Html.FROM_HTML_MODE_COMPACT));
                // In the no-detail layout, once acsCounterAtoS is not 000, the warning icon
                // follows this rule. It shows when the indicator is Y and a submit came before
                // this redraw, and always when the resend count equals the maximum. It is hidden
                // for a null indicator below the maximum and for any other indicator.
                if (enableNoDetailUI && !cRes.getAcsCounterAtoS().equals("000")) {
                    otpContentTv.setText(Html.fromHtml(cRes.getChallengeInfoText(), Html.FROM_HTML_MODE_COMPACT));
                    if (cRes.getChallengeInfoTextIndicator() == null || cRes.getChallengeInfoTextIndicator().equals("Y")) {
                        if (resendWarningImg && cRes.getChallengeInfoTextIndicator() != null &&
                                cRes.getChallengeInfoTextIndicator().equals("Y")) {
                            wrongOTPImageView.setVisibility(View.VISIBLE);
                        } else {
                            wrongOTPImageView.setVisibility(View.GONE);
                        }
                        if (transactionImpl != null && transactionImpl.getResendCount() == transactionImpl.getMaxResendCount()) {
                            wrongOTPImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        wrongOTPImageView.setVisibility(View.GONE);
                    }
                }
            } else {
                challengeInfoText.setText(Html.fromHtml(cRes.getChallengeInfoText()));
                if (enableNoDetailUI && !cRes.getAcsCounterAtoS().equals("000")) {
                    otpContentTv.setText(Html.fromHtml(cRes.getChallengeInfoText()));
                    if (cRes.getChallengeInfoTextIndicator() == null || cRes.getChallengeInfoTextIndicator().equals("Y")) {
                        if (resendWarningImg && cRes.getChallengeInfoTextIndicator() != null &&
                                cRes.getChallengeInfoTextIndicator().equals("Y")) {
                            wrongOTPImageView.setVisibility(View.VISIBLE);
                        } else {
                            wrongOTPImageView.setVisibility(View.GONE);
                        }
                        if (transactionImpl != null && transactionImpl.getResendCount() == transactionImpl.getMaxResendCount()) {
                            wrongOTPImageView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        wrongOTPImageView.setVisibility(View.GONE);
                    }
                }
            }
            // Runs after the branch above, so in the no-detail layout otpContentTv ends with
            // otpContentStr whenever that is non-empty, or with the default string resource
            // otherwise.
            if (enableNoDetailUI) {
                otpContentTv.setText(otpContentStr != null && !otpContentStr.isEmpty() ? otpContentStr : getResources().getString(R.string.default_challenge_info_text));
            }

        } else if (cRes != null) {
            challengeInfoText.setText(cRes.getChallengeInfoText());
        }

        // The no-detail text layout hides the info text because otpContentTv carries the message
        // there.
        if (enableNoDetailUI && (cRes == null || cRes.getAcsUiType().equals("01"))) {
            challengeInfoText.setVisibility(View.GONE);
        } else {
            challengeInfoText.setVisibility(View.VISIBLE);
        }

        // Moving to any non-text challenge closes an open OTP bottom sheet.
        if (cRes != null && !cRes.getAcsUiType().equals("01")) {
            if (elvevioOTPBottomSheet != null) {
                elvevioOTPBottomSheet.dismissBottomDialog();
            }
        }

        if (cRes != null) {
            challengeAddInfo.setText(cRes.getChallengeAddInfo());
        }

        if (cRes != null && cRes.getChallengeInfoLabel() != null && !cRes.getChallengeInfoLabel().isEmpty()) {
            challengeInfoLabel.setText(cRes.getChallengeInfoLabel());
            if (enableNoDetailUI && (cRes == null || cRes.getAcsUiType().equals("01"))) {
                challengeInfoLabel.setVisibility(View.GONE);
            } else {
                challengeInfoLabel.setVisibility(View.VISIBLE);
            }
        } else {
            challengeInfoLabel.setVisibility(View.GONE);
        }
        // Every redraw clears the OTP field of whichever layout is active, so a rejected OTP does
        // not stay on screen.
        setOTPValue("");

        if (cRes != null) {
            oobContinueButton.setText(cRes.getOobContinueLabel());
            // Submit label choice: the automation flag shows the transaction id; the full layout
            // uses the cRes label; the no-detail layout uses submitButtonTitle when it is
            // non-empty, uses the cRes label when it is null, and leaves the text unchanged when
            // it is empty.
            if (isAUTOMATION.equals("1"))
                submitAuthenticationButton.setText(cRes.getAcsTransID());
            else if (!enableNoDetailUI) {
                submitAuthenticationButton.setText(cRes.getSubmitAuthenticationLabel());
            } else {
                if (submitButtonTitle != null) {
                    if (!submitButtonTitle.isEmpty())
                        submitAuthenticationButton.setText(submitButtonTitle);
                } else
                    submitAuthenticationButton.setText(cRes.getSubmitAuthenticationLabel());
            }
        }

        // Style defaults come from resources, and the no-detail layout swaps in fixed grey heading
        // and text colors. Customization values replace them below, where -1 means an unset size
        // and colors that fail isValidHexColor are ignored.
        String headingFontName = activity.getString(R.string.avenirNextFontName);
        String textFontName = activity.getString(R.string.avenirNextFontName);
        int headerTextSize = activity.getResources().getInteger(R.integer.headerTextSize);
        String headingTextColor = activity.getString(R.color.color_challenge_header);
        String infoLabelTextColor = activity.getString(R.color.color_challenge_info_lbl);
        String textInformationColor = activity.getString(R.color.color_expandable_info_text);
        String textColor;
        if (!enableNoDetailUI) {
            textColor = activity.getString(R.color.color_challenge_info_text);
            headingTextColor = activity.getString(R.color.color_challenge_header);
        } else {
            headingTextColor = "#717D7B";
            textColor = "#A4B0AD";
        }
        int textSize = activity.getResources().getInteger(R.integer.infoTextSize);
        int infoLabelTextSize = activity.getResources().getInteger(R.integer.infoLabelSize);
        int expandableTextSize = activity.getResources().getInteger(R.integer.expandableInfoTextSize);
        String nextButtonBGColor = getString(R.color.color_button_bg);

        if (uiCustomisation != null && uiCustomisation.getLabelCustomization() != null) {
            LabelCustomization labelCustomization = uiCustomisation.getLabelCustomization();
            if (labelCustomization.getHeadingTextFontName() != null) {
                headingFontName = labelCustomization.getHeadingTextFontName();
            }
            if (labelCustomization.getHeadingTextFontSize() != -1) {
                headerTextSize = labelCustomization.getHeadingTextFontSize();
            }
            if (labelCustomization.getHeadingTextColor() != null && UiUtil.isValidHexColor(labelCustomization.getHeadingTextColor())) {
                headingTextColor = UiUtil.expandShortHexColor(labelCustomization.getHeadingTextColor());
            }
            if (labelCustomization.getTextFontName() != null) {
                textFontName = labelCustomization.getTextFontName();
            }
            // A single label text color drives the info text, the info label and the expandable
            // sections together; a single text size does the same.
            if (labelCustomization.getTextColor() != null && UiUtil.isValidHexColor(labelCustomization.getTextColor())) {
                textColor = UiUtil.expandShortHexColor(labelCustomization.getTextColor());
                infoLabelTextColor = textColor;
                textInformationColor = textColor;
            }
            if (labelCustomization.getTextFontSize() != -1) {
                textSize = labelCustomization.getTextFontSize();
                infoLabelTextSize = labelCustomization.getTextFontSize();
                expandableTextSize = labelCustomization.getTextFontSize();
            }
        }
        if (uiCustomisation != null && uiCustomisation.getButtonCustomization(UiCustomization.ButtonType.NEXT) != null) {
            ButtonCustomization buttonCustomization = uiCustomisation.getButtonCustomization(UiCustomization.ButtonType.NEXT);
            if (buttonCustomization.getBackgroundColor() != null && UiUtil.isValidHexColor(buttonCustomization.getBackgroundColor()))
                nextButtonBGColor = buttonCustomization.getBackgroundColor();
        }
        // The button color is reduced to bare hex digits so later code can prefix "#" or "#1A". A
        // value longer than six digits keeps its last six (the alpha digits go), so FF336699
        // becomes 336699; a three-digit value goes through UiUtil.duplicateChars.
        String finalBtnSelBGColor = nextButtonBGColor.replace("#", "");
        if (finalBtnSelBGColor.length() > 6) {
            finalBtnSelBGColor = finalBtnSelBGColor.substring(finalBtnSelBGColor.length() - 6);
        } else if (finalBtnSelBGColor.length() == 3) {
            finalBtnSelBGColor = UiUtil.duplicateChars(finalBtnSelBGColor);
        }
        // The whitelisting consent row appears only for non-empty whitelisting text. The switch
        // and checkbox both start from whitelistingSwitchStatus, so a redraw keeps the user's
        // earlier choice.
        if (cRes != null && cRes.getWhitelistingInfoText() != null) {
            if (!cRes.getWhitelistingInfoText().isEmpty()) {
                whitelistingLinearlayout.setVisibility(View.VISIBLE);
                if (whitelistingSwitch != null) {
                    whitelistingSwitch.setVisibility(View.VISIBLE);
                    whitelistingSwitch.setChecked(whitelistingSwitchStatus);
                }
                whitelistingInfoTextTv.setText(cRes.getWhitelistingInfoText() + "");
                // With biometric MFA enabled, a clickable suffix is added to the consent text. The
                // first extension can replace the sheet texts and the suffix word when its
                // tdyClientId matches the fixed client id.
                if (configParameters.isEnableMFAViaBiometric()) {
                    int start = cRes.getWhitelistingInfoText().length();
                    String learnMore = " Learn more";
                    if (cRes.getMessageExtension() != null && !cRes.getMessageExtension().isEmpty() &&
                            getExtensionValue(cRes.getMessageExtension().get(0), "tdyClientId").equals("TDY_FLIP_MER_001")) {
                        if (!TextUtils.isEmpty(getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetTitle")))
                            bottomSheetTitle = getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetTitle");
                        if (!TextUtils.isEmpty(getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetText")))
                            bottomSheetText = getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetText");
                        if (!TextUtils.isEmpty(getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetSkipBtnText")))
                            bottomSheetSkipBtnText = getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetSkipBtnText");
                        if (!TextUtils.isEmpty(getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetCancelBtnText")))
                            bottomSheetCancelBtnText = getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetCancelBtnText");
                        if (!TextUtils.isEmpty(getExtensionValue(cRes.getMessageExtension().get(0), "consentLearnMoreText")))
                            learnMore = " " + getExtensionValue(cRes.getMessageExtension().get(0), "consentLearnMoreText").trim();
                    }


                    whitelistingInfoTextTv.setMovementMethod(LinkMovementMethod.getInstance());
                    whitelistingInfoTextTv.setText(cRes.getWhitelistingInfoText() + learnMore, TextView.BufferType.SPANNABLE);
                    whitelistingInfoTextTv.setTextSize(textSize);
                    // The span runs from the end of the original text to the end of the new text,
                    // so only the suffix is clickable. A 40-character text plus " Learn more"
                    // gives a span from 40 to 51.
                    final int end = whitelistingInfoTextTv.getText().length();
                    final String finalBtnSelBGColor1 = finalBtnSelBGColor;
                    ((Spannable) whitelistingInfoTextTv.getText()).setSpan(new ClickableSpan() {
                        // Reports a deregistration learn-more event when the extension has uiType
                        // 01 (the same test onSubmitButton uses for isMFARegistered), otherwise a
                        // registration one. It then opens an information sheet whose single button
                        // carries the cancel text; both callbacks are empty, so the sheet changes
                        // no state.
                        public void onClick(View widget) {
                            if (cRes.getMessageExtension() != null && !cRes.getMessageExtension().isEmpty() &&
                                    cRes.getMessageExtension().get(0).getId().equalsIgnoreCase("MFA_V01") &&
                                    cRes.getMessageExtension().get(0).getData() != null &&
                                    getExtensionValue(cRes.getMessageExtension().get(0), "tdyClientId").equals("TDY_FLIP_MER_001") &&
                                    getExtensionValue(cRes.getMessageExtension().get(0), "uiType").equals("01")) {
                                transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.OOB_DEREGISTRATION_LEARNMORE_CLICKED);
                            } else {
                                transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.OOB_REGISTRATION_LEARNMORE_CLICKED);
                            }
                            ElvevioBasicBottomSheet bottomSheet = new ElvevioBasicBottomSheet();
                            bottomSheet.setTitleText(bottomSheetTitle);
                            bottomSheet.setMessageText(bottomSheetText);
                            bottomSheet.setBtnOkText(bottomSheetCancelBtnText);
                            // The bank logo is taken from the bitmap logoBank currently shows and
                            // scaled to a height of 40. If the drawable is not a bitmap, the
                            // bankLogo stored earlier is used, which may be null.
                            Drawable drawable = logoBank.getDrawable();
                            if (drawable instanceof BitmapDrawable) {
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                bankLogo = bitmapDrawable.getBitmap();
                                bankLogo = UiUtil.scaleBitmapToHeight(bankLogo, 40);
                            }
                            bottomSheet.setBankLogoImage(bankLogo);
                            bottomSheet.showBottomSheetDialog(ChallengeNativeActivity.this, uiCustomisation, false, new BasicBottomSheetCallback() {
                                @Override
                                public void onEnroll() {
                                }

                                @Override
                                public void onSkip() {
                                }
                            });
                        }

                        // Draws the suffix in the submit button color.
                        public void updateDrawState(TextPaint ds) {
                            ds.setColor(Color.parseColor("#" + finalBtnSelBGColor1));
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
                // The no-detail layout uses a checkbox tinted with the button color in place of
                // the switch; both listeners write the same flag that setWhitelisting reads.
                if (enableNoDetailUI) {
                    whitelistingCheck.setVisibility(View.VISIBLE);
                    whitelistingCheck.setChecked(whitelistingSwitchStatus);
                    whitelistingCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            whitelistingSwitchStatus = isChecked;
                        }
                    });
                    whitelistingCheck.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#" + finalBtnSelBGColor)));

                }
                whitelistingInfoTextTv.setVisibility(View.VISIBLE);
                if (whitelistingSwitch != null) {
                    whitelistingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            whitelistingSwitchStatus = isChecked;
                        }
                    });
                }
            } else {
                whitelistingLinearlayout.setVisibility(View.GONE);
                if (whitelistingCheck != null) {
                    whitelistingCheck.setVisibility(View.GONE);
                }
                if (whitelistingSwitch != null) {
                    whitelistingSwitch.setVisibility(View.GONE);
                }
                whitelistingInfoTextTv.setVisibility(View.GONE);
            }
        } else {
            whitelistingLinearlayout.setVisibility(View.GONE);
            if (whitelistingCheck != null) {
                whitelistingCheck.setVisibility(View.GONE);
            }
            if (whitelistingSwitch != null) {
                whitelistingSwitch.setVisibility(View.GONE);
            }
            whitelistingInfoTextTv.setVisibility(View.GONE);
        }


        if (cRes != null) {
            whyInfoLabel.setText(cRes.getWhyInfoLabel());
        }

        if (cRes != null && cRes.getExpandInfoLabel() != null && !cRes.getExpandInfoLabel().isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                expendedInfoLabel.setText(Html.fromHtml(cRes.getExpandInfoLabel(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                expendedInfoLabel.setText(Html.fromHtml(cRes.getExpandInfoLabel()));
            }
        }

        // Tapping the expanded label or the why value opens its text in a browser only when the
        // whole text starts with http: or https:; any other text is ignored.
        expendedInfoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = expendedInfoLabel.getText().toString();
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });
        whyInfoValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = whyInfoValue.getText().toString();
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            }
        });

        // The info indicator icon shows only in the full layout. The no-detail layout relies on
        // wrongOTPImageView, which is hidden here when the indicator is not Y.
        if (cRes != null && cRes.getChallengeInfoTextIndicator() != null && "Y".equals(cRes.getChallengeInfoTextIndicator())) {
            if (!enableNoDetailUI) {
                imageChallengeInfoTextIndicator.setVisibility(View.VISIBLE);
            } else {
                imageChallengeInfoTextIndicator.setVisibility(View.GONE);
            }
        } else {
            imageChallengeInfoTextIndicator.setVisibility(View.GONE);
            if (enableNoDetailUI) {
                wrongOTPImageView.setVisibility(View.GONE);
            }
        }

        // Font family paths replace the empty defaults. Each getTypefaceWithFallback call receives
        // both the font name and the path for its role.
        if (uiCustomisation != null && uiCustomisation.getFontFamilyCustomization() != null) {
            FontFamilyCustomization fontFamilyCustomization = uiCustomisation.getFontFamilyCustomization();
            if (fontFamilyCustomization.getHeaderFontFamilyPath() != null) {
                headerFontFamily = fontFamilyCustomization.getHeaderFontFamilyPath();
            }
            if (fontFamilyCustomization.getTextFontFamilyPath() != null) {
                textFontFamily = fontFamilyCustomization.getTextFontFamilyPath();
            }
        }

        challengeInfoHeader.setTypeface(UiUtil.getTypefaceWithFallback(this, headingFontName, Typeface.BOLD, headerFontFamily));
        challengeInfoHeader.setTextSize(headerTextSize);
        challengeInfoHeader.setTextColor(Color.parseColor(headingTextColor));

        challengeInfoText.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.NORMAL, textFontFamily));
        challengeInfoText.setTextSize(textSize);
        challengeInfoText.setTextColor(Color.parseColor(textColor));

        challengeAddInfo.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.NORMAL, textFontFamily));
        challengeAddInfo.setTextSize(textSize);
        challengeAddInfo.setTextColor(Color.parseColor(textColor));

        challengeInfoLabel.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.BOLD, textFontFamily));
        challengeInfoLabel.setTextSize(infoLabelTextSize);
        challengeInfoLabel.setTextColor(Color.parseColor(infoLabelTextColor));

        whyInfoLabel.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.NORMAL, textFontFamily));
        whyInfoLabel.setTextSize(expandableTextSize);
        whyInfoLabel.setTextColor(Color.parseColor(textInformationColor));

        whyInfoValue.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.NORMAL, textFontFamily));
        whyInfoValue.setTextSize(expandableTextSize);
        whyInfoValue.setTextColor(Color.parseColor(textInformationColor));

        expendedInfoLabel.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.NORMAL, textFontFamily));
        expendedInfoLabel.setTextSize(expandableTextSize);
        expendedInfoLabel.setTextColor(Color.parseColor(textInformationColor));

        expendedInfoValue.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.NORMAL, textFontFamily));
        expendedInfoValue.setTextSize(expandableTextSize);
        expendedInfoValue.setTextColor(Color.parseColor(textInformationColor));

        // Views that exist only in the no-detail layout reuse the heading style for merchant and
        // amount text and the body style for the remaining text.
        if (enableNoDetailUI) {
            merchantNameTv.setTypeface(UiUtil.getTypefaceWithFallback(this, headingFontName, Typeface.BOLD, headerFontFamily));
            merchantNameTv.setTextSize(headerTextSize);
            merchantNameTv.setTextColor(Color.parseColor(headingTextColor));

            payuAmountTv.setTypeface(UiUtil.getTypefaceWithFallback(this, headingFontName, Typeface.NORMAL, headerFontFamily));
            payuAmountTv.setTextSize(headerTextSize);
            payuAmountTv.setTextColor(Color.parseColor(headingTextColor));

            otpContentTv.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.NORMAL, textFontFamily));
            otpContentTv.setTextSize(textSize);
            otpContentTv.setTextColor(Color.parseColor(textColor));

            merchantTv.setTypeface(UiUtil.getTypefaceWithFallback(this, headingFontName, Typeface.NORMAL, headerFontFamily));
            merchantTv.setTextSize(headerTextSize);
            merchantTv.setTextColor(Color.parseColor(headingTextColor));

            tvVerifyNumber.setTextSize(textSize);
            challengeDataEntryPayuOTP.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.NORMAL, textFontFamily));

            thisPageTv.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.NORMAL, textFontFamily));
            thisPageTv.setTextSize(textSize);
            thisPageTv.setTextColor(Color.parseColor(textColor));

            txnTimeOutTimerTv.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.NORMAL, textFontFamily));
            txnTimeOutTimerTv.setTextSize(textSize);
            txnTimeOutTimerTv.setTextColor(Color.parseColor(textColor));

            minTv.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.NORMAL, textFontFamily));
            minTv.setTextSize(textSize);
            minTv.setTextColor(Color.parseColor(textColor));

        }

        down_arrow1.setColorFilter(Color.parseColor(textInformationColor), PorterDuff.Mode.SRC_IN);
        down_arrow2.setColorFilter(Color.parseColor(textInformationColor), PorterDuff.Mode.SRC_IN);

        String defaultBlueColor = activity.getString(R.string.default_blue);
        String submitButtonTextColor = activity.getString(R.color.color_button_text);
        String resendTextColor = activity.getString(R.color.color_resend_button_text);
        int submitButtonBorderRadius = 4;
        int submitButtonTextSize = activity.getResources().getInteger(R.integer.infoTextSize);
        String defaultFontName = activity.getString(R.string.avenirNextFontName);
        String submitButtonTransform = UiCustomization.ButtonTextTransformType.DEFAULT.name();

        if (uiCustomisation != null && uiCustomisation.getButtonCustomization(UiCustomization.ButtonType.NEXT) != null) {
            ButtonCustomization buttonCustomization = uiCustomisation.getButtonCustomization(UiCustomization.ButtonType.NEXT);

            if (buttonCustomization.getTextColor() != null && UiUtil.isValidHexColor(buttonCustomization.getTextColor())) {
                submitButtonTextColor = UiUtil.expandShortHexColor(buttonCustomization.getTextColor());
            }
            if (buttonCustomization.getResendTextColor() != null && UiUtil.isValidHexColor(buttonCustomization.getResendTextColor())) {
                resendTextColor = UiUtil.expandShortHexColor(buttonCustomization.getResendTextColor());
            }
            if (buttonCustomization.getCornerRadius() != -1) {
                submitButtonBorderRadius = buttonCustomization.getCornerRadius();
            }
            if (buttonCustomization.getTextFontSize() != -1) {
                submitButtonTextSize = buttonCustomization.getTextFontSize();
            }
            if (buttonCustomization.getTextFontName() != null) {
                defaultFontName = buttonCustomization.getTextFontName();
            }
            if (buttonCustomization.getTextTransform() != null) {
                submitButtonTransform = buttonCustomization.getTextTransform();
            }
        }

        // One rounded drawable, with the radius converted from dp, backs both the submit and the
        // out-of-band button.
        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setCornerRadius(UiUtil.dpToPx(this, submitButtonBorderRadius));
        gradientDrawable.setColor(Color.parseColor("#" + finalBtnSelBGColor));
        submitAuthenticationButton.setBackground(gradientDrawable);
        oobContinueButton.setBackground(gradientDrawable);

        // In the no-detail layout the status bar takes the button color, and the merchant strip
        // takes the same color at alpha 0x1A (about 10 percent), for example #1A336699.
        if (enableNoDetailUI) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + finalBtnSelBGColor));
            payuMerchantLL.setBackgroundColor(Color.parseColor("#1A" + finalBtnSelBGColor));

            whitelistingInfoTextTv.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.NORMAL, textFontFamily));
            whitelistingInfoTextTv.setTextSize(textSize);
            whitelistingInfoTextTv.setTextColor(Color.parseColor(textColor));
        }

        // The configured text transform (DEFAULT when unset) is applied to whatever text the
        // button already has; empty labels are skipped.
        if (submitAuthenticationButton.getText() != null && !submitAuthenticationButton.getText().toString().isEmpty()) {
            submitAuthenticationButton.setText(UiUtil.transformButtonText(submitButtonTransform, submitAuthenticationButton.getText().toString()));
        }

        submitAuthenticationButton.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.BOLD, textFontFamily));
        submitAuthenticationButton.setTextColor(Color.parseColor(submitButtonTextColor));
        submitAuthenticationButton.setTextSize(submitButtonTextSize);
        // On Android P and later, the submit typeface is rebuilt at weight 800; earlier versions
        // fall back to plain bold.
        if (enableNoDetailUI) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                submitAuthenticationButton.setTypeface(Typeface.create(UiUtil.getTypefaceWithFallback(this, defaultFontName, Typeface.BOLD, textFontFamily), 800, false));
            else
                submitAuthenticationButton.setTypeface(submitAuthenticationButton.getTypeface(), Typeface.BOLD);
        }

        if (oobContinueButton.getText() != null && !oobContinueButton.getText().toString().isEmpty()) {
            oobContinueButton.setText(UiUtil.transformButtonText(submitButtonTransform, oobContinueButton.getText().toString()));
        }

        oobContinueButton.setTextColor(Color.parseColor(submitButtonTextColor));
        oobContinueButton.setTextSize(submitButtonTextSize);
        oobContinueButton.setTypeface(UiUtil.getTypefaceWithFallback(this, defaultFontName, Typeface.BOLD, textFontFamily));
        // In the no-detail layout the resend link shows the transformed resendButtonTitle;
        // otherwise resendInfoButton's existing text is transformed.
        if (enableNoDetailUI && !TextUtils.isEmpty(resendButtonTitle)) {
            tvVerifyNumber.setText(resendButtonTitle);
            tvVerifyNumber.setText(UiUtil.transformButtonText(submitButtonTransform, resendButtonTitle));
        } else {
            resendInfoButton.setText(UiUtil.transformButtonText(submitButtonTransform, resendInfoButton.getText().toString()));
        }

        resendInfoButton.setTextColor(Color.parseColor(resendTextColor));
        resendInfoButton.setTextSize(submitButtonTextSize);
        resendInfoButton.setTypeface(UiUtil.getTypefaceWithFallback(this, defaultFontName, Typeface.BOLD, textFontFamily));

        if (enableNoDetailUI) {
            tvVerifyNumber.setTextColor(Color.parseColor(resendTextColor));
        }

        // Toolbar color: the toolbar resource in the full layout, the white resource in the
        // no-detail layout, with a valid customization color overriding either. The no-detail
        // toolbar is then painted white regardless.
        String toolbarColor = defaultBlueColor;
        String toolbarTextColor = activity.getString(R.color.color_toolbar_title);
        String toolbarTitle = activity.getString(R.string.challenge_activity_title);
        String toolbarCancelButtonText = "";
        int toolbarTextSize = activity.getResources().getInteger(R.integer.headerTextSize);
        String toolbarFontName = activity.getString(R.string.avenirNextFontName);
        if (!enableNoDetailUI) {
            toolbarColor = activity.getString(R.color.color_toolbar);
        } else {
            toolbarColor = activity.getString(R.color.color_white);
        }
        if (uiCustomisation != null && uiCustomisation.getToolbarCustomization() != null) {
            ToolbarCustomization toolbarCustomization = uiCustomisation.getToolbarCustomization();
            if (toolbarCustomization.getBackgroundColor() != null && UiUtil.isValidHexColor(toolbarCustomization.getBackgroundColor()))
                toolbarColor = UiUtil.expandShortHexColor(toolbarCustomization.getBackgroundColor());
            if (toolbarCustomization.getHeaderText() != null)
                toolbarTitle = toolbarCustomization.getHeaderText();
            if (toolbarCustomization.getButtonText() != null)
                toolbarCancelButtonText = toolbarCustomization.getButtonText();
            if (toolbarCustomization.getTextColor() != null && UiUtil.isValidHexColor(toolbarCustomization.getTextColor()))
                toolbarTextColor = UiUtil.expandShortHexColor(toolbarCustomization.getTextColor());
            if (toolbarCustomization.getTextFontSize() != -1)
                toolbarTextSize = toolbarCustomization.getTextFontSize();
            if (toolbarCustomization.getTextFontName() != null)
                toolbarFontName = toolbarCustomization.getTextFontName();


        }

        Toolbar toolbar = findViewById(R.id.toolbarCustom);
        setSupportActionBar(toolbar);

        TextView toolbarTitleTV = toolbar.findViewById(R.id.toolbarTextView);
        TextView cancelToolbarTV = toolbar.findViewById(R.id.toolbarCancel);
        ImageView cancelToolbarCutom = toolbar.findViewById(R.id.ivToolbarCancel);
        if (!enableNoDetailUI) {
            toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
        } else {
            toolbar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        toolbarTitleTV.setText(toolbarTitle);
        toolbarTitleTV.setTextColor(Color.parseColor(toolbarTextColor));
        cancelToolbarTV.setTextColor(Color.parseColor(toolbarTextColor));
        toolbarTitleTV.setTextSize(toolbarTextSize);
        toolbarTitleTV.setTypeface(UiUtil.getTypefaceWithFallback(this, toolbarFontName, Typeface.BOLD, headerFontFamily));

        // Cancel text shows only in the full layout and only with non-empty cancel text; every
        // other case shows the icon instead.
        if (toolbarCancelButtonText != null && !toolbarCancelButtonText.isEmpty()) {
            if (!enableNoDetailUI) {
                cancelToolbarTV.setText(toolbarCancelButtonText);
                cancelToolbarTV.setVisibility(View.VISIBLE);
            } else {
                cancelToolbarTV.setVisibility(View.GONE);
                cancelToolbarCutom.setVisibility(View.VISIBLE);
            }
        } else {
            cancelToolbarTV.setVisibility(View.GONE);
            cancelToolbarCutom.setVisibility(View.VISIBLE);
        }

        // The cancel label keeps the title size up to 13 and is 2 smaller above that; a title size
        // of 18 gives 16.
        if (toolbarTextSize <= 13)
            cancelToolbarTV.setTextSize(toolbarTextSize);
        else
            cancelToolbarTV.setTextSize(toolbarTextSize - 2);
        cancelToolbarTV.setTypeface(UiUtil.getTypefaceWithFallback(this, toolbarFontName, Typeface.BOLD, headerFontFamily));
        cancelToolbarTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getConfirmationToolbarCancel();
            }
        });
        cancelToolbarCutom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getConfirmationToolbarCancel();
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Text box style defaults depend on the layout, with grey size 16 in the no-detail layout.
        // A radius or border width of -1 marks it as unset.
        String textBoxFontName = activity.getString(R.string.avenirNextFontName);
        String textBoxPlaceHolderText = activity.getString(R.string.placeHolderText);
        String textBoxTextColor;
        int textBoxTextSize;
        if (!enableNoDetailUI) {
            textBoxTextColor = activity.getString(R.color.color_text_box_text);
            textBoxTextSize = activity.getResources().getInteger(R.integer.infoTextSize);
        } else {
            textBoxTextColor = "#717D7B";
            textBoxTextSize = 16;
        }

        String textBoxBGColor = activity.getString(R.string.textBoxBGColorGrey);
        int textBoxBorderRadius = -1;
        int textBoxBorderWidth = -1;
        String textBoxBorderColor = activity.getString(R.string.textBoxBGColorGrey);

        if (uiCustomisation != null && uiCustomisation.getTextBoxCustomization() != null) {
            TextBoxCustomization textBoxCustomization = uiCustomisation.getTextBoxCustomization();

            if (textBoxCustomization.getTextFontName() != null) {
                textBoxFontName = textBoxCustomization.getTextFontName();
            }
            if (textBoxCustomization.getTextFontSize() != -1) {
                textBoxTextSize = textBoxCustomization.getTextFontSize();
            }
            if (textBoxCustomization.getTextColor() != null && UiUtil.isValidHexColor(textBoxCustomization.getTextColor())) {
                textBoxTextColor = UiUtil.expandShortHexColor(textBoxCustomization.getTextColor());
            }
            if (textBoxCustomization.getCornerRadius() != -1) {
                textBoxBorderRadius = textBoxCustomization.getCornerRadius();
            }
            if (textBoxCustomization.getBorderWidth() != -1) {
                textBoxBorderWidth = textBoxCustomization.getBorderWidth();
            }
            if (textBoxCustomization.getBorderColor() != null && UiUtil.isValidHexColor(textBoxCustomization.getBorderColor())) {
                textBoxBorderColor = UiUtil.expandShortHexColor(textBoxCustomization.getBorderColor());
            }
            if (textBoxCustomization.getPlaceHolderText() != null) {
                textBoxPlaceHolderText = textBoxCustomization.getPlaceHolderText();
            }

        }
        GradientDrawable gradientDrawableTB = new GradientDrawable();
        // In the full layout, a custom border width uses the configured radius and color and
        // widens the left padding by the width, so a width of 2 gives 32 px. Without one, the box
        // gets a 1 px border, radius 4 and 30 px padding. GradientDrawable takes all of these in
        // pixels.
        if (!enableNoDetailUI) {
            if (textBoxBorderWidth != -1) {
                gradientDrawableTB.setCornerRadius(textBoxBorderRadius);
                gradientDrawableTB.setStroke(textBoxBorderWidth, Color.parseColor(textBoxBorderColor));
                challengeDataEntry.setBackground(gradientDrawableTB);
                challengeDataEntry.setPadding(30 + textBoxBorderWidth, 0, 0, 0);
            } else {
                gradientDrawableTB.setCornerRadius(4);
                gradientDrawableTB.setStroke(1, getResources().getColor(R.color.color_text_box_border));
                challengeDataEntry.setBackground(gradientDrawableTB);
                challengeDataEntry.setPadding(30, 0, 0, 0);
            }
            challengeDataEntry.setTextColor(Color.parseColor(textBoxTextColor));
            challengeDataEntry.setTextSize(textBoxTextSize);
            challengeDataEntry.setTypeface(UiUtil.getTypefaceWithFallback(this, textBoxFontName, Typeface.NORMAL, textFontFamily));
        } else {
            challengeDataEntryPayuOTP.setHint(textBoxPlaceHolderText);
            challengeDataEntryPayuOTP.setTextColor(Color.parseColor(textBoxTextColor));
            challengeDataEntryPayuOTP.setTextSize(textBoxTextSize);

            tvVerifyNumber.setTypeface(UiUtil.getTypefaceWithFallback(this, textFontName, Typeface.BOLD, textFontFamily));
            challengeDataEntryPayuOTP.setTypeface(UiUtil.getTypefaceWithFallback(this, textBoxFontName, Typeface.NORMAL, textFontFamily));
            // The no-detail layout keeps its own field background unless a border width is
            // configured; in that case the whole rlPhoneNumber row is styled.
            if (textBoxBorderWidth != -1) {
                gradientDrawableTB.setCornerRadius(textBoxBorderRadius);
                gradientDrawableTB.setStroke(textBoxBorderWidth, Color.parseColor(textBoxBorderColor));
                rlPhoneNumber.setBackground(gradientDrawableTB);
            }
        }

        if (cRes != null) {
            if (cRes.getWhyInfoLabel() != null && !cRes.getWhyInfoLabel().isEmpty()) {
                whyInfo.setVisibility(View.GONE);
            } else {
                whyInfo.setVisibility(View.GONE);
            }

            if (cRes.getExpandInfoLabel() != null && !cRes.getExpandInfoLabel().isEmpty()) {
                expendedInfo.setVisibility(View.GONE);
            } else {
                expendedInfo.setVisibility(View.GONE);
            }
        }

        // Each toggle keeps its state in isWhyInfoExpanded or isHelpInfoExpanded; a rotation of
        // 180 flips the arrow while open and 360 restores it.
        whyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWhyInfoExpanded) { //Expand
                    isWhyInfoExpanded = true;
                    whyInfoValue.setVisibility(View.VISIBLE);
                    down_arrow1.setRotation(180);
                } else { //Collapse
                    isWhyInfoExpanded = false;
                    whyInfoValue.setVisibility(View.GONE);
                    down_arrow1.setRotation(360);
                }
            }
        });
        expendedInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isHelpInfoExpanded) { //Expand
                    isHelpInfoExpanded = true;
                    expendedInfoValue.setVisibility(View.VISIBLE);
                    down_arrow2.setRotation(180);
                } else { //Collapse
                    isHelpInfoExpanded = false;
                    expendedInfoValue.setVisibility(View.GONE);
                    down_arrow2.setRotation(360);
                }
            }
        });
        // Keyboard actions: DONE submits after a connectivity check and leaves OTP validation to
        // onSubmitButton. SEND first requires at least minOtpLength characters. Any other action
        // returns false, so the default editor handling runs.
        if (!enableNoDetailUI) {
            challengeDataEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!UiUtil.isNetworkConnected(ChallengeNativeActivity.this)) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            onSubmitButton();
                        }
                    } else if (actionId == EditorInfo.IME_ACTION_SEND) {
                        if (!challengeDataEntry.getText().toString().isEmpty() && challengeDataEntry.getText().toString().length() >= minOtpLength) {
                            if (!UiUtil.isNetworkConnected(ChallengeNativeActivity.this)) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            } else {
                                onSubmitButton();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_otp), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        return false;
                    }
                    return true;

                }

            });
        } else {
            // The same action rules apply to the no-detail OTP field.
            challengeDataEntryPayuOTP.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!UiUtil.isNetworkConnected(ChallengeNativeActivity.this)) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                        } else {
                            onSubmitButton();
                        }
                    } else if (actionId == EditorInfo.IME_ACTION_SEND) {
                        if (!challengeDataEntryPayuOTP.getText().toString().isEmpty() && challengeDataEntryPayuOTP.getText().toString().length() >= minOtpLength) {
                            if (!UiUtil.isNetworkConnected(ChallengeNativeActivity.this)) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                            } else {
                                onSubmitButton();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_otp), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        return false;
                    }
                    return true;

                }
            });
        }

        // The OTP bottom sheet is created once and reused across redraws. It is shown only for
        // text challenges, with auto-read on, while no touch has set showBottomSheetOneTimeFlag.
        if (cRes != null && cRes.getAcsUiType() != null && cRes.getAcsUiType().equals("01")) {
            if (elvevioOTPBottomSheet == null) {
                elvevioOTPBottomSheet = new ElvevioOTPBottomSheet();
            }
            if (configParameters.isAutoReadEnabled() && !showBottomSheetOneTimeFlag) {
                // After a submit, the first redraw whose cRes has a completion indicator clears
                // submitBtnClicked. An indicator of N clears allScreenVisibility; Y together with
                // transStatus Y sets it.
                if (cRes != null && submitBtnClicked) {
                    if (cRes.getChallengeCompletionInd() != null && !cRes.getChallengeCompletionInd().isEmpty()) {
                        submitBtnClicked = false;
                        if (cRes.getChallengeCompletionInd().equalsIgnoreCase("N")) {
                            allScreenVisibility = false;
                        } else if (cRes.getChallengeCompletionInd().equalsIgnoreCase("Y")) {
                            if (cRes.getTransStatus() != null && !cRes.getTransStatus().isEmpty()
                                    && cRes.getTransStatus().equalsIgnoreCase("Y")) {
                                allScreenVisibility = true;
                            }
                        }
                    }

                }
                // Resend is offered unless the resend count has reached the maximum or cRes has no
                // resend label; a maximum of 3 with a count of 3 gives false.
                boolean resendAvailable = true;
                if ((transactionImpl != null && transactionImpl.getResendCount() >= transactionImpl.getMaxResendCount())
                        || cRes.getResendInformationLabel() == null || cRes.getResendInformationLabel().isEmpty()) {
                    resendAvailable = false;
                }
                elvevioOTPBottomSheet.setEnableNoDetailUI(enableNoDetailUI);
                elvevioOTPBottomSheet.setOtpReceived(IsOtpReceived);
                // Only configured minimums of at least minOtpLength are forwarded to the sheet; a
                // config of 6 is passed, a config of 3 is not.
                if (configParameters != null && configParameters.getMinOtpLength() >= minOtpLength) {
                    elvevioOTPBottomSheet.setMinOtpLength(configParameters.getMinOtpLength());
                }

                // With biometric whitelisting active the sheet is not shown, so the inline field
                // and consent control stay in use; onOtpReceived follows the same split.
                if (!configParameters.isEnableMFAViaBiometric() || TextUtils.isEmpty(cRes.getWhitelistingInfoText())) {
                    // The callbacks route sheet input into the activity. A typed OTP goes to the
                    // active field. Submit copies it, marks it received and submits. Resend clears
                    // the received flag and resends. Auto-read and auto-submit report their page
                    // events, and auto-submit also submits.
                    elvevioOTPBottomSheet.showBottomSheetDialog(this, uiCustomisation, resendAvailable, configParameters.isAutoSubmitEnable(), new BottomSheetCallBack() {
                        @Override
                        public void setOTPValue(String bottomSheetOtp) {
                            ChallengeNativeActivity.this.setOTPValue(bottomSheetOtp);

                        }

                        @Override
                        public void onSubmitClicked(String bottomSheetOtp) {
                            ChallengeNativeActivity.this.setOTPValue(bottomSheetOtp);
                            IsOtpReceived = true;
                            onSubmitButton();
                        }

                        @Override
                        public void onResendClicked() {
                            IsOtpReceived = false;
                            onResendButton();
                        }

                        @Override
                        public void onOTPAutoRead() {
                            IsOtpReceived = true;
                            transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.OTP_AUTO_READ);
                        }

                        @Override
                        public void onOTPSubmit() {
                            transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.OTP_AUTO_SUBMIT);
                            onSubmitButton();
                        }
                    });
                }

            }
        }

    }

    /**
     * Hides every input group and action button, then shows only those for the given type: 02
     * single select, 03 multi select, 04 out-of-band continue, 01 text entry. Type 11 is reported
     * as a protocol error, and any other value leaves everything hidden.
     */
    private void activateUIMode(String acsUiType) {
        challengeInputText.setVisibility(View.GONE);
        challengeSingleSelect.setVisibility(View.GONE);
        challengeMultiSelect.setVisibility(View.GONE);
        oobContinueButton.setVisibility(View.GONE);
        resendInfoButton.setVisibility(View.GONE);
        submitAuthenticationButton.setVisibility(View.GONE);
        if (acsUiType.equals("02")) {
            challengeSingleSelect.setVisibility(View.VISIBLE);
            submitAuthenticationButton.setVisibility(View.VISIBLE);
            if (cRes != null && cRes.getChallengeSelectInfo() != null) {
                // Options from every entry of challengeSelectInfo are merged in order.
                // LinkedHashMap keeps the first-seen key order, and a key repeated in a later
                // entry keeps its position but takes the later text.
                Map<String, String> challengeSelectInfoMap = new LinkedHashMap<>();

                int arrSize = cRes.getChallengeSelectInfo().size();
                if (arrSize == 1)
                    challengeSelectInfoMap.putAll(cRes.getChallengeSelectInfo().get(0));
                else {
                    for (int i = 0; i < arrSize; i++) {
                        challengeSelectInfoMap.putAll(cRes.getChallengeSelectInfo().get(i));
                    }
                }

                // Radio buttons get consecutive ids starting at 5000
                int startId = 5000;
                Iterator<String> iterator = challengeSelectInfoMap.keySet().iterator();

                // Earlier buttons are removed so a redraw does not duplicate options. Each
                // button's tag holds the option key that onSubmit sends.
                challengeSingelSelectRadioGroup.removeAllViews();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String buttonText = challengeSelectInfoMap.get(key);
                    RadioButton radioButton = new RadioButton(this);
                    radioButton.setText(buttonText);
                    radioButton.setTag(key);
                    radioButton.setId(startId++);
                    radioButton.setChecked(false);
                    radioButton.setTextColor(Color.BLACK);
                    // Enabled and disabled states are both tinted black.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ColorStateList colorStates = new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_enabled},
                                        new int[]{android.R.attr.state_enabled}
                                },
                                new int[]{
                                        Color.BLACK,
                                        Color.BLACK
                                }
                        );
                        radioButton.setButtonTintList(colorStates);
                    }
                    RadioGroup.LayoutParams radioGroupParams = new RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT);
                    challengeSingelSelectRadioGroup.addView(radioButton, radioGroupParams);
                }
            } else {
                // Missing options are reported as a protocol error with code 201, and the screen
                // stays open with an empty group.
                ErrorMessage errorMessage = new ErrorMessage(cRes.getAcsTransID(),
                        "201",
                        "ChallengeSelectInfo was null",
                        "ChallengeSelectInfo was null");
                errorMessage.setErrorMessageType("CRes");
                errorMessage.setErrorComponent("C");
                transactionImpl.getChallengeStatusReceiver().protocolError(new ProtocolErrorEvent(transactionImpl.getAuthenticationRequestParameters().getSDKTransactionID(), errorMessage));
                Log.w(TAG, "getChallengeSelectInfo was null!");
            }
        } else if (acsUiType.equals("03")) {
            challengeMultiSelect.setVisibility(View.VISIBLE);
            submitAuthenticationButton.setVisibility(View.VISIBLE);
            if (cRes.getChallengeSelectInfo() != null) {
                Map<String, String> challengeSelectInfoMap = new LinkedHashMap<>();

                int arrSize = cRes.getChallengeSelectInfo().size();
                if (arrSize == 1)
                    challengeSelectInfoMap.putAll(cRes.getChallengeSelectInfo().get(0));
                else {
                    for (int i = 0; i < arrSize; i++) {
                        challengeSelectInfoMap.putAll(cRes.getChallengeSelectInfo().get(i));
                    }
                }

                // Check boxes get consecutive ids starting at 6000
                int startId = 6000;
                Iterator<String> iterator = challengeSelectInfoMap.keySet().iterator();

                // Checkboxes are built the same way, with tags again holding the keys. The empty
                // change listener means the selection is read only when the answer is submitted.
                challengeMultiSelect.removeAllViews();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String buttonText = challengeSelectInfoMap.get(key);
                    CheckBox checkBox = new CheckBox(this);
                    checkBox.setText(buttonText);
                    checkBox.setTag(key);
                    checkBox.setId(startId++);

                    RadioGroup.LayoutParams radioGroupParams = new RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT);

                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        }
                    });
                    challengeMultiSelect.addView(checkBox, radioGroupParams);
                }
            } else {
                ErrorMessage errorMessage = new ErrorMessage(cRes.getAcsTransID(),
                        "201",
                        "ChallengeSelectInfo was null",
                        "ChallengeSelectInfo was null");
                errorMessage.setErrorMessageType("CRes");
                errorMessage.setErrorComponent("C");
                transactionImpl.getChallengeStatusReceiver().protocolError(new ProtocolErrorEvent(transactionImpl.getAuthenticationRequestParameters().getSDKTransactionID(), errorMessage));
                Log.w(TAG, "getChallengeSelectInfo was null!");
            }
        } else if (acsUiType.equals("04")) {
            oobContinueButton.setVisibility(View.VISIBLE);
            // The continue button shows immediately, and the app URL from cRes opens after the
            // one-second delay; a null URL or null cRes at that moment opens nothing.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Open the out-of-band app after one second
                    if (cRes != null && cRes.getOobAppURL() != null) {
                        ChallengeNativeActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(cRes.getOobAppURL())));
                    }
                }
            }, 1000);

            // In the full layout the info text shows until refreshUI sets
            // oobChallengeAddInfoShowing after a resume; from then on challengeAddInfo replaces
            // it.
            if (cRes.getChallengeAddInfo() != null && !cRes.getChallengeAddInfo().isEmpty()) {
                if (!enableNoDetailUI) {
                    if (!oobChallengeAddInfoShowing) {
                        challengeAddInfo.setVisibility(View.GONE);
                        challengeInfoText.setVisibility(View.VISIBLE);
                    } else {
                        challengeAddInfo.setVisibility(View.VISIBLE);
                        challengeInfoText.setVisibility(View.GONE);
                    }
                }
            }
        } else if (acsUiType.equals("11")) {
            // Type 11 is reported as protocol error 203 with message type Erro, and no input is
            // shown.
            ErrorMessage errorMessage = new ErrorMessage(cRes.getAcsTransID(),
                    "203",
                    "Data element not in the required format or value is invalid",
                    "Name of invalid element(s); if more than one invalid data " +
                            "element is detected, this is a comma delimited list.");
            errorMessage.setErrorMessageType("CRes");
            errorMessage.setErrorComponent("C");
            errorMessage.setMessageType("Erro");
            transactionImpl.getChallengeStatusReceiver().protocolError(new ProtocolErrorEvent(transactionImpl.getAuthenticationRequestParameters().getSDKTransactionID(), errorMessage));
        } else if (acsUiType.equals("01")) {
            // Buttons stack vertically at rotations 0 and 180 and sit side by side at 90 and 270.
            WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            int rotation = display.getRotation();
            if (rotation == Surface.ROTATION_0) {
                buttonLinearLayout.setOrientation(LinearLayout.VERTICAL);
            } else {
                if (Surface.ROTATION_180 == rotation) {
                    buttonLinearLayout.setOrientation(LinearLayout.VERTICAL);
                } else {
                    buttonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

                }
            }

            // The resend button is hidden when there is no resend label or the count has reached
            // the maximum, and tvVerifyNumber is hidden with it in the no-detail layout. Otherwise
            // it is labelled from cRes but shown only in the full layout, because the no-detail
            // layout resends through tvVerifyNumber.
            if (cRes.getResendInformationLabel() != null && !cRes.getResendInformationLabel().isEmpty()) {
                if (transactionImpl != null && transactionImpl.getResendCount() >= transactionImpl.getMaxResendCount()) {
                    resendInfoButton.setVisibility(View.GONE);
                    if (enableNoDetailUI)
                        tvVerifyNumber.setVisibility(View.GONE);
                } else {
                    resendInfoButton.setText(cRes.getResendInformationLabel());
                    if (!enableNoDetailUI)
                        resendInfoButton.setVisibility(View.VISIBLE);
                    else
                        resendInfoButton.setVisibility(View.GONE);
                }

            } else {
                resendInfoButton.setVisibility(View.GONE);
                if (enableNoDetailUI) {
                    tvVerifyNumber.setVisibility(View.GONE);
                }
            }
            submitAuthenticationButton.setVisibility(View.VISIBLE);
            challengeInputText.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Closes a loader still showing for a send in flight before submit, resend or continue puts a
     * new one in the fields: only the loader in the fields is dismissed when a send ends, and a
     * send that the throttle refuses ends with no result of its own.
     */
    private void dismissShowingLoader() {
        if (customProgressDialog != null && customProgressDialog.isShowing())
            UiUtil.dismissCustomDialog(customProgressDialog);
        if (defaultProgressDialog != null && defaultProgressDialog.isShowing())
            UiUtil.dismissProgressDialog(defaultProgressDialog);
    }

    /**
     * Writes the visible answer into the transaction's CReq, sends it on an io thread and handles
     * the outcome on the main thread. It does not validate input; onSubmitButton does that before
     * calling here.
     */
    private void onSubmit() {

        // Start time for the elapsed seconds logged on a timeout.
        long traceStartedAt = System.currentTimeMillis();
        if (transactionImpl != null) {
            dismissShowingLoader();
            if (configParameters != null && configParameters.isCustomDialogLoader()) {
                customProgressDialog = new CustomProgressDialog(ChallengeNativeActivity.this, configParameters.getLoaderColorCode());
                isEnableCustomProgressDialog = true;
            } else {
                isEnableCustomProgressDialog = false;
            }
            // A default dialog is always created, so dismissal code always has one to check, but
            // only the chosen dialog is shown. Neither is shown while finishing or after a
            // configuration change.
            defaultProgressDialog = new DefaultProgressDialog(this);
            if (!isFinishing() && configChanged == false) {
                if (isEnableCustomProgressDialog)
                    customProgressDialog.show();
                else
                    defaultProgressDialog.show();
            }
        }
        CReq cReq = transactionImpl.getCReq();
        // Text challenges send the trimmed OTP, or challengeNoEntry Y when it is empty.
        if (null != cRes && cRes.getAcsUiType() != null && cRes.getAcsUiType().equals("01")) {
            if (!enableNoDetailUI) {
                if (!challengeDataEntry.getTextInternal().toString().trim().isEmpty()) {
                    cReq.setChallengeDataEntry(challengeDataEntry.getTextInternal().toString().trim());
                } else {
                    cReq.setChallengeNoEntry("Y");
                }
            } else {
                if (!challengeDataEntryPayuOTP.getText().toString().trim().isEmpty()) {
                    cReq.setChallengeDataEntry(challengeDataEntryPayuOTP.getText().toString().trim());
                } else {
                    cReq.setChallengeNoEntry("Y");
                }
            }
        } else if (null != cRes && cRes.getAcsUiType() != null && cRes.getAcsUiType().equals("02")) {
            // Single select maps the checked id back to its button, which works because ids were
            // assigned from 5000. The fallback scan sends the first checked tag and sets
            // challengeNoEntry Y for each unchecked button before it.
            RadioButton radioButton = findViewById(challengeSingelSelectRadioGroup.getCheckedRadioButtonId());
            if (radioButton == null) {
                // No checked id in the group, look for a checked child instead
                int radioGroupsCount = challengeSingelSelectRadioGroup.getChildCount();
                for (int i = 0; i < radioGroupsCount; i++) {
                    RadioButton radioBtn = (RadioButton) challengeSingelSelectRadioGroup.getChildAt(i);

                    if (radioBtn.isChecked()) {
                        cReq.setChallengeDataEntry((String) radioBtn.getTag());
                        break;
                    } else {
                        cReq.setChallengeNoEntry("Y");
                    }
                }
            } else {
                cReq.setChallengeDataEntry((String) radioButton.getTag());
            }
        } else if (null != cRes && cRes.getAcsUiType() != null && cRes.getAcsUiType().equals("03")) {
            // Multi select sends the checked tags joined by commas in display order; checking the
            // options tagged A and C sends "A,C", and checking none sends challengeNoEntry Y.
            int checkBoxChildCount = challengeMultiSelect.getChildCount();
            StringBuilder stringBuilder = new StringBuilder();
            boolean comma = false;
            for (int i = 0; i < checkBoxChildCount; i++) {
                CheckBox checkBox = (CheckBox) challengeMultiSelect.getChildAt(i);
                if (checkBox.isChecked()) {
                    if (comma) {
                        stringBuilder.append(",");
                    } else {
                        comma = true;
                    }
                    stringBuilder.append(checkBox.getTag());
                }
            }
            if (!stringBuilder.toString().isEmpty() && stringBuilder.toString() != null) {
                cReq.setChallengeDataEntry(stringBuilder.toString());
            } else {
                cReq.setChallengeNoEntry("Y");
            }

        } else {
            // Any other type, including 04, sends oobContinue true.
            cReq.setOobContinue(Boolean.TRUE);
        }
        // The consent answer is attached just before the send.
        setWhitelisting(cReq);
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> sub) {
                try {
                    // A refused throttle skips the send and emits only completion. A value above
                    // 10000 ms in HttpUtil.timeDiff turns a finished send into a Timeout error.
                    // The finally block calls onCompleted even after onError, but the observer
                    // receives only the first terminal event.
                    if (requestThrottle.isRequestAllowed(ChallengeNativeActivity.this)) {
                        transactionImpl.sendChallengeRequest(cReq, activity);
                        if (HttpUtil.timeDiff > 10000L) {
                            sub.onError(new Exception("Timeout"));
                        } else {
                            sub.onNext(true);
                        }
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "Error: " + t, t);
                    sub.onError(t);
                } finally {
                    sub.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
                // Releases the throttle after a normal emission or a refused send; onError
                // releases it after an error, when this is not reached.
                requestThrottle.reset();
            }

            @Override
            public void onError(Throwable throwable) {
                requestThrottle.reset();

                // If the transaction was released while the request ran, the screen simply closes.
                if (transactionImpl == null) {
                    finish();
                } else {
                    // Errors are sorted by message. Any message containing timeout, in any case,
                    // reports a runtime error and runs clearTransactionData off the main thread. Whatever
                    // clearTransactionData's result, the screen then dismisses the dialog, logs, reports
                    // timedout and finishes.
                    if (throwable.getMessage() != null && throwable.getMessage().toLowerCase(Locale.ROOT).contains("timeout")) {
                        String errorMessage = throwable.getMessage();
                        transactionImpl.getChallengeStatusReceiver().runtimeError(new RuntimeErrorEvent("1", throwable.getMessage()));
                        Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> sub) {
                                try {
                                    transactionImpl.clearTransactionData();
                                    sub.onNext(true);
                                } catch (Throwable t) {
                                    Log.e(TAG, "Error: " + t, t);
                                    sub.onError(t);
                                } finally {
                                    sub.onCompleted();
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {
                                if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                                    UiUtil.dismissCustomDialog(customProgressDialog);
                                } else {
                                    if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                                        UiUtil.dismissProgressDialog(defaultProgressDialog);
                                    }
                                }
                                // Elapsed seconds count from traceStartedAt, which was taken when
                                // onSubmit began.
                                SdkTraceLogger.logEventWithTxnId(ChallengeNativeActivity.this, configParameters.getTxnID(), "onSubmitButton", "sdk_challenge_timeout_error_errorMessage: " + errorMessage, "error", "medium", SdkTraceLogger.elapsedSeconds(traceStartedAt));
                                transactionImpl.getChallengeStatusReceiver().timedout();
                                finish();

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                                    UiUtil.dismissCustomDialog(customProgressDialog);
                                } else {
                                    if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                                        UiUtil.dismissProgressDialog(defaultProgressDialog);
                                    }
                                }
                                SdkTraceLogger.logEventWithTxnId(ChallengeNativeActivity.this, configParameters.getTxnID(), "onSubmitButton", "sdk_challenge_timeout_error_errorMessage: " + errorMessage, "error", "medium", SdkTraceLogger.elapsedSeconds(traceStartedAt));
                                transactionImpl.getChallengeStatusReceiver().timedout();
                                finish();
                            }

                            @Override
                            public void onNext(Object o) {

                            }
                        });
                    } else if (throwable.getMessage() != null && throwable.getMessage().contains("We could not Decrypt CRes")) {
                        // On a decryption failure, recoverFromDecryptError runs in the background
                        // with an observer that does nothing. Meanwhile the dialog is dismissed
                        // and a runtime error is reported at once, and the screen stays open.
                        Observable.create(new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> sub) {
                                try {
                                    transactionImpl.recoverFromDecryptError();

                                } catch (Throwable t) {
                                    Log.e(TAG, "Error: " + t, t);
                                    sub.onError(t);
                                } finally {
                                    sub.onCompleted();
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }

                            @Override
                            public void onNext(Object o) {


                            }
                        });

                        if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                            UiUtil.dismissCustomDialog(customProgressDialog);
                        } else {
                            if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                                UiUtil.dismissProgressDialog(defaultProgressDialog);
                            }
                        }
                        transactionImpl.getChallengeStatusReceiver().runtimeError(new RuntimeErrorEvent("1", throwable.getMessage()));
                    } else {
                        // Any other error dismisses the dialog, reports a runtime error and logs,
                        // and the screen stays open.
                        if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                            UiUtil.dismissCustomDialog(customProgressDialog);
                        } else {
                            if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                                UiUtil.dismissProgressDialog(defaultProgressDialog);
                            }
                        }
                        transactionImpl.getChallengeStatusReceiver().runtimeError(new RuntimeErrorEvent("1", throwable.getMessage()));
                        Log.e(TAG, "We have error: " + throwable, throwable);
                    }
                }
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (transactionImpl == null) {
                    finish();
                } else {
                    // The round trip updated the transaction, so fresh cRes and error messages are
                    // read from it before anything is shown.
                    cRes = transactionImpl.getCRes();
                    errorMessages = transactionImpl.getErrorMessages();
                    if (null != errorMessages) {
                        if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                            UiUtil.dismissCustomDialog(customProgressDialog);
                        } else {
                            if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                                UiUtil.dismissProgressDialog(defaultProgressDialog);
                            }
                        }
                        // Error code 302 is reported as the could-not-decrypt runtime error; any
                        // other code becomes a protocol error carrying the ACS error fields. Both
                        // paths finish.
                        if (errorMessages.getErrorCode().equalsIgnoreCase("302")) {
                            transactionImpl.getChallengeStatusReceiver().runtimeError(new RuntimeErrorEvent("1", getResources().getString(R.string.we_could_not_decrypt_cres)));
                            finish();
                        } else {
                            ErrorMessage errormessage = new ErrorMessage(errorMessages.getAcsTransID(), errorMessages.getErrorCode(), errorMessages.getErrorDescription(), errorMessages.getErrorDetail());
                            errormessage.setErrorComponent(errorMessages.getErrorComponent());
                            errormessage.setErrorMessageType(errorMessages.getErrorMessageType());
                            errormessage.setMessageType(errorMessages.getMessageType());
                            transactionImpl.getChallengeStatusReceiver().protocolError(new ProtocolErrorEvent(transactionImpl.getAuthenticationRequestParameters().getSDKTransactionID(), errormessage));
                            finish();
                        }
                    } else {
                        // With the no-detail setting on, any reply that is not a text challenge
                        // ends the challenge with a card-issue runtime error.
                        if (configParameters.isEnableNoDetailUI() && cRes != null && cRes.getAcsUiType() != null && !cRes.getAcsUiType().equals("01")) {
                            String error_message = "There is an issue with the card. It can be due to card expiry or blockage of card or some issue with the bank.";
                            transactionImpl.getChallengeStatusReceiver().runtimeError(new RuntimeErrorEvent("1", error_message));
                            finish();
                        } else {
                            // is3DSRegistered is true only when biometric MFA is on and the
                            // request just sent carried whitelisting Y. With the matching MFA
                            // extension, its uiType, bankId, customerId and bindingType are passed
                            // to processAcsResult, and a bankId of "12" becomes 12.
                            boolean is3DSRegistered = false;
                            if (configParameters.isEnableMFAViaBiometric() && !TextUtils.isEmpty(cReq.getWhitelistingDataEntry()) && cReq.getWhitelistingDataEntry().equals("Y"))
                                is3DSRegistered = true;
                            if (cRes.getMessageExtension() != null && !cRes.getMessageExtension().isEmpty() &&
                                    cRes.getMessageExtension().get(0).getId().equalsIgnoreCase("MFA_V01") &&
                                    cRes.getMessageExtension().get(0).getData() != null &&
                                    getExtensionValue(cRes.getMessageExtension().get(0), "tdyClientId").equals("TDY_FLIP_MER_001")) {
                                boolean mfaRegistered = getExtensionValue(cRes.getMessageExtension().get(0), "uiType").equals("01");
                                int bankId = 0;
                                if (!TextUtils.isEmpty(getExtensionValue(cRes.getMessageExtension().get(0), "bankId"))) {
                                    try {
                                        bankId = Integer.parseInt(getExtensionValue(cRes.getMessageExtension().get(0), "bankId"));
                                    } catch (NumberFormatException nfe) {
                                        // bankId stays 0 when it is not a number
                                    }
                                }
                                String customerId = getExtensionValue(cRes.getMessageExtension().get(0), "customerId");
                                String bindingType = getExtensionValue(cRes.getMessageExtension().get(0), "bindingType");
                                processAcsResult(is3DSRegistered, mfaRegistered, bankId, bindingType, customerId);
                            } else {
                                processAcsResult(is3DSRegistered, false);
                            }
                            // In the no-detail layout, any cRes handled here replaces the content
                            // line with wrongOTPText after processAcsResult.
                            if (enableNoDetailUI) {
                                otpContentTv.setText(wrongOTPText);
                            }
                        }
                    }
                    // Dismissal is repeated here for the success paths; the isShowing checks keep
                    // a dialog that was already closed from being dismissed twice.
                    if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                        UiUtil.dismissCustomDialog(customProgressDialog);
                    } else {
                        if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                            UiUtil.dismissProgressDialog(defaultProgressDialog);
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds the consent answer only when cRes showed whitelisting text; otherwise the CReq's
     * whitelisting field is left untouched.
     */
    private void setWhitelisting(CReq cReq) {
        if (cRes != null && cRes.getWhitelistingInfoText() != null && !cRes.getWhitelistingInfoText().isEmpty()) {
            if (whitelistingSwitchStatus) {
                cReq.setWhitelistingDataEntry("Y");
            } else {
                cReq.setWhitelistingDataEntry("N");
            }
        }
    }

    /**
     * Writes to whichever OTP field the active layout uses. It serves to clear the field on redraw
     * and resend, to fill it from auto-read or the sheet, and to type a value for an external
     * driver.
     */
    private void setOTPValue(String otp) {
        if (!enableNoDetailUI) {
            challengeDataEntry.setText(otp);
        } else {
            challengeDataEntryPayuOTP.setText(otp);
        }
    }

    /**
     * Restarts OTP listening, clears the field and the warning flag, counts the resend before
     * sending, disables the resend controls until a result returns, and sends the CReq with
     * resendChallenge Y.
     */
    void onResendButton() {
        if (otpParser != null) {
            otpParser.startListening(this);
        }
        resendWarningImg = false;
        setOTPValue("");
        challengeInfoText.setVisibility(View.GONE);
        // The count rises before the request, so a send that fails still uses up an attempt.
        transactionImpl.setResendCount(transactionImpl.getResendCount() + 1);
        resendInfoButton.setEnabled(false);
        if (enableNoDetailUI)
            tvVerifyNumber.setEnabled(false);
        allScreenVisibility = true;
        transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.RESEND_OTP);
        dismissShowingLoader();
        if (configParameters != null && configParameters.isCustomDialogLoader()) {
            customProgressDialog = new CustomProgressDialog(ChallengeNativeActivity.this, configParameters.getLoaderColorCode());
            isEnableCustomProgressDialog = true;
        } else {
            isEnableCustomProgressDialog = false;
        }
        defaultProgressDialog = new DefaultProgressDialog(this);
        if (!isFinishing() && configChanged == false) {
            if (isEnableCustomProgressDialog)
                customProgressDialog.show();
            else
                defaultProgressDialog.show();
        }
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> sub) {
                try {
                    CReq cReq = transactionImpl.getCReq();
                    // resendChallenge is set on the transaction's CReq inside the background call,
                    // just before the send.
                    cReq.setResendChallenge("Y");
                    if (requestThrottle.isRequestAllowed(ChallengeNativeActivity.this)) {
                        transactionImpl.sendChallengeRequest(cReq, activity);
                        sub.onNext(Boolean.TRUE);
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "Error: " + t, t);
                    sub.onError(t);
                } finally {
                    sub.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
                requestThrottle.reset();
            }

            // On failure the throttle is released, the dialog closes and every resend control,
            // including the sheet's resend button, is enabled again.
            @Override
            public void onError(Throwable throwable) {
                requestThrottle.reset();
                if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                    UiUtil.dismissCustomDialog(customProgressDialog);
                } else {
                    if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                        UiUtil.dismissProgressDialog(defaultProgressDialog);
                    }
                }
                resendInfoButton.setEnabled(true);
                if (elvevioOTPBottomSheet != null) {
                    elvevioOTPBottomSheet.enableResendBtn(true);
                }
                if (enableNoDetailUI)
                    tvVerifyNumber.setEnabled(true);
                Log.e(TAG, "We have error: " + throwable, throwable);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                cRes = transactionImpl.getCRes();
                errorMessages = transactionImpl.getErrorMessages();
                processAcsResult(false);
                // Warns when one resend remains: with a maximum of 3, after the second resend the
                // count is 2, and 2 + 1 equals 3.
                if (transactionImpl != null && transactionImpl.getResendCount() + 1 == transactionImpl.getMaxResendCount()
                        && cRes != null && !TextUtils.isEmpty(cRes.getResendInformationLabel())) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.one_resend_otp_attempt),
                            Toast.LENGTH_LONG).show();
                }

                // No-detail text after a resend: resendText while resends remain and cRes has a
                // resend label, otherwise maxResendText together with the warning icon.
                if (enableNoDetailUI) {
                    if (transactionImpl != null && transactionImpl.getResendCount() < transactionImpl.getMaxResendCount()
                            && cRes.getResendInformationLabel() != null && !cRes.getResendInformationLabel().isEmpty()) {
                        otpContentTv.setText(resendText);
                    } else {
                        if (maxResendText != null && !maxResendText.isEmpty())
                            otpContentTv.setText(maxResendText);
                        wrongOTPImageView.setVisibility(View.VISIBLE);
                    }
                }

                if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                    UiUtil.dismissCustomDialog(customProgressDialog);
                } else {
                    if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                        UiUtil.dismissProgressDialog(defaultProgressDialog);
                    }
                }
                resendInfoButton.setEnabled(true);
                if (enableNoDetailUI)
                    tvVerifyNumber.setEnabled(true);
            }
        });
    }

    /**
     * Reports the continue event, shows a dialog, and sends oobContinue true with the consent
     * answer; the reply is drawn through processAcsResult the same way as a resend.
     */
    void onOObContinueButton() {
        transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.OOB_CONTINUE);
        firstLoaderDismiss();
        dismissShowingLoader();
        if (configParameters != null && configParameters.isCustomDialogLoader()) {
            customProgressDialog = new CustomProgressDialog(ChallengeNativeActivity.this, configParameters.getLoaderColorCode());
            isEnableCustomProgressDialog = true;
        } else {
            isEnableCustomProgressDialog = false;
        }
        defaultProgressDialog = new DefaultProgressDialog(this);
        if (!isFinishing() && configChanged == false) {
            if (isEnableCustomProgressDialog)
                customProgressDialog.show();
            else
                defaultProgressDialog.show();
        }
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> sub) {
                try {
                    CReq cReq = transactionImpl.getCReq();
                    cReq.setOobContinue(Boolean.TRUE);
                    // The consent flag is read here on the background thread, at send time.
                    setWhitelisting(cReq);
                    if (requestThrottle.isRequestAllowed(ChallengeNativeActivity.this)) {
                        transactionImpl.sendChallengeRequest(cReq, activity);
                        sub.onNext(Boolean.TRUE);
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "Error: " + t, t);
                    sub.onError(t);
                } finally {
                    sub.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
                requestThrottle.reset();
            }

            @Override
            public void onError(Throwable throwable) {
                requestThrottle.reset();
                if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                    UiUtil.dismissCustomDialog(customProgressDialog);
                } else {
                    if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                        UiUtil.dismissProgressDialog(defaultProgressDialog);
                    }
                }
                Log.e(TAG, "We have error: " + throwable, throwable);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                cRes = transactionImpl.getCRes();
                errorMessages = transactionImpl.getErrorMessages();
                processAcsResult(false);
                if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                    UiUtil.dismissCustomDialog(customProgressDialog);
                } else {
                    if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !isFinishing() && configChanged == false) {
                        UiUtil.dismissProgressDialog(defaultProgressDialog);
                    }
                }
            }
        });
    }

    /**
     * Sets the submit flags, validates text OTPs, hides the keyboard, and with biometric
     * whitelisting may ask for confirmation before calling onSubmit. An empty OTP shows
     * otp_not_empty; fewer than minOtpLength characters shows invalid_otp, so "123" is refused
     * under the fixed minimum of 4.
     */
    void onSubmitButton() {
        // resendWarningImg and submitBtnClicked are set before validation, so they stay set even
        // when the OTP is rejected.
        resendWarningImg = true;
        firstLoaderDismiss();
        submitBtnClicked = true;
        transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.SUBMIT_OTP);
        if (cRes != null && cRes.getAcsUiType() != null && cRes.getAcsUiType().equals("01")) {
            if (!enableNoDetailUI) {
                if (challengeDataEntry.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.otp_not_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (challengeDataEntry.getText().toString().trim().length() < minOtpLength) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_otp), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (challengeDataEntryPayuOTP.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.otp_not_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (challengeDataEntryPayuOTP.getText().toString().trim().length() < minOtpLength) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.invalid_otp), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (!enableNoDetailUI) {
                inputMethodManager.hideSoftInputFromWindow(challengeDataEntry.getWindowToken(), 0);
            } else {
                inputMethodManager.hideSoftInputFromWindow(challengeDataEntryPayuOTP.getWindowToken(), 0);
            }
        }
        // True when the first extension is MFA_V01 with data, carries the fixed client id and has
        // uiType 01. It is final so the sheet callbacks can read it.
        final boolean isMFARegistered = cRes.getMessageExtension() != null && !cRes.getMessageExtension().isEmpty() &&
                cRes.getMessageExtension().get(0).getId().equalsIgnoreCase("MFA_V01") &&
                cRes.getMessageExtension().get(0).getData() != null &&
                getExtensionValue(cRes.getMessageExtension().get(0), "tdyClientId").equals("TDY_FLIP_MER_001") &&
                getExtensionValue(cRes.getMessageExtension().get(0), "uiType").equals("01");
        // A checked consent control reports a deregistration or a registration checkbox event
        // depending on isMFARegistered.
        if (isBiometricMFAWhiteListEnabled() && whitelistingSwitchStatus) {
            if (isMFARegistered) {
                transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.OOB_DEREGISTRATION_CHECKBOX_CHECKED);
            } else {
                transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.OOB_REGISTRATION_CHECKBOX_CHECKED);
            }
        }
        // Ask for confirmation when the switch state would not change the current registration
        if (isBiometricMFAWhiteListEnabled() && isMFARegistered == whitelistingSwitchStatus) {
            if (cRes.getMessageExtension() != null && !cRes.getMessageExtension().isEmpty() &&
                    cRes.getMessageExtension().get(0).getId().equalsIgnoreCase("MFA_V01") &&
                    cRes.getMessageExtension().get(0).getData() != null &&
                    getExtensionValue(cRes.getMessageExtension().get(0), "tdyClientId").equals("TDY_FLIP_MER_001")) {
                if (!TextUtils.isEmpty(getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetTitle")))
                    bottomSheetTitle = getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetTitle");
                if (!TextUtils.isEmpty(getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetText")))
                    bottomSheetText = getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetText");
                if (!TextUtils.isEmpty(getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetOkBtnText")))
                    bottomSheetOkBtnText = getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetOkBtnText");
                if (!TextUtils.isEmpty(getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetSkipBtnText")))
                    bottomSheetSkipBtnText = getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetSkipBtnText");
                if (!TextUtils.isEmpty(getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetCancelBtnText")))
                    bottomSheetCancelBtnText = getExtensionValue(cRes.getMessageExtension().get(0), "bottomSheetCancelBtnText");
            }
            // Reached when the control's state equals isMFARegistered; for example, an unmarked
            // card with the control unchecked. onEnroll sets the flag and both controls to the
            // opposite of isMFARegistered and submits; onSkip sets them to isMFARegistered and
            // submits. Both choices end in onSubmit.
            ElvevioBasicBottomSheet bottomSheet = new ElvevioBasicBottomSheet();
            bottomSheet.setTitleText(bottomSheetTitle);
            bottomSheet.setMessageText(bottomSheetText);
            bottomSheet.setBtnOkText(bottomSheetOkBtnText);
            bottomSheet.setBtnSkipText(bottomSheetSkipBtnText);
            Drawable drawable = logoBank.getDrawable();
            if (drawable instanceof BitmapDrawable) {
                bankLogo = ((BitmapDrawable) drawable).getBitmap();
                bankLogo = UiUtil.scaleBitmapToHeight(bankLogo, 40);
            }
            bottomSheet.setBankLogoImage(bankLogo);
            bottomSheet.showBottomSheetDialog(this, uiCustomisation, true, new BasicBottomSheetCallback() {
                @Override
                public void onEnroll() {
                    if (whitelistingSwitch != null) {
                        whitelistingSwitch.setChecked(!isMFARegistered);
                    }
                    if (whitelistingCheck != null) {
                        whitelistingCheck.setChecked(!isMFARegistered);
                    }
                    whitelistingSwitchStatus = !isMFARegistered;
                    // Event names follow isMFARegistered: on a marked card onEnroll logs
                    // OOB_DEREGISTRATION_DIALOG_CANCEL, on an unmarked card
                    // OOB_REGISTRATION_DIALOG_YES_REGISTER.
                    if (isMFARegistered) {
                        transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.OOB_DEREGISTRATION_DIALOG_CANCEL);
                    } else {
                        transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.OOB_REGISTRATION_DIALOG_YES_REGISTER);
                    }
                    onSubmit();
                }

                @Override
                public void onSkip() {
                    if (whitelistingSwitch != null) {
                        whitelistingSwitch.setChecked(isMFARegistered);
                    }
                    if (whitelistingCheck != null) {
                        whitelistingCheck.setChecked(isMFARegistered);
                    }
                    whitelistingSwitchStatus = isMFARegistered;
                    // On a marked card onSkip logs OOB_DEREGISTRATION_DIALOG_YES_DEREGISTER, on an
                    // unmarked card OOB_REGISTRATION_DIALOG_NO_THANKS.
                    if (isMFARegistered) {
                        transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.OOB_DEREGISTRATION_DIALOG_YES_DEREGISTER);
                    } else {
                        transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.OOB_REGISTRATION_DIALOG_NO_THANKS);
                    }
                    onSubmit();
                }
            });
        } else {
            onSubmit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refreshUI is true only after a pause or a recreation, so the first resume after creation
        // does nothing extra.
        if (refreshUI) {
            refreshUI();
        }
    }

    /**
     * For out-of-band challenges with add info, marks the add info as showing and, in the full
     * layout, swaps the info text and its indicator for challengeAddInfo. After the user returns
     * from the app opened by activateUIMode, the screen therefore shows the additional text.
     */
    public void refreshUI() {
        if (cRes != null && cRes.getAcsUiType() != null && cRes.getAcsUiType().equals("04")) {
            if (cRes.getChallengeAddInfo() != null && !cRes.getChallengeAddInfo().isEmpty()) {
                oobChallengeAddInfoShowing = true;
            }
            if (cRes.getChallengeAddInfo() != null && !cRes.getChallengeAddInfo().isEmpty()) {
                if (!enableNoDetailUI) {
                    if (!oobChallengeAddInfoShowing) {
                        challengeAddInfo.setVisibility(View.GONE);
                        challengeInfoText.setVisibility(View.VISIBLE);
                    } else {
                        challengeAddInfo.setVisibility(View.VISIBLE);
                        challengeInfoText.setVisibility(View.GONE);
                        imageChallengeInfoTextIndicator.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, including opening the out-of-band app, flags a refresh for the next resume.
        refreshUI = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases both OtpParser instances and the bottom sheet, stops the countdown, then closes
        // a showing dialog unless the screen is being recreated after a configuration change.
        if (activity != null && OtpParser.getInstance((ComponentActivity) activity) != null) {
            OtpParser.getInstance((ComponentActivity) activity).lifeCycleOnDestroy();
        }
        if (otpParser != null) {
            otpParser.lifeCycleOnDestroy();
        }
        otpParser = null;
        if (elvevioOTPBottomSheet != null) {
            elvevioOTPBottomSheet.onDestroy();
        }
        if (txnTimer != null) {
            txnTimer.cancel();
        }
        if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && configChanged == false) {
            UiUtil.dismissCustomDialog(customProgressDialog);
        } else {
            if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && configChanged == false) {
                UiUtil.dismissProgressDialog(defaultProgressDialog);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves what onCreate restores. configChanged and the refresh flag are always stored as
        // true, and the stored time is the last countdown tick, which stays 0 when no countdown
        // ran.
        outState.putSerializable("uic", transactionImpl.getUiCustomization());
        outState.putSerializable("configChanged", true);
        outState.putBoolean(STATE_REFRESH_UI, true);
        outState.putSerializable(CONFIG_PARAMETERS, SdkHelper.getConfigParameters());
        outState.putLong("timeValue", milliSecTimer);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the permission result to the parser that started listening.
        otpParser.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the activity result to the same parser.
        otpParser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch-down asks the bottom sheet for its state and stores it in
        // showBottomSheetOneTimeFlag, which updateUI and onOtpReceived read; the event is still
        // dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (elvevioOTPBottomSheet != null) {
                showBottomSheetOneTimeFlag = elvevioOTPBottomSheet.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onOtpReceived(@NonNull String otpNumber) {
        // An empty OTP restarts listening, creating the parser if needed. A real OTP fills the
        // inline field and reports OTP_AUTO_READ when biometric whitelisting is active. Otherwise
        // it goes to the bottom sheet together with the current auto-read setting, the one-time
        // flag and the resend label.
        if (TextUtils.isEmpty(otpNumber)) {
            if (otpParser == null)
                otpParser = OtpParser.getInstance(ChallengeNativeActivity.this);
            otpParser.startListening(this);
        } else {
            if (configParameters.isEnableMFAViaBiometric() && !TextUtils.isEmpty(cRes.getWhitelistingInfoText())) {
                setOTPValue(otpNumber);
                onOTPAutoRead();
            } else {
                if (elvevioOTPBottomSheet != null) {
                    elvevioOTPBottomSheet.setAutoReadEnabled(configParameters.isAutoReadEnabled());
                    elvevioOTPBottomSheet.setShowBottomSheetOneTimeFlag(showBottomSheetOneTimeFlag);
                    elvevioOTPBottomSheet.setResendInformationLabel(cRes.getResendInformationLabel());
                    elvevioOTPBottomSheet.onOtpReceived(otpNumber);
                }
            }
        }
    }

    /**
     * A denial from the parser closes the bottom sheet.
     */
    @Override
    public void onUserDenied() {
        if (elvevioOTPBottomSheet != null) {
            elvevioOTPBottomSheet.dismissBottomDialog();
        }
    }

    /**
     * SDKChallengeListener methods >> TextChallengeListener
     **/
    public void clickSubmitButton() {
        // Entry point for an external driver, with the same connectivity check as the on-screen
        // submit button.
        if (!UiUtil.isNetworkConnected(ChallengeNativeActivity.this)) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            onSubmitButton();
        }
    }

    /**
     * Passes false to the base class's dealWithUserCancel.
     */
    public void clickCancelButton() {
        dealWithUserCancel(false);
    }

    @Override
    public ChallengeType getChallengeType() {
        // Maps the ACS UI type: 01 text, 02 single select, 03 multi select, 04 out-of-band, 05
        // web. Any other type, or a missing cRes, gives null.
        if (cRes != null) {
            if (cRes.getAcsUiType().equals("01")) {
                return ChallengeType.TextChallenge;
            } else if (cRes.getAcsUiType().equals("02")) {
                return ChallengeType.SingleSelector;
            } else if (cRes.getAcsUiType().equals("03")) {
                return ChallengeType.MultiSelector;
            } else if (cRes.getAcsUiType().equals("04")) {
                return ChallengeType.OOB;
            } else if (cRes.getAcsUiType().equals("05")) {
                return ChallengeType.WebChallenge;
            }
        }
        return null;
    }

    @Override
    public void setChallengeListener(SDKChallengeListener sdkChallengeListener) {
        this.sdkChallengeListener = sdkChallengeListener;
    }

    /**
     * Opens both expandable values without changing isWhyInfoExpanded or isHelpInfoExpanded, so a
     * later tap on an opened section runs its expand branch again.
     */
    @Override
    public void expandTextsBeforeScreenshot() {
        whyInfoValue.setVisibility(View.VISIBLE);
        down_arrow1.setRotation(180);

        expendedInfoValue.setVisibility(View.VISIBLE);
        down_arrow2.setRotation(180);
    }

    @Override
    public void typeTextChallengeValue(String string) {
        setOTPValue(string);
    }

    @Override
    public Object[] getCheckboxesOrdered() {
        // Returns the checkboxes in display order, which is the key order built in activateUIMode;
        // other types get an empty array.
        if (cRes != null && cRes.getAcsUiType().equals("03")) {
            List<CheckBox> list = new ArrayList<>(challengeMultiSelect.getChildCount());
            int checkBoxChildCount = challengeMultiSelect.getChildCount();
            for (int i = 0; i < checkBoxChildCount; i++) {
                CheckBox checkBox = (CheckBox) challengeMultiSelect.getChildAt(i);
                list.add(checkBox);
            }
            return list.toArray();
        }
        return new Object[0];
    }

    @Override
    public void selectObject(int i) {
        // Index i follows the same display order. For single select a missing child is logged
        // instead of thrown; other types are only logged.
        if (cRes != null && cRes.getAcsUiType().equals("03")) {
            CheckBox checkBox = (CheckBox) challengeMultiSelect.getChildAt(i);
            checkBox.setChecked(true);

        } else if (cRes != null && cRes.getAcsUiType().equals("02")) {
            RadioButton radioButton = (RadioButton) challengeSingelSelectRadioGroup.getChildAt(i);
            if (radioButton != null) {
                radioButton.setChecked(true);
            } else {
                Log.e(TAG, "radioButton was null!");
            }
        } else {
            Log.w(TAG, "unknown getAcsUiType: ");
        }
    }

    /**
     * Returns "" unless the extension id is MFA_V01 and the key has a value, so callers can
     * compare with equals without null checks. Numbers stored as Double are truncated to int, so
     * 12.0 and 12.7 both give "12"; other values use toString.
     */
    private String getExtensionValue(AccountAndMessageInfo accountAndMessageInfo, String key) {
        if (accountAndMessageInfo.getId().equalsIgnoreCase("MFA_V01") && accountAndMessageInfo.getData() != null &&
                accountAndMessageInfo.getData().get(key) != null) {
            Object object = accountAndMessageInfo.getData().get(key);
            // Whole numbers may arrive as doubles
            if (object instanceof Double) {
                int intValue = ((Double) object).intValue();
                return String.valueOf(intValue);
            }
            return accountAndMessageInfo.getData().get(key).toString();
        }
        return "";
    }

    /**
     * True when biometric MFA is enabled in the config and cRes carries non-empty whitelisting
     * text; this is the condition that keeps OTP entry inline rather than in the bottom sheet.
     */
    private boolean isBiometricMFAWhiteListEnabled() {
        return configParameters.isEnableMFAViaBiometric() &&
                !TextUtils.isEmpty(cRes.getWhitelistingInfoText());
    }
}
