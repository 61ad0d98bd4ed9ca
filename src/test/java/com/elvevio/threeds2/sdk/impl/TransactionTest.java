/*
 * Runs TransactionImpl end to end under Robolectric against the ACS stub that ChallengeHarness
 * starts. The tests cover the device data encrypted for the DS, doChallenge up to the first CRes,
 * app-drawn against SDK-drawn screens, submitted actions, how errors and timeouts are reported,
 * and teardown by close. Each test gets a fresh harness in setUp, and tearDown stops its stub.
 * Replies from the ACS arrive through background threads and the main looper, so tests wait with
 * ChallengeHarness.await before they assert.
 */
package com.elvevio.threeds2.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.ProgressDialog;

import com.elvevio.threeds2.sdk.ChallengeHarness;
import com.elvevio.threeds2.sdk.StatusCallBack;
import com.elvevio.threeds2.sdk.ThreeDS2Constants;
import com.elvevio.threeds2.sdk.ThreeDS2RequestorHelper;
import com.elvevio.threeds2.sdk.cfg.AuthenticationRequestParameters;
import com.elvevio.threeds2.sdk.cfg.ChallengeParameters;
import com.elvevio.threeds2.sdk.error.InvalidInputException;
import com.elvevio.threeds2.sdk.error.SDKRuntimeException;
import com.elvevio.threeds2.sdk.event.ActionType;
import com.elvevio.threeds2.sdk.event.UIData;
import com.elvevio.threeds2.sdk.pojo.CRes;
import com.elvevio.threeds2.sdk.pojo.PArq;
import com.elvevio.threeds2.sdk.ui.BaseChallengeActivity;
import com.elvevio.threeds2.sdk.ui.ChallengeNativeActivity;
import com.elvevio.threeds2.sdk.ui.WaitProgressDialog;
import com.elvevio.threeds2.sdk.util.crypto.CryptoUtil;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.util.Base64URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.crypto.SecretKey;

@RunWith(RobolectricTestRunner.class)
public class TransactionTest {
    private ChallengeHarness app;
    private TransactionImpl transaction;

    @Before
    public void setUp() throws Exception {
        app = new ChallengeHarness();
        transaction = app.transaction;
    }

    @After
    public void tearDown() {
        // Runs after every test, failed or not, so each stub is shut down.
        app.stop();
    }

    @Test
    public void createdTransactionTakesTheServiceSettings() {
        // The transaction holds the config object itself, so the resend limit set afterwards is
        // seen by getMaxResendCount.
        assertSame(app.config, transaction.getConfigParameters());
        assertEquals(0, transaction.getResendCount());
        app.config.setResendOTPAllowCount(3);
        assertEquals(3, transaction.getMaxResendCount());
    }

    @Test
    public void authenticationRequestParametersCarryDeviceDataForTheDs() throws Exception {
        AuthenticationRequestParameters params = transaction.getAuthenticationRequestParameters();
        // A second call returns the same object; closeDropsKeysAndState shows that close makes the
        // next call build a new one.
        assertSame(params, transaction.getAuthenticationRequestParameters());
        assertEquals(SdkHelper.getAppId(app.activity), params.getSDKAppID());
        assertEquals(SdkHelper.getSdkRefNumber(), params.getSDKReferenceNumber());
        assertEquals("2.1.0", params.getMessageVersion());
        assertEquals(Curve.P_256, ECKey.parse(params.getSDKEphemeralPublicKey()).getCurve());

        // The DS opens the device data with its private key: ECDH-ES with Concat KDF over its id.
        JWEObject jwe = JWEObject.parse(params.getDeviceData());
        // ECDH between the JWE header's ephemeral public key and the DS private key gives the
        // shared secret Z.
        SecretKey z = ECDH.deriveSharedSecret(jwe.getHeader().getEphemeralPublicKey().toECKey().toECPublicKey(), dsRootKey(), null);
        // Concat KDF with SHA-256 for a 256-bit key: empty algorithm id and party U info, the DS
        // id in Base64URL as party V info, 256 as SuppPubInfo and no SuppPrivInfo, in the order
        // deriveKey takes them.
        SecretKey key = new ConcatKDF("SHA-256").deriveKey(z, 256, ConcatKDF.encodeDataWithLength((Base64URL) null),
                ConcatKDF.encodeDataWithLength((Base64URL) null),
                ConcatKDF.encodeDataWithLength(Base64URL.encode(ChallengeHarness.DS_ID)),
                ConcatKDF.encodeIntData(256), ConcatKDF.encodeNoData());
        // The derived key is used directly as the content key, hence DirectDecrypter.
        jwe.decrypt(new DirectDecrypter(key));
        // Only the shape is checked: the payload is JSON with a DV member.
        assertTrue(new JSONObject(jwe.getPayload().toString()).has("DV"));
    }

