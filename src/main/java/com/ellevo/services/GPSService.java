/*
 * Delivers fused location fixes to the app in one of two rate modes. onCreate builds a Google API
 * client with a fast request and a 15-second request and starts connecting. Once the client is
 * connected, or when onBind or switchMode sets a mode, the listener is unregistered and registered
 * again with the request for that mode. Each fix is sent both as a local broadcast and as a
 * LocationEvent on the bus.
 */
package com.ellevo.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ellevo.events.LocationEvent;
import com.ellevo.util.BusProvider;

public class GPSService extends Service implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Values for the mode extra and for switchMode; any value other than MODE_LOW_POWER is handled
     * as frequent updates.
     */
    public static final int MODE_FREQUENT_UPDATES = 0;
    public static final int MODE_LOW_POWER = 1;
	
	private static final String TAG = GPSService.class.getSimpleName();
    private static final String PARAM_MODE = "mode";

	public class LocalBinder extends Binder {
        public GPSService getService() {
            return GPSService.this;
        }
    }
	
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest locationRequestHighAcc;
	private LocationRequest locationRequestLowPower;

    /**
     * Current mode for GPS updates
     */
    private int mode;

    /**
     * Binder given to clients to access this service.
     */
    private final IBinder mBinder = new LocalBinder();

    /**
     * Builds the intent to bind with; onBind reads the mode back from the same extra.
     */
    public static Intent getStartIntent(Context context, int mode) {
        Intent intent = new Intent(context, GPSService.class);
        intent.putExtra(PARAM_MODE, mode);
        return intent;
    }
    
    @Override
    public void onCreate () {
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
        // Both requests use high-accuracy priority and differ only in timing: 2.7 s preferred and
        // 2 s fastest here, against 15 s for both in low-power mode.
        locationRequestHighAcc = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(2700)
                .setFastestInterval(2000);
        locationRequestLowPower = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(15000)
                .setFastestInterval(15000);
        mGoogleApiClient.connect();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A missing extra defaults to frequent updates. If the client is already connected, the
        // listener is registered again with the matching request; otherwise onConnected registers
        // it.
        mode = intent.getIntExtra(PARAM_MODE, MODE_FREQUENT_UPDATES);
        if(mGoogleApiClient.isConnected()) {
            removeLocationUpdates();
            requestLocationUpdates();
        }
        return mBinder;
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
		if(mGoogleApiClient.isConnected()) {
			removeLocationUpdates();
			mGoogleApiClient.disconnect();
		}
	}

    /**
     * Registers nothing when fine location permission is missing, so after a remove-then-request
     * cycle the service gets no fixes until the mode is applied again with permission granted.
     */
    private void requestLocationUpdates() {
        int permissionCheck = ContextCompat.checkSelfPermission(
                getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION);
        if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
            if (mode == MODE_LOW_POWER) {
                // parameters are (API client, GPS request, this listener)
                // The GPS request specifies how often to broadcast updates
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequestLowPower, this);
                Log.d(TAG, "Setting GPS to low power");
            } else {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequestHighAcc, this);
                Log.d(TAG, "Setting GPS to high accuracy");
            }
        }
    }
    private void removeLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    /**
     * Lets a bound client change the rate. The current registration is removed first, so the
     * listener stays tied only to the request for the new mode.
     */
    public void switchMode(int newMode) {
        mode = newMode;
        if(mGoogleApiClient.isConnected()) {
            removeLocationUpdates();
            requestLocationUpdates();
        }
    }

	@Override
	public void onConnected(Bundle connectionHint) {
        // The same remove-then-request sequence as switchMode, applying whatever mode was set
        // before the client finished connecting.
        removeLocationUpdates();
        requestLocationUpdates();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectionResult.hasResolution()) {
			Log.i(TAG, "Location services has resolution");
        } else {
			Log.i(TAG, "Location services connection failed with code "
                    + connectionResult.getErrorCode());
		}
        
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
	}
    
    private void handleNewLocation(final Location location) {
		// Receivers match the action gps-broadcast and read longitude and latitude as doubles and
		// accuracy as a float, the types returned by the Location getters.
		Intent intent = new Intent("gps-broadcast");
		intent.putExtra("longitude", location.getLongitude());
		intent.putExtra("latitude", location.getLatitude());
		intent.putExtra("accuracy", location.getAccuracy());
		// Send an internal broadcast so other activities in the app can receive it
        // as well. We use local broadcast so that it is not exposed to external apps
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		BusProvider.post(new LocationEvent(location));
    }

	@Override
	public void onLocationChanged(final Location location) {
        handleNewLocation(location);
	}
}
