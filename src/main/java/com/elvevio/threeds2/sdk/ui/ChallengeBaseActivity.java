/*
 * Base activity for the challenge screens. On creation it reads the ErrorMessages and CRes extras,
 * registers itself as the current activity and starts an inactivity timer, and subclasses draw the
 * challenge in updateUI. processAcsResult reports completion or cancellation to the transaction's
 * challenge status receiver once the CRes carries completion indicator "Y", and otherwise redraws.
 * Toolbar cancel, the menu cancel item, back press and the inactivity timeout all end in
 * dealWithUserCancel, which sends a cancel CReq on an io thread and reports the outcome on the
 * main thread before finishing. The transaction and the live activity sit in static fields shared
 * by every instance, so the timer and the status callbacks depend on setTransactionImpl having
 * been called first.
 */
package com.elvevio.threeds2.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.elvevio.threeds2.sdk.impl.InactivityCancelRx;
import com.elvevio.threeds2.sdk.impl.SdkDefaults;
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

public abstract class ChallengeBaseActivity extends AppCompatActivity {

    private static final String TAG = "elvevio.3dssdk.CllBase";

    /**
     * Shared by all instances and set from outside through setTransactionImpl; every status
     * callback here goes through its challenge status receiver, and its CReq, CRes and error
     * messages carry the request state.
     */
    protected static TransactionImpl transactionImpl;
    /**
     * Holds the most recently created instance, assigned in onCreate. destroy() finishes and
     * clears it, and it is passed to sendChallengeRequest and to the inactivity timer.
     */
    protected static Activity activity;

    protected CRes cRes;
    protected SDKChallengeListener sdkChallengeListener;
    protected WaitProgressDialog progressDialog;
    protected DefaultProgressDialog defaultProgressDialog;
    protected CustomProgressDialog customProgressDialog;
    protected ErrorMessages errorMessages;


    /**
     * When true, dealWithUserCancel neither shows nor dismisses its progress dialogs.
     */
    protected boolean configChanged;
    ConfigParameters configParameters;
    /**
     * Stays null until dealWithUserCancel takes the transaction's CReq and sets a cancel code on
     * it; the cancel events then read their transaction IDs from it.
     */
    private CReq cReq;



    private InactivityCancelRx inactivityCancelRx;

    /**
     * Holds the inactivity timer subscription; subscriptionTimer keeps a direct handle so
     * stopInactivityCancel can remove and unsubscribe it.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private Subscription subscriptionTimer = null;
    /**
     * Set on the io thread as soon as a cancel request starts, so that processAcsResult reports a
     * later completed CRes as cancelled, with the cancel message.
     */
    private boolean isUserCancel = false;
    /**
     * Becomes true the first time a cancel is asked for on a "05" UI whose refresh HTML is
     * non-empty. The first cancel then redraws with the refresh HTML, and the next cancel actually
     * sends the cancel request.
     */
    boolean acsRefreshHTMLAvailable = false;
    /**
     * Recomputed from the config's isCustomDialogLoader in firstLoaderDismiss and
     * dealWithUserCancel; it picks which loader, custom or default, is shown and dismissed.
     */
    private Boolean isEnableCustomProgressDialog = false;

    public static TransactionImpl getTransactionImpl() {
        return transactionImpl;
    }

    public static void setTransactionImpl(TransactionImpl transactionImpl) {
        ChallengeBaseActivity.transactionImpl = transactionImpl;
    }

    /**
     * Finishes the tracked activity unless it is already finishing, then drops the static
     * reference. A second call finds null and returns at once.
     */
    public static void destroy() {
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
        activity = null;
    }

