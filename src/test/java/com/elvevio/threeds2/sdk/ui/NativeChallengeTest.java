/*
 * Drives the native challenge screens the way a cardholder would, with a fresh harness for each
 * test. Each test typically calls open, which runs doChallenge, builds ChallengeNativeActivity
 * from the Intent it starts and keeps its controller in the screen field. Views are then clicked
 * and typed into, and the test reads back what the screen shows, what the ACS last received
 * through sent, and the receiver events in app.events. The OTP and consent bottom sheets are also
 * tested on their own through ElvevioUiHelper and ElvevioOTPBottomSheet, with recording callbacks.
 * Time is moved forward on the emulated clock and the main looper, so throttles, auto-submit
 * delays and the session timeout run without real waiting.
 */
package com.elvevio.threeds2.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Telephony;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.elvevio.threeds2.sdk.BasicBottomSheetCallback;
import com.elvevio.threeds2.sdk.BottomSheetCallBack;
import com.elvevio.threeds2.sdk.ChallengeHarness;
import com.elvevio.threeds2.sdk.ChallengeStatusReceiver;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.BottomSheetButtonCustomization;
import com.elvevio.threeds2.sdk.cfg.ButtonCustomization;
import com.elvevio.threeds2.sdk.cfg.LabelCustomization;
import com.elvevio.threeds2.sdk.cfg.TextBoxCustomization;
import com.elvevio.threeds2.sdk.cfg.ToolbarCustomization;
import com.elvevio.threeds2.sdk.cfg.UiCustomization;
import com.elvevio.threeds2.sdk.impl.ElvevioUiHelper;
import com.elvevio.threeds2.sdk.impl.SdkHelper;
import com.elvevio.threeds2.sdk.pojo.CRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

