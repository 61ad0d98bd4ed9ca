/*
 * One 3DS transaction. It builds the authentication request parameters once (ephemeral P-256 key
 * pair, device data encrypted for the DS), runs the challenge against the ACS named in the ACS
 * signed content, and keeps the CRes or error message of the last CReq for the observers and the
 * challenge screens. CReq and CRes travel as JWE under the session key derived with ECDH and
 * Concat KDF; HttpUtil carries them.
 */
package com.elvevio.threeds2.sdk.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvevio.threeds2.sdk.ChallengeStatusReceiver;
import com.elvevio.threeds2.sdk.ChallengeUIStatusReceiver;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.StatusCallBack;
import com.elvevio.threeds2.sdk.ThreeDS2Constants;
import com.elvevio.threeds2.sdk.Transaction;
import com.elvevio.threeds2.sdk.cfg.AuthenticationRequestParameters;
import com.elvevio.threeds2.sdk.cfg.ChallengeParameters;
import com.elvevio.threeds2.sdk.cfg.ConfigParameters;
import com.elvevio.threeds2.sdk.cfg.UiCustomization;
import com.elvevio.threeds2.sdk.error.InvalidInputException;
import com.elvevio.threeds2.sdk.error.SDKRuntimeException;
import com.elvevio.threeds2.sdk.event.ActionType;
import com.elvevio.threeds2.sdk.event.UIData;
import com.elvevio.threeds2.sdk.pojo.AcsSignedContent;
import com.elvevio.threeds2.sdk.pojo.CReq;
import com.elvevio.threeds2.sdk.pojo.CRes;
import com.elvevio.threeds2.sdk.pojo.DeviceInfo;
import com.elvevio.threeds2.sdk.pojo.ErrorMessages;
import com.elvevio.threeds2.sdk.ui.BaseChallengeActivity;
import com.elvevio.threeds2.sdk.ui.CustomProgressDialog;
import com.elvevio.threeds2.sdk.ui.DefaultProgressDialog;
import com.elvevio.threeds2.sdk.ui.UiUtil;
import com.elvevio.threeds2.sdk.ui.WaitProgressDialog;
import com.elvevio.threeds2.sdk.util.HttpUtil;
import com.elvevio.threeds2.sdk.util.JsonHelper;
import com.elvevio.threeds2.sdk.util.crypto.CryptoUtil;
import com.google.gson.Gson;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;

import java.io.IOException;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.util.Map;
import java.util.UUID;

import javax.crypto.SecretKey;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One instance goes through these steps in order: set the config, read the authentication request
 * parameters, call doChallenge once the 3DS server asks for a challenge, call submitAction for
 * each later cardholder step, and close at the end. The exchanges run on an io thread while
 * screens read the results on the main thread, so sendChallengeRequest, clearTransactionData,
 * recoverFromDecryptError and close are synchronized on this object.
 */
public class TransactionImpl implements Transaction {
    private static final String TAG = "elvevio.3dssdk.Txn";
    /** EMV 3DS asks for a challenge timeout of at least five minutes. */
    private static final int MIN_TIMEOUT_MINUTES = 5;

    /**
     * Used for device data and string resources; submitAction also passes it to encryptCReq when
     * it is an Activity.
     */
    final Context context;
    private final ElvevioThreeDS2ServiceImpl service;
    private final String directoryServerId;
    /**
     * May be null: getMaxResendCount then answers 0 and startChallenge uses the default loader,
     * but getAuthenticationRequestParameters fails without it.
     */
    ConfigParameters config;
    private UiCustomization uiCustomization;
    private String locale;

    /**
     * Records which loader startChallenge made, customDialog or progressDialog; lastProgressDialog
     * is the dialog getProgressView handed out, and close dismisses whichever of them exist.
     */
    boolean useCustomDialog;
    CustomProgressDialog customDialog;
    DefaultProgressDialog progressDialog;
    ProgressDialog lastProgressDialog;
    /**
     * The acsUiType of the last decrypted CRes; submitAction uses it to choose which CReq field
     * carries the cardholder's input.
     */
    String uiType;
    boolean oobInitiated;
    long startTimeMillis;
    /**
     * Set by startChallenge, or by registerNoUiReceiver for the app-drawn flow; getOobHandler
     * returns this same object.
     */
    ChallengeStatusReceiver challengeReceiver;
    /** Screen data handed to an app that draws the challenge itself. */
    UIData noUiChallenge;

