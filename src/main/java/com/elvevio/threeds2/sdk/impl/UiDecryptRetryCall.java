/*
 * Runs the transaction handler's decrypt-error handling when subscribed, for a
 * ChallengeUiObserver. It emits no value, logs any thrown error and passes it to the subscriber,
 * and otherwise completes.
 */
package com.elvevio.threeds2.sdk.impl;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

class UiDecryptRetryCall implements Observable.OnSubscribe<Boolean>
{
final	ChallengeUiObserver	observer;
	
	UiDecryptRetryCall(ChallengeUiObserver observer)
	{
		this.observer = observer;
	}

	@Override
	public void call(Subscriber<? super Boolean> s)
	{
		try
		{
			observer.transactionHandler.recoverFromDecryptError();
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
