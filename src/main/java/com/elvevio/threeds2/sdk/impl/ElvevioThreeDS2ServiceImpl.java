/*
 * Entry point that sets up the SDK and hands out transactions. initialize verifies the license
 * key, stores the context, configuration, locale and UI customization, starts SdkHelper setup on a
 * background thread, gathers device threat warnings and device info, and prepares HttpUtil. The
 * outcome is kept in two flags: isLicenseKeyValid gates createTransaction, while initDone gates
 * cleanup and getSDKVersion. createTransaction copies the stored settings into each new
 * TransactionImpl, so initialize must succeed first; cleanup drops the collected warnings and
 * device info and clears the init flags so initialize can run again.
 */
package com.elvevio.threeds2.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nimbusds.jose.JOSEException;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.ThreeDS2Service;
import com.elvevio.threeds2.sdk.Transaction;
import com.elvevio.threeds2.sdk.cfg.ConfigParameters;
import com.elvevio.threeds2.sdk.cfg.UiCustomization;
import com.elvevio.threeds2.sdk.cfg.Warning;
import com.elvevio.threeds2.sdk.error.InvalidInputException;
import com.elvevio.threeds2.sdk.error.SDKAlreadyInitializedException;
import com.elvevio.threeds2.sdk.error.SDKNotInitializedException;
import com.elvevio.threeds2.sdk.error.SDKRuntimeException;
import com.elvevio.threeds2.sdk.pojo.DeviceInfo;
import com.elvevio.threeds2.sdk.ui.UiUtil;
import com.elvevio.threeds2.sdk.util.SdkTraceLogger;
import com.elvevio.threeds2.sdk.util.HttpUtil;
import com.elvevio.threeds2.sdk.util.crypto.CryptoUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.jose4j.lang.JoseException;
import org.json.JSONException;

/**
 * This concrete class implements the ThreeDS2Service interface.
 * <p>
 * This class before using needs to be initialized and this is done via a call to the initialize method.
 *
 * Please use the getSDKVersion () to check the version of the SDK being used.
 *
 */
public class ElvevioThreeDS2ServiceImpl implements ThreeDS2Service {
    private static final String TAG = "WibmoThreeDS2ServiceImp";

    private boolean initDone;
    private boolean initStarted;

    private Context context;

    private ConfigParameters configParameters;
    private UiCustomization uiCustomization;
    private String locale;
    private List<Warning> warnings;
    private boolean initOnlyIfNotAlreadyDone = true;

    private DeviceInfo deviceInfo;
    boolean isLicenseKeyValid;

    private void setWarnings(List<Warning> warnings) {
        this.warnings = warnings;
    }

    private void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void initialize(Context context, ConfigParameters configParameters) throws InvalidInputException, SDKAlreadyInitializedException, SDKRuntimeException {
        // The Context must actually be an Activity, or the cast throws ClassCastException; locale
        // and customization are passed as null.
        initialize((Activity) context,configParameters,null,null);
    }

