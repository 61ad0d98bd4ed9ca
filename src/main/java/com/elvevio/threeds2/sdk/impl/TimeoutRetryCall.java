/*
 * Runs the transaction handler's timeout handling when subscribed, for a ChallengeStatusObserver
 * that hit a timeout. It emits no value, logs any thrown error and passes it to the subscriber,
 * and otherwise completes.
 */
package com.elvevio.threeds2.sdk.impl;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

class TimeoutRetryCall implements Observable.OnSubscribe<Boolean>
{
final	ChallengeStatusObserver	observer;
	
	TimeoutRetryCall(ChallengeStatusObserver observer)
	{
		this.observer = observer;
	}

	@Override
	public void call(Subscriber<? super Boolean> s)
	{
		try
		{
			observer.transactionHandler.handleTimeout();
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
