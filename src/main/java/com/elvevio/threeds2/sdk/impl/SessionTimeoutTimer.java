/*
 * Times a screen session and runs a caller-supplied action once the time is used up. The
 * constructor converts minutes to seconds and marks a warning point one minute earlier. startTimer
 * records the start time and subscribes to a once-per-minute tick stream delivered on the Android
 * main thread, and each tick compares elapsed wall-clock seconds with the limit. setOnTimeout must
 * be called before startTimer.
 */
package com.elvevio.threeds2.sdk.impl;

import android.app.Activity;

import com.elvevio.threeds2.sdk.ui.UiUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SessionTimeoutTimer {

    private Activity activity;
    private Runnable onTimeout;
    private int warningSeconds;
    private int timeoutSeconds;
    private long startTimeMillis;
    private boolean warningShown;

    private String timeoutMessage = "This screen will timeout in 1m";

    public SessionTimeoutTimer(Activity activity, int timeoutMin ) {
        this.activity = activity;
        // For example, 5 minutes gives timeoutSeconds 300 and warningSeconds 240, while 1 minute
        // puts the warning point at 0.
        this.timeoutSeconds = timeoutMin  * 60;
        this.warningSeconds = this.timeoutSeconds - 60;
    }

    /**
     * Kept in a field so the tick handler can cancel the stream from inside its own callback.
     */
    private Subscription subscription = null;

    private Observable createTimer() {
        // The first tick fires immediately and then one fires every minute, so the timeout is
        // detected at the first tick at or past the limit.
        return Observable.timer(0, 1, TimeUnit.MINUTES);
    }

    public Subscription startTimer() {
        startTimeMillis = System.currentTimeMillis();
        Runnable action = getOnTimeout();
        if (action != null ) {
            // Start timer
            subscription = createTimer()
                    .onBackpressureBuffer()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            UiUtil.showToast(activity, e.getMessage());
                        }

                        @Override
                        public void onNext(Object value) {
                            handleTick((Long)value);
                        }

                        private void handleTick(Long number) {
                            // Elapsed time comes from the clock, not the tick count, and integer
                            // division truncates: with a 300-second limit, a tick at 299.9 s
                            // yields 299, so the action waits for the next tick.
                            long diffInSec = (System.currentTimeMillis() - startTimeMillis)/1000;
                            if (!warningShown && diffInSec >= warningSeconds) {
                                warningShown = true;
                            }
                            if (diffInSec >= timeoutSeconds) {
                                subscription.unsubscribe();
                                // Unsubscribing first stops any later tick from running the action
                                // again; the action is read fresh here, so a later setOnTimeout
                                // replaces it.
                                getOnTimeout().run();
                            }
                        }
                    });

            return subscription;
        }
        // Reached when no action was set before startTimer.
        throw new IllegalArgumentException("action cant not be null!");
    }

    public Runnable getOnTimeout() {
        return onTimeout;
    }

    public void setOnTimeout(Runnable onTimeout) {
        this.onTimeout = onTimeout;
    }

}
