/*
 * Clears the transaction data of the outer AlternateFlowHandler when subscribed, then completes
 * without emitting a value. If clearing throws, the throwable is logged and passed to onError
 * instead of completing.
 */
package com.elvevio.threeds2.sdk.impl;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

class AlternateFlowClearDataOnSubscribe implements Observable.OnSubscribe {
   final AlternateFlowHandler outer;

   AlternateFlowClearDataOnSubscribe(AlternateFlowHandler outer) {
      this.outer = outer;
   }

   public void subscribe(Subscriber<? super Boolean> subscriber) {
      try {
         this.outer.transaction.clearTransactionData();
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
