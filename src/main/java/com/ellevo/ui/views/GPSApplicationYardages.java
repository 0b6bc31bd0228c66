/*
 * Shows front, middle, back and up to four hazard distances beside a satellite map of the current
 * hole, which can be hidden or shown with or without animation. Location updates that arrive
 * before the map is ready are kept as pending values and replayed once onMapReady runs on the
 * handler. A hole update places the hole and user markers, shades everything outside the hole
 * perimeter, and turns and zooms the camera from tee to hole. A white line with a distance label
 * at its midpoint joins the two markers, and dragging either marker overrides its position until
 * the next hole change. Showing or hiding the map resizes the two containers so their widths keep
 * the same sum, and rescales the text to match.
 */
package com.ellevo.ui.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ellevo.R;
import com.ellevo.api.vo.HolePerimeter;
import com.ellevo.api.vo.HolePerimeters;
import com.ellevo.api.vo.LatLngParcelable;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.ui.fragments.TLinkSupportMapFragment;
import com.ellevo.util.PolygonTest;
import com.ellevo.util.SimpleAnimatorListener;
import com.ellevo.util.UnitLength;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by a BaseActivity whose fragment manager holds the map fragment, since init casts
 * the context and looks the fragment up by id.
 */
public class GPSApplicationYardages extends LinearLayout {
    private Interpolator interpolator;
    private SharedPreferences prefs;
    /**
     * Full widths measured once after the first layout; zero means not yet measured, and both map
     * visibility methods return early in that case.
     */
    private int mapContainerWidth;
    private int yardagesContainerWidth;
    private FrameLayout mapContainer;
    private ScrollView yardagesContainer;
    private LinearLayout yardagesValues;
    private TLinkSupportMapFragment mapFragment;
    private ImageButton userLocation;
    private TextView backLabel;
    private TextView middleLabel;
    private TextView frontLabel;
    private TextView backValue;
    private TextView middleValue;
    private TextView frontValue;
    private List<TextView> hazardLabels;
    private List<TextView> hazardValues;
    private LinearLayout innerContainer;

    private Delegate delegate;
    /**
     * Extra sp added to the value text size, scaled by the animation fraction in animationFrame.
     */
    private float textSizeMultiplier;
    private Handler handler;
    private GoogleMap googleMap;

    private Marker userMarker;
    private Marker holeMarker;

    private HolePerimeters holePerimeters;

    /**
     * Set by marker drags and preferred over live or hole coordinates by the position getters;
     * cleared whenever a new hole is applied.
     */
    private LatLng draggedUserLatLng;
    private LatLng draggedHoleLatLng;

    private LatLng currentUserLatLng;
    private LatLng currentHoleLatLng;
    private LatLng currentTeeLatLng;
    private int currentHole;

    private Polyline line;
    private Marker distanceMarker;
    private Polygon perimeter;
    /**
     * One bitmap and canvas reused for every distance label; getLengthLabel clears it before
     * drawing.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    private float textAnchorHorizontal;
    private float textAnchorVertical;
    private TextPaint textPaintFill;
    private TextPaint textPaintStroke;

    /**
     * Each holds only the latest call made while googleMap is null, because a later call replaces
     * the earlier object.
     */
    private PendingUserLocationUpdate pendingUserLocationUpdate;
    private PendingHoleLocationUpdate pendingHoleLocationUpdate;

    /**
     * Kept so the global layout listener can hide the map once widths are known, since
     * setMapVisibility does nothing before that.
     */
    private boolean mapUnavailable;
    /**
     * Holds the yardages container's measured height in dp, which getZoom uses to scale the zoom
     * level.
     */
    private double mapContainerHeightDp;
    /**
     * Perimeter points of the current hole, used as the region the live user location must lie in;
     * null when the hole has no perimeter.
     */
    private List<LatLng> currentBounds;

    /**
     * Both constructors run init, so each needs a BaseActivity context.
     */
    public GPSApplicationYardages(Context context) {
        super(context);
        init();
    }

    public GPSApplicationYardages(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Attaching to this view lets the findViewById calls below find the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_gps_application_yardages, this, true);
        setOrientation(HORIZONTAL);
        interpolator = new AccelerateDecelerateInterpolator();
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        textSizeMultiplier = getResources().getInteger(R.integer.gpsapp_yardage_text_size_multiplier);
        // Created on the constructing thread; onMapReady posts its setup to this handler.
        handler = new Handler();