    private static ECPrivateKey dsRootKey() throws Exception {
        try (InputStream in = TransactionTest.class.getResourceAsStream("/acs/ds-root-key.pem")) {
            // Removes the PEM armour lines and all whitespace, leaving the Base64 of the PKCS#8
            // key.
            String pem = new String(in.readAllBytes()).replaceAll("-----[A-Z ]+-----|\\s", "");
            return (ECPrivateKey) KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        }
    }

    @Test
    public void doChallengeOpensTheNativeScreenWithTheFirstCRes() throws Exception {
        // A timeout of 5 is accepted, while doChallengeRefusesInvalidInput shows 4 being refused.
        transaction.doChallenge(app.activity, app.challenge("01"), (com.elvevio.threeds2.sdk.ChallengeStatusReceiver) app, 5);
        Intent started = app.awaitStartedScreen();

        assertEquals(ChallengeNativeActivity.class.getName(), started.getComponent().getClassName());
        // The first CRes reaches the screen as a serializable intent extra.
        CRes cRes = (CRes) started.getSerializableExtra("CRes");
        assertEquals("01", cRes.getAcsUiType());
        // The first CRes is not final, so the screen waits for input.
        assertEquals("N", cRes.getChallengeCompletionInd());
        assertNotNull(app.otp());
        // The screen reaches the transaction through this static holder, so it must be the same
        // object.
        assertSame(transaction, BaseChallengeActivity.getTransactionImpl());
        assertSame(app, transaction.getChallengeStatusReceiver());
    }

    @Test
    public void doChallengeRefusesInvalidInput() throws Exception {
        ChallengeParameters params = app.challenge("01");
        // Every refusal here is thrown at once from doChallenge, before any screen or callback.
        assertThrows(InvalidInputException.class, () -> transaction.doChallenge(app.activity, params, (com.elvevio.threeds2.sdk.ChallengeStatusReceiver) app, 4));
        assertThrows(InvalidInputException.class, () -> transaction.doChallenge(app.activity, null, (com.elvevio.threeds2.sdk.ChallengeStatusReceiver) app, 5));
        // Missing signed content is refused the same way as missing parameters.
        params.setAcsSignedContent(null);
        assertThrows(InvalidInputException.class, () -> transaction.doChallenge(app.activity, params, (com.elvevio.threeds2.sdk.ChallengeStatusReceiver) app, 5));
    }

    @Test
    public void acsErrorMessageEndsTheChallengeWithItsCode() throws Exception {
        ChallengeParameters params = app.challenge("01");
        // An id the ACS does not know makes it answer with an error message instead of a CRes.
        params.setAcsTransactionID("not-a-transaction-of-this-acs");
        transaction.doChallenge(app.activity, params, (com.elvevio.threeds2.sdk.ChallengeStatusReceiver) app, 5);
        ChallengeHarness.await(() -> !app.events.isEmpty());

        // Exactly one event: the error's code and text, with no completion or timeout after it.
        assertEquals(Collections.singletonList("runtimeError 301 Transaction ID not recognized"), app.events);
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }

    @Test
    public void signedContentNotFromTheDsIsRefused() throws Exception {
        ChallengeParameters params = app.challenge("01");
        String[] parts = params.getAcsSignedContent().split("\\.");
        // Header and signature stay, but the payload now carries a different acsURL, so the
        // signature no longer matches the content.
        params.setAcsSignedContent(parts[0] + "." + Base64URL.encode("{\"acsURL\":\"http://127.0.0.1:1/\"}") + "." + parts[2]);
        transaction.doChallenge(app.activity, params, (com.elvevio.threeds2.sdk.ChallengeStatusReceiver) app, 5);
        ChallengeHarness.await(() -> !app.events.isEmpty());

        // The event is passed as the assertion message so a failure shows what was actually
        // reported.
        assertTrue(app.events.get(0), app.events.get(0).startsWith("runtimeError 1 "));
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }

