/*
 * Runs the transaction handler's timeout handling for a StatusCallbackObserver. Unlike the other
 * retry calls, it emits true once handleTimeout returns. A thrown error is logged and handed to
 * the subscriber in place of completion.
 */
package com.elvevio.threeds2.sdk.impl;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

class ProcessCall implements Observable.OnSubscribe<Boolean>
{
final	StatusCallbackObserver	observer;

	ProcessCall(StatusCallbackObserver observer)
	{
		this.observer = observer;
	}

	@Override
	public void call(Subscriber<? super Boolean> s)
	{
		try
		{
			observer.transactionHandler.handleTimeout();
			s.onNext(true);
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
