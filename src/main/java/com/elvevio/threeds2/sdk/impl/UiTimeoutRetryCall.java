/*
 * Clears the transaction handler's data when subscribed, for a ChallengeUiObserver. It
 * emits no value, logs any thrown error and passes it to the subscriber, and otherwise completes.
 */
package com.elvevio.threeds2.sdk.impl;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

class UiTimeoutRetryCall implements Observable.OnSubscribe<Boolean>
{
final	ChallengeUiObserver	observer;
	
	UiTimeoutRetryCall(ChallengeUiObserver observer)
	{
		this.observer = observer;
	}

	@Override
	public void call(Subscriber<? super Boolean> s)
	{
		try
		{
			observer.transactionHandler.clearTransactionData();
		}
		catch (Throwable t)
		{
                        Log.e("elvevio.3dssdk.Txn", "Error: " + t, t);
                        s.onError(t);
                        return;
		}
		s.onCompleted();
	}
}