        // Containers
        innerContainer = (LinearLayout) findViewById(R.id.gps_application_yardages_inner_container);
        mapContainer = (FrameLayout) findViewById(R.id.gps_application_map_container);
        yardagesContainer = (ScrollView) findViewById(R.id.gps_application_yardages_container);
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the widths are taken once; later layout passes
                // caused by animationFrame changing widths do not overwrite the full widths.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Once the view is laid out to find out the full width we will have to use to animate views inside it.
                mapContainerWidth = mapContainer.getMeasuredWidth();
                yardagesContainerWidth = yardagesContainer.getMeasuredWidth();
                // Converted from pixels to dp, e.g. 300 px at density 2 gives 150 dp.
                mapContainerHeightDp = (double) yardagesContainer.getMeasuredHeight() /
                        getResources().getDisplayMetrics().density;
                // Replays a setMapUnavailable call that was ignored because the widths were still
                // zero.
                if (mapUnavailable) {
                    setMapVisibility(false);
                }
            }
        });
        yardagesValues = (LinearLayout) findViewById(R.id.gps_application_yardages_values);

        // Text fields
        backLabel = (TextView) findViewById(R.id.back_label);
        backValue = (TextView) findViewById(R.id.back_value);
        // Values show 0 until the matching setter is called.
        backValue.setText("0");
        middleLabel = (TextView) findViewById(R.id.middle_label);
        middleValue = (TextView) findViewById(R.id.middle_value);
        middleValue.setText("0");
        frontLabel = (TextView) findViewById(R.id.front_label);
        frontValue = (TextView) findViewById(R.id.front_value);
        frontValue.setText("0");
        // Hazard labels and values share indexes 0 to 3, which showHazardItem and hideHazardItem
        // use; any other index throws IndexOutOfBoundsException.
        hazardLabels = new ArrayList<TextView>();
        hazardLabels.add((TextView) findViewById(R.id.hazard_1_label));
        hazardLabels.add((TextView) findViewById(R.id.hazard_2_label));
        hazardLabels.add((TextView) findViewById(R.id.hazard_3_label));
        hazardLabels.add((TextView) findViewById(R.id.hazard_4_label));
        hazardValues = new ArrayList<TextView>();
        hazardValues.add((TextView) findViewById(R.id.hazard_1_value));
        hazardValues.add((TextView) findViewById(R.id.hazard_2_value));
        hazardValues.add((TextView) findViewById(R.id.hazard_3_value));
        hazardValues.add((TextView) findViewById(R.id.hazard_4_value));

        // Map
        mapFragment = (TLinkSupportMapFragment) ((BaseActivity) getContext()).getSupportFragmentManager()
                .findFragmentById(R.id.gps_application_yardages_map);
        // The map arrives asynchronously; until then location updates are stored as pending.
        mapFragment.getMapAsync(onMapReadyCallback);
        userLocation = (ImageButton) findViewById(R.id.gps_application_yardages_user_location);
        userLocation.setOnClickListener(onClickUserLocation);

        // Distance dynamic label
        float density = getResources().getDisplayMetrics().density;
        // The label bitmap is a 60 dp square, e.g. 120 by 120 px at density 2.
        int size = (int) (60 * density);
        textAnchorHorizontal = (float) size / 2;
        // The text baseline sits one third of the 18 dp text size below the centre, e.g. 60 + 12 =
        // 72 px at density 2.
        textAnchorVertical = ((float) size / 2) + (18 * density) / 3;
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        textPaintFill = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaintFill.setTextAlign(Paint.Align.CENTER);
        textPaintFill.setTextSize(18 * density);
        textPaintFill.setColor(Color.WHITE);
        textPaintFill.setStyle(Paint.Style.FILL);
        // Drawn before the fill paint with the same text, so the white text gets a black outline.
        textPaintStroke = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaintStroke.setTextAlign(Paint.Align.CENTER);
        textPaintStroke.setTextSize(18 * density);
        textPaintStroke.setColor(Color.BLACK);
        textPaintStroke.setStyle(Paint.Style.STROKE);
        textPaintStroke.setStrokeWidth(2 * density);
    }

    public void setHolePerimeters(HolePerimeters holePerimeters) {
        // A null argument becomes an empty set; this must be called before a hole update reaches
        // the map, since the hole methods use holePerimeters without a null check.
        this.holePerimeters = holePerimeters == null ? new HolePerimeters() : holePerimeters;
    }

    //region delegate, getters and setters
    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private final View.OnClickListener onClickUserLocation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            restoreLocation();
        }
    };

    /**
     * Reapplies the current hole with force, which clears any dragged positions and recentres the
     * camera; both markers exist only after a hole update has reached the map.
     */
    public void restoreLocation() {
        if (userMarker == null || holeMarker == null) {
            return;
        }
        // Puts back the normal icon replacing the one set when the user marker was dragged.
        userMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.user_marker));
        updateHoleLocation(currentHole, currentHoleLatLng.latitude, currentHoleLatLng.longitude,
                currentTeeLatLng.latitude, currentTeeLatLng.longitude, true);
    }
    //endregion

    public LinearLayout getInnerContainer() {
        return innerContainer;
    }

    public void setBack(int value, String unit) {
        backValue.setText(String.valueOf(value));
    }

    public void setMiddle(int value, String unit) {
        middleValue.setText(String.valueOf(value));
    }

    public void setFront(int value, String unit) {
        frontValue.setText(String.valueOf(value));
    }

    /**
     * Index must be 0 to 3, matching the four hazard rows.
     */
    public void showHazardItem(int index, String label, int value, String unit) {
        hazardLabels.get(index).setVisibility(VISIBLE);
        hazardLabels.get(index).setText(label);
        hazardValues.get(index).setVisibility(VISIBLE);
        hazardValues.get(index).setText(String.valueOf(value));
    }

    public void hideHazardItem(int index) {
        hazardLabels.get(index).setVisibility(GONE);
        hazardValues.get(index).setVisibility(GONE);
    }

    public void hideAllHazards() {
        for (TextView view : hazardLabels) {
            view.setVisibility(GONE);
        }
        for (TextView view : hazardValues) {
            view.setVisibility(GONE);
        }
    }

    private final OnMapReadyCallback onMapReadyCallback = new OnMapReadyCallback() {
        @Override
        public void onMapReady(final GoogleMap googleMap) {
            // Posted so the setup and replay run on the handler's looper after this callback
            // returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GPSApplicationYardages.this.googleMap = googleMap;
                    googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    googleMap.setOnMarkerDragListener(markerDragListener);
                    googleMap.getUiSettings().setMapToolbarEnabled(false);

                    // The user update runs first, so the hole update that follows places the user
                    // marker using the latest live location.
                    if (pendingUserLocationUpdate != null) {
                        updateUserLocation(pendingUserLocationUpdate.latitude, pendingUserLocationUpdate.longitude);
                    }
                    if (pendingHoleLocationUpdate != null) {
                        GPSApplicationYardages.this.updateHoleLocation(pendingHoleLocationUpdate.holeNumber,
                                pendingHoleLocationUpdate.latitude, pendingHoleLocationUpdate.longitude,
                                pendingHoleLocationUpdate.teeLatitude, pendingHoleLocationUpdate.teeLongitude,
                                pendingHoleLocationUpdate.force);
                    }
                    // Cleared so the replay happens once.
                    pendingUserLocationUpdate = null;
                    pendingHoleLocationUpdate = null;
                }
            });
        }
    };

    /**
     * Creates the marker on the first call and only moves it afterwards, so there is one user
     * marker; draggable lets the drag listener handle it.
     */
    private Marker getUserMarker(LatLng position) {
        if (userMarker == null) {
            userMarker = googleMap.addMarker(new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.user_marker))
                    .anchor(0.5f, 0.5f)
                    .draggable(true));
        } else {
            userMarker.setPosition(position);
        }
        return userMarker;
    }

    private Marker getHoleMarker(LatLng position) {
        if (holeMarker == null) {
            holeMarker = googleMap.addMarker(new MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.hole_marker))
                    .anchor(0.5f, 0.5f)
                    .draggable(true));
        } else {
            holeMarker.setPosition(position);
        }
        return holeMarker;
    }

    /**
     * Before the map is ready only the coordinates are stored; currentUserLatLng stays unchanged
     * until the replay.
     */
    public void updateUserLocation(double latitude, double longitude) {
        if (googleMap == null) {
            pendingUserLocationUpdate = new PendingUserLocationUpdate(latitude, longitude);
            return;
        }
        currentUserLatLng = new LatLng(latitude, longitude);
        // The shown position may differ from the live one; see getCurrentUserMarkerPosition for
        // the order of choices.
        LatLng position = getCurrentUserMarkerPosition();
        getUserMarker(position);
        redrawPolyline();
    }

    public void updateHoleLocation(int holeNumber, double latitude, double longitude,
                                   double teeLatitude, double teeLongitude) {
        updateHoleLocation(holeNumber, latitude, longitude, teeLatitude, teeLongitude, false);
    }

    private void updateHoleLocation(int holeNumber, double latitude, double longitude,
                                    double teeLatitude, double teeLongitude, boolean force) {
        if (googleMap == null) {
            pendingHoleLocationUpdate = new PendingHoleLocationUpdate(holeNumber,
                    latitude, longitude, teeLatitude, teeLongitude, force);
            return;
        }
        // The same hole without force is ignored, so repeated updates for the current hole neither
        // move the camera nor drop dragged positions; currentHole starts at 0.
        if (currentHole == holeNumber && !force) {
            return;
        }
        draggedUserLatLng = null;
        draggedHoleLatLng = null;
        currentHole = holeNumber;
        currentHoleLatLng = new LatLng(latitude, longitude);

        // Set before the markers are placed, since getCurrentUserMarkerPosition tests the user
        // location against these bounds.
        currentBounds = getBoundsListForHole(holeNumber);

        currentTeeLatLng = new LatLng(teeLatitude, teeLongitude);

        // The old shading is removed every time; a new polygon is added only when the hole has
        // perimeter points.
        if (perimeter != null) {
            perimeter.remove();
        }

        HolePerimeter holePerimeter = holePerimeters.getPerimeterByHole(holeNumber);
        if (holePerimeter != null && holePerimeter.hasLatLngs()) {
            // A large square with the hole perimeter cut out, so only the area outside the hole is
            // shaded in translucent white.
            perimeter = googleMap.addPolygon(new PolygonOptions()
                    .addAll(getOuterHolePerimeter(holeNumber))
                    .addHole(holePerimeter.toLatLngList())
                    .strokeWidth(0)
                    .fillColor(0x66ffffff));
        }

        // Both markers are placed before redrawPolyline, which needs both to draw the line and
        // label.
        Marker holeMarker = getHoleMarker(getCurrentHoleMarkerPosition());
        Marker userMarker = getUserMarker(getCurrentUserMarkerPosition());
        redrawPolyline();
        userMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.user_marker));

        LatLng position = getCurrentTeeLatLng();
        // With three slots distanceBetween fills the distance in meters, the initial bearing and
        // the final bearing.
        float[] results = new float[3];
        Location.distanceBetween(position.latitude, position.longitude,
                holeMarker.getPosition().latitude, holeMarker.getPosition().longitude, results);
        // The final bearing from tee to hole turns the camera so that direction points up the
        // screen.
        float bearing = results[2];
        // The camera target is the centre of the box holding the tee and the hole marker.
        LatLngBounds bounds = new LatLngBounds.Builder()
                .include(position).include(holeMarker.getPosition()).build();
        // Starting from the current camera keeps its tilt while target, zoom and bearing change.
        CameraPosition cameraPosition = new CameraPosition.Builder(googleMap.getCameraPosition())
                .target(bounds.getCenter())
                .zoom((float) getZoom(results[0]))
                .bearing(bearing)
                .build();
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Order of choice: dragged position, live location inside the hole perimeter, tee, live
     * location anywhere, then 0,0.
     */
    private LatLng getCurrentUserMarkerPosition() {
        if (draggedUserLatLng != null) {
            return draggedUserLatLng;
        }
        if (currentBounds != null && currentUserLatLng != null &&
                PolygonTest.pointIsInRegion(currentUserLatLng, currentBounds)) {
            return currentUserLatLng;
        }
        // A tee latitude of 0 is treated as no tee.
        if (currentTeeLatLng != null && currentTeeLatLng.latitude != 0) {
            return currentTeeLatLng;
        }
        if (currentUserLatLng != null) {
            return currentUserLatLng;
        }
        // Default location. We should avoid this one.
        return new LatLng(0, 0);
    }

    private LatLng getCurrentHoleMarkerPosition() {
        if (draggedHoleLatLng != null) {
            return draggedHoleLatLng;
        }
        if (currentHoleLatLng != null) {
            return currentHoleLatLng;
        }
        // Default location. We should avoid this one.
        return new LatLng(0, 0);
    }

    /**
     * Without a tee the first perimeter point is used as the camera's starting corner.
     */
    private LatLng getCurrentTeeLatLng() {
        if (currentTeeLatLng != null) {
            return currentTeeLatLng;
        }
        if (currentBounds != null && currentBounds.size() > 0) {
            return currentBounds.get(0);
        }
        // Default location. We should avoid this one.
        return new LatLng(0, 0);
    }

    /**
     * Each zoom level halves the distance shown: with a 518 dp height radiusAt0 is 2700, so 2700 m
     * gives zoom 14, 5400 m gives 13 and 1350 m gives 15. A taller container raises radiusAt0 and
     * so zooms in further for the same distance.
     */
    private double getZoom(double radius) {
        int width = 518;
        // Distance shown at zoom level 14, scaled by the map height
        double radiusAt0 = 2700 * (mapContainerHeightDp / width);
        return 14 - Math.log(radius / radiusAt0) / Math.log(2);
    }

    /**
     * Clearing first matters because the same bitmap is reused; stroke then fill draws the
     * outlined text.
     */
    private Bitmap getLengthLabel() {
        String measurement = String.valueOf(getDistance());
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawText(measurement, textAnchorHorizontal, textAnchorVertical, textPaintStroke);
        canvas.drawText(measurement, textAnchorHorizontal, textAnchorVertical, textPaintFill);
        return bitmap;
    }

    /**
     * Measures between the displayed marker positions, including dragged ones, and rounds through
     * UnitLength in the unit chosen by getUnit.
     */
    private int getDistance() {
        float[] distance = new float[2];
        Location.distanceBetween(userMarker.getPosition().latitude, userMarker.getPosition().longitude,
                holeMarker.getPosition().latitude, holeMarker.getPosition().longitude, distance);
        UnitLength unitLength = UnitLength.fromMeters(distance[0]);
        return getUnit().equals("yards") ? unitLength.formatYards() : unitLength.formatMeters();
    }

    /**
     * Builds the smallest bounds holding every perimeter point, or returns null when the hole has
     * no perimeter.
     */
    private LatLngBounds getBoundsForHole(int hole) {
        LatLngBounds bounds = null;
        HolePerimeter holePerimeter = holePerimeters.getPerimeterByHole(hole);
        if (holePerimeter != null) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLngParcelable latLng : holePerimeter.latLngs) {
                boundsBuilder.include(latLng.toLatLng());
            }
            bounds = boundsBuilder.build();
        }
        return bounds;
    }

    /**
     * Returns null when the hole has no perimeter; getCurrentUserMarkerPosition then skips the
     * inside-the-hole test.
     */
    private List<LatLng> getBoundsListForHole(int hole) {
        List<LatLng> list = null;
        HolePerimeter holePerimeter = holePerimeters.getPerimeterByHole(hole);
        if (holePerimeter != null) {
            list = new ArrayList<LatLng>();
            for (LatLngParcelable latLng : holePerimeter.latLngs) {
                list.add(latLng.toLatLng());
            }
        }
        return list;
    }

    /**
     * A square 0.2 degrees each way around the first perimeter point, used as the outer ring of
     * the shading polygon; empty when there are no points.
     */
    private List<LatLng> getOuterHolePerimeter(int hole) {
        HolePerimeter holePerimeter = holePerimeters.getPerimeterByHole(hole);

        List<LatLng> list = new ArrayList<LatLng>();
        if (holePerimeter != null && holePerimeter.latLngs.size() > 0) {
            LatLng holeLatLng = holePerimeter.latLngs.get(0).toLatLng();
            // Corners in the order north-east, north-west, south-west, south-east.
            list.add(new LatLng(holeLatLng.latitude + 0.2, holeLatLng.longitude + 0.2));
            list.add(new LatLng(holeLatLng.latitude + 0.2, holeLatLng.longitude - 0.2));
            list.add(new LatLng(holeLatLng.latitude - 0.2, holeLatLng.longitude - 0.2));
            list.add(new LatLng(holeLatLng.latitude - 0.2, holeLatLng.longitude + 0.2));
        }
        return list;
    }

    /**
     * All three drag callbacks go through onMarkerAction, so the line and label follow the marker
     * while it moves.
     */
    private final GoogleMap.OnMarkerDragListener markerDragListener = new GoogleMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDragStart(Marker marker) {
            // Only the user marker changes icon, showing it is away from the live location until
            // restoreLocation resets it.
            if (marker.getId().equals(userMarker.getId())) {
                userMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.user_marker_outside));
            }
            onMarkerAction(marker);
        }

        @Override
        public void onMarkerDrag(Marker marker) {
            onMarkerAction(marker);
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            onMarkerAction(marker);
        }
    };

    /**
     * The stored dragged position wins in the position getters, so later updateUserLocation calls
     * leave a dragged marker in place until a hole change.
     */
    private void onMarkerAction(Marker marker) {
        if (marker.getId().equals(userMarker.getId())) {
            draggedUserLatLng = userMarker.getPosition();
            redrawPolyline();
        } else if (marker.getId().equals(holeMarker.getId())) {
            draggedHoleLatLng = holeMarker.getPosition();
            redrawPolyline();
        }
    }

    private void redrawPolyline() {
        // Returns until both markers exist, e.g. when a user update is replayed before any hole
        // update.
        if (holeMarker == null || userMarker == null) {
            return;
        }

        // The polyline is created once, empty; its two points are replaced on each call.
        if (line == null) {
            line = googleMap.addPolyline(new PolylineOptions().add());
            line.setColor(Color.WHITE);
        }
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(holeMarker.getPosition());
        points.add(userMarker.getPosition());
        line.setPoints(points);

        // The label marker is created once; later calls move it and build a new icon from the
        // shared bitmap.
        if (distanceMarker == null) {
            distanceMarker = googleMap.addMarker(new MarkerOptions()
                    .position(getPolylineMiddle())
                    .icon(BitmapDescriptorFactory.fromBitmap(getLengthLabel()))
                    .anchor(0.5f, 0.5f));
        } else {
            distanceMarker.setPosition(getPolylineMiddle());
            distanceMarker.setIcon(BitmapDescriptorFactory.fromBitmap(getLengthLabel()));
        }
    }

    /**
     * A plain average of coordinates, e.g. (10, 20) and (12, 24) give (11, 22).
     */
    private LatLng getPolylineMiddle() {
        LatLng userPosition = userMarker.getPosition();
        LatLng holePosition = holeMarker.getPosition();
        return new LatLng(userPosition.latitude + (holePosition.latitude - userPosition.latitude) / 2,
                userPosition.longitude + (holePosition.longitude - userPosition.longitude) / 2);
    }

    /**
     * Any stored value other than yards or meters falls back to yards.
     */
    private String getUnit() {
        String unit = prefs.getString("yardage_unit", "yards");
        if (!unit.equals("yards") && !unit.equals("meters")) {
            unit = "yards";
        }
        return unit;
    }

    public void setMapUnavailable() {
        mapUnavailable = true;
        setMapVisibility(false);
    }

    /**
     * Applies the end state at once without animation: visible uses fraction 0 for base text
     * sizes, hidden uses fraction 1 for enlarged text.
     */
    public void setMapVisibility(boolean mapVisible) {
        // Probably called before we could setup
        if (mapContainerWidth == 0 || yardagesContainerWidth == 0) {
            return;
        }

        if (mapVisible) {
            // If the fragment view is not created yet, the flag lets the fragment apply the
            // visibility when it inflates.
            if (mapFragment.getView() != null) {
                mapFragment.getView().setVisibility(View.VISIBLE);
            } else {
                mapFragment.setViewVisibleWhenInflated(true);
            }
            userLocation.setVisibility(View.VISIBLE);
            // Map at its full width, yardages back at theirs.
            animationFrame(mapContainerWidth, 0);
        } else {
            if (mapFragment.getView() != null) {
                mapFragment.getView().setVisibility(View.GONE);
            } else {
                mapFragment.setViewVisibleWhenInflated(false);
            }
            userLocation.setVisibility(View.GONE);
            // Map at zero width, so the yardages take both widths.
            animationFrame(0, 1);
        }
    }

    /**
     * Returns false before the widths are measured, telling the caller that nothing was animated.
     */
    public boolean animateMapVisibility(final boolean mapVisible) {
        // Probably called before we could setup
        if (mapContainerWidth == 0 || yardagesContainerWidth == 0) {
            return false;
        }

        ObjectAnimator opacity;
        if (mapVisible) {
            opacity = ObjectAnimator.ofFloat(mapContainer, "alpha", 0, 1);
        } else {
            opacity = ObjectAnimator.ofFloat(mapContainer, "alpha", 1, 0);
        }
        opacity.setDuration(250);
        opacity.setInterpolator(interpolator);
        // The map is made visible as the fade in starts and hidden only after the fade out ends,
        // so it stays visible while fading.
        opacity.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (mapVisible) {
                    mapFragment.getView().setVisibility(View.VISIBLE);
                    userLocation.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!mapVisible) {
                    mapFragment.getView().setVisibility(View.GONE);
                    userLocation.setVisibility(View.GONE);
                }
            }
        });

        ValueAnimator width;
        if (mapVisible) {
            width = ValueAnimator.ofInt(0, mapContainerWidth);
        } else {
            width = ValueAnimator.ofInt(mapContainerWidth, 0);
        }
        width.setDuration(250);
        width.setInterpolator(interpolator);
        width.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int animatedValue = (Integer) animator.getAnimatedValue();
                // Inverted when showing, so text shrinks from enlarged to base as the map widens;
                // hiding grows it the other way.
                float fraction = mapVisible ? 1f - animator.getAnimatedFraction() : animator.getAnimatedFraction();
                animationFrame(animatedValue, fraction);
            }
        });

        // Showing widens the map and then fades it in; hiding fades it out and then narrows it.
        AnimatorSet set = new AnimatorSet();
        if (mapVisible) {
            set.playSequentially(width, opacity);
        } else {
            set.playSequentially(opacity, width);
        }
        // The delegate hears once both animators have finished.
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (delegate != null) {
                    delegate.onMapAnimationEnd();
                }
            }
        });
        set.start();
        return true;
    }

    /**
     * The two widths keep the same sum, e.g. map 400 and yardages 200 with animatedValue 100 give
     * yardages 500.
     */
    private void animationFrame(int animatedValue, float fraction) {
        mapContainer.getLayoutParams().width = animatedValue;
        yardagesContainer.getLayoutParams().width = mapContainerWidth + yardagesContainerWidth - animatedValue;
        requestLayout();

        // Value text runs from 40 sp at fraction 0 to 40 plus the multiplier at 1, e.g. multiplier
        // 20 and fraction 0.5 give 50 sp.
        float valuesSize = 40 + textSizeMultiplier * fraction;
        frontValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, valuesSize);
        middleValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, valuesSize);
        backValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, valuesSize);
        for (TextView hazardValue : hazardValues) {
            hazardValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, valuesSize);
        }

        // Labels run from 16 sp at fraction 0 to 21 sp at fraction 1.
        float labelSize = 16 + 5 * fraction;
        frontLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSize);
        middleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSize);
        backLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSize);
        for (TextView hazardLabel : hazardLabels) {
            hazardLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, labelSize);
        }
    }

    /**
     * Coordinates of a user update made before the map was ready.
     */
    public static class PendingUserLocationUpdate {
        public double latitude;
        public double longitude;

        public PendingUserLocationUpdate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * Keeps force so a restoreLocation made before the map is ready still forces the replay.
     */
    public static class PendingHoleLocationUpdate {
        public int holeNumber;
        public double latitude;
        public double longitude;
        public double teeLatitude;
        public double teeLongitude;
        public boolean force;

        public PendingHoleLocationUpdate(int holeNumber, double latitude, double longitude,
                                         double teeLatitude, double teeLongitude, boolean force) {
            this.holeNumber = holeNumber;
            this.latitude = latitude;
            this.longitude = longitude;
            this.teeLatitude = teeLatitude;
            this.teeLongitude = teeLongitude;
            this.force = force;
        }
    }

    /**
     * Notified when the animateMapVisibility animation set ends.
     */
    public interface Delegate {
        void onMapAnimationEnd();
    }
}