    @Test
    public void signedContentIsRefusedWithoutADsRoot() throws Exception {
        // Without a DS root the check throws rather than returning unverified content.
        assertThrows(SDKRuntimeException.class, () -> CryptoUtil.verifyJwsPayload(app.challenge("01").getAcsSignedContent(), null));
    }

    @Test
    public void timeoutAndDecryptFailuresAreToldApart() throws Exception {
        transaction.doChallenge(app.activity, app.challenge("01"), (com.elvevio.threeds2.sdk.ChallengeStatusReceiver) app, 5);
        // Waits for the first CRes so that a session exists before errors are fed in.
        ChallengeHarness.await(() -> transaction.getCRes() != null);
        ChallengeResultObserver observer = new ChallengeResultObserver(transaction, app.activity, 0, app);

        // A message carrying "timeout" becomes timedout, and the decrypt failure becomes
        // runtimeError with its code 1.
        observer.onError(new IOException("Connection timeout: read timed out"));
        String decryptFailure = app.activity.getString(com.elvevio.threeds2.sdk.R.string.we_could_not_decrypt_cres);
        observer.onError(new SDKRuntimeException(decryptFailure, "1", null));
        // A condition that never holds just pumps the looper for the full 400 × 25 ms, about 10 s,
        // so both posted callbacks run.
        ChallengeHarness.await(() -> false);

        assertEquals(List.of("timedout", "runtimeError 1 " + decryptFailure), app.events);
        // Both recoveries drop the session: no further CReq can be sent.
        assertThrows(SDKRuntimeException.class, () -> transaction.sendChallengeRequest(transaction.getCReq(), app.activity));
    }

    @Test
    public void appScreensGetTheUiTypesTheyDrawAndSdkScreensTheRest() throws Exception {
        // The app draws only UI type "01": an "01" challenge reaches it as UIData and no activity
        // starts.
        app.config.setSupportedUiMode(new String[]{"01"});
        // Passed uncast, the harness takes the ChallengeUIStatusReceiver overload; the other tests
        // cast it to pick the overload that always opens the SDK screen.
        transaction.doChallenge(app.activity, app.challenge("01"), app, 5);
        ChallengeHarness.await(() -> app.uiData != null);
        assertEquals("01", app.uiData.getAcsUiType());
        assertEquals("Enter the code we sent to your mobile ending in 1234.", app.uiData.getChallengeInfoText());
        assertNull(shadowOf(app.activity).getNextStartedActivity());

        // A second harness with its own activity and stub; a "02" challenge is outside the app's
        // modes, so the SDK's native screen opens and the app gets no UIData.
        ChallengeHarness other = new ChallengeHarness();
        other.config.setSupportedUiMode(new String[]{"01"});
        other.transaction.doChallenge(other.activity, other.challenge("02"), other, 5);
        Intent started = other.awaitStartedScreen();
        other.stop();
        assertEquals(ChallengeNativeActivity.class.getName(), started.getComponent().getClassName());
        assertNull(other.uiData);
    }

