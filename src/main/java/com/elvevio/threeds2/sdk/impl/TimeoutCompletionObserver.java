/*
 * Turns the end of the background timeout handling into a timed-out report. Both completion and
 * error call the callback with code "003" and the localized transaction-timed-out string, and
 * emitted values are ignored.
 */
package com.elvevio.threeds2.sdk.impl;

import com.elvevio.threeds2.sdk.R;

import rx.Observer;

class TimeoutCompletionObserver implements Observer
{
final	StatusCallbackObserver	observer;
	
	TimeoutCompletionObserver(StatusCallbackObserver observer)
	{
		this.observer = observer;
	}

	@Override
	public void onCompleted()
	{
		observer.callback.onError("003", 
				observer.transactionHandler.context.getResources().getString(R.string.transaction_timed_out),
				null);
	}

	@Override
	public void onError(Throwable e)
	{
                observer.callback.onError("003",
				observer.transactionHandler.context.getResources().getString(R.string.transaction_timed_out),
				null);
	}

	public void onNext(Object t)
	{
	}
}
