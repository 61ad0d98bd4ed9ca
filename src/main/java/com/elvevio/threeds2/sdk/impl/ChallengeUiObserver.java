/*
 * Routes the result of a challenge request the way the plain status observer does, with two
 * differences. When the ACS UI type is one of the supported no-UI modes, no screen is launched and
 * a no-UI challenge is run for the ChallengeUIStatusReceiver. The progress indicator is dismissed
 * only when dismissOnCompletion is set. Timeout, error and completion reports go to the handler's
 * challengeReceiver, and UiTimeoutRetryCall and UiDecryptRetryCall run the background handling.
 * State is shared through the TransactionImpl.
 */
package com.elvevio.threeds2.sdk.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.elvevio.threeds2.sdk.ChallengeUIStatusReceiver;
import com.elvevio.threeds2.sdk.cfg.ErrorMessage;
import com.elvevio.threeds2.sdk.event.CompletionEvent;
import com.elvevio.threeds2.sdk.event.RuntimeErrorEvent;
import com.elvevio.threeds2.sdk.ui.ChallengeHtmlActivity;
import com.elvevio.threeds2.sdk.ui.ChallengeNativeActivity;
import com.elvevio.threeds2.sdk.ui.DefaultProgressDialog;
import com.elvevio.threeds2.sdk.ui.UiUtil;
import com.elvevio.threeds2.sdk.util.SdkTraceLogger;

