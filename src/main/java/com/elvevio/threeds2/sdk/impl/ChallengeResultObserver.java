/*
 * Receives the result of the initial challenge request and decides what happens next. It may mark
 * the out-of-band flow as started, launch the HTML or native challenge screen, report completion
 * directly, or report a runtime error to the ChallengeStatusReceiver. Errors are sorted by message
 * text, and timeout cleanup or decrypt recovery is started on the io scheduler, observed on the
 * main thread. Every path ends by dismissing the transaction's lastProgressDialog when it is
 * present.
 */
package com.elvevio.threeds2.sdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.elvevio.threeds2.sdk.ChallengeStatusReceiver;
import com.elvevio.threeds2.sdk.cfg.ErrorMessage;
import com.elvevio.threeds2.sdk.event.CompletionEvent;
import com.elvevio.threeds2.sdk.event.RuntimeErrorEvent;
import com.elvevio.threeds2.sdk.ui.ChallengeHtmlActivity;
import com.elvevio.threeds2.sdk.ui.ChallengeNativeActivity;
import com.elvevio.threeds2.sdk.ui.UiUtil;
import com.elvevio.threeds2.sdk.util.SdkTraceLogger;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class ChallengeResultObserver implements Observer {
   final TransactionImpl transaction;
   final Activity activity;
   /**
    * Start of the challenge, used only to compute the elapsed seconds logged on a timeout.
    */
   final long startTime;
   final ChallengeStatusReceiver receiver;

   ChallengeResultObserver(TransactionImpl transaction, Activity activity, long startTime, ChallengeStatusReceiver receiver) {
      this.transaction = transaction;
      this.activity = activity;
      this.startTime = startTime;
      this.receiver = receiver;
   }

   public void onCompleted() {
   }

   public void onError(Throwable error) {
      // The dialog to dismiss depends on useCustomDialog; only one of the two is shown for a
      // transaction.
      if (this.transaction.useCustomDialog) {
         UiUtil.dismissCustomDialog(this.transaction.customDialog);
      } else {
         UiUtil.dismissProgressDialog(this.transaction.progressDialog);
      }

      // Unlike CResResultObserver, this path checks for a null message and matches "timeout"
      // case-sensitively.
      if (error.getMessage() != null && error.getMessage().contains("timeout")) {
         SdkTraceLogger.logEventWithTxnId(this.activity, this.transaction.config.getTxnID(), "doChallenge", "sdk_challenge_timeout_error_errorMessage: " + error.getMessage(), "error", "medium", SdkTraceLogger.elapsedSeconds(this.startTime));
         // The receiver is told of the timeout right away, while data clearing runs in the
         // background and its outcome is ignored.
         this.receiver.timedout();
         Observable.create(new ChallengeTimeoutOnSubscribe(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            public void onCompleted() {
            }

            public void onError(Throwable throwable) {
            }

            public void onNext(Object value) {
            }
         });
      } else if (error.getMessage() != null && error.getMessage().contains("We could not Decrypt CRes")) {
         Observable.create(new ChallengeDecryptRecoveryOnSubscribe(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            public void onCompleted() {
            }

            public void onError(Throwable throwable) {
            }

            public void onNext(Object value) {
            }
         });
         // The same decrypt-failure message is passed on with code "1" while recovery runs in the
         // background.
         this.receiver.runtimeError(new RuntimeErrorEvent("1", error.getMessage()));
         if (this.transaction.lastProgressDialog != null) {
            this.transaction.lastProgressDialog.dismiss();
         } else {
            Log.w("elvevio.3dssdk.Txn", "lastProgressDialog was null!");
         }
      } else {
         this.receiver.runtimeError(new RuntimeErrorEvent("1", error.getMessage()));
      }

      // This runs after every branch above, including the decrypt branch, which has already done
      // the same check.
      if (this.transaction.lastProgressDialog != null) {
         this.transaction.lastProgressDialog.dismiss();
      } else {
         Log.w("elvevio.3dssdk.Txn", "lastProgressDialog was null!");
      }

   }

   /**
    * The three cases are tried in order: an out-of-band start signalled in the first message
    * extension, a CRes with no stored error messages, and everything else as an error. The Boolean
    * argument is not read.
    */
   public void handleChallengeResult(Boolean success) {
      // An MFA_V01 message extension with oobInitiated set means the out-of-band flow has started
      if (this.transaction.getCRes() != null && this.transaction.getCRes().getMessageExtension() != null && !this.transaction.getCRes().getMessageExtension().isEmpty() && this.transaction.getCRes().getMessageExtension().get(0).getId().equalsIgnoreCase("MFA_V01") && this.transaction.getCRes().getMessageExtension().get(0).getData() != null && Boolean.TRUE.equals(this.transaction.getCRes().getMessageExtension().get(0).getData().get("oobInitiated"))) {
         // No challenge screen is launched here; the open dialog is dismissed and the transaction
         // is flagged as out-of-band.
         this.transaction.getOobHandler().oobInitiated();
         this.transaction.oobInitiated = true;
         if (this.transaction.useCustomDialog) {
            UiUtil.dismissCustomDialog(this.transaction.customDialog);
         } else {
            UiUtil.dismissProgressDialog(this.transaction.progressDialog);
         }
      } else if (this.transaction.getCRes() != null && this.transaction.getErrorMessages() == null) {
         // A UI type means the ACS wants a challenge shown. Without one, the CRes is treated as
         // final and turned into a CompletionEvent.
         if (this.transaction.getCRes().getAcsUiType() != null) {
            this.transaction.prepareChallengeLaunch();
            Intent intent;
            // UI type "05" opens the HTML screen, and every other non-null value opens the native
            // screen.
            if (this.transaction.getCRes().getAcsUiType().equals("05")) {
               intent = new Intent(this.activity, ChallengeHtmlActivity.class);
            } else {
               intent = new Intent(this.activity, ChallengeNativeActivity.class);
            }

            // Milliseconds since the transaction's startTimeMillis. For example, a start at 1000
            // and a launch at 4500 give 3500.
            intent.putExtra("timeElapsed", System.currentTimeMillis() - this.transaction.startTimeMillis);
            intent.putExtra("CRes", this.transaction.getCRes());
            // This branch is only reached when the error messages are null, so this extra is
            // always null here.
            intent.putExtra("ErrorMessages", this.transaction.getErrorMessages());
            // The progress or custom dialog is not dismissed on this branch; only
            // lastProgressDialog is, at the end of the method.
            this.activity.startActivity(intent);
         } else {
            if (this.transaction.useCustomDialog) {
               UiUtil.dismissCustomDialog(this.transaction.customDialog);
            } else {
               UiUtil.dismissProgressDialog(this.transaction.progressDialog);
            }

            // The third argument is false and the fourth is an empty string.
            CompletionEvent completionEvent = new CompletionEvent(this.transaction.getCRes().getSdkTransID(), this.transaction.getCRes().getTransStatus(), false, "");
            completionEvent.setAcsTransID(this.transaction.getCRes().getAcsTransID());
            completionEvent.setThreeDSServerTransID(this.transaction.getCRes().getThreeDSServerTransID());
            this.receiver.completed(completionEvent);
         }
      } else {
         if (this.transaction.useCustomDialog) {
            UiUtil.dismissCustomDialog(this.transaction.customDialog);
         } else {
            UiUtil.dismissProgressDialog(this.transaction.progressDialog);
         }

         ErrorMessage errorMessage = new ErrorMessage(this.transaction.getErrorMessages().getAcsTransID(), this.transaction.getErrorMessages().getErrorCode(), this.transaction.getErrorMessages().getErrorDescription(), this.transaction.getErrorMessages().getErrorDetail());
         errorMessage.setErrorComponent(this.transaction.getErrorMessages().getErrorComponent());
         errorMessage.setErrorMessageType(this.transaction.getErrorMessages().getErrorMessageType());
         errorMessage.setMessageType(this.transaction.getErrorMessages().getMessageType());
         // The fallback order is description, then detail, then "Timeout". For example, a null
         // description with detail "X" gives "X", and both null gives "Timeout".
         String errorText = "Timeout";
         if (this.transaction.getErrorMessages().getErrorDescription() != null) {
            errorText = this.transaction.getErrorMessages().getErrorDescription();
         } else if (this.transaction.getErrorMessages().getErrorDetail() != null) {
            errorText = this.transaction.getErrorMessages().getErrorDetail();
         }

         // The ACS error code is passed on as given, not mapped to "1".
         this.receiver.runtimeError(new RuntimeErrorEvent(this.transaction.getErrorMessages().getErrorCode(), errorText));
      }

      if (this.transaction.lastProgressDialog != null) {
         this.transaction.lastProgressDialog.dismiss();
      } else {
         Log.w("elvevio.3dssdk.Txn", "lastProgressDialog was null!");
      }

   }

   public void onNext(Object value) {
      this.handleChallengeResult((Boolean)value);
   }
}