    @Override
    public void initialize(Activity context, ConfigParameters parameters, String locale, UiCustomization customization) throws InvalidInputException, SDKAlreadyInitializedException, SDKRuntimeException {
        // initOnlyIfNotAlreadyDone is true and nothing shown changes it, so a repeat call after a
        // successful initialize returns quietly without re-checking anything.
        if(initDone && initOnlyIfNotAlreadyDone)
            return;

        // Checked before the license so that a null configuration fails fast with
        // InvalidInputException.
        if(parameters == null)
            throw new InvalidInputException(context.getResources().getString(R.string.configParameters_was_null));

        long start = System.currentTimeMillis();
        // Any failure while verifying the key is logged and swallowed, leaving isLicenseKeyValid
        // at its previous value; on a first call that value is false, so the call ends in the
        // invalid-license InvalidInputException below.
        try {
            isLicenseKeyValid = CryptoUtil.verifyLicenseKey(context, parameters.getLicenseKey());
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | ParseException | CertificateException
                | InvalidKeyException | SignatureException | NoSuchProviderException | JSONException |JOSEException | JoseException ex) {
            SdkTraceLogger.logEvent(context, parameters.getTxnID(), "initialize", "error_integrity_check_" + UiUtil.stackTraceToString(ex), "error", "high");
            new StringBuilder().append("Exception: ").append(ex);;
		}catch(ExceptionInInitializerError eie){
            SdkTraceLogger.logEvent(context, parameters.getTxnID(), "initialize", "error_integrity_check_" + UiUtil.stackTraceToString(eie), "error", "high");
            new StringBuilder().append("Error: ").append(eie);
        } catch (Exception e) {
            SdkTraceLogger.logEvent(context, parameters.getTxnID(), "initialize", "error_integrity_check_" + UiUtil.stackTraceToString(e), "error", "high");
            new StringBuilder().append("Exception: ").append(e);;
        }
        if(isLicenseKeyValid) {
            // These fields are overwritten before the validation below, so they keep the new
            // values even when a later step throws.
            this.context = context;
            this.configParameters  = parameters;
            this.uiCustomization = customization;
            this.locale = locale;

            SdkTraceLogger.logEventWithTxnId(context, parameters.getTxnID(), "initialize", "sdk_initialize_" + context.getResources().getString(R.string.kibana_sdk_initialization_started), "info", "medium", SdkTraceLogger.elapsedSeconds(start));

            if (!this.initDone) {
                this.initStarted = true;

                // Validate data
                if (parameters.isEnableNoDetailUI() ) {
                    if (TextUtils.isEmpty(parameters.getMerchantName()))
                        throw new InvalidInputException("Merchant Name was null");
                    if (TextUtils.isEmpty(parameters.getTxnAmount()))
                        throw new InvalidInputException("Transaction Amount was null");
                }

                // Initialize
                try {
                    // SdkHelper.initialize runs alongside the steps below and is never joined, so
                    // it may still be running when initialize returns; as a daemon thread it does
                    // not keep the process alive.
                    Thread initThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            SdkHelper.initialize(context);
                        }
                    });

                    initThread.setDaemon(true);
                    initThread.start();
                    SdkHelper.setConfigParameters(parameters);
                    UiUtil.startLooperThread(context);
                    setWarnings(DeviceThreatScanner.collectWarnings(context));
                    setDeviceInfo(DeviceInfoCollector.collectDeviceInfo(context));

                    SdkTraceLogger.logEventWithTxnId(context, parameters.getTxnID(), "initialize", "device_details_info_" + context.getResources().getString(R.string.kibana_device_details_captured), "info", "medium", SdkTraceLogger.elapsedSeconds(start));

                    // Warning IDs are copied into the device info's SW list in warning order, so
                    // two warnings give a two-element list; nothing is set when either collection
                    // is null or there are no warnings.
                    if(getDeviceInfo() != null && getWarnings() != null && !getWarnings().isEmpty()) {
                        Log.w(TAG, "We have Warnings: " + getWarnings());
                        List<String> swids = new ArrayList<>(getWarnings().size());
                        for (int i = 0; i < getWarnings().size(); i++) {
                            swids.add(getWarnings().get(i).getID());
                        }
                        getDeviceInfo().setSW(swids);
                    }

                    HttpUtil.init(context);

                    SdkTraceLogger.logEventWithTxnId(context, parameters.getTxnID(), "initialize", "sdk_initialize_" + context.getResources().getString(R.string.kibana_sdk_initialized), "info", "medium", SdkTraceLogger.elapsedSeconds(start));

                } catch (Exception e) {
                    Log.e(TAG, "Error: " + e, e);
                    this.initDone = false;
                    throw new SDKRuntimeException(e.getMessage(), "001", e.getCause());
                }

                // Set only after every step above has succeeded; getSDKVersion and cleanup depend
                // on this flag.
                this.initDone = true;
                return;
            }
            throw new SDKAlreadyInitializedException();
        }
        else throw new InvalidInputException(context.getResources().getString(R.string.sdk_license_key_invalid));

    }


    @Override
    public Transaction createTransaction(String directoryServerId, String messageVersionNumber) throws InvalidInputException, SDKNotInitializedException, SDKRuntimeException {
        // Only the license flag from initialize is checked here, not initDone.
        if(isLicenseKeyValid) {
            // A non-empty version overwrites the static SdkHelper.sdkVersion, which every other
            // transaction shares; null or empty keeps the current value.
            if (messageVersionNumber != null && !messageVersionNumber.isEmpty())
                SdkHelper.sdkVersion = messageVersionNumber;
            try {
                // Each transaction gets this service along with its stored context, configuration,
                // UI customization and locale; any failure during construction is rethrown as
                // SDKRuntimeException code "002" with the original cause.
                TransactionImpl transaction = new TransactionImpl(this.context, this, directoryServerId);
                transaction.setConfigParameters(this.configParameters);
                transaction.setUiCustomization(this.uiCustomization);
                transaction.setLocale(this.locale);
                return transaction;
            } catch (Exception e) {
                Log.e(TAG, "Error: " + e, e);
                throw new SDKRuntimeException(e.getMessage(), "002", e.getCause());
            }
        }
        else throw new InvalidInputException(context.getResources().getString(R.string.sdk_license_key_invalid));
    }

    @Override
    public void cleanup(Context context) throws SDKNotInitializedException {
        // Clears only the collected warnings, the device info and the init flags; context,
        // configuration and the license flag stay in place, and the context argument is not used.
        if (this.initDone) {
            setWarnings(null);
            setDeviceInfo(null);

            this.initDone = false;
            this.initStarted = false;}
            else {
                throw new SDKNotInitializedException();
            }

    }

    @Override
    public String getSDKVersion() throws SDKNotInitializedException, SDKRuntimeException {
        // Requires a finished initialize and delegates to SdkHelper.getAppId with the stored
        // context.
        if (this.initDone) {
            return SdkHelper.getAppId(this.context);
        }
        throw new SDKNotInitializedException();
    }

    @Override
    public List<Warning> getWarnings() {
        // Null before the first successful collection and again after cleanup.
        return warnings;
    }

    protected DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