    /**
     * Fixed for the object's lifetime, so it survives close and goes into every CReq and into the
     * error message that recoverFromDecryptError sends.
     */
    private final String sdkTransID = UUID.randomUUID().toString();
    /**
     * Created by the first getAuthenticationRequestParameters call; openSession needs its private
     * half to derive the session key.
     */
    private KeyPair ephemeralKeyPair;
    private AuthenticationRequestParameters authenticationRequestParameters;
    /**
     * Null until openSession runs and again after clearTransactionData, and sendChallengeRequest
     * refuses to send while it is null.
     */
    private SecretKey sessionKey;
    private String acsUrl;
    private String acsTransID;
    private String threeDSServerTransID;
    private String messageVersion;
    /**
     * Starts at 0 and rises once for each CReq sent, so the first goes out as 000 and the second
     * as 001.
     */
    private int sdkCounterStoA;
    private int timeout;
    private int resendCount;
    /**
     * Volatile because the io thread writes these fields while observers and screens on the main
     * thread read them.
     */
    private volatile CRes cRes;
    private volatile ErrorMessages errorMessages;

    public TransactionImpl(Context context, ElvevioThreeDS2ServiceImpl service, String directoryServerId) {
        this.context = context;
        this.service = service;
        this.directoryServerId = directoryServerId;
    }

    public void setConfigParameters(ConfigParameters config) {
        this.config = config;
    }

