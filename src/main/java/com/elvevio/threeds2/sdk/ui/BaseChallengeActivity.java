/*
 * Base screen for a 3DS challenge. It reads ErrorMessages and CRes from the launching intent,
 * starts an inactivity timer, and sends every way out (completion, user cancel, back press,
 * timeout) to the transaction's challenge status receiver before finishing. The transaction and
 * the current activity are static, so setTransactionImpl must run before launch, and destroyActivity() can
 * close the screen from outside. A cancel first asks the user to confirm. When offline it reports
 * cancelled at once; otherwise dealWithUserCancel sends a cancelling CReq on an IO thread and
 * reports the outcome on the main thread. Subclasses supply updateUI, which runs when the
 * challenge is not yet complete or when refresh HTML is to be shown.
 */
package com.elvevio.threeds2.sdk.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.branezo.listeners.SDKChallengeListener;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.ConfigParameters;
import com.elvevio.threeds2.sdk.event.ACSPageEvents;
import com.elvevio.threeds2.sdk.event.CompletionEvent;
import com.elvevio.threeds2.sdk.event.RuntimeErrorEvent;
import com.elvevio.threeds2.sdk.impl.SdkHelper;
import com.elvevio.threeds2.sdk.impl.SessionTimeoutTimer;
import com.elvevio.threeds2.sdk.impl.TransactionImpl;
import com.elvevio.threeds2.sdk.pojo.CReq;
import com.elvevio.threeds2.sdk.pojo.CRes;
import com.elvevio.threeds2.sdk.pojo.ErrorMessages;
import com.elvevio.threeds2.sdk.util.SdkTraceLogger;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseChallengeActivity extends AppCompatActivity {

    private static final String TAG = "elvevio.3dssdk.CllBase";
    /**
     * Shared by all instances and set by setTransactionImpl before the activity starts; most paths
     * expect it to be non-null.
     */
    protected static TransactionImpl transactionImpl;
    /**
     * Last created instance, set in onCreate and cleared by destroyActivity(). It is also the context for
     * error toasts, the CReq send and the inactivity timer.
     */
    protected static Activity activity;
    protected CRes cRes;
    protected ErrorMessages errorMessages;
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private Subscription subscriptionTimer = null;
    protected SDKChallengeListener sdkChallengeListener;
    /**
     * Set on the IO thread once a cancel CReq is being built, so that processAcsResult reports
     * cancelled instead of completed.
     */
    private boolean isUserCancel = false;
    /**
     * Becomes true once the refresh HTML has been shown for acsUiType "05", so the next cancel
     * goes straight to dealWithUserCancel.
     */
    boolean acsRefreshHTMLAvailable = false;
    protected WaitProgressDialog progressDialog;
    protected DefaultProgressDialog defaultProgressDialog;
    protected CustomProgressDialog customProgressDialog;
    /**
     * Recomputed from config each time a loader is shown or dismissed; picks the custom loader
     * over the default one.
     */
    private Boolean isEnableCustomProgressDialog = false;
    /**
     * While true, dealWithUserCancel shows no loader and its error path dismisses none.
     */
    protected boolean configChanged;
    ConfigParameters configParameters;
    /**
     * CReq sent to cancel. When the transaction has no CRes, the transaction IDs are taken from it
     * instead.
     */
    private CReq cReq;

    public static TransactionImpl getTransactionImpl() {
        return transactionImpl;
    }

    public static void setTransactionImpl(TransactionImpl transactionImpl) {
        BaseChallengeActivity.transactionImpl = transactionImpl;
    }

    /**
     * Finishes the remembered instance unless it is already finishing, then drops the static
     * reference, so a second call does nothing.
     */
    public static void destroyActivity() {
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
        activity = null;
    }

    /**
     * Builds a cancellation event with status "N". IDs come from the transaction's CRes, or from
     * cReq (set by dealWithUserCancel), else a new CReq of the transaction, when there is no CRes.
     */
    private CompletionEvent buildUserCancelEvent() {
        String sdkId;
        String acsId;
        String serverId;
        CRes cres = transactionImpl.getCRes();
        if (cres == null) {
            CReq req = cReq != null ? cReq : transactionImpl.getCReq();
            sdkId = req.getSdkTransID();
            acsId = req.getAcsTransID();
            serverId = req.getThreeDSServerTransID();
        } else {
            sdkId = cres.getSdkTransID();
            acsId = cres.getAcsTransID();
            serverId = cres.getThreeDSServerTransID();

        }
        CompletionEvent completionEvent = new CompletionEvent(sdkId, "N", false, "User Cancelled the transaction");
        completionEvent.setAcsTransID(acsId);
        completionEvent.setThreeDSServerTransID(serverId);
        return completionEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.challenge_activity_title);
        activity = this;
        Intent intent = this.getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, the screen reports a runtime error with code "1" to the receiver, when a
        // transaction is set, and closes.
        if (extras != null) {
            this.errorMessages = (ErrorMessages) extras.getSerializable("ErrorMessages");
            this.cRes = (CRes) extras.getSerializable("CRes");
            SdkHelper.initialize(this);
            // The guard keeps a single inactivity timer per instance.
            if (inactivityCancelRx == null) {
                setupInactivityCancel();
            }
        } else {
            if (transactionImpl != null) {
                transactionImpl.getChallengeStatusReceiver().runtimeError(new RuntimeErrorEvent("1", this.getResources().getString(R.string.extras_was_null_in_activity)));
            }
            finish();
        }
    }

    /**
     * Shorthand with no MFA registration.
     */
    protected void processAcsResult(boolean bSpecChoseOtherAuthentication) {
        processAcsResult(bSpecChoseOtherAuthentication, false);
    }

    /**
     * Shorthand with eSDK status 0 and an empty eSDK transaction ID and token.
     */
    protected void processAcsResult(boolean bSpecChoseOtherAuthentication, boolean isMFARegistered) {
        processAcsResult(bSpecChoseOtherAuthentication, isMFARegistered, 0, "", "");
    }

    /**
     * Ends the challenge only when the CRes completion indicator is "Y"; otherwise the subclass
     * redraws through updateUI. The event status is transStatus, or the completion indicator
     * itself when transStatus is null. Example: indicator "Y", transStatus "Y", no user cancel
     * gives a completed() event carrying the eSDK fields. After a cancel, the eSDK fields are left
     * out and cancelled() is called instead.
     */
    protected void processAcsResult(boolean bSpecChoseOtherAuthentication, boolean isMFARegistered, int esdkStatus, String esdkTransID, String tokenGUID) {
        CompletionEvent completionEvent;
        if (cRes != null && "Y".equals(cRes.getChallengeCompletionInd())) {
            if (this.cRes.getTransStatus() != null) {
                if (isUserCancel) {
                    completionEvent = new CompletionEvent(cRes.getSdkTransID(), cRes.getTransStatus(), bSpecChoseOtherAuthentication, isMFARegistered,
                            "User Cancelled the transaction");
                } else {
                    completionEvent = new CompletionEvent(cRes.getSdkTransID(), cRes.getTransStatus(), bSpecChoseOtherAuthentication,
                            isMFARegistered, esdkStatus, esdkTransID, tokenGUID, "");
                }
            } else {
                completionEvent = new CompletionEvent(cRes.getSdkTransID(), cRes.getChallengeCompletionInd(), bSpecChoseOtherAuthentication, isMFARegistered, "");
            }
            completionEvent.setAcsTransID(this.cRes.getAcsTransID());
            completionEvent.setThreeDSServerTransID(this.cRes.getThreeDSServerTransID());
            if (isUserCancel) {
                transactionImpl.getChallengeStatusReceiver().cancelled(completionEvent);
            } else {
                transactionImpl.getChallengeStatusReceiver().completed(completionEvent);
            }
            finish();
        } else {
            updateUI();
        }
    }

    protected abstract void updateUI();

    /**
     * Reports a CLOSED page action, hides the first loader, then asks the user to confirm. Yes
     * cancels locally when offline and otherwise goes through toolbarCancel; No only dismisses the
     * dialog.
     */
    public void getConfirmationToolbarCancel() {
        transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.CLOSED);

        firstLoaderDismiss();
        DialogInterface.OnClickListener btnClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "Error: " + e);
                    }
                }
            }
        };
        final DialogInterface.OnClickListener btnOkListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!UiUtil.isNetworkConnected(BaseChallengeActivity.this)) {
                    if (transactionImpl != null) {
                        transactionImpl.getChallengeStatusReceiver().cancelled(buildUserCancelEvent());
                    }
                    BaseChallengeActivity.this.finish();
                } else {
                    toolbarCancel();
                }
            }
        };
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(BaseChallengeActivity.this);
        builder.setMessage(getString(R.string.confirm_cancel)).setPositiveButton(getString(R.string.label_yes), btnOkListener)
                .setNegativeButton(getString(R.string.label_no), btnClick);

        final AlertDialog alert = builder.create();
        // Not cancellable, so the user must pick a button.
        alert.setCancelable(false);
        try {
            // Showing on a finishing activity is skipped. If showing throws, the cancel goes ahead
            // without confirmation.
            if (!alert.isShowing() && !BaseChallengeActivity.this.isFinishing()) {
                alert.show();
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4AA8D8"));
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4AA8D8"));
            }
        } catch (Throwable e) {
            Log.e(TAG, "Error: " + e, e);
            toolbarCancel();
        }

    }

    /**
     * Closes the loader that dealWithUserCancel showed, once the cancel is sent or has failed. A
     * loader is dismissed only if it is showing and no configuration change was flagged.
     */
    private void dismissCancelLoader() {
        if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !configChanged) {
            UiUtil.dismissCustomDialog(customProgressDialog);
        } else if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !configChanged) {
            UiUtil.dismissProgressDialog(defaultProgressDialog);
        }
    }

    /**
     * Dismisses the loader held by the transaction, choosing the custom or default one from the
     * transaction's config; without a transaction it does nothing.
     */
    void firstLoaderDismiss() {
        ConfigParameters configParameter = transactionImpl == null ? null : transactionImpl.getConfigParameters();
        if (configParameter != null && configParameter.isCustomDialogLoader()) {
            isEnableCustomProgressDialog = true;
        } else {
            isEnableCustomProgressDialog = false;
        }
        if (transactionImpl != null) {
            if (isEnableCustomProgressDialog) {
                try {
                    Activity ownerActivity = transactionImpl.getCustomProgressDialog().getOwnerActivity();
                    if (ownerActivity == null || ownerActivity.isFinishing()) {
                        // A failed dismiss here is only logged; a failure while logging falls through to the toast
                        try {
                            UiUtil.dismissCustomDialog(transactionImpl.getCustomProgressDialog());
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    } else {
                        UiUtil.dismissCustomDialog(transactionImpl.getCustomProgressDialog());
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    // Any failure that escapes the inner handling is logged and shown as a long
                    // toast on the remembered activity.
                    Toast.makeText(BaseChallengeActivity.activity, "Error Toast1: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                try {
                    Activity ownerActivity = transactionImpl.getProgressDialog().getOwnerActivity();
                    if (ownerActivity == null || ownerActivity.isFinishing()) {
                        // A failed dismiss here is only logged; a failure while logging falls through to the toast
                        try {
                            UiUtil.dismissProgressDialog(transactionImpl.getProgressDialog());
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage());
                        }
                    } else {
                        UiUtil.dismissProgressDialog(transactionImpl.getProgressDialog());
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    Toast.makeText(BaseChallengeActivity.activity, "Error Toast2: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * For acsUiType "05", the first cancel shows the CRes refresh HTML through updateUI when that
     * HTML is non-empty. A second cancel, a null or empty refresh HTML or any other UI type sends
     * the cancel.
     */
    public void toolbarCancel() {
        if (cRes != null && (cRes.getAcsUiType() != null && cRes.getAcsUiType().equals("05"))) {
            if (!acsRefreshHTMLAvailable) {
                if (cRes.getAcsHTMLRefreshHTML() != null && !cRes.getAcsHTMLRefreshHTML().isEmpty()) {
                    acsRefreshHTMLAvailable = true;
                    updateUI();
                } else {
                    dealWithUserCancel(false);
                }
            } else {
                dealWithUserCancel(false);
            }
        } else {
            dealWithUserCancel(false);
        }
    }

    /**
     * Inflates nothing here; returning true keeps the options menu enabled.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Makes the same choice between showing refresh HTML and sending the cancel as
        // toolbarCancel.
        if (item.getItemId() == R.id.menu_cancel) {
            if (cRes != null && (cRes.getAcsUiType() != null && cRes.getAcsUiType().equals("05"))) {
                if (!acsRefreshHTMLAvailable) {
                    if (cRes.getAcsHTMLRefreshHTML() != null && !cRes.getAcsHTMLRefreshHTML().isEmpty()) {
                        acsRefreshHTMLAvailable = true;
                        updateUI();
                    } else {
                        dealWithUserCancel(false);
                    }
                } else {
                    dealWithUserCancel(false);
                }
            } else {
                dealWithUserCancel(false);
            }
            return true;
        }
        // The test item hands control to an attached SDK challenge listener, if there is one.
        if (item.getItemId() == R.id.menu_test) {
            if (sdkChallengeListener != null) {
                Log.w(TAG, "calling sdkChallengeListener.handleChallenge!");
                sdkChallengeListener.handleChallenge();
            } else {
                Log.w(TAG, "no sdkChallengeListener!");
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a loader, then on an IO thread marks the user cancel, sets the CReq's challengeCancel
     * ("04" for a timeout, "01" otherwise) and sends it. Back on the main thread, success reads
     * the new CRes and error messages: error code "402" or a timeout cancel reports timedout,
     * anything else reports cancelled with status "N". On failure it reports a runtime error, then
     * timedout or cancelled. Every outcome finishes the activity.
     */
    protected void dealWithUserCancel(boolean isTimeout) {

        // Config comes from SdkHelper here, not from the transaction as in firstLoaderDismiss.
        this.configParameters = SdkHelper.getConfigParameters();
        if (this.configParameters != null && this.configParameters.isCustomDialogLoader()) {
            this.customProgressDialog = new CustomProgressDialog(this, configParameters.getLoaderColorCode());
            isEnableCustomProgressDialog = true;
        } else {
            isEnableCustomProgressDialog = false;
        }
        defaultProgressDialog = new DefaultProgressDialog(BaseChallengeActivity.this);

        if (!configChanged) {
            if (this.isEnableCustomProgressDialog) {
                this.customProgressDialog.show();
            } else {
                defaultProgressDialog.show();
            }
        }
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> sub) {
                try {
                    isUserCancel = true;
                    cReq = transactionImpl.getCReq();
                    if (isTimeout) {
                        cReq.setChallengeCancel("04");
                    } else {
                        cReq.setChallengeCancel("01");
                    }
                    transactionImpl.sendChallengeRequest(cReq, BaseChallengeActivity.activity);
                    // The send is synchronous on the IO thread; the single true value then drives
                    // onNext on the main thread.
                    sub.onNext(true);
                } catch (Throwable error) {
                    Log.e(TAG, "Error: " + error, error);
                    sub.onError(error);
                } finally {
                    sub.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            public void onCompleted() {
            }

            public void onError(Throwable throwable) {

                transactionImpl.getChallengeStatusReceiver().runtimeError(new RuntimeErrorEvent("1", throwable.getMessage()));
                dismissCancelLoader();
                Log.e(TAG, "We have error: " + throwable, throwable);
                String sdkId = "";
                String acsId = "";
                String serverId = "";
                // cReq stays null if the CReq could not be fetched, so the IDs then default to
                // empty strings.
                if (cReq != null) {
                    sdkId = cReq.getSdkTransID();
                    acsId = cReq.getAcsTransID();
                    serverId = cReq.getThreeDSServerTransID();
                }

                if (isTimeout) {
                    SdkTraceLogger.logEvent(BaseChallengeActivity.this, configParameters == null ? null : configParameters.getTxnID(), "dealWithUserCancel", "sdk_challenge_timeout_error_errorCode: " + (errorMessages == null ? null : errorMessages.getErrorCode()) + ", acsTransID: " + (errorMessages == null ? null : errorMessages.getAcsTransID()), "error", "medium");
                    transactionImpl.getChallengeStatusReceiver().timedout();
                } else {
                    CompletionEvent completionEvent = new CompletionEvent(sdkId, "N", false, "User Cancelled the transaction");
                    completionEvent.setAcsTransID(acsId);
                    completionEvent.setThreeDSServerTransID(serverId);
                    transactionImpl.getChallengeStatusReceiver().cancelled(completionEvent);
                }
                BaseChallengeActivity.this.finish();
            }

            public void onNext(Boolean aBoolean) {
                dismissCancelLoader();
                cRes = transactionImpl.getCRes();
                errorMessages = transactionImpl.getErrorMessages();
                // Error code "402" is reported as a timeout, even for a cancel the user started.
                if (errorMessages != null && errorMessages.getErrorCode().equals("402")) {
                    SdkTraceLogger.logEvent(BaseChallengeActivity.this, configParameters == null ? null : configParameters.getTxnID(), "dealWithUserCancel", "sdk_challenge_timeout_error_errorCode: " + errorMessages.getErrorCode() + ", acsTransID: " + errorMessages.getAcsTransID(), "error", "medium");
                    transactionImpl.getChallengeStatusReceiver().timedout();
                } else if (isTimeout) {
                    transactionImpl.getChallengeStatusReceiver().timedout();
                } else {
                    String sdkId;
                    String acsId;
                    String serverId;
                    // IDs prefer the CRes returned by the cancel send and fall back to the CReq
                    // that was sent.
                    if (cRes == null) {
                        sdkId = cReq.getSdkTransID();
                        acsId = cReq.getAcsTransID();
                        serverId = cReq.getThreeDSServerTransID();
                    } else {
                        sdkId = cRes.getSdkTransID();
                        acsId = cRes.getAcsTransID();
                        serverId = cRes.getThreeDSServerTransID();
                    }
                    CompletionEvent completionEvent = new CompletionEvent(sdkId, "N", false, "User Cancelled the transaction");
                    completionEvent.setAcsTransID(acsId);
                    completionEvent.setThreeDSServerTransID(serverId);
                    transactionImpl.getChallengeStatusReceiver().cancelled(completionEvent);
                }
                BaseChallengeActivity.this.finish();
            }
        });
    }

    /**
     * Mirrors getConfirmationToolbarCancel, but reports BACK_PRESSED and on Yes goes straight to
     * dealWithUserCancel, skipping the refresh HTML step. It does not call super, so back never
     * closes the screen directly.
     */
    public void onBackPressed() {

        if (transactionImpl != null) {
            transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.BACK_PRESSED);
        }

        firstLoaderDismiss();

        DialogInterface.OnClickListener btnClick = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        Log.e(TAG, "Error: " + e);
                    }
                }
            }
        };
        final DialogInterface.OnClickListener btnOkListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!UiUtil.isNetworkConnected(BaseChallengeActivity.this)) {
                    if (transactionImpl != null) {
                        transactionImpl.getChallengeStatusReceiver().cancelled(buildUserCancelEvent());
                    }
                    BaseChallengeActivity.this.finish();
                } else {
                    dealWithUserCancel(false);
                }

            }
        };
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_cancel)).setPositiveButton(getString(R.string.label_yes), btnOkListener)
                .setNegativeButton(getString(R.string.label_no), btnClick);

        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        try {
            if (!alert.isShowing() && !BaseChallengeActivity.this.isFinishing()) {
                alert.show();
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4AA8D8"));
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4AA8D8"));
            }
        } catch (Throwable e) {
            Log.e(TAG, "Error: " + e, e);
            dealWithUserCancel(false);
        }

    }


    /**
     * Inactivity timer. A non-null value means one is set up, which stops onCreate from starting
     * another.
     */
    private SessionTimeoutTimer inactivityCancelRx;

    /**
     * Starts a timer for the transaction's timeout, bound to the remembered activity. On expiry it
     * hides the loader, then either reports timedout and closes when offline, or sends a timeout
     * cancel when online. Its subscription joins compositeSubscription so stopInactivityCancel can
     * end it.
     */
    protected void setupInactivityCancel() {
        if (transactionImpl != null) {
            inactivityCancelRx = new SessionTimeoutTimer(activity, transactionImpl.getTimeout());
            inactivityCancelRx.setOnTimeout(new Runnable() {
                @Override
                public void run() {
                    firstLoaderDismiss();
                    if (!UiUtil.isNetworkConnected(BaseChallengeActivity.this)) {
                        if (transactionImpl != null) {
                            transactionImpl.getChallengeStatusReceiver().timedout();
                        }
                        BaseChallengeActivity.this.finish();
                    } else {
                        dealWithUserCancel(true);
                    }
                }
            });
            subscriptionTimer = inactivityCancelRx.startTimer();
            if (subscriptionTimer != null) {
                compositeSubscription.add(subscriptionTimer);
            }
        }
    }

    /**
     * Unsubscribes the timer so its callback cannot fire after the screen is gone. The timer field
     * is cleared only when a subscription existed.
     */
    protected void stopInactivityCancel() {
        if (subscriptionTimer != null) {
            compositeSubscription.remove(subscriptionTimer);
            subscriptionTimer.unsubscribe();
            inactivityCancelRx = null;
        }
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before teardown so a late timeout cannot act on a destroyed screen.
        stopInactivityCancel();
        super.onDestroy();
    }
}