/** The native challenge screen driven as a cardholder would, against the ACS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NativeChallengeTest {
    /**
     * Replaced in mid-test by selectChallengesSendTheChosenKeys, which stops it, so tearDown
     * always stops whichever harness is current.
     */
    private ChallengeHarness app;
    /**
     * Set by open; awaitEnd and the view helpers use it, so they need open to have run first.
     */
    private ActivityController<ChallengeNativeActivity> screen;

    @Before
    public void setUp() throws Exception {
        // The request throttle wants 800 ms of uptime; a device has that long since booted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        app = new ChallengeHarness();
        SdkHelper.setConfigParameters(app.config); // as ElvevioThreeDS2ServiceImpl.initialize does
    }

    @After
    public void tearDown() {
        // Undoes the computation scheduler hook set by the timeout tests, so that hook cannot
        // carry over into later tests.
        RxJavaHooks.reset();
        app.stop();
    }

    /** Runs doChallenge and opens the screen it starts. */
    private ChallengeNativeActivity open(String uiType) throws Exception {
        app.transaction.doChallenge(app.activity, app.challenge(uiType), (ChallengeStatusReceiver) app, 5);
        Intent started = app.awaitStartedScreen();
        // setup takes the activity through create, start and resume, so its views and any sheet it
        // shows at start already exist on return.
        screen = Robolectric.buildActivity(ChallengeNativeActivity.class, started).setup();
        return screen.get();
    }

    private <T extends View> T view(int id) {
        return screen.get().findViewById(id);
    }

    private void type(int id, String text) {
        this.<TextView>view(id).setText(text);
    }

    private String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    private String sent(String name) {
        // Reads from the last request body the ACS received. It returns null for a field that was
        // not sent, so a test can tell an absent field from an empty one.
        return app.acs.lastCReq.has(name) ? app.acs.lastCReq.get(name).getAsString() : null;
    }

    /** Waits for the receiver's last word; the system then destroys the finished screen, and no loader is left. */
    private void awaitEnd(String event) throws InterruptedException {
        ChallengeHarness.await(() -> app.events.contains(event));
        assertTrue(app.events.toString(), app.events.contains(event));
        assertTrue(screen.get().isFinishing());
        // Finishing alone does not destroy an activity under Robolectric, so the controller takes
        // it through the rest of its lifecycle before the dialog check runs.
        screen.pause().stop().destroy();
        assertNoDialogShowing();
    }

    private static void assertNoDialogShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d.getClass().getSimpleName(), d.isShowing());
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void textChallengeRefusesShortEntriesTakesAWrongOtpAndAResendThenCompletes() throws Exception {
        // With one resend allowed, a single tap on resend uses up the allowance, and the button
        // then hides.
        app.config.setResendOTPAllowCount(1);
        ChallengeNativeActivity s = open("01");
        assertEquals("Enter the code we sent to your mobile ending in 1234.", text(R.id.challengeInfoText));

        view(R.id.submitAuthenticationButton).performClick();
        // An empty entry is refused locally with a toast before anything is sent.
        assertEquals(s.getString(R.string.otp_not_empty), ShadowToast.getTextOfLatestToast());
        type(R.id.challengeDataEntry, "123");
        view(R.id.submitAuthenticationButton).performClick();
        assertEquals(s.getString(R.string.invalid_otp), ShadowToast.getTextOfLatestToast());
        // Neither refused entry produced a request, so the last request the ACS saw still carries
        // counter "000".
        assertEquals("000", sent("sdkCounterStoA"));

        type(R.id.challengeDataEntry, "1234567");
        view(R.id.submitAuthenticationButton).performClick();
        ChallengeHarness.await(() -> text(R.id.challengeInfoText).startsWith("Incorrect"));
        assertEquals("Incorrect. 2 tries left.", text(R.id.challengeInfoText));

        // Kept so the test can show that the resend made the ACS issue a different OTP.
        String firstOtp = app.otp();
        view(R.id.resendInfoButton).performClick();
        ChallengeHarness.await(() -> view(R.id.resendInfoButton).getVisibility() == View.GONE);
        assertEquals("Y", sent("resendChallenge"));
        // The OTP now required is the reissued one, so the entry below must use app.otp() as read
        // after the resend.
        assertFalse(firstOtp.equals(app.otp()));
        assertEquals(1, app.transaction.getResendCount()); // the one resend allowed is used up

        type(R.id.challengeDataEntry, app.otp());
        view(R.id.submitAuthenticationButton).performClick();
        awaitEnd("completed Y");
    }

    @Test
    public void unreachableAcsGivesARuntimeErrorAndKeepsTheScreenWithoutLoader() throws Exception {
        open("01");
        // Stopping the ACS after the screen is open makes the next submission fail on the network.
        app.acs.stop();
        type(R.id.challengeDataEntry, app.otp());
        view(R.id.submitAuthenticationButton).performClick();
        ChallengeHarness.await(() -> app.events.stream().anyMatch(e -> e.startsWith("runtimeError 1 ")));
        assertTrue(app.events.toString(), app.events.stream().anyMatch(e -> e.startsWith("runtimeError 1 ")));
        // A runtime error leaves the screen open so the cardholder can try again.
        assertFalse(screen.get().isFinishing());
        assertNoDialogShowing();
        // The failed send released the throttle, so a second try goes out at once.
        view(R.id.submitAuthenticationButton).performClick();
        ChallengeHarness.await(() -> app.events.stream().filter(e -> e.startsWith("runtimeError 1 ")).count() == 2);
        assertEquals(app.events.toString(), 2, app.events.stream().filter(e -> e.startsWith("runtimeError 1 ")).count());
        assertNoDialogShowing();
    }

    @Test
    public void aSecondTapWhileTheSubmitIsSentLeavesNoLoader() throws Exception {
        open("01");
        type(R.id.challengeDataEntry, "1234567");
        view(R.id.submitAuthenticationButton).performClick();
        // The second tap comes while the first request is still in flight. The test needs the
        // screen to end with no loader left showing, however many loaders the two taps opened.
        view(R.id.submitAuthenticationButton).performClick();
        ChallengeHarness.await(() -> text(R.id.challengeInfoText).startsWith("Incorrect"));
        assertNoDialogShowing();
    }

    @Test
    public void selectChallengesSendTheChosenKeys() throws Exception {
        open("02");
        RadioGroup radios = view(R.id.challengeSingleSelectRadioGroup);
        // The second option's label, a masked email, checks that the options come from the ACS
        // data in order.
        assertEquals("Email a***@x.com", ((TextView) radios.getChildAt(1)).getText().toString());
        // Submitting with nothing chosen sends challengeNoEntry as "Y", and the ACS treats that as
        // a wrong answer.
        view(R.id.submitAuthenticationButton).performClick();
        ChallengeHarness.await(() -> text(R.id.challengeInfoText).startsWith("Incorrect"));
        assertEquals("Y", sent("challengeNoEntry"));
        radios.getChildAt(0).performClick();
        view(R.id.submitAuthenticationButton).performClick();
        awaitEnd("completed Y");
        // Choosing the first option sends its key, "mobile", rather than its label.
        assertEquals("mobile", sent("challengeDataEntry"));

        // The first transaction has ended, so a new harness with its config pushed in again is
        // needed for the multi-select screen.
        app.stop();
        app = new ChallengeHarness();
        SdkHelper.setConfigParameters(app.config);
        open("03");
        LinearLayout boxes = view(R.id.challengeMultiSelect);
        assertEquals(3, boxes.getChildCount());
        boxes.getChildAt(0).performClick();
        boxes.getChildAt(1).performClick();
        view(R.id.submitAuthenticationButton).performClick();
        awaitEnd("completed Y");
        // The two chosen boxes send their keys joined by a comma in the order shown.
        assertEquals("chk,sav", sent("challengeDataEntry"));
    }

    @Test
    public void outOfBandContinueCompletesUnderTheCustomLoader() throws Exception {
        // Switches the loader to the custom dialog, tinted with the given colour.
        app.config.setCustomDialogLoader(true, "#00897B");
        open("04");
        assertEquals("Continue", text(R.id.oobContinueButton));
        view(R.id.oobContinueButton).performClick();
        awaitEnd("completed Y");
        // The out-of-band continue tap sends oobContinue as "true".
        assertEquals("true", sent("oobContinue"));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomProgressDialog));
    }

    @Test
    public void customLoaderTakesAThreeDigitColour() throws Exception {
        app.config.setCustomDialogLoader(true, "#0A7");
        app.transaction.doChallenge(app.activity, app.challenge("04"), (ChallengeStatusReceiver) app, 5);
        // The loader that doChallenge shows before any screen starts is the latest dialog at this
        // point.
        ProgressBar bar = latestDialog().findViewById(R.id.customProgressBar);
        // Each digit of a three-digit colour is doubled and full alpha is added: #0A7 becomes 00
        // AA 77, read as 0xFF00AA77.
        assertEquals(0xFF00AA77, bar.getIndeterminateTintList().getDefaultColor());
        // Lets the started challenge finish opening, so nothing is left in flight when tearDown
        // stops the harness.
        app.awaitStartedScreen();
    }

    @Test
    public void whitelistingSwitchValueIsSent() throws Exception {
        open("01");
        assertEquals("Trust this merchant for future payments", text(R.id.whitelistingInfoTextTv));
        type(R.id.challengeDataEntry, "1234567");
        view(R.id.submitAuthenticationButton).performClick();
        ChallengeHarness.await(() -> text(R.id.challengeInfoText).startsWith("Incorrect"));
        // The whitelisting switch starts off, and off is sent as "N".
        assertEquals("N", sent("whitelistingDataEntry"));

        // One tap turns the switch on, and the next submission sends "Y".
        view(R.id.whitelistingSwitch).performClick();
        type(R.id.challengeDataEntry, app.otp());
        view(R.id.submitAuthenticationButton).performClick();
        awaitEnd("completed Y");
        assertEquals("Y", sent("whitelistingDataEntry"));
    }

    @Test
    public void biometricConsentSheetsShowAndTheirChoiceIsSent() throws Exception {
        app.config.setEnableMFAViaBiometric(true);
        open("01");
        TextView consent = view(R.id.whitelistingInfoTextTv);
        // With biometric MFA enabled, the consent text gets a clickable Learn more link appended.
        assertEquals("Trust this merchant for future payments Learn more", consent.getText().toString());
        ((Spanned) consent.getText()).getSpans(0, consent.length(), ClickableSpan.class)[0].onClick(consent);
        Dialog learnMore = latestDialog();
        assertEquals("Enroll for Biometric Verification", ((TextView) learnMore.findViewById(R.id.tvTitle)).getText().toString());
        learnMore.findViewById(R.id.btnOk).performClick();
        assertFalse(learnMore.isShowing());

        // Submitting with the switch off asks first; Skip keeps it off.
        type(R.id.challengeDataEntry, "1234567");
        // With the switch off, the submit first shows the enrol sheet. Its cancel button skips
        // enrolment and lets the submission go ahead with "N".
        view(R.id.submitAuthenticationButton).performClick();
        latestDialog().findViewById(R.id.btnCancel).performClick();
        ChallengeHarness.await(() -> text(R.id.challengeInfoText).startsWith("Incorrect"));
        assertEquals("N", sent("whitelistingDataEntry"));

        type(R.id.challengeDataEntry, app.otp());
        view(R.id.submitAuthenticationButton).performClick();
        Dialog enrol = latestDialog();
        assertEquals("Yes Enroll", ((TextView) enrol.findViewById(R.id.btnOk)).getText().toString());
        // Yes Enroll turns the switch on before the submission goes out, so the ACS receives "Y"
        // and the completion records consent.
        enrol.findViewById(R.id.btnOk).performClick();
        assertTrue(this.<CompoundButton>view(R.id.whitelistingSwitch).isChecked());
        awaitEnd("completed Y");
        assertEquals("Y", sent("whitelistingDataEntry"));
        assertTrue(app.completion.isConsentGiven());
    }

    @Test
    public void basicSheetTakesThreeDigitColours() throws Exception {
        UiCustomization ui = new UiCustomization();
        LabelCustomization label = new LabelCustomization();
        // Three-digit colours: #333 is 0xFF333333, #000 is black and #FFF is white.
        label.setTextColor("#333");
        label.setHeadingTextColor("#000");
        ui.setLabelCustomization(label);
        ButtonCustomization next = new ButtonCustomization();
        next.setTextColor("#FFF");
        ui.setButtonCustomization(next, UiCustomization.ButtonType.NEXT);
        new ElvevioBasicBottomSheet().showBottomSheetDialog(app.activity, ui, true, new BasicBottomSheetCallback() {
            public void onEnroll() {}
            public void onSkip() {}
        });
        Dialog sheet = latestDialog();
        // The sheet title takes the heading colour; the body text colour set on the line before is
        // not checked here.
        assertEquals(Color.BLACK, ((TextView) sheet.findViewById(R.id.tvTitle)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) sheet.findViewById(R.id.btnOk)).getCurrentTextColor());
    }

    @Test
    public void screenTakesThreeDigitColours() throws Exception {
        UiCustomization ui = new UiCustomization();
        LabelCustomization label = new LabelCustomization();
        label.setHeadingTextColor("#333");
        ui.setLabelCustomization(label);
        ToolbarCustomization bar = new ToolbarCustomization();
        bar.setTextColor("#0A7");
        ui.setToolbarCustomization(bar);
        // The customization must be set on the transaction before open, because the screen applies
        // it when it is created.
        app.transaction.setUiCustomization(ui);
        open("01");
        // The heading takes the label heading colour, #333 as 0xFF333333, and the toolbar text
        // takes #0A7 as 0xFF00AA77.
        assertEquals(0xFF333333, this.<TextView>view(R.id.challengeInfoHeader).getCurrentTextColor());
        assertEquals(0xFF00AA77, this.<TextView>view(R.id.toolbarTextView).getCurrentTextColor());
    }

    /** An SMS as the platform broadcasts it: a 3GPP SMS-DELIVER PDU with a UCS-2 body. */
    private static void receiveSms(String body) {
        // UTF-16BE encodes two bytes per character. The length goes into the single byte written
        // last, so bodies longer than 127 characters would not fit.
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.writeBytes(new byte[]{0, 0x04, 0x04, (byte) 0x81, 0x21, 0x43, 0, 0x08, 0x42, 0x10, 0x10, 0, 0, 0, 0, (byte) ud.length});
        pdu.writeBytes(ud);
        // The body is carried in the "pdus" extra, with the "format" extra naming 3gpp.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp"));
        // Runs the receivers and any work they post on the main looper, so the sheet has reacted
        // before the method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noDetailScreenAutoSubmitsTheOtpTheParserReads() throws Exception {
        // Merchant name and amount appear on the no-detail screen. With both auto-read and
        // auto-submit on, an SMS alone is enough to finish the challenge.
        app.config.setEnableNoDetailUI(true);
        app.config.setMerchantName("Corner Shop");
        app.config.setTxnAmount("EUR 12.50");
        app.config.setAutoReadEnabled(true);
        app.config.setAutoSubmitEnable(true);
        open("01");
        assertEquals("Corner Shop", text(R.id.merchantNameTv));
        assertEquals("EUR 12.50", text(R.id.payuAmountTv));
        // On this screen the OTP sheet is open as soon as the activity is set up.
        Dialog sheet = latestDialog();
        assertTrue(sheet.isShowing());

        receiveSms("Your code is " + app.otp() + ". Do not share it.");
        // The read OTP is shown with a hint that a tap pauses the auto-submit.
        assertEquals("OTP " + app.otp() + " - Tap to Pause", ((TextView) sheet.findViewById(R.id.tvWaitingForOtp)).getText().toString());
        // Six seconds of looper time lets the auto-submit wait run out, and that submission
        // completes the challenge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        awaitEnd("completed Y");
    }

    @Test
    public void otpSheetIsFilledByTheParserAndSubmitsItsEntry() throws Exception {
        // Auto-read without auto-submit: the parser only fills the entry box, and the manual
        // button sends it.
        app.config.setAutoReadEnabled(true);
        open("01");
        Dialog sheet = latestDialog();
        receiveSms("Your code is " + app.otp());
        TextView entry = sheet.findViewById(R.id.etEnterOtpEditTextSubmitOtp);
        assertEquals(app.otp(), entry.getText().toString());
        entry.setText("12");
        sheet.findViewById(R.id.btnSubmitOtpManual).performClick();
        // "12" is refused by the same length check as the screen's own entry, so nothing goes to
        // the ACS.
        assertEquals(screen.get().getString(R.string.invalid_otp), ShadowToast.getTextOfLatestToast());
        entry.setText(app.otp());
        sheet.findViewById(R.id.btnSubmitOtpManual).performClick();
        awaitEnd("completed Y");
    }

    @Test
    public void uiHelperShowsTheOtpSheetForTheAppsOwnCallback() {
        List<String> got = new ArrayList<>();
        // A null customization is passed, so the sheet falls back to its own default look.
        ElvevioUiHelper.getBottomSheet(app.activity, null, true, false, new BottomSheetCallBack() {
            public void setOTPValue(String otp) {}
            public void onResendClicked() { got.add("resend"); }
            public void onSubmitClicked(String otp) { got.add(otp); }
            public void onOTPAutoRead() {}
            public void onOTPSubmit() {}
        });
        Dialog sheet = latestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tvWaitingTimer).performClick(); // enter the OTP by hand
        ((TextView) sheet.findViewById(R.id.etEnterOtpEditTextSubmitOtp)).setText("482913");
        sheet.findViewById(R.id.btnSubmitOtpManual).performClick();
        sheet.findViewById(R.id.resentOtpTv).performClick();
        // Manual submit hands the typed OTP to the callback, and the resend text calls
        // onResendClicked, in that order.
        assertEquals(List.of("482913", "resend"), got);
    }

    /** A sheet callback that records the auto-read and auto-submit it is told of. */
    private static BottomSheetCallBack autoEvents(List<String> got) {
        return new BottomSheetCallBack() {
            public void setOTPValue(String otp) {}
            public void onResendClicked() {}
            public void onSubmitClicked(String otp) {}
            // Only these two callbacks record anything, so the list shows the order in which read
            // and submit were reported.
            public void onOTPAutoRead() { got.add("read"); }
            public void onOTPSubmit() { got.add("submit"); }
        };
    }

    @Test
    public void otpSheetTakesThreeDigitColours() throws Exception {
        UiCustomization ui = new UiCustomization();
        BottomSheetButtonCustomization button = new BottomSheetButtonCustomization();
        button.setBackgroundColor("#0A7");
        button.setTextColor("#FFF");
        button.setResendTextColor("#F00");
        ui.setBottomSheetButtonCustomization(button);
        TextBoxCustomization box = new TextBoxCustomization();
        box.setTextColor("#333");
        box.setBorderColor("#CCC");
        box.setBorderWidth(2);
        ui.setTextBoxCustomization(box);
        List<String> got = new ArrayList<>();
        // The sheet is used directly, without a challenge screen; the OTP is given to it below
        // through onOtpReceived.
        ElvevioOTPBottomSheet otpSheet = ElvevioUiHelper.getBottomSheet(app.activity, ui, true, true, autoEvents(got));
        otpSheet.setAutoReadEnabled(true);
        Dialog sheet = latestDialog();
        assertEquals(Color.WHITE, ((TextView) sheet.findViewById(R.id.btnSubmitOtpManual)).getCurrentTextColor());
        assertEquals(0xFF333333, ((TextView) sheet.findViewById(R.id.etEnterOtpEditTextSubmitOtp)).getCurrentTextColor());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the wait ends and resend turns red
        assertEquals(Color.RED, ((TextView) sheet.findViewById(R.id.resentOtpTv)).getCurrentTextColor());
        // Gives the OTP straight to the sheet, as the SMS parser does.
        otpSheet.onOtpReceived("482913");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // One read followed by one submit after the six-second wait.
        assertEquals(List.of("read", "submit"), got);
    }

    @Test
    public void otpSheetShownAgainAutoSubmitsTheNextOtp() {
        List<String> got = new ArrayList<>();
        ElvevioOTPBottomSheet otpSheet = new ElvevioOTPBottomSheet();
        otpSheet.setAutoReadEnabled(true);
        otpSheet.showBottomSheetDialog(app.activity, null, false, true, autoEvents(got));
        // Closing the sheet must not stop it from reacting when it is shown again later.
        latestDialog().findViewById(R.id.rlClose).performClick(); // the cardholder closes it
        shadowOf(Looper.getMainLooper()).idle();
        otpSheet.showBottomSheetDialog(app.activity, null, false, true, autoEvents(got));
        otpSheet.showBottomSheetDialog(app.activity, null, false, true, autoEvents(got)); // a redraw replaces it
        shadowOf(Looper.getMainLooper()).idle();
        // After two shows in a row only the last sheet may react, so read and submit are each
        // expected exactly once.
        otpSheet.onOtpReceived("482913");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of("read", "submit"), got);
    }

    @Test
    public void backAndToolbarCancelAskFirstThenCancel() throws Exception {
        ChallengeNativeActivity s = open("01");
        s.onBackPressed();
        AlertDialog confirm = (AlertDialog) latestDialog();
        // The negative button only dismisses the confirmation and leaves the challenge running.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertFalse(s.isFinishing());

        view(R.id.ivToolbarCancel).performClick();
        confirm = (AlertDialog) latestDialog();
        // The toolbar cancel asks with the same confirm_cancel message the test reads here.
        assertEquals(s.getString(R.string.confirm_cancel), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitEnd("cancelled");
        // A cardholder cancel sends challengeCancel "01", and the completion status is N.
        assertEquals("01", sent("challengeCancel"));
        assertEquals("N", app.completion.getTransactionStatus());
    }

    @Test
    @Config(instrumentedPackages = "com.elvevio.threeds2.sdk.impl.SessionTimeoutTimer") // so it reads the looper's clock
    public void inactivityEndsInATimeoutCancel() throws Exception {
        RxJavaHooks.setOnComputationScheduler(s -> AndroidSchedulers.mainThread()); // its minute ticks run on the looper too
        open("01");
        // Each poll moves the looper one minute forward, so the session timer's minute ticks fire
        // until the timeout is reported.
        ChallengeHarness.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            return app.events.contains("timedout");
        });
        awaitEnd("timedout");
        // A timeout sends challengeCancel "04" and reports only timedout, never a cancel as well.
        assertEquals("04", sent("challengeCancel"));
        assertFalse(app.events.contains("cancelled"));
    }

    @Test
    @Config(instrumentedPackages = "com.elvevio.threeds2.sdk.impl.SessionTimeoutTimer")
    public void inactivityWithTheAcsUnreachableStillReportsTheTimeout() throws Exception {
        RxJavaHooks.setOnComputationScheduler(s -> AndroidSchedulers.mainThread());
        open("01");
        // With the ACS gone, the cancel request fails, and the timeout must still reach the
        // receiver.
        app.acs.stop();
        ChallengeHarness.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            return app.events.contains("timedout");
        });
        awaitEnd("timedout");
    }

    @Test
    public void screenWithoutATransactionClosesWithItsToast() {
        // With no transaction set and an empty CRes, the screen cannot proceed. It shows its toast
        // and finishes during setup.
        BaseChallengeActivity.setTransactionImpl(null);
        Intent intent = new Intent(app.activity, ChallengeNativeActivity.class).putExtra("CRes", new CRes());
        ChallengeNativeActivity s = Robolectric.buildActivity(ChallengeNativeActivity.class, intent).setup().get();
        assertTrue(s.isFinishing());
        assertEquals("Not able to process", ShadowToast.getTextOfLatestToast());
    }
}
