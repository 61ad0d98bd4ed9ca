/*
 * Reports the result of an action request to a StatusCallBack. onNext checks the handler's error
 * messages first: code "302" becomes a localized decrypt error, and any other code becomes code
 * "5". With no error messages, the action is sent through sendBrowserRequest. onError sorts
 * failures by message text and runs ProcessCall or ActionCall on an io thread. onActionCompleted
 * is called at the end of every onNext.
 */
package com.elvevio.threeds2.sdk.impl;

import android.util.Log;

import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.StatusCallBack;
import com.elvevio.threeds2.sdk.cfg.ErrorMessage;
import com.elvevio.threeds2.sdk.event.ActionType;
import com.elvevio.threeds2.sdk.pojo.CRes;
import com.elvevio.threeds2.sdk.pojo.ErrorMessages;

import java.util.Locale;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class StatusCallbackObserver implements Observer<Boolean>
{

final	TransactionHandler	transactionHandler;
final	StatusCallBack		callback;
/**
 * Forwarded to sendBrowserRequest when the response carries no error messages.
 */
final	ActionType actionType;

	StatusCallbackObserver(TransactionHandler th, StatusCallBack callback,final ActionType actionType)
	{
		transactionHandler = th;
		this.callback = callback;
		this.actionType = actionType; 
	}

	@Override
	public void onCompleted()
	{
	
	}

	@Override
	public void onError(Throwable t)
	{
		// The message is lowercased with Locale.ROOT, so "Read Timeout" and "read timeout" both
		// match without locale-specific case rules.
		if (t.getMessage() != null && t.getMessage().toLowerCase(Locale.ROOT).contains("timeout"))
        {
			
            // The callback hears code "1" now. It gets a second report, code "003", from
            // TimeoutCompletionObserver once ProcessCall ends.
            callback.onError("1",t.getMessage(),null);
            Observable.create(new ProcessCall(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TimeoutCompletionObserver(this));
        }
        else if (t.getMessage() != null && t.getMessage().contains("We could not Decrypt CRes"))
        {
            // Decrypt handling runs in the background with every signal ignored, and the callback
            // is notified right after it is started.
            Observable.create(new ActionCall(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
            callback.onError("1",t.getMessage(), null);
        }
        else
        {
             callback.onError("1",t.getMessage(), null);
        	Log.e("elvevio.3dssdk.Txn", "We have error: "+t, t);
        }
	}

	@Override
	public void onNext(Boolean success)
	{
		final CRes res =  transactionHandler.getCRes();
		final ErrorMessages errmsg = transactionHandler.getErrorMessages();
		// Error messages take precedence over the CRes: when both are present, only the error is
		// reported.
		if (errmsg != null) {
			/**
			 * CRES decrypt error check
			 */
			if (errmsg.getErrorCode().equalsIgnoreCase("302"))
			{
				// Error code "302" is reported under code "1" with the localized decrypt-failure
				// text, the same code the exception paths use.
				callback.onError("1", transactionHandler.context.getResources().getString(R.string.we_could_not_decrypt_cres), null);
			}
			else
			{
				ErrorMessage errorMessage = new ErrorMessage(errmsg.getAcsTransID(),
						errmsg.getErrorCode(),
						errmsg.getErrorDescription(),
						errmsg.getErrorDetail());
				errorMessage.setErrorComponent(errmsg.getErrorComponent());
				errorMessage.setErrorMessageType(errmsg.getErrorMessageType());
				errorMessage.setMessageType(errmsg.getMessageType());

				 // Every other error code is reported as "5" with the ACS error description; the
				 // original code is not passed to the callback.
				 callback.onError("5",errorMessage.getErrorDescription(), null);
			}

		}
		else
		{

			/**
			 * handle action call
			 */
			transactionHandler.sendBrowserRequest(actionType,res,callback);
		}

		// Called after every onNext outcome, error or not, but never from onError.
		transactionHandler.onActionCompleted();
	}
}
