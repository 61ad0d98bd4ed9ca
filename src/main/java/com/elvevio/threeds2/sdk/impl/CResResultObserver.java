/*
 * Receives the result of a CReq/CRes exchange and turns it into StatusCallBack reports for the
 * given ActionType. onNext routes to handleResult, which reads the CRes and ErrorMessages already
 * stored on the TransactionImpl. onError sorts failures by message text and may start background
 * cleanup or decrypt recovery on the io scheduler, observed on the main thread. After a result is
 * handled, the transaction is always told through onResultHandled.
 */
package com.elvevio.threeds2.sdk.impl;

import android.text.TextUtils;
import android.util.Log;

import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.StatusCallBack;
import com.elvevio.threeds2.sdk.cfg.ErrorMessage;
import com.elvevio.threeds2.sdk.event.ActionType;
import com.elvevio.threeds2.sdk.pojo.CReq;
import com.elvevio.threeds2.sdk.pojo.CRes;
import com.elvevio.threeds2.sdk.pojo.ErrorMessages;

import java.util.Locale;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class CResResultObserver implements Observer {
   final TransactionImpl transaction;
   final StatusCallBack callback;
   final ActionType actionType;
   /**
    * The request that was sent; only its whitelisting entry is read, to decide on biometric MFA.
    */
   final CReq request;

   CResResultObserver(TransactionImpl transaction, StatusCallBack callback, ActionType actionType, CReq request) {
      this.transaction = transaction;
      this.callback = callback;
      this.actionType = actionType;
      this.request = request;
   }

   public void onCompleted() {
   }

   public void onError(Throwable error) {
      // The message is lowercased with Locale.ROOT, so "Timeout" and "TIMEOUT" both match. This
      // test runs first, so a message that also mentions decryption takes the timeout path.
      if (error.getMessage() != null && error.getMessage().toLowerCase(Locale.ROOT).contains("timeout")) {
         // The raw message is reported with code "1" before cleanup starts. If the cleanup then
         // ends, TimeoutErrorObserver sends a second report with code "003".
         this.callback.onError("1", error.getMessage(), null);
         Observable.create(new TimeoutRecoveryOnSubscribe(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TimeoutErrorObserver(this));
      } else if (error.getMessage() != null && error.getMessage().contains("We could not Decrypt CRes")) {
         // Recovery runs in the background, and its outcome is ignored by this empty observer.
         Observable.create(new DecryptRecoveryOnSubscribe(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            public void onCompleted() {
            }

            public void onError(Throwable throwable) {
            }

            public void onNext(Object value) {
            }
         });
         this.callback.onError("1", error.getMessage(), null);
      } else {
         this.callback.onError("1", error.getMessage(), null);
         Log.e("elvevio.3dssdk.Txn", "We have error: " + error, error);
      }

   }

   /**
    * Stored error messages take priority over the CRes. Code "302", compared ignoring case, is
    * reported as "1" with the localized decrypt-failure text, and any other code is reported as
    * "5" with its error description. Without error messages, the CRes is handed to
    * handleCResResult.
    */
   public void handleResult(Boolean success) {
      CRes cRes = this.transaction.getCRes();
      ErrorMessages errorMessages = this.transaction.getErrorMessages();
      if (errorMessages != null) {
         if (errorMessages.getErrorCode().equalsIgnoreCase("302")) {
            this.callback.onError("1", this.transaction.context.getResources().getString(R.string.we_could_not_decrypt_cres), null);
         } else {
            // Only the description of this copy reaches the callback; the other copied fields stay
            // on the local object.
            ErrorMessage errorMessage = new ErrorMessage(errorMessages.getAcsTransID(), errorMessages.getErrorCode(), errorMessages.getErrorDescription(), errorMessages.getErrorDetail());
            errorMessage.setErrorComponent(errorMessages.getErrorComponent());
            errorMessage.setErrorMessageType(errorMessages.getErrorMessageType());
            errorMessage.setMessageType(errorMessages.getMessageType());
            this.callback.onError("5", errorMessage.getErrorDescription(), null);
         }
      } else {
         // Biometric MFA applies only when whitelisting was requested and the config enables it
         boolean biometricMfa;
         // isEmpty guards the equals call against a null entry. For example, entry "Y" with MFA
         // via biometric enabled gives true, while entry "N", or "Y" with the config flag off,
         // gives false.
         if (!TextUtils.isEmpty(this.request.getWhitelistingDataEntry()) && this.request.getWhitelistingDataEntry().equals("Y") && this.transaction.config.isEnableMFAViaBiometric()) {
            biometricMfa = true;
         } else {
            biometricMfa = false;
         }

         this.transaction.handleCResResult(this.actionType, cRes, biometricMfa, this.callback);
      }

      // Runs on both the error and the success path.
      this.transaction.onResultHandled();
   }

   public void onNext(Object value) {
      this.handleResult((Boolean)value);
   }
}