    @Test
    public void submittedActionsComeBackAsScreenData() throws Exception {
        app.config.setSupportedUiMode(new String[]{"01"});
        transaction.doChallenge(app.activity, app.challenge("01"), app, 5);
        ChallengeHarness.await(() -> app.uiData != null);
        List<String> results = new ArrayList<>();
        List<UIData> screens = new ArrayList<>();
        // Each result becomes "action completionInd transStatus" or "error code message", so the
        // whole exchange can be compared as one list.
        StatusCallBack callback = new StatusCallBack() {
            @Override
            public void onSuccess(String transactionID, ActionType actionType, UIData uiData) {
                results.add(actionType + " " + uiData.getChallengeCompletionInd() + " " + uiData.getTransStatus());
                screens.add(uiData);
            }

            @Override
            public void onError(String errorCode, String errorMessage, UIData uiData) {
                results.add("error " + errorCode + " " + errorMessage);
            }
        };

        // A wrong code first: the answer is "SUBMIT N null" with "Incorrect. 2 tries left.".
        transaction.submitAction(ActionType.SUBMIT, Collections.singletonMap(ThreeDS2Constants.KEY_CHALLENGE_DATA, "000000x"), callback);
        ChallengeHarness.await(() -> results.size() == 1);
        // The code is read before RESEND so the test can check that a new one was issued.
        String firstOtp = app.otp();
        transaction.submitAction(ActionType.RESEND, null, callback);
        ChallengeHarness.await(() -> results.size() == 2);
        assertTrue(!firstOtp.equals(app.otp()));
        // The current code finishes the challenge: completion indicator Y and transaction status
        // Y.
        transaction.submitAction(ActionType.SUBMIT, Collections.singletonMap(ThreeDS2Constants.KEY_CHALLENGE_DATA, app.otp()), callback);
        ChallengeHarness.await(() -> results.size() == 3);

        assertEquals(List.of("SUBMIT N null", "RESEND N null", "SUBMIT Y Y"), results);
        assertEquals("Incorrect. 2 tries left.", screens.get(0).getChallengeInfoText());
        // What the cardholder typed reaches no log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("000000x")));
        // The finished challenge drops its session, so the next action is an error.
        transaction.submitAction(ActionType.CANCEL, null, callback);
        // After completion, CANCEL is answered with error 1 "The transaction has no open
        // challenge".
        ChallengeHarness.await(() -> results.size() == 4);
        assertEquals("error 1 The transaction has no open challenge", results.get(3));
        // A failure without a message is reported too.
        new CResResultObserver(transaction, callback, ActionType.SUBMIT, transaction.getCReq()).onError(new NullPointerException());
        // A NullPointerException built without a message has null as its message, which string
        // concatenation turns into "null".
        assertEquals("error 1 null", results.get(4));
    }

    @Test
    public void progressViewIsTheWaitDialog() {
        // The progress view is a WaitProgressDialog, and a null activity is refused with
        // InvalidInputException.
        ProgressDialog view = transaction.getProgressView(app.activity);
        assertTrue(view instanceof WaitProgressDialog);
        view.show();
        assertTrue(view.isShowing());
        assertThrows(InvalidInputException.class, () -> transaction.getProgressView(null));

        // close dismisses a dialog that is still showing.
        transaction.close();
        assertTrue(!view.isShowing());
    }

    @Test
    public void closeDropsKeysAndState() throws Exception {
        transaction.doChallenge(app.activity, app.challenge("01"), (com.elvevio.threeds2.sdk.ChallengeStatusReceiver) app, 5);
        // Waits until a session and a CRes exist, so close has state to drop.
        ChallengeHarness.await(() -> transaction.getCRes() != null);
        AuthenticationRequestParameters before = transaction.getAuthenticationRequestParameters();

        // After close the CRes is gone, no CReq can be sent, and the next
        // getAuthenticationRequestParameters builds a new object.
        transaction.close();

        assertNull(transaction.getCRes());
        assertThrows(SDKRuntimeException.class, () -> transaction.sendChallengeRequest(transaction.getCReq(), app.activity));
        assertTrue(before != transaction.getAuthenticationRequestParameters());
    }

    @Test
    public void pArqCarriesTheAuthenticationRequestParameters() throws Exception {
        AuthenticationRequestParameters params = transaction.getAuthenticationRequestParameters();
        // Date(0) is the epoch, so the purchase date reads "19700101000000" in yyyyMMddHHmmss
        // form.
        PArq pArq = ThreeDS2RequestorHelper.makePArq(params, new Date(0));

        assertEquals("pArq", pArq.getMessageType());
        assertEquals("19700101000000", pArq.getPurchaseDate());
        assertEquals(params.getSDKTransactionID(), pArq.getSdkTransID());
        assertEquals(params.getDeviceData(), pArq.getSdkEncData());
        assertEquals(params.getSDKReferenceNumber(), pArq.getSdkReferenceNumber());
        // The ephemeral key is split into JWK members: the curve name, and an x that must equal
        // the Base64URL x of the parsed key.
        assertEquals("P-256", pArq.getSdkEphemPubKey().getCrv());
        assertEquals(ECKey.parse(params.getSDKEphemeralPublicKey()).getX().toString(), pArq.getSdkEphemPubKey().getX());
        // The render options list five SDK UI types.
        assertEquals(5, pArq.getDeviceRenderOptions().getSdkUiType().size());
    }
}