    /**
     * Builds the cancel event used when there is no network, so nothing is sent to the ACS. IDs
     * come from the transaction's latest CRes, or from a CReq when there is no CRes yet. For
     * example, before any response or cancel, all three IDs come from transactionImpl.getCReq().
     */
    private CompletionEvent getCompletionEvent() {
        CRes challengeCRes = transactionImpl.getCRes();
        String sdkTransactionID;
        String acsTransactionID;
        String threeDSServerTransID;

        if (challengeCRes == null) {
            // cReq is set only once a cancel was sent; before that a new CReq carries the same IDs.
            CReq idCReq = cReq != null ? cReq : transactionImpl.getCReq();
            sdkTransactionID = idCReq.getSdkTransID();
            acsTransactionID = idCReq.getAcsTransID();
            threeDSServerTransID = idCReq.getThreeDSServerTransID();
        } else {
            sdkTransactionID = challengeCRes.getSdkTransID();
            acsTransactionID = challengeCRes.getAcsTransID();
            threeDSServerTransID = challengeCRes.getThreeDSServerTransID();
        }

        // Status "N" and the cancel message are fixed, whichever object supplied the IDs.
        CompletionEvent completionEvent = new CompletionEvent(sdkTransactionID, "N", "User Cancelled the transaction");
        completionEvent.setAcsTransID(acsTransactionID);
        completionEvent.setThreeDSServerTransID(threeDSServerTransID);

        return completionEvent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.challenge_activity_title);

        // Each new instance replaces the static reference, so destroy() only reaches the latest
        // one.
        activity = this;

        Bundle bundle = getIntent().getExtras();

        // Without extras there is nothing to render. A runtime error with code "1" is reported
        // only when a transaction is set, and the activity closes either way.
        if (bundle == null) {
            if(transactionImpl != null) {
                transactionImpl.getChallengeStatusReceiver().runtimeError(new RuntimeErrorEvent("1", getResources().getString(R.string.extras_was_null_in_activity)));
            }
            finish();
            return;
        }
        // Either extra may be missing and leave its field null; with a null cRes, processAcsResult
        // goes straight to updateUI.
        errorMessages = (ErrorMessages) bundle.getSerializable("ErrorMessages");
        cRes = (CRes) bundle.getSerializable("CRes");
        SdkDefaults.setCurrentActivity(this);

