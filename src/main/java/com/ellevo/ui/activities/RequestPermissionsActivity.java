/*
 * Walks an activity through location access before it is used. requestServiceAccess first asks for
 * the coarse and fine location permissions, then opens the system location settings if neither the
 * GPS nor the network provider is on, and finally calls onPermissionsGranted. Each step is posted
 * on the Handler with a 500 ms delay. Both the permission result and the return through onResume
 * re-enter requestServiceAccess, until both checks pass or a refusal reaches onCancelPermissions.
 * requestLocation binds GPSService and listens for a local "gps-broadcast", and the first fix is
 * handed to onLocation.
 */
package com.ellevo.ui.activities;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.ellevo.services.GPSService;

import hugo.weaving.DebugLog;

/**
 * Subclasses start the flow by calling requestServiceAccess or requestLocation, and react by
 * overriding the three empty hooks.
 */
public abstract class RequestPermissionsActivity extends BaseActivity {
  /**
   * Neither code is checked here: the permission result is handled whatever its code, and the
   * return from settings is detected in onResume rather than by a result.
   */
  protected static final int GPS_PERMISSION_REQUEST = 36011;
  protected static final int LOCATION_SETTINGS_REQUEST = 36012;

  /**
   * Stays 0 until a fix arrives, and a broadcast missing an extra also yields 0.
   */
  protected double latitude, longitude;
  protected Handler handler;
  /**
   * isRequestingGPS lets onResume recognise the return from the settings screen; gpsConnected
   * becomes true once the service binds and stops requestLocation from binding again.
   */
  protected boolean isRequestingGPS, gpsConnected;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    handler = new Handler();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Dropping pending runnables keeps a delayed permission dialog or settings launch from firing
    // after the activity is destroyed.
    handler.removeCallbacks(cancelPermissionsRunnable);
    handler.removeCallbacks(requestGPSPermissionRunnable);
    handler.removeCallbacks(requestGPSServiceRunnable);
    handleUnbindGpsService();
  }

  @Override protected void onResume() {
    super.onResume();
    // Returning from the location settings screen
    if (isRequestingGPS) {
      // Cleared before the check so that a later resume from some other screen does not run it
      // again.
      isRequestingGPS = false;
      onResultTurnOnGPS();
    }
  }

  /**
   * Both permissions must be granted; if either is denied, this returns false.
   */
  protected boolean hasGPSPermission() {
    return
      ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
      ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Location counts as on when at least one of the two providers is enabled.
   */
  protected boolean hasGPSService() {
    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    boolean GPSService = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    boolean NETService = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    return GPSService || NETService;
  }

  /**
   * Only the first missing step is posted; e.g. with permission granted and both providers off,
   * the settings screen opens after 500 ms.
   */
  protected void requestServiceAccess() {
    if (!hasGPSPermission()) {
      handler.postDelayed(requestGPSPermissionRunnable, 500L);
    }
    else if (!hasGPSService()) {
      handler.postDelayed(requestGPSServiceRunnable, 500L);
    }
    else {
      onPermissionsGranted();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Reads the live permission state instead of grantResults, so denying either permission
    // cancels the flow.
    if (!hasGPSPermission()) {
      handler.postDelayed(cancelPermissionsRunnable, 500L);
    }
    else {
      requestServiceAccess();
    }
  }

  /**
   * If the user left both providers off, the flow is cancelled; otherwise requestServiceAccess
   * runs again and reaches onPermissionsGranted.
   */
  protected void onResultTurnOnGPS() {
    if (!hasGPSService()) {
      handler.postDelayed(cancelPermissionsRunnable, 500L);
    }
    else {
      requestServiceAccess();
    }
  }

  protected void requestLocation() {
    if (!gpsConnected) {
      Intent intent = new Intent(this, GPSService.class);
      bindService(intent, gpsServiceConnection, BIND_AUTO_CREATE);
      LocalBroadcastManager.getInstance(this).registerReceiver(locationReceiver, new IntentFilter("gps-broadcast"));
    }
  }

  /**
   * Each call has its own try, so a missing receiver or binding (e.g. requestLocation never
   * called) does not skip the other cleanup.
   */
  private void handleUnbindGpsService() {
    gpsConnected = false;
    try {
      LocalBroadcastManager.getInstance(this).unregisterReceiver(locationReceiver);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    try {
      unbindService(gpsServiceConnection);
    }
    catch (Exception ignore) {
    }
  }

  protected void onCancelPermissions() {
  }

  protected void onPermissionsGranted() {
  }

  protected void onLocation(double latitude, double longitude) {
  }

  private Runnable cancelPermissionsRunnable = new Runnable() {
    @Override public void run() {
      onCancelPermissions();
    }
  };

  private Runnable requestGPSPermissionRunnable = new Runnable() {
    @Override public void run() {
      ActivityCompat.requestPermissions(
        RequestPermissionsActivity.this,
        new String[] { ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION },
        GPS_PERMISSION_REQUEST
      );
    }
  };

  private Runnable requestGPSServiceRunnable = new Runnable() {
    @Override public void run() {
      Intent enableLocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
      startActivityForResult(enableLocationIntent, LOCATION_SETTINGS_REQUEST);
      // Set after launching, so the next onResume is treated as the return from settings.
      isRequestingGPS = true;
    }
  };

  private ServiceConnection gpsServiceConnection = new ServiceConnection() {
    @Override public void onServiceConnected(ComponentName name, IBinder binder) {
      // The binder is not used; locations arrive through the broadcast instead.
      gpsConnected = true;
    }

    @Override public void onServiceDisconnected(ComponentName name) {
    }
  };

  private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
    @Override @DebugLog public void onReceive(Context context, Intent intent) {
      // Unbinding first limits each requestLocation call to one delivered fix.
      handleUnbindGpsService();
      latitude = intent.getDoubleExtra("latitude", 0);
      longitude = intent.getDoubleExtra("longitude", 0);
      onLocation(latitude, longitude);
    }
  };
}
