/*
 * Clears the outer CResResultObserver's transaction data when subscribed, emits true and then
 * completes. If clearing throws, it logs the throwable and passes it to onError instead of
 * completing.
 */
package com.elvevio.threeds2.sdk.impl;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

class TimeoutRecoveryOnSubscribe implements Observable.OnSubscribe {
   final CResResultObserver outer;

   TimeoutRecoveryOnSubscribe(CResResultObserver outer) {
      this.outer = outer;
   }

   public void subscribe(Subscriber<? super Boolean> subscriber) {
      try {
         this.outer.transaction.clearTransactionData();
         subscriber.onNext(true);
      } catch (Throwable error) {
         Log.e("elvevio.3dssdk.Txn", "Error: " + error, error);
         subscriber.onError(error);
         return;
      }

      subscriber.onCompleted();
   }

   /**
    * Untyped entry point required by Observable.OnSubscribe; it casts the argument and delegates
    * to subscribe.
    */
   public void call(Object subscriber) {
      this.subscribe((Subscriber) subscriber);
   }
}