        // The timer is started once per instance; stopInactivityCancel sets the field back to
        // null.
        if (inactivityCancelRx == null) {
            setupInactivityCancel();
        }
    }

    /**
     * Finishes the challenge when the CRes says it is complete, otherwise asks the subclass to
     * redraw. For example, completion indicator "Y" with transStatus "Y" and no cancel reports
     * completed with status "Y" and an empty message; with transStatus null the status falls back
     * to the indicator value "Y".
     */
    protected void processAcsResult() {
        //acs done
        if (cRes != null && "Y".equals(cRes.getChallengeCompletionInd())) {
            CompletionEvent completionEvent;
            if(cRes.getTransStatus()!=null){
                if (isUserCancel) {
                    completionEvent = new CompletionEvent(cRes.getSdkTransID(), cRes.getTransStatus(), "User Cancelled the transaction");
                }else {
                    completionEvent = new CompletionEvent(cRes.getSdkTransID(), cRes.getTransStatus(), "");
                }
            }else {
                completionEvent = new CompletionEvent(cRes.getSdkTransID(), cRes.getChallengeCompletionInd(), "");
            }
            completionEvent.setAcsTransID(cRes.getAcsTransID());
            completionEvent.setThreeDSServerTransID(cRes.getThreeDSServerTransID());
            // The same event goes to cancelled when a cancel request was started, otherwise to
            // completed.
            if (isUserCancel) {
                transactionImpl.getChallengeStatusReceiver().cancelled(completionEvent);
            }else {
                transactionImpl.getChallengeStatusReceiver().completed(completionEvent);
            }

            // Returning after finish keeps updateUI from drawing a challenge that has already been
            // reported.
            finish();
            return;
        }

        updateUI();
    }



    /**
     * Subclasses render the current cRes here; it is called for an unfinished challenge and to
     * show the refresh HTML on the first cancel.
     */
    protected abstract void updateUI();
    /**
     * Reports the CLOSED page action, dismisses the loader and asks for confirmation. On yes with
     * network it goes through toolbarCancel; without network it reports a local cancellation from
     * getCompletionEvent and finishes without sending anything.
     */
    public void getConfirmationToolbarCancel() {
        transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.CLOSED);
        firstLoaderDismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_cancel))
                .setPositiveButton(getString(R.string.label_yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (ChallengeUiUtils.isNetworkAvailable(ChallengeBaseActivity.this)) {
                            toolbarCancel();
                        } else {
                            if (transactionImpl != null) {
                                transactionImpl.getChallengeStatusReceiver().cancelled(getCompletionEvent());
                            }
                            finish();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.label_no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (IllegalArgumentException ex) {
                                Log.e(TAG, "Error: " + ex);
                            }
                        }
                    }
                });
        final AlertDialog alert = builder.create();
        // Not cancelable, so the dialog closes only through yes or no.
        alert.setCancelable(false);
        try {
            // Skips showing the dialog on an activity that is already closing.
            if (!alert.isShowing() && !isFinishing()) {
                alert.show();
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4AA8D8"));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4AA8D8"));
            }
        } catch (Throwable t) {
            Log.e(TAG, "Error: " + t, t);
            // If the confirmation cannot be shown, the cancel goes ahead without it, so the user's
            // request is still carried out.
            toolbarCancel();
        }
    }

    /**
     * Dismisses the loader dialog held by the transaction, custom or default as the current config
     * says, so it does not cover the confirmation dialog. Both owner-activity branches call
     * dismissDialog; failures are logged and shown as a toast on the tracked activity.
     */
    void firstLoaderDismiss() {
        ConfigParameters configParameters;
        configParameters = getTransactionImpl() != null ? getTransactionImpl().getConfigParameters() : null;
        if (configParameters != null && configParameters.isCustomDialogLoader()) {
            isEnableCustomProgressDialog = true;
        } else {
            isEnableCustomProgressDialog = false;
        }
        if (transactionImpl != null) {
            if (isEnableCustomProgressDialog) {
                try {
                    Activity ownerActivity = transactionImpl.getCustomProgressDialog().getOwnerActivity();
                    if (ownerActivity != null && !ownerActivity.isFinishing()) {
                        ChallengeUiUtils.dismissDialog(transactionImpl.getCustomProgressDialog());
                    } else {
                        try {
                            ChallengeUiUtils.dismissDialog(transactionImpl.getCustomProgressDialog());
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage());
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    Toast.makeText(activity, "Error Toast1: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                try {
                    // Cast to Dialog to reach getOwnerActivity.
                    Activity ownerActivity = ((Dialog) transactionImpl.getDefaultProgressDialog()).getOwnerActivity();
                    if (ownerActivity != null && !ownerActivity.isFinishing()) {
                        ChallengeUiUtils.dismissDialog(transactionImpl.getDefaultProgressDialog());
                    } else {
                        try {
                            ChallengeUiUtils.dismissDialog(transactionImpl.getDefaultProgressDialog());
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getMessage());
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    Toast.makeText(activity, "Error Toast2: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * For acsUiType "05" with non-empty refresh HTML and the flag still false, it sets the flag
     * and redraws instead of cancelling. Every other case, including a second call on the same
     * screen, sends the user cancel. Example: "05" with refresh HTML present gives updateUI the
     * first time, and dealWithUserCancel(false) the second time.
     */
    public void toolbarCancel() {
        if (cRes != null && cRes.getAcsUiType() != null) {
            if (cRes.getAcsUiType().equals("05")) {
                if (!acsRefreshHTMLAvailable) {
                    if (cRes.getAcsHTMLRefreshHTML() != null) {
                        if (!cRes.getAcsHTMLRefreshHTML().isEmpty()) {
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
            } else {
                dealWithUserCancel(false);
            }
        } else {
            dealWithUserCancel(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_cancel) {

            // Same refresh-HTML-first rule as toolbarCancel, but the menu item cancels without a
            // confirmation dialog.
            if (cRes != null && "05".equals(cRes.getAcsUiType())) {
                if (!acsRefreshHTMLAvailable) {
                    if (cRes.getAcsHTMLRefreshHTML() != null) {
                        if (!cRes.getAcsHTMLRefreshHTML().isEmpty()) {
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
            } else {
                dealWithUserCancel(false);
            }
            return true;
        }
        // The test item hands control to the challenge listener when one is set; otherwise it only
        // logs.
        if (id == R.id.menu_test) {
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
     * Helper function to update the UI. The challenge status is cancelled.
     * CReq is created with the state and sent. CRes is processed.
     */
    protected void dealWithUserCancel(final boolean isTimeout) {
        // The config is read from SdkDefaults here, not from the transaction. The custom dialog
        // exists only when the custom loader is enabled, while the default dialog is always
        // created and serves as the dismissal fallback.
        configParameters = SdkDefaults.getConfigParameters();
        if (configParameters != null && configParameters.isCustomDialogLoader()) {
            customProgressDialog = new CustomProgressDialog(ChallengeBaseActivity.this, configParameters.getLoaderColorCode());
            isEnableCustomProgressDialog = true;
        } else {
            isEnableCustomProgressDialog = false;
        }
        defaultProgressDialog = new DefaultProgressDialog(ChallengeBaseActivity.this);
        //Dialog initialization
        if (!configChanged) {
            if (isEnableCustomProgressDialog) {
                customProgressDialog.show();
            } else {
                defaultProgressDialog.show();
            }
        }
        // The request runs on Schedulers.io() through subscribeOn, and onNext or onError run on
        // the main thread through observeOn, so the callbacks may touch dialogs and finish.
        Observable
                .create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        try {
                            // Set before sending so that any CRes processed afterwards counts as a
                            // cancellation.
                            isUserCancel = true;
                            // Keeps a reference to the transaction's CReq so the callbacks can
                            // fall back to its IDs when no CRes arrives.
                            cReq = transactionImpl.getCReq();

                            // The cancel code "04" goes with the timeout path and "01" with a user
                            // cancel.
                            if (isTimeout) {
                             cReq.setChallengeCancel("04");
                            } else {
                                cReq.setChallengeCancel("01");
                            }

                            // The send runs on the io thread; its response is read afterwards from
                            // transactionImpl.getCRes() in onNext.
                            transactionImpl.sendChallengeRequest(cReq, activity);

                            subscriber.onNext(true);
                        } catch (Throwable t) {
                            Log.e(TAG, "Error: " + t, t);
                            subscriber.onError(t);
                        } finally {
                            subscriber.onCompleted();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        transactionImpl.getChallengeStatusReceiver().runtimeError(new RuntimeErrorEvent("1", e.getMessage()));
                        if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !configChanged) {
                            ChallengeUiUtils.dismissDialog(customProgressDialog);
                        } else if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !configChanged) {
                            ChallengeUiUtils.dismissDialog(defaultProgressDialog);
                        }
                        Log.e(TAG, "We have error: " + e, e);
                        String sdkTransactionID = "";
                        String acsTransactionID = "";
                        String threeDSServerTransID = "";

                        if (cReq != null) {
                            sdkTransactionID = cReq.getSdkTransID();
                            acsTransactionID = cReq.getAcsTransID();
                            threeDSServerTransID = cReq.getThreeDSServerTransID();
                        }
                        if (isTimeout) {
                            // Logs a trace event with the transaction ID from config and the error
                            // code and ACS ID from errorMessages, each null-guarded.
                            SdkTraceLogger.logEvent(ChallengeBaseActivity.this, configParameters != null ? configParameters.getTxnID() : null, "dealWithUserCancel", "sdk_challenge_timeout_error_errorCode: " + (errorMessages != null ? errorMessages.getErrorCode() : null) + ", acsTransID: " + (errorMessages != null ? errorMessages.getAcsTransID() : null), "error", "medium");
                            transactionImpl.getChallengeStatusReceiver().timedout();
                        } else {
                            CompletionEvent completionEvent = new CompletionEvent(sdkTransactionID, "N", "User Cancelled the transaction");
                            completionEvent.setAcsTransID(acsTransactionID);
                            completionEvent.setThreeDSServerTransID(threeDSServerTransID);
                            transactionImpl.getChallengeStatusReceiver().cancelled(completionEvent);
                        }
                        finish();
                    }

                    @Override
                    public void onNext(Boolean b) {
                        cRes = transactionImpl.getCRes();
                        errorMessages = transactionImpl.getErrorMessages();
                        if (errorMessages != null && errorMessages.getErrorCode().equals("402")) {
                            SdkTraceLogger.logEvent(ChallengeBaseActivity.this, configParameters != null ? configParameters.getTxnID() : null, "dealWithUserCancel", "sdk_challenge_timeout_error_errorCode: " + errorMessages.getErrorCode() + ", acsTransID: " + errorMessages.getAcsTransID(), "error", "medium");
                            transactionImpl.getChallengeStatusReceiver().timedout();
                        } else if (isTimeout) {
                            transactionImpl.getChallengeStatusReceiver().timedout();
                        } else {
                            String sdkTransactionID;
                            String acsTransactionID;
                            String threeDSServerTransID;
                            if (cRes == null) {
                                sdkTransactionID = cReq.getSdkTransID();
                                acsTransactionID = cReq.getAcsTransID();
                                threeDSServerTransID = cReq.getThreeDSServerTransID();
                            } else {
                                sdkTransactionID = cRes.getSdkTransID();
                                acsTransactionID = cRes.getAcsTransID();
                                threeDSServerTransID = cRes.getThreeDSServerTransID();
                            }
                            CompletionEvent completionEvent = new CompletionEvent(sdkTransactionID, "N", "User Cancelled the transaction");
                            completionEvent.setAcsTransID(acsTransactionID);
                            completionEvent.setThreeDSServerTransID(threeDSServerTransID);
                            transactionImpl.getChallengeStatusReceiver().cancelled(completionEvent);
                        }
                        // The loader is dismissed only after the outcome is reported, and only if
                        // it is still showing.
                        if (isEnableCustomProgressDialog && customProgressDialog != null && customProgressDialog.isShowing() && !configChanged) {
                            ChallengeUiUtils.dismissDialog(customProgressDialog);
                        } else if (defaultProgressDialog != null && defaultProgressDialog.isShowing() && !configChanged) {
                            ChallengeUiUtils.dismissDialog(defaultProgressDialog);
                        }
                        finish();
                    }
                });

    }

    /**
     * Same confirmation flow as the toolbar cancel, reported as BACK_PRESSED, but yes goes
     * straight to dealWithUserCancel and skips the refresh-HTML step. super is not called, so back
     * never closes the screen without an answer.
     */
    public void onBackPressed() {
        if (transactionImpl != null) {
            transactionImpl.getChallengeStatusReceiver().acsPageActionTaken(ACSPageEvents.BACK_PRESSED);
        }
        firstLoaderDismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.confirm_cancel))
                .setPositiveButton(getString(R.string.label_yes), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (ChallengeUiUtils.isNetworkAvailable(ChallengeBaseActivity.this)) {
                            dealWithUserCancel(false);
                        } else {
                            if (transactionImpl != null) {
                                transactionImpl.getChallengeStatusReceiver().cancelled(getCompletionEvent());
                            }
                            finish();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.label_no), new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                            } catch (IllegalArgumentException ex) {
                                Log.e(TAG, "Error: " + ex);
                            }
                        }
                    }
                });
        final AlertDialog alert = builder.create();
        alert.setCancelable(false);
        try {
            if (!alert.isShowing() && !isFinishing()) {
                alert.show();
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4AA8D8"));
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4AA8D8"));
            }
        } catch (Throwable t) {
            Log.e(TAG, "Error: " + t, t);
            dealWithUserCancel(false);
        }
    }

    /**
     * For inactivity timer
     */
    protected void setupInactivityCancel() {
        // Needs a transaction for its timeout value; without one no timer starts.
        if (transactionImpl != null) {
            inactivityCancelRx = new InactivityCancelRx(activity, transactionImpl.getTimeout());
            // On timeout the loader is dismissed. With network a timeout cancel ("04") is sent;
            // without network timedout is reported locally and the activity finishes.
            inactivityCancelRx.setTimeoutAction(new Runnable() {
                @Override
                public void run() {
                    firstLoaderDismiss();
                    if (ChallengeUiUtils.isNetworkAvailable(ChallengeBaseActivity.this)) {
                        dealWithUserCancel(true);
                    } else {
                        if (transactionImpl != null) {
                            transactionImpl.getChallengeStatusReceiver().timedout();
                        }
                        finish();
                    }
                }
            });

            // start() may return null; only a real subscription is tracked and later stopped.
            subscriptionTimer = inactivityCancelRx.start();
            if (subscriptionTimer != null) {
                compositeSubscription.add(subscriptionTimer);
            }
        }

    }

    /**
     * Removes the timer from the composite and unsubscribes it; inactivityCancelRx is reset only
     * when a timer subscription exists.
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
        // Stops the timer first so it cannot fire its timeout action on a destroyed activity.
        stopInactivityCancel();
        super.onDestroy();
    }


}