import java.util.Arrays;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ChallengeUiObserver implements Observer<Boolean>
{
/**
 * Holds the CRes, error messages, receivers, progress fields and no-UI state; the retry calls
 * reach the handler through this field.
 */
final	TransactionImpl		transactionHandler;
final	DefaultProgressDialog	defaultDialog;
final	ProgressDialog			progressDialog;
final	Activity				activity;
final	long					startTime;
final	ChallengeUIStatusReceiver uiStatusReceiver;
/**
 * When false, the handler's customDialog or defaultDialog stays up on every path. The handler's
 * lastProgressDialog is still dismissed at the end either way.
 */
final	boolean					dismissOnCompletion;
	
	
	ChallengeUiObserver(TransactionImpl handler, boolean dismissOnCompletion, DefaultProgressDialog defaultDialog, ProgressDialog dialog, Activity activity, long startTime, ChallengeUIStatusReceiver uiStatusReceiver)
	{
		this.transactionHandler = handler;
		this.dismissOnCompletion = dismissOnCompletion;
		this.defaultDialog = defaultDialog;
		this.progressDialog = dialog;
		this.activity = activity;
		this.startTime = startTime;
		this.uiStatusReceiver = uiStatusReceiver;
	}

	@Override
	public void onCompleted()
	{
		
	}

	@Override
	public void onError(Throwable t)
	{
		if (dismissOnCompletion)
		{
			if (transactionHandler.useCustomDialog)
			{
				UiUtil.dismissCustomDialog(transactionHandler.customDialog);
			}
			else
			{
				UiUtil.dismissProgressDialog(defaultDialog);
			}
		}
		
		// A case-sensitive substring test: "Socket timeout" matches here, while "Socket Timeout"
		// falls through to the plain runtime error. A null message skips both special branches.
		if (t.getMessage() != null && t.getMessage().contains("timeout"))
        {
			// Same trace as the status observer, but logged with severity "low".
			SdkTraceLogger.logEventWithTxnId(activity, 
					transactionHandler.config.getTxnID(),
                    "doChallenge",
                    "sdk_challenge_timeout_error_errorMessage: "+t.getMessage(),
                    "error",
                    "low",
                    SdkTraceLogger.elapsedSeconds(startTime));
			// Timeout, error and completion reports all go to the handler's challengeReceiver, not
			// to the uiStatusReceiver held here.
			transactionHandler.challengeReceiver.timedout();
            // clearTransactionData runs on an io thread after the receiver has been told. Every signal is
            // ignored, so a failure there is only logged.
            Observable.create(new UiTimeoutRetryCall(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
        
        }
        else if (t.getMessage() != null && t.getMessage().contains("We could not Decrypt CRes"))
        {
            // Decrypt handling runs in the background; the runtime error below is reported without
            // waiting for it.
            Observable.create(new UiDecryptRetryCall(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });

			// Code "1" with the raw exception message, the same as the generic branch.
			transactionHandler.challengeReceiver.runtimeError(new RuntimeErrorEvent("1", t.getMessage()));
            if (transactionHandler.lastProgressDialog != null) {
                transactionHandler.lastProgressDialog.dismiss();
            }
            else
            {
				Log.w("elvevio.3dssdk.Txn", "lastProgressDialog was null!");
			}
        }
        else
        {
			transactionHandler.challengeReceiver.runtimeError(new RuntimeErrorEvent("1", t.getMessage()));
        }
		
		// Runs on every error path, whatever dismissOnCompletion is; a null dialog is only logged.
		if (transactionHandler.lastProgressDialog != null)
		{
			transactionHandler.lastProgressDialog.dismiss();
		}
		else
		{
			Log.w("elvevio.3dssdk.Txn", "lastProgressDialog was null!");
		}
	}

	@Override
	public void onNext(Boolean success)
	{
		// The challenge goes on only with a CRes and no error messages; any other state is
		// reported as an error in the else branch.
		if (transactionHandler.getCRes() != null && transactionHandler.getErrorMessages() == null) {
			if (transactionHandler.getCRes().getAcsUiType() != null) {
				Intent intent;
				// Runs before the no-UI check, so it is called even when no screen will be shown.
				transactionHandler.prepareChallengeLaunch();
				// No UI is shown when the ACS UI type is one of the supported no-UI modes
				boolean noUi = false;
				// Without transaction params or a supported-mode list, noUi stays false and a
				// screen is always launched.
				if( (transactionHandler.config!= null) && ( transactionHandler.config.getSupportedUiMode()!= null ) ){
					// For example, supported modes {"01","02"} with ACS UI type "02" give true. No
					// activity starts, and the no-UI path is taken instead.
					noUi = Arrays.asList(transactionHandler.config.getSupportedUiMode()).contains( transactionHandler.getCRes().getAcsUiType());
				}
				if(!noUi) {
					// UI type "05" opens the HTML screen; every other type opens the native one.
					if (transactionHandler.getCRes().getAcsUiType().equals("05")) {
						intent = new Intent(activity, ChallengeHtmlActivity.class);
					} else {
						intent = new Intent(activity, ChallengeNativeActivity.class);
					}
					intent.putExtra("CRes", transactionHandler.getCRes());
					intent.putExtra("ErrorMessages", transactionHandler.getErrorMessages());
					activity.startActivity(intent);
				}
				else
				{
					// The receiver is registered on every pass, but a new no-UI challenge starts
					// only while noUiChallenge is null, so a repeated onNext does not start a
					// second one.
					transactionHandler.registerNoUiReceiver(uiStatusReceiver);
					if (transactionHandler.noUiChallenge == null)
					{
						transactionHandler.startNoUiChallenge(uiStatusReceiver);
					}
				}
			}
			else {
				if (dismissOnCompletion) {
					if (transactionHandler.useCustomDialog) {
						UiUtil.dismissCustomDialog(transactionHandler.customDialog);
					} else {
						UiUtil.dismissProgressDialog(defaultDialog);
					}
				}
				// Built from the CRes ids and transStatus, with an empty third argument, then sent
				// to challengeReceiver.
				CompletionEvent event = new CompletionEvent(transactionHandler.getCRes().getSdkTransID(), transactionHandler.getCRes().getTransStatus(), false, "");
				event.setAcsTransID(transactionHandler.getCRes().getAcsTransID());
				event.setThreeDSServerTransID(transactionHandler.getCRes().getThreeDSServerTransID());
				transactionHandler.challengeReceiver.completed(event);
			}
		}
		else
		{
			
			if (dismissOnCompletion)
			{
				if (transactionHandler.useCustomDialog)
				{
					UiUtil.dismissCustomDialog(transactionHandler.customDialog);
				}
				else
				{
					UiUtil.dismissProgressDialog(defaultDialog);
				}
			}
			ErrorMessage errorMessage = new ErrorMessage(transactionHandler.getErrorMessages().getAcsTransID(), 
					transactionHandler.getErrorMessages().getErrorCode(), 
					transactionHandler.getErrorMessages().getErrorDescription(), 
					transactionHandler.getErrorMessages().getErrorDetail());
			errorMessage.setErrorComponent(transactionHandler.getErrorMessages().getErrorComponent());
			errorMessage.setErrorMessageType(transactionHandler.getErrorMessages().getErrorMessageType());
			errorMessage.setMessageType(transactionHandler.getErrorMessages().getMessageType());
			
			// Fallback order: errorDescription, then errorDetail, then "Timeout". If both are
			// null, the receiver sees "Timeout" with the original error code.
			String desc = "Timeout";
			if (transactionHandler.getErrorMessages().getErrorDescription() != null)
			{
				desc = transactionHandler.getErrorMessages().getErrorDescription();
			}
			else if (transactionHandler.getErrorMessages().getErrorDetail() != null)
			{
				desc = transactionHandler.getErrorMessages().getErrorDetail();
			}
			transactionHandler.challengeReceiver.runtimeError(new RuntimeErrorEvent(transactionHandler.getErrorMessages().getErrorCode(), desc));
		}
		
		// Dismissed after every outcome, including the launch and no-UI paths.
		if (transactionHandler.lastProgressDialog != null)
		{
			transactionHandler.lastProgressDialog.dismiss();
		}
		else
		{
			Log.w("elvevio.3dssdk.Txn", "lastProgressDialog was null!");
		}
	}
}
