/*
 * Takes the Boolean result of a challenge request and turns the state left in the
 * TransactionHandler into one of three outcomes: the next challenge screen, a completion report or
 * a runtime error report to the ChallengeStatusReceiver. onNext reads the handler's CRes and error
 * messages to choose between them. onError sorts failures by their message text: timeouts and CRes
 * decrypt failures start handling on an io thread through TimeoutRetryCall or DecryptRetryCall,
 * and the receiver is told at once. On every path the progress indicator is dismissed, and the
 * handler's lastProgressDialog is dismissed last.
 */
package com.elvevio.threeds2.sdk.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.elvevio.threeds2.sdk.ChallengeStatusReceiver;
import com.elvevio.threeds2.sdk.cfg.ErrorMessage;
import com.elvevio.threeds2.sdk.event.CompletionEvent;
import com.elvevio.threeds2.sdk.event.RuntimeErrorEvent;
import com.elvevio.threeds2.sdk.ui.ChallengeHtmlActivity;
import com.elvevio.threeds2.sdk.ui.ChallengeNativeActivity;
import com.elvevio.threeds2.sdk.ui.DefaultProgressDialog;
import com.elvevio.threeds2.sdk.ui.UiUtil;
import com.elvevio.threeds2.sdk.util.SdkTraceLogger;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ChallengeStatusObserver implements Observer<Boolean>
{
/**
 * Shared state for the whole flow: the CRes, error messages, progress fields and transaction
 * params are read here, and the retry calls reach the handler through this field.
 */
final	TransactionHandler		transactionHandler;
final	DefaultProgressDialog	defaultDialog;
final	ProgressDialog			progressDialog;
final	Activity				activity;
/**
 * Passed to SdkTraceLogger.elapsedSeconds, so the timeout trace records how long the challenge had
 * been running.
 */
final	long					startTime;
final	ChallengeStatusReceiver	statusReceiver;
	
	
	ChallengeStatusObserver(TransactionHandler handler, DefaultProgressDialog defaultDialog, ProgressDialog dialog, Activity activity, long startTime, ChallengeStatusReceiver statusReceiver)
	{
		transactionHandler = handler;
		this.defaultDialog = defaultDialog;
		this.progressDialog = dialog;
		this.activity = activity;
		this.startTime = startTime;
		this.statusReceiver = statusReceiver;
	}

	/**
	 * Completion carries no data; all reporting happens in onNext or onError.
	 */
	@Override
	public void onCompleted()
	{
		
	}

	@Override
	public void onError(Throwable t)
	{
		// Dismiss the progress dialog
		if (transactionHandler.useCustomProgress)
		{
			// useCustomProgress chooses the handler's own customProgress over the dialog given to
			// this observer.
			UiUtil.dismissCustomDialog(transactionHandler.customProgress);
		}
		else
		{
			UiUtil.dismissProgressDialog(defaultDialog);
		}
		
		// This is a case-sensitive substring test. "Read timeout" takes this branch, but "Read
		// Timeout" falls through to the plain runtime error. A null message skips both special
		// branches.
		if (t.getMessage() != null && t.getMessage().contains("timeout"))
        {
			SdkTraceLogger.logEventWithTxnId(activity, 
					transactionHandler.transactionParams.getTxnID(),
                    "doChallenge",
                    "sdk_challenge_timeout_error_errorMessage: "+t.getMessage(),
                    "error",
                    "medium",
                    SdkTraceLogger.elapsedSeconds(startTime));
            // The receiver is told of the timeout before the background handling starts, so the
            // report never waits on handleTimeout.
            statusReceiver.timedout();
            // handleTimeout runs on an io thread and the subscriber ignores every signal. A
            // failure there is only logged inside TimeoutRetryCall and never reaches the receiver.
            Observable.create(new TimeoutRetryCall(this))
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
            // Decrypt-error handling starts in the background, and the runtime error below is
            // reported right away without waiting for it.
            Observable.create(new DecryptRetryCall(this))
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

            // Every exception-based runtime error uses code "1", with the raw exception message as
            // its description.
            statusReceiver.runtimeError(new RuntimeErrorEvent("1", t.getMessage()));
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
            statusReceiver.runtimeError(new RuntimeErrorEvent("1", t.getMessage()));
        }

        // Runs on every error path, after the receiver has been notified; a null dialog is only
        // logged.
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
		// The challenge goes on only when a CRes exists and no error messages were recorded. Any
		// other state goes to the else branch, which reads the error messages and reports them.
		if (transactionHandler.getCRes() != null && transactionHandler.getErrorMessages() == null) {
			// A CRes with a UI type needs another challenge screen. Without one, the challenge is
			// over and the CRes carries the final status.
			if(transactionHandler.getCRes().getAcsUiType() != null){
				Intent intent;
				// Called before the activity is launched, on every path that shows a screen.
				transactionHandler.prepareChallengeUi();
				// UI type "05" opens ChallengeHtmlActivity; any other non-null value opens
				// ChallengeNativeActivity.
				if (transactionHandler.getCRes().getAcsUiType().equals("05")){
						intent = new Intent(activity, ChallengeHtmlActivity.class);
				}
				else {
						intent = new Intent(activity, ChallengeNativeActivity.class);
				}
				// The CRes goes to the screen as an extra; the error messages extra is always null
				// here, because this branch requires it.
				intent.putExtra("CRes", transactionHandler.getCRes());
				intent.putExtra("ErrorMessages", transactionHandler.getErrorMessages());
				activity.startActivity(intent);
			}
			else{
				// The progress indicator is dismissed only on paths where no further screen
				// follows.
				if (transactionHandler.useCustomProgress)
				{
					UiUtil.dismissCustomDialog(transactionHandler.customProgress);
				}
				else
				{
					UiUtil.dismissProgressDialog(defaultDialog);
				}
				// The event takes the SDK transaction id and transStatus from the CRes, with an
				// empty third argument; the ACS and 3DS server ids are set afterwards.
				CompletionEvent event = new CompletionEvent(transactionHandler.getCRes().getSdkTransID(), transactionHandler.getCRes().getTransStatus(), "");
				event.setAcsTransID(transactionHandler.getCRes().getAcsTransID());
				event.setThreeDSServerTransID(transactionHandler.getCRes().getThreeDSServerTransID());
				statusReceiver.completed(event);
			}
		}
		else
		{
			
			if (transactionHandler.useCustomProgress)
			{
				UiUtil.dismissCustomDialog(transactionHandler.customProgress);
			}
			else
			{
				UiUtil.dismissProgressDialog(defaultDialog);
			}
			ErrorMessage errorMessage = new ErrorMessage(transactionHandler.getErrorMessages().getAcsTransID(), 
					transactionHandler.getErrorMessages().getErrorCode(), 
					transactionHandler.getErrorMessages().getErrorDescription(), 
					transactionHandler.getErrorMessages().getErrorDetail());
			errorMessage.setErrorComponent(transactionHandler.getErrorMessages().getErrorComponent());
			errorMessage.setErrorMessageType(transactionHandler.getErrorMessages().getErrorMessageType());
			errorMessage.setMessageType(transactionHandler.getErrorMessages().getMessageType());
			
			// The description falls back in order: errorDescription, then errorDetail, then
			// "Timeout". For example, a null description with detail "x" reports "x"; if both are
			// null it reports "Timeout".
			String desc = "Timeout";
			if (transactionHandler.getErrorMessages().getErrorDescription() != null)
			{
				desc = transactionHandler.getErrorMessages().getErrorDescription();
			}
			else if (transactionHandler.getErrorMessages().getErrorDetail() != null)
			{
				desc = transactionHandler.getErrorMessages().getErrorDetail();
			}
			// The error code from the error messages is passed through unchanged.
			statusReceiver.runtimeError(new RuntimeErrorEvent(transactionHandler.getErrorMessages().getErrorCode(), desc));
		}
		
		// Dismissed after every outcome, including after a challenge activity has been started.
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