    public void setUiCustomization(UiCustomization uiCustomization) {
        this.uiCustomization = uiCustomization;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    @Override
    public synchronized AuthenticationRequestParameters getAuthenticationRequestParameters() {
        // Built once and then cached; concurrent callers wait on the lock, and a failed build
        // leaves the field null, so the next call tries again with a fresh key pair.
        if (authenticationRequestParameters == null) {
            try {
                ephemeralKeyPair = CryptoUtil.generateEcKeyPair();
                // The public half as a P-256 JWK JSON string, the form the parameters carry.
                String sdkEphemPubKey = new ECKey.Builder(Curve.P_256, (ECPublicKey) ephemeralKeyPair.getPublic()).build().toJSONString();
                // Prefers the device info the service already holds and collects it now only if
                // there is none.
                DeviceInfo deviceInfo = service.getDeviceInfo() != null ? service.getDeviceInfo() : DeviceInfoCollector.collectDeviceInfo(context);
                // Arguments are evaluated before encryptJwe runs, so with a null config
                // loadDsPublicKey throws first, and that failure surfaces as the 003 error below.
                String deviceData = CryptoUtil.encryptJwe(context, config, JsonHelper.makeGson().toJson(deviceInfo), loadDsPublicKey(), directoryServerId);
                authenticationRequestParameters = new AuthenticationRequestParameters(sdkTransID, deviceData, sdkEphemPubKey,
                        SdkHelper.getAppId(context), SdkHelper.getSdkRefNumber(), SdkHelper.sdkVersion);
            } catch (Exception e) {
                Log.e(TAG, "Error: " + e, e);
                // Every failure, including the InvalidInputException for a missing DS key, reaches
                // the caller as an SDKRuntimeException with code 003.
                throw new SDKRuntimeException(e.getMessage(), "003", e);
            }
        }
        return authenticationRequestParameters;
    }

    /** The DS key given through ConfigParameters.addParam, else the DS certificate in the SDK. */
    private PublicKey loadDsPublicKey() throws Exception {
        // The config map is keyed by directory server ID, so a key added for one DS applies only
        // to transactions for that DS.
        String encodedKey = config.getHashMap().get(directoryServerId);
        // isEmpty treats both a missing entry and an empty value as absent, so either case falls
        // back to the certificate.
        if (!TextUtils.isEmpty(encodedKey))
            return CryptoUtil.loadMerchantPublicKey(context, config, encodedKey);
        X509Certificate dsCertificate = (X509Certificate) CryptoUtil.loadDsCertificate(context, directoryServerId);
        if (dsCertificate == null)
            throw new InvalidInputException("No public key for directory server " + directoryServerId);
        return dsCertificate.getPublicKey();
    }

    @Override
    public void doChallenge(Activity activity, ChallengeParameters challengeParameters, ChallengeStatusReceiver challengeStatusReceiver, int timeOut) throws InvalidInputException {
        // startChallenge runs first, so its validation throws synchronously before anything is
        // subscribed, and startTimeMillis is read only after it has been set for this challenge.
        startChallenge(activity, challengeParameters, challengeStatusReceiver, timeOut)
                .subscribe(new ChallengeResultObserver(this, activity, startTimeMillis, challengeStatusReceiver));
    }

    @Override
    public void doChallenge(Activity activity, ChallengeParameters challengeParameters, ChallengeUIStatusReceiver challengeUIStatusReceiver, int timeOut) throws InvalidInputException {
        // The progressDialog passed here is the one startChallenge just made when the config asks
        // for no custom loader; with a custom loader this call does not set it.
        startChallenge(activity, challengeParameters, challengeUIStatusReceiver, timeOut)
                .subscribe(new ChallengeUiObserver(this, true, progressDialog, lastProgressDialog, activity, startTimeMillis, challengeUIStatusReceiver));
    }

    /**
     * Validates the input, shows the loader the config asks for and gives the first exchange with
     * the ACS, to run on an io thread and be observed on the main thread.
     */
    private Observable<Boolean> startChallenge(Activity activity, final ChallengeParameters challengeParameters, ChallengeStatusReceiver receiver, int timeOut) {
        if (activity == null || challengeParameters == null || receiver == null)
            throw new InvalidInputException("activity, challengeParameters and challengeStatusReceiver are required");
        // timeOut is in minutes: 4 is rejected and 5 passes.
        if (timeOut < MIN_TIMEOUT_MINUTES)
            throw new InvalidInputException("timeOut must be at least " + MIN_TIMEOUT_MINUTES + " minutes");
        if (TextUtils.isEmpty(challengeParameters.getAcsSignedContent()) || TextUtils.isEmpty(challengeParameters.getAcsTransactionID()))
            throw new InvalidInputException("challengeParameters lack the ACS signed content or transaction ID");
        // Makes sure the ephemeral key pair exists, because openSession derives the session key
        // from its private half.
        getAuthenticationRequestParameters();
        challengeReceiver = receiver;
        timeout = timeOut;
        startTimeMillis = System.currentTimeMillis();
        acsTransID = challengeParameters.getAcsTransactionID();
        threeDSServerTransID = challengeParameters.get3DSServerTransactionID();
        // Without a message version in the challenge parameters, the CReqs carry the SDK version.
        messageVersion = TextUtils.isEmpty(challengeParameters.getMessageVersion()) ? SdkHelper.sdkVersion : challengeParameters.getMessageVersion();
        // A null config means the default loader.
        useCustomDialog = config != null && config.isCustomDialogLoader();
        if (useCustomDialog) {
            customDialog = new CustomProgressDialog(activity, config.getLoaderColorCode());
            UiUtil.showCustomDialog(customDialog);
        } else {
            progressDialog = new DefaultProgressDialog(activity);
            UiUtil.showProgressDialog(progressDialog);
        }
        // A cold observable: nothing inside runs until doChallenge subscribes. Then openSession
        // and the first CReq run on an io thread, and the result is observed on the main thread.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> sub) {
                try {
                    // Must come before the send, because it sets the session key and the ACS URL
                    // that sendChallengeRequest uses.
                    openSession(challengeParameters.getAcsSignedContent());
                    sendChallengeRequest(getCReq(), activity);
                    sub.onNext(true);
                    sub.onCompleted();
                } catch (Throwable t) {
                    Log.e(TAG, "Error: " + t, t);
                    sub.onError(t);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Checks the ACS signed content against the DS root and derives the session key from it. */
    private void openSession(String acsSignedContent) {
        // The DS root is looked up by the same directory server ID that was used for the device
        // data key.
        X509Certificate dsRoot = (X509Certificate) CryptoUtil.loadDsCertificate(context, directoryServerId);
        if (dsRoot == null)
            throw new SDKRuntimeException("No DS root for " + directoryServerId, "2", null);
        String payload = CryptoUtil.verifyJwsPayload(acsSignedContent, dsRoot);
        // A null payload means the signature did not verify; this failure and a missing root both
        // carry code 2 and leave no session open.
        if (payload == null)
            throw new SDKRuntimeException("ACS signed content signature is invalid", "2", null);
        Gson gson = JsonHelper.makeGson();
        AcsSignedContent content = gson.fromJson(payload, AcsSignedContent.class);
        // The JWK object from the signed content is turned back into JSON so that it can be parsed
        // as an EC key.
        ECPublicKey acsEphemPubKey = CryptoUtil.parseEcPublicKey(gson.toJson(content.getAcsEphemPubKey()));
        // ECDH between the ACS ephemeral public key and this transaction's ephemeral private key,
        // with the SDK reference number also passed in.
        sessionKey = CryptoUtil.deriveSharedKey(acsEphemPubKey, (ECPrivateKey) ephemeralKeyPair.getPrivate(), SdkHelper.getSdkRefNumber());
        // Every later CReq of this session is posted to this URL, and so is the 302 error.
        acsUrl = content.getAcsURL();
    }

    /** A new CReq for this transaction; the counter is set when it is sent. */
    public CReq getCReq() {
        // A new object on each call, so a caller can set action fields without touching other
        // CReqs.
        CReq cReq = new CReq();
        cReq.setMessageType("CReq");
        cReq.setMessageVersion(messageVersion);
        cReq.setSdkTransID(sdkTransID);
        cReq.setAcsTransID(acsTransID);
        cReq.setThreeDSServerTransID(threeDSServerTransID);
        return cReq;
    }

    /**
     * Sends the CReq and waits for the ACS. A CRes is kept as the current one; an error message
     * from the ACS is kept beside it. A CRes that can't be decrypted throws with the
     * we_could_not_decrypt_cres text, which the observers look for.
     */
    public synchronized void sendChallengeRequest(CReq cReq, Activity activity) throws IOException {
        // There is no session before openSession, or after clearTransactionData, close or
        // recoverFromDecryptError; in those cases this fails with code 1.
        if (sessionKey == null)
            throw new SDKRuntimeException("The transaction has no open challenge", "1", null);
        // The counter is used up before the post, so a failed post still spends its value and a
        // retry goes out with the next number.
        cReq.setSdkCounterStoA(String.format("%03d", sdkCounterStoA++));
        String response = HttpUtil.post(acsUrl, CryptoUtil.encryptCReq(cReq, sessionKey, activity, config)).trim();
        Gson gson = JsonHelper.makeGson();
        // A plain JSON body is an error message from the ACS rather than a JWE; cRes keeps the
        // previous CRes, and the session stays open until onResultHandled.
        if (response.startsWith("{")) {
            errorMessages = gson.fromJson(response, ErrorMessages.class);
            return;
        }
        String plaintext;
        try {
            // Only runtime exceptions from decryption are mapped; cRes and errorMessages are left
            // as they were.
            plaintext = CryptoUtil.decryptCRes(response, sessionKey);
        } catch (RuntimeException e) {
            throw new SDKRuntimeException(context.getString(R.string.we_could_not_decrypt_cres), "1", e);
        }
        // A good CRes replaces the previous one, clears any earlier error message and sets the UI
        // type for the next submitAction.
        cRes = gson.fromJson(plaintext, CRes.class);
        errorMessages = null;
        uiType = cRes.getAcsUiType();
    }

    @Override
    public void submitAction(final ActionType actionType, Map<String, Object> data, StatusCallBack statusCallBack) {
        // data may be null; the action and the callback may not.
        if (actionType == null || statusCallBack == null)
            throw new InvalidInputException("actionType and statusCallBack are required");
        final CReq cReq = getCReq();
        // The cardholder's input is read from the map under KEY_CHALLENGE_DATA and sent as its
        // toString; a null map or a missing entry sends null.
        Object challengeData = data == null ? null : data.get(ThreeDS2Constants.KEY_CHALLENGE_DATA);
        // Resend and cancel take precedence over the UI type. Otherwise an OOB screen sends
        // oobContinue, an HTML screen sends the HTML data entry, and every other type sends
        // challengeDataEntry. For example, CANCEL on an OOB screen sets only challengeCancel.
        if (actionType == ActionType.RESEND) {
            cReq.setResendChallenge("Y");
        } else if (actionType == ActionType.CANCEL) {
            cReq.setChallengeCancel(ThreeDS2Constants.ACS_CARDHOLDER_CANCEL);
        } else if (ThreeDS2Constants.ACS_RENDER_UI_TYPE_OOB.equals(uiType)) {
            cReq.setOobContinue(true);
        } else if (ThreeDS2Constants.ACS_RENDER_UI_TYPE_HTML.equals(uiType)) {
            cReq.setChallengeHTMLDataEntry(challengeData == null ? null : challengeData.toString());
        } else {
            cReq.setChallengeDataEntry(challengeData == null ? null : challengeData.toString());
        }
        // Same io-thread and main-thread pattern as the first exchange; the observer gets the CReq
        // that was sent, with its counter already set.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> sub) {
                try {
                    sendChallengeRequest(cReq, context instanceof Activity ? (Activity) context : null);
                    sub.onNext(true);
                    sub.onCompleted();
                } catch (Throwable t) {
                    sub.onError(t);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CResResultObserver(this, statusCallBack, actionType, cReq));
    }

    void handleCResResult(ActionType actionType, CRes cRes, boolean biometricMfa, StatusCallBack callback) {
        // The success path hands back the CRes's own sdkTransID together with its screen data
        // wrapped in UIData.
        callback.onSuccess(cRes.getSdkTransID(), actionType, new UIData(cRes));
    }

    /** Once the challenge is over or failed, the session is dropped. */
    void onResultHandled() {
        // For example, a CRes with challengeCompletionInd N keeps the session for the next step,
        // while Y or any error message clears it; cRes and errorMessages stay readable afterwards.
        if (errorMessages != null || (cRes != null && "Y".equals(cRes.getChallengeCompletionInd())))
            clearTransactionData();
    }

    void registerNoUiReceiver(ChallengeUIStatusReceiver receiver) {
        // The app-drawn flow's receiver goes into the same field as doChallenge's receiver, which
        // the types allow because startChallenge takes a ChallengeUIStatusReceiver as a
        // ChallengeStatusReceiver.
        challengeReceiver = receiver;
    }

    void startNoUiChallenge(ChallengeUIStatusReceiver receiver) {
        // Wraps the current CRes, and the wrapper is kept until clearTransactionData drops it.
        noUiChallenge = new UIData(cRes);
        receiver.uiResponseData(noUiChallenge);
    }

    /** Hands this transaction to the challenge screens before one is opened. */
    void prepareChallengeLaunch() {
        // The setter is called on the class rather than an instance, so it must run before the
        // screen is started.
        BaseChallengeActivity.setTransactionImpl(this);
    }

    ChallengeStatusReceiver getOobHandler() {
        return challengeReceiver;
    }

    public synchronized void clearTransactionData() {
        // Drops only the session; the CRes, the error message, the key pair and the parameters
        // stay until close.
        sessionKey = null;
        acsUrl = null;
        noUiChallenge = null;
    }

    /** Tells the ACS that its CRes could not be decrypted (error 302), then drops the session. */
    public synchronized void recoverFromDecryptError() {
        // Without an ACS URL there is nowhere to send the error, so only the session is cleared.
        if (acsUrl != null) {
            ErrorMessages error = new ErrorMessages();
            // Sent as plain JSON rather than a JWE, naming the CRes as the message that failed.
            error.setMessageType("Erro");
            error.setMessageVersion(messageVersion);
            error.setErrorCode("302");
            error.setErrorComponent("C");
            error.setErrorDescription("Data could not be decrypted by the receiving system");
            error.setErrorMessageType("CRes");
            error.setAcsTransID(acsTransID);
            error.setThreeDSServerTransID(threeDSServerTransID);
            error.setSdkTransID(sdkTransID);
            try {
                HttpUtil.post(acsUrl, JsonHelper.makeGson().toJson(error));
            } catch (IOException e) {
                Log.w(TAG, "Error message not sent: " + e);
            }
        }
        clearTransactionData();
    }

    @Override
    public ProgressDialog getProgressView(Activity activity) throws InvalidInputException {
        if (activity == null)
            throw new InvalidInputException("activity was null");
        // Makes a new dialog on each call, and only the last one is remembered for close to
        // dismiss.
        lastProgressDialog = new WaitProgressDialog(activity);
        return lastProgressDialog;
    }

    @Override
    public synchronized void close() {
        // Also drops the key pair and the parameters, so a later
        // getAuthenticationRequestParameters builds new ones with a new key pair but the same
        // sdkTransID.
        clearTransactionData();
        ephemeralKeyPair = null;
        authenticationRequestParameters = null;
        cRes = null;
        errorMessages = null;
        if (customDialog != null)
            UiUtil.dismissCustomDialog(customDialog);
        if (progressDialog != null)
            UiUtil.dismissProgressDialog(progressDialog);
        if (lastProgressDialog != null)
            lastProgressDialog.dismiss();
    }

    public CRes getCRes() {
        return cRes;
    }

    public ErrorMessages getErrorMessages() {
        return errorMessages;
    }

    public ChallengeStatusReceiver getChallengeStatusReceiver() {
        return challengeReceiver;
    }

    public ConfigParameters getConfigParameters() {
        return config;
    }

    public UiCustomization getUiCustomization() {
        return uiCustomization;
    }

    /** The challenge timeout in minutes, as given to doChallenge. */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Kept here for the screens; in this class only setResendCount changes it.
     */
    public int getResendCount() {
        return resendCount;
    }

    public void setResendCount(int resendCount) {
        this.resendCount = resendCount;
    }

    public int getMaxResendCount() {
        // Answers 0 when no config has been set.
        return config == null ? 0 : config.getResendOTPAllowCount();
    }

    /** No card network logo is configured for this SDK; the screen then shows the ACS's psImage. */
    public String getCardNetworkLogoUrl() {
        return null;
    }

    public CustomProgressDialog getCustomProgressDialog() {
        return customDialog;
    }

    public DefaultProgressDialog getProgressDialog() {
        return progressDialog;
    }
}
