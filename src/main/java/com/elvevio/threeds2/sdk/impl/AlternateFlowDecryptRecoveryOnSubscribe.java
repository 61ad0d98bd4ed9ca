/*
 * Runs the transaction's decrypt-error recovery for the outer AlternateFlowHandler, then completes
 * without emitting any value. A thrown error is logged and forwarded to onError instead of
 * completing.
 */
package com.elvevio.threeds2.sdk.impl;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

class AlternateFlowDecryptRecoveryOnSubscribe implements Observable.OnSubscribe {
   final AlternateFlowHandler outer;

   AlternateFlowDecryptRecoveryOnSubscribe(AlternateFlowHandler outer) {
      this.outer = outer;
   }

   public void subscribe(Subscriber<? super Boolean> subscriber) {
      try {
         this.outer.transaction.recoverFromDecryptError();
      } catch (Throwable error) {
         Log.e("elvevio.3dssdk.Txn", "Error: " + error, error);
         subscriber.onError(error);
         return;
      }

      subscriber.onCompleted();
   }

   /**
    * Untyped Observable.OnSubscribe entry point; it casts the argument and delegates to subscribe.
    */
   public void call(Object subscriber) {
      this.subscribe((Subscriber) subscriber);
   }
}
