/*
 * Ends the timeout path of CResResultObserver by reporting code "003" with the localized timed-out
 * string, read through the transaction's context. Completion and error of the
 * cleanup produce the same report, and emitted values are ignored.
 */
package com.elvevio.threeds2.sdk.impl;

import com.elvevio.threeds2.sdk.R;

import rx.Observer;

class TimeoutErrorObserver implements Observer {
   final CResResultObserver outer;

   TimeoutErrorObserver(CResResultObserver outer) {
      this.outer = outer;
   }

   public void onCompleted() {
      this.outer.callback.onError("003", this.outer.transaction.context.getResources().getString(R.string.transaction_timed_out), null);
   }

   public void onError(Throwable error) {
      this.outer.callback.onError("003", this.outer.transaction.context.getResources().getString(R.string.transaction_timed_out), null);
   }

   /**
    * The true emitted by the cleanup is dropped; only the terminal events lead to a report.
    */
   public void onNext(Object value) {
   }
}
