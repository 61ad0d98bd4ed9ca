/*
 * Plays the merchant app in the tests. The constructor starts an AcsStub, builds a Robolectric
 * activity, patches device details, initializes SdkHelper and opens a TransactionImpl that uses
 * the harness's own ConfigParameters. challenge asks the stub for parameters bound to the
 * transaction's ephemeral key and IDs, otp reads back the code for that challenge, and await and
 * awaitStartedScreen pump the main looper while background work finishes. As a receiver it keeps
 * the last UIData and CompletionEvent and logs every callback as a string in events, in arrival
 * order; stop shuts the stub down.
 */
package com.elvevio.threeds2.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.elvevio.threeds2.sdk.cfg.AuthenticationRequestParameters;
import com.elvevio.threeds2.sdk.cfg.ChallengeParameters;
import com.elvevio.threeds2.sdk.cfg.ConfigParameters;
import com.elvevio.threeds2.sdk.event.ACSPageEvents;
import com.elvevio.threeds2.sdk.event.CompletionEvent;
import com.elvevio.threeds2.sdk.event.ProtocolErrorEvent;
import com.elvevio.threeds2.sdk.event.RuntimeErrorEvent;
import com.elvevio.threeds2.sdk.event.UIData;
import com.elvevio.threeds2.sdk.impl.ElvevioThreeDS2ServiceImpl;
import com.elvevio.threeds2.sdk.impl.SdkHelper;
import com.elvevio.threeds2.sdk.impl.TransactionImpl;
import com.elvevio.threeds2.sdk.stubs.AcsStub;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A merchant app's side of a challenge for the tests: an activity, a transaction on the test DS,
 * challenge parameters from the ACS stand-in, and a receiver that records what it is told.
 */
public class ChallengeHarness implements ChallengeUIStatusReceiver {
    /**
     * Passed to TransactionImpl as the directory server id; TransactionTest also uses it as party
     * V info when it derives the device-data key.
     */
    public static final String DS_ID = "A000000003";

    public final AcsStub acs;
    public final Activity activity;
    public final ConfigParameters config = new ConfigParameters();
    public final TransactionImpl transaction;
    /**
     * Each callback appends one entry, e.g. "completed Y" or "runtimeError 301 Transaction ID not
     * recognized", so tests can compare the whole sequence.
     */
    public final List<String> events = new ArrayList<>();
    public CompletionEvent completion;
    public UIData uiData;
    public ChallengeParameters challengeParameters;

    public ChallengeHarness() throws Exception {
        acs = new AcsStub();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Device gaps are filled before SdkHelper.initialize runs, and the transaction is created
        // last; setConfigParameters then hands it this harness's config object.
        fillDeviceGaps(activity);
        SdkHelper.initialize(activity);
        transaction = new TransactionImpl(activity, new ElvevioThreeDS2ServiceImpl(), DS_ID);
        transaction.setConfigParameters(config);
    }

    /** Robolectric leaves network type names, system features and libraries empty, unlike a device. */
    public static void fillDeviceGaps(Activity activity) {
        // Every network entry gets a type name: "WIFI" for Wi-Fi entries and "MOBILE" for all
        // others, which ServiceTest expects back as "MOBILE".
        for (NetworkInfo info : activity.getSystemService(ConnectivityManager.class).getAllNetworkInfo())
            ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        // One empty FeatureInfo and the library name "lib" make both lists non-empty.
        shadowOf(activity.getPackageManager()).addSystemAvailableFeature(new FeatureInfo());
        shadowOf(activity.getPackageManager()).addSystemSharedLibraryName("lib");
    }

    /** What the 3DS server hands the app for a challenge of the given UI type. */
    public ChallengeParameters challenge(String uiType) throws Exception {
        // The stub receives the same ephemeral key, reference number and transaction ID that the
        // transaction reports, so the challenge it issues belongs to this transaction.
        AuthenticationRequestParameters auth = transaction.getAuthenticationRequestParameters();
        AcsStub.ChallengeParams c = acs.challenge(auth.getSDKEphemeralPublicKey(), auth.getSDKReferenceNumber(),
                auth.getSDKTransactionID(), uiType);
        // Kept in a field so otp can look up the code by ACS transaction ID; challenge must run
        // before otp.
        challengeParameters = new ChallengeParameters();
        challengeParameters.set3DSServerTransactionID(c.threeDSServerTransID);
        challengeParameters.setAcsTransactionID(c.acsTransID);
        challengeParameters.setAcsRefNumber(c.acsRefNumber);
        challengeParameters.setAcsSignedContent(c.acsSignedContent);
        return challengeParameters;
    }

    public String otp() {
        return acs.otp(challengeParameters.getAcsTransactionID());
    }

    /** Runs the main looper until the condition holds, while io threads talk to the ACS. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms, about 10 s; if the condition never holds the method just
        // returns, so callers assert afterwards.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A last idle runs tasks posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the challenge screen that doChallenge starts, and returns its intent. */
    public Intent awaitStartedScreen() throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept in the array, which
        // the lambda may write to.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    public void stop() {
        acs.stop();
    }

    @Override
    public void uiResponseData(UIData data) {
        uiData = data;
        events.add("uiResponseData");
    }

    @Override
    public void completed(CompletionEvent event) {
        completion = event;
        // completed and cancelled both store the event; only the events entry tells them apart,
        // and completed adds the transaction status.
        events.add("completed " + event.getTransactionStatus());
    }

    @Override
    public void cancelled(CompletionEvent event) {
        completion = event;
        events.add("cancelled");
    }

    @Override
    public void timedout() {
        events.add("timedout");
    }

    @Override
    public void protocolError(ProtocolErrorEvent event) {
        // Only the error code is recorded, not the whole error message object.
        events.add("protocolError " + event.getErrorMessage().getErrorCode());
    }

    @Override
    public void runtimeError(RuntimeErrorEvent event) {
        // Code and message together, e.g. "runtimeError 1 " followed by the message text.
        events.add("runtimeError " + event.getErrorCode() + " " + event.getErrorMessage());
    }

    @Override
    public void acsPageActionTaken(ACSPageEvents event) {
        events.add("acsPageActionTaken " + event);
    }

    @Override
    public void oobInitiated() {
        events.add("oobInitiated");
    }
}
