/*
 * Runs a timeout action once a set number of minutes has passed since startTimer, judging elapsed
 * time by the wall clock rather than by counting ticks. An RxJava timer ticks once a minute,
 * subscribed on an I/O scheduler and observed on the main thread, where each tick compares elapsed
 * seconds with the limit. setAction must come before startTimer, which otherwise throws, and the
 * returned Subscription can be unsubscribed to stop it early.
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

/**
 * A timer that internally uses RxJava's operator timer()
 * and runs an action on timeout.
 */
public class CountdownTimer {

    private Activity activity;
    private int timeoutSeconds = 300;
    private int warningSeconds = timeoutSeconds - 60;
    private boolean warningShown;
    private long startTime;
    private Runnable action;
    private Subscription subscription = null;

    /**
     * @param activity       context
     * @param timeoutMinutes the time limit to timeout
     */
    public CountdownTimer(Activity activity, int timeoutMinutes) {
        this.activity = activity;
        // Minutes become seconds: 5 gives a 300-second limit, and 0 or less makes the first tick
        // time out at once.
        this.timeoutSeconds = timeoutMinutes * 60;
        this.warningSeconds = timeoutSeconds - 60;
    }

    private Observable createTimer() {
        /*
        startTime  	time to wait before emitting 0L
        periodTime 	time to wait before the next emissions of increasing Long values
        Unit time 	the time units for startTime and periodTime
        */
        return Observable.timer(0, 1, TimeUnit.MINUTES);
    }

    /**
     * Start the timer
     */
    public Subscription startTimer() {
        startTime = System.currentTimeMillis();

        Observable observable = createTimer();

        if (getAction() == null) {
            throw new IllegalArgumentException("action cant not be null!");
        }

        // Buffering keeps ticks from being dropped if the main thread falls behind.
        subscription = observable.onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        UiUtil.showToast(activity, e.getMessage());
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Elapsed seconds come from the clock and are truncated, so a late tick
                        // still compares real time with the limit.
                        long diffInSec = (System.currentTimeMillis() - startTime) / 1000L;

                        if (!warningShown && diffInSec >= warningSeconds) {
                            warningShown = true;
                        }

                        if (diffInSec >= timeoutSeconds) {
                            // Unsubscribing first stops further ticks, so the action runs once.
                            subscription.unsubscribe();
                            getAction().run();
                        }
                    }
                });

        return subscription;
    }

    /**
     * Get the action to be performed on OTP timeout
     *
     * @return Runnable
     */
    public Runnable getAction() {
        return action;
    }

    /**
     * Set the timer timeout action
     *
     * @param action timeout action to be run
     */
    public void setAction(Runnable action) {
        this.action = action;
    }
}
