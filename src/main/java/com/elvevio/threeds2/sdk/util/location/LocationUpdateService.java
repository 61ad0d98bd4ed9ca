/*
 * Runs a short-lived Android service that connects to the fused location provider, saves each fix
 * through LocationUtil, and shuts itself down after a precise enough fix, a 30-second timer, a
 * stop intent, or a failed connection or permission check. onCreate builds the client, and
 * onStartCommand connects it and arms the timer. onConnected then builds the request, and
 * startLocationUpdates registers the listener. Every exit goes through stopLocationUpdates, which
 * also starts the thread LocationUtil holds as waiting. The start time and timer are static, so
 * they outlive one service instance and mark whether a run is in progress.
 */
package com.elvevio.threeds2.sdk.util.location;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Our location service
 */
public class LocationUpdateService extends Service
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "LocationUpdateService";

    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    private LocationChangeListener locationListener;
    /**
     * Zero means no run has started a clock. It is reset in onDestroy, and the listener also reads
     * it.
     */
    private static long startTimeMillis = 0;
    /**
     * When this is non-null and startTimeMillis is non-zero, a run is active and further start
     * requests are ignored.
     */
    private static Subscription timerSubscription = null;

    public LocationUpdateService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A null intent is treated as an ordinary start request, not a stop.
        final boolean stopService =  intent != null ? intent.getBooleanExtra("stopservice", false) : false;

        if(stopService){
            stopLocationUpdates();
        } else if(startTimeMillis != 0 && timerSubscription != null){
            return START_NOT_STICKY;
        } else{
            // A stored location already exists, so nothing is fetched and the service stops at
            // once.
            if (LocationUtil.hasLocation(getApplicationContext())) {
                stopLocationUpdates();
                return START_NOT_STICKY;
            }
            if (locationListener == null) {
                locationListener = new LocationChangeListener();
            }

            // Connecting leads to onConnected, which registers for updates. If the client is
            // already connected, updates are not requested again here.
            if (apiClient != null && !apiClient.isConnected()) {
                apiClient.connect();
            }

            if(timerSubscription != null){
                timerSubscription.unsubscribe();
                timerSubscription = null;
            }

            //restart timer for 30 seconds before switching off the GPS service
            startTimeMillis = System.currentTimeMillis();
            // The timer emits once after 30 s on the main thread, so the service never keeps
            // location updates running longer than that. Errors are ignored.
            timerSubscription = Observable.timer(30, TimeUnit.SECONDS).onBackpressureBuffer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Long aLong) {
                    stopLocationUpdates();
                }
            });

        }


        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    @Override
    public void onDestroy() {
        // This resets the clock so the next start is not mistaken for a run in progress.
        startTimeMillis = 0;
        super.onDestroy();
    }

    private class LocationChangeListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }

            LocationUtil.saveLocation(getApplicationContext(), location);

            // At 12 s, a fix with 25 m accuracy stops updates, while one with 50 m keeps them
            // running. Any fix at 31 s or later stops updates whatever its accuracy.
            if (startTimeMillis != 0) { //ignore checking if startTimeMillis is not started
                long deltaTime = System.currentTimeMillis() - startTimeMillis;
                if (deltaTime >= 31000) {
                    stopLocationUpdates();
                } else {
                    if (location.getAccuracy() <= 30.0F) {
                        stopLocationUpdates();
                    }
                }
            } else{
                // If no clock is running, the first fix starts it.
                startTimeMillis = System.currentTimeMillis();
            }
        }
    }

    /**
     * Updates must be removed before disconnecting, because removal needs a connected client. The
     * listener is nulled so the next start creates a fresh one.
     */
    public void stopLocationUpdates() {
        if (apiClient != null && locationListener != null) {
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi
                        .removeLocationUpdates(apiClient, locationListener);
            }
            locationListener = null;
        }

        if (apiClient != null && (apiClient.isConnected() || apiClient.isConnecting())) {
            apiClient.disconnect();
        }

        if(timerSubscription != null){
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }

        // The waiting thread is cleared after it starts, so it is started only once.
        if(LocationUtil.getWaitingThread() != null ) {
            LocationUtil.getWaitingThread().start();
            LocationUtil.setWaitingThread(null);
        }


        stopSelf();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed " + connectionResult);
        stopLocationUpdates();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Only fine permission is accepted here, even though startLocationUpdates also allows
        // coarse, so a coarse-only grant stops the service.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION")
                != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "Permission not granted! ACCESS_FINE_LOCATION");
            stopLocationUpdates();
            return;
        }

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // This asks for a fix about every 8 s and accepts them no faster than every 4 s.
        locationRequest.setInterval(8000);
        locationRequest.setFastestInterval(4000);

        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e(TAG, "onConnectionSuspended " + cause);
    }

    private void startLocationUpdates(){
        try {
            if (ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            //get lastknown location and save that as the base
            Location lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation( apiClient);
            // The last known fix is stored as a baseline, so a value is saved even if no new fix
            // arrives before the timer ends.
            LocationUtil.saveLocation(getApplicationContext(), lastKnownLocation);

            //Request location updates to find new location
            LocationServices.FusedLocationApi.requestLocationUpdates( apiClient, locationRequest, locationListener);


        } catch (final Throwable t) {
            // Failures are only logged, and the 30-second timer still stops the service.
            Log.e(TAG, "Error in startLocationUpdates: " + t, t);
        }
    }
}
