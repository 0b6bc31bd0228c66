/*
 * Records a GPS path from fused location fixes while the service runs in the foreground. onCreate
 * starts connecting a Google API client and calls startForeground; onConnected requests
 * high-accuracy updates if fine location is granted, and onStartCommand creates the path once with
 * its altitude flag. Each fix that passes the distance, accuracy and altitude checks is added to
 * the path, becomes the new reference point and is posted as a GPSPathMapperEvent. Bound clients
 * read the path through getGPSPath.
 */
package com.ellevo.services;

import android.Manifest;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.ellevo.R;
import com.ellevo.api.vo.GPSPath;
import com.ellevo.api.vo.GPSPathPoint;
import com.ellevo.events.GPSPathMapperEvent;
import com.ellevo.util.BusProvider;

public class GPSPathMapperService extends Service implements 
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener {

	/**
	 * Timing for the fused location request, in milliseconds: a 10 s preferred interval and a 20 s
	 * fastest interval.
	 */
	private static final long INTERVAL_MS = 10000;
	private static final long FASTEST_INTERVAL_MS = 20000;
	/**
	 * Filters used in onLocationChanged: a fix is recorded only if its reported accuracy is under
	 * 20 and it lies at least 25 meters from the last recorded fix.
	 */
	private static final int ACCURACY = 20;
	private static final float DISTANCE_THRESHOLD = 25;

	public static final int NOTIFICATION_ID = 3749;
	
	public class LocalBinder extends Binder {
        public GPSPathMapperService getService() {
            return GPSPathMapperService.this;
        }
    }
	
	private GoogleApiClient mGoogleApiClient;
	private LocationRequest mLocationRequest;
	private boolean includeAltitude;
	private GPSPath gpsPath;
	/**
	 * Starts at the default coordinates 0,0 and is replaced by a copy of each accepted fix, so
	 * distances are always measured from the last recorded point.
	 */
	private Location lastAcceptedLocation = new Location("");
	
    private final IBinder binder = new LocalBinder();
    
    
    @Override
    public void onCreate () {
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();
        mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(INTERVAL_MS)
                .setFastestInterval(FASTEST_INTERVAL_MS);
        mGoogleApiClient.connect();
        
        startForeground(NOTIFICATION_ID, getNotification());
    }
    
	@Override
	public int onStartCommand (Intent intent, int flags, int startId) {
		// Only the first start command creates the path, so later starts keep the existing points
		// and altitude setting. A null intent, as on a system restart, means no altitude.
		if (gpsPath == null) {
			includeAltitude = intent != null && intent.getBooleanExtra("includeAltitude", false);
			gpsPath = new GPSPath(includeAltitude);
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
    @Override
	public void onDestroy() {
		super.onDestroy();
		stopLocationServices();
    	stopForeground(true);
	}
    
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
    
    /**
     * Unregisters this listener only while the client is connected, but always disconnects;
     * onDestroy calls it before leaving the foreground.
     */
    public void stopLocationServices() {
    	if(mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
		}
		mGoogleApiClient.disconnect();
    }


	@Override
	public void onConnected(Bundle connectionHint) {
        int permissionCheck = ContextCompat.checkSelfPermission(
        		getApplicationContext(), 
        		Manifest.permission.ACCESS_FINE_LOCATION);
        // Without fine location permission no updates are requested, and the path gets no points.
        if(permissionCheck == PackageManager.PERMISSION_GRANTED) {
        	// Keep this here instead of the activity, so that location can continue to be recorded
        	// when playing with automatic shot recording enabled
        	LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
	}
    
    public GPSPath getGPSPath () {
    	return gpsPath;
    }

	@Override
	public void onLocationChanged(final Location location) {
        float distance = location.distanceTo(lastAcceptedLocation);
		// Example: a fix 30 m away with accuracy 12 and altitude 0 is rejected when
		// includeAltitude is true, because zero altitude counts as missing, but is accepted when
		// includeAltitude is false.
		if (distance >= DISTANCE_THRESHOLD &&
			location.getAccuracy() < ACCURACY &&
            (location.getAltitude() != 0 || !includeAltitude)) {
            // The copy constructor keeps the reference point separate from the Location object
            // passed in.
            lastAcceptedLocation = new Location(location);
			GPSPathPoint newPoint = gpsPath.addPointByLocation(location);
			
			// broadcast path point progress
			BusProvider.post(new GPSPathMapperEvent(location));
			
			Log.d(GPSPathMapperService.class.getSimpleName(), "put path location "+newPoint
					+" (distance "+distance+" meters)");
		} else {
			Log.d(GPSPathMapperService.class.getSimpleName(), "path location ignored"
                    +" (distance "+location.distanceTo(lastAcceptedLocation)+" meters,"
                    +" accuracy "+location.getAccuracy()+")");
		}
	}

    private Notification getNotification() {
    	NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
    	builder
    		.setSmallIcon(R.drawable.ic_launcher_tlink)
    		.setContentTitle("Tracking GPS")
    		.setTicker("Tracking GPS")
    		.setWhen(System.currentTimeMillis());
    	return builder.build();
    }

}
