/*
 * Runs the handler's decrypt-error handling for a StatusCallbackObserver when subscribed. It emits
 * no value; it logs any thrown error and passes it on, and otherwise completes the subscriber.
 */
package com.elvevio.threeds2.sdk.impl;

import android.util.Log;

import rx.Observable;
import rx.Subscriber;

class ActionCall implements Observable.OnSubscribe<Boolean>
{
final	StatusCallbackObserver	observer;
	
	ActionCall(StatusCallbackObserver observer)
	{
		this.observer = observer;
	}

	@Override
	public void call(Subscriber<? super Boolean> s)
	{
		try
		{
			observer.transactionHandler.handleDecryptError();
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
