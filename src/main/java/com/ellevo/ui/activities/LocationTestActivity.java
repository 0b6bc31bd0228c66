/*
 * Map screen that follows GPS updates from one of two services. onCreate binds
 * GPSPathMapperService when the "service" extra names it and GPSApplicationService otherwise,
 * listens for local "gps-broadcast" intents, and requests the map asynchronously. The map and the
 * service connection can arrive in either order, so both callbacks call tryAddPolylines, which
 * draws only once the map and the path mapper are both present. Each broadcast moves a single
 * marker, which the first fix creates.
 */
package com.ellevo.ui.activities;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ellevo.R;
import com.ellevo.api.vo.GPSPath;
import com.ellevo.api.vo.GPSPathPoint;
import com.ellevo.api.vo.mysql.PathPoint;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.services.GPSPathMapperService;

import java.util.List;

public class LocationTestActivity extends BaseActivity {

    /**
     * Null until onMapReady runs; fixes that arrive earlier are dropped by setLocation.
     */
    private GoogleMap googleMap;
    private GPSApplicationService gpsApplicationService;
    private GPSPathMapperService gpsPathMapperService;
    private Marker marker;
    private Polyline polyline;

    private OnMapReadyCallback onMapReady = new OnMapReadyCallback() {
        @Override
        public void onMapReady(GoogleMap googleMap) {
            LocationTestActivity.this.googleMap = googleMap;
            tryAddPolylines();
        }
    };

    private BroadcastReceiver locationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0, which places the marker at latitude 0, longitude 0.
            setLocation(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0));
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // One connection serves both services, so the binder's type tells which one connected.
            if (service instanceof GPSApplicationService.LocalBinder) {
                gpsApplicationService = ((GPSApplicationService.LocalBinder) service).getService();
            } else if (service instanceof GPSPathMapperService.LocalBinder) {
                gpsPathMapperService = ((GPSPathMapperService.LocalBinder) service).getService();
            }
            // Drawing may still wait for the map; onMapReady makes the same call.
            tryAddPolylines();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the application service reference is cleared here; gpsPathMapperService keeps
            // its value.
            gpsApplicationService = null;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_test);
        String service = getIntent().getStringExtra("service");
        if (service != null && service.equals("GPSPathMapperService")) {
            Intent intent = new Intent(this, GPSPathMapperService.class);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        } else {
            Intent intent = new Intent(this, GPSApplicationService.class);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
        // Registered here and unregistered in onDestroy, so broadcasts reach the marker only while
        // the activity exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(locationBroadcastReceiver, new IntentFilter("gps-broadcast"));
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.location_test_map);
        fragment.getMapAsync(onMapReady);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate with the same connection object.
        unbindService(serviceConnection);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(locationBroadcastReceiver);
    }

    // Draws the path mapper's GPS path, unless the application service is the one shown on the map
    private void tryAddPolylines() {
        // Because googleMap must be non-null, this reduces to: map ready, path mapper connected,
        // and application service not connected.
        if ((gpsApplicationService == null || googleMap == null) && gpsPathMapperService != null && googleMap != null) {
            addPolyline(gpsPathMapperService.getGPSPath(), -65536);
        }
    }

    private void setLocation(double latitude, double longitude) {
        if (googleMap == null) {
            return;
        }
        LatLng latLng = new LatLng(latitude, longitude);
        if (marker == null) {
            // The first fix adds the marker, enables the my-location layer, switches to satellite
            // view and animates the camera to zoom 15 on it; later fixes only move the marker.
            marker = googleMap.addMarker(new MarkerOptions().position(latLng));
            googleMap.setMyLocationEnabled(true);
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(latLng, 15)));
        } else {
            marker.setPosition(latLng);
        }
    }

    private void addPolyline(List<PathPoint> coords, int color) {
        //Add coords latLng
        PolylineOptions polylineOptions = new PolylineOptions();
        for (PathPoint polyPathCoord : coords) {
            // Coordinates are read through the realmGet$lat and realmGet$lon accessors, in list
            // order.
            polylineOptions.add(new LatLng(polyPathCoord.realmGet$lat(), polyPathCoord.realmGet$lon()));
        }
        //Adjust settings and add to map
        Polyline polylineObject = googleMap.addPolyline(polylineOptions);
        polylineObject.setColor(color);
    }

    private void addPolyline(GPSPath gpsPath, int color) {
        PolylineOptions polylineOptions = new PolylineOptions();
        // Walks the path by index with size and get, so points join in that order into one line.
        for (int i = 0; i < gpsPath.size(); i++) {
            GPSPathPoint polyPathCoord = gpsPath.get(i);
            polylineOptions.add(new LatLng(polyPathCoord.getLatitude(), polyPathCoord.getLongitude()));
        }
        Polyline polylineObject = googleMap.addPolyline(polylineOptions);
        polylineObject.setColor(color);
    }
}
