/*
 * A merchant app's part, run under Robolectric as the Android host: initialize (refused, as no
 * licence key exists here), then behind the licence check a transaction, its authentication
 * request parameters, challenge parameters from the ACS stand-in, and doChallenge with a receiver
 * that prints what it is told; then the cardholder's part on the challenge screen.
 */
package com.elvevio.threeds2.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elvevio.threeds2.sdk.ChallengeHarness;
import com.elvevio.threeds2.sdk.ChallengeStatusReceiver;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.AuthenticationRequestParameters;
import com.elvevio.threeds2.sdk.cfg.ChallengeParameters;
import com.elvevio.threeds2.sdk.cfg.ConfigParameters;
import com.elvevio.threeds2.sdk.cfg.UiCustomization;
import com.elvevio.threeds2.sdk.error.InvalidInputException;
import com.elvevio.threeds2.sdk.event.ACSPageEvents;
import com.elvevio.threeds2.sdk.event.CompletionEvent;
import com.elvevio.threeds2.sdk.event.ProtocolErrorEvent;
import com.elvevio.threeds2.sdk.event.RuntimeErrorEvent;
import com.elvevio.threeds2.sdk.impl.ElvevioThreeDS2ServiceImpl;
import com.elvevio.threeds2.sdk.impl.SdkHelper;
import com.elvevio.threeds2.sdk.impl.TransactionImpl;
import com.elvevio.threeds2.sdk.stubs.AcsStub;
import com.elvevio.threeds2.sdk.ui.ChallengeNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MerchantExample {

    @Test
    public void merchantAppRunsAChallenge() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChallengeHarness.fillDeviceGaps(activity);
        ConfigParameters config = new ConfigParameters();
        config.setLicenseKey("a-made-up-licence-key");
        ElvevioThreeDS2ServiceImpl service = new ElvevioThreeDS2ServiceImpl();
        try {
            service.initialize(activity, config, "en-US", new UiCustomization());
        } catch (InvalidInputException e) {
            System.out.println("initialize refused: " + e.getMessage());
        }

        // Behind the licence check: the transaction that createTransaction("A000000003", "2.1.0") gives.
        SdkHelper.initialize(activity);
        TransactionImpl transaction = new TransactionImpl(activity, service, "A000000003");
        transaction.setConfigParameters(config);
        AuthenticationRequestParameters auth = transaction.getAuthenticationRequestParameters();
        System.out.println("SDK transaction " + auth.getSDKTransactionID() + ", app " + auth.getSDKAppID()
                + ", device data " + auth.getDeviceData().length() + " chars of JWE");

        // The merchant's backend passes these to its 3DS server, whose ARes asks for a challenge.
        AcsStub acs = new AcsStub();
        AcsStub.ChallengeParams fromServer = acs.challenge(auth.getSDKEphemeralPublicKey(), auth.getSDKReferenceNumber(),
                auth.getSDKTransactionID(), "01");
        ChallengeParameters params = new ChallengeParameters();
        params.set3DSServerTransactionID(fromServer.threeDSServerTransID);
        params.setAcsTransactionID(fromServer.acsTransID);
        params.setAcsRefNumber(fromServer.acsRefNumber);
        params.setAcsSignedContent(fromServer.acsSignedContent);
        transaction.doChallenge(activity, params, new PrintingReceiver(), 5);

        Intent[] screen = new Intent[1];
        ChallengeHarness.await(() -> (screen[0] = shadowOf(activity).getNextStartedActivity()) != null);
        System.out.println("challenge screen opened: " + screen[0].getComponent().getShortClassName());

        // The cardholder reads the code the ACS sent to the phone, types it and submits.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1)); // the screen throttles taps in the first 800 ms of uptime
        SdkHelper.setConfigParameters(config); // as initialize does
        ChallengeNativeActivity challenge = Robolectric.buildActivity(ChallengeNativeActivity.class, screen[0]).setup().get();
        ((TextView) challenge.findViewById(R.id.challengeDataEntry)).setText(acs.otp(fromServer.acsTransID));
        challenge.findViewById(R.id.submitAuthenticationButton).performClick();
        ChallengeHarness.await(challenge::isFinishing);
        acs.stop();
    }

    static class PrintingReceiver implements ChallengeStatusReceiver {
        @Override
        public void completed(CompletionEvent e) {
            System.out.println("completed: transStatus " + e.getTransactionStatus());
        }

        @Override
        public void cancelled(CompletionEvent e) {
            System.out.println("cancelled");
        }

        @Override
        public void timedout() {
            System.out.println("timed out");
        }

        @Override
        public void protocolError(ProtocolErrorEvent e) {
            System.out.println("protocol error " + e.getErrorMessage().getErrorCode());
        }

        @Override
        public void runtimeError(RuntimeErrorEvent e) {
            System.out.println("runtime error " + e.getErrorCode() + ": " + e.getErrorMessage());
        }

        @Override
        public void acsPageActionTaken(ACSPageEvents e) {
            System.out.println("ACS page: " + e);
        }

        @Override
        public void oobInitiated() {
            System.out.println("out-of-band started");
        }
    }
}
