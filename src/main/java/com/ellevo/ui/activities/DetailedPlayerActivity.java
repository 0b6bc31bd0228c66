/*
 * Shows one player's round in detail, optionally side by side with a second player's round, above
 * a map centred on the tournament. onCreate binds and styles the views, adds three activity
 * buttons, shows a spinner, reads the tournament, course data, users, ranks and round ids from the
 * intent extras, and requests each round with a type tag. onRound, an Otto subscriber, stores each
 * returned round with its tee and computed score values. It calls loadData once the primary round
 * and, if one was requested, the secondary round are both in, and it ends the activity on a failed
 * response. Separately, the Google API client connects in onStart to read the last location, and
 * onMapReady sets up the map with a marker at the tournament.
 */
package com.ellevo.ui.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.ellevo.R;
import com.ellevo.api.vo.ScoreHole;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.events.RoundEvent;
import com.ellevo.instamaterial.ui.utils.CircleTransformation;
import com.ellevo.interactors.BaseInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.ui.fragments.TLinkMapFragment;
import com.ellevo.ui.views.CompareNameView;
import com.ellevo.ui.views.DetailsButton;
import com.ellevo.ui.views.HoleView;

import java.util.List;

/**
 * The activity is its own Google API connection callback, failure listener and map-ready callback,
 * so onConnected, onConnectionFailed and onMapReady are wired to this instance in onCreate.
 */
public class DetailedPlayerActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,OnMapReadyCallback, GoogleApiClient.OnConnectionFailedListener {
    private TextView textNameHim, textNameYou, textLastNameHim, textLastNameYou, textPlusMinus,textThru, textCurrentHole, textTitlePlusMinus, textTitleThru, textTitleCurrentHole;
    private DetailsButton detailsSteps, detailsDistance, detailsCalories;
    private TableRow tableActivity;
    private ImageView detailsImage,detailsImage1,detailsImage2,imageBackTournament;
    private TableLayout compareLayout;
    private TextView detailsUserFullName, textCompare, textRoundScores;
    private LinearLayout linearCompare, holeLayout, linearDetailed;
    private RelativeLayout layoutNames, layoutLastNames;
    private ProgressDialog progress;
    private Round primaryRound;
    private Tee primaryTee;
    private Round secondaryRound;
    private Tee secondaryTee;
    private int primaryRoundId;
    private int primaryRank;
    private  User primaryUser;
    private int secondaryRoundId;
    private int secondaryRank;
    private  User secondaryUser;
    private Tournament tournament;
    private CourseData courseData;
    private RelativeLayout relativeMaster, relativeUser, relativeImage1;
    private ScrollView scrollMaster;
    private HorizontalScrollView scrollHoles;
    /**
     * Tags passed to RoundInteractor.getRound and matched against event.type in onRound, so that
     * only this screen's responses are handled and each fills the right slot. They only need to
     * differ from each other and from tags used by other callers.
     */
    private static final int TYPE_PRIMARY = 8945610;
    private static final int TYPE_SECONDARY = 8945611;
    /**
     * Filled in onCreate from the default display; loadData uses its pixel width as the exact
     * measure width and the compare table's minimum width.
     */
    private DisplayMetrics displaymetrics;
    /**
     * Built in onRound from courseData and the matching round; loadData reads totals and hole
     * lists from both.
     */
    private ScoreValues primaryScoreValues;
    private ScoreValues secondaryScoreValues;
    private  GoogleApiClient mGoogleApiClient;
    /**
     * Set only when the location permission is held and the client is connected. It can stay null
     * because the fused provider may have no last location.
     */
    private Location mCurrentLocation;
    private GoogleMap map;
    private SupportMapFragment mMapFragment;
    /**
     * Camera target, zoom, bearing and tilt built in onMapReady from the tournament coordinates.
     */
    private CameraPosition position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById and findFragmentById calls below, or they
        // return null.
        setContentView(R.layout.activity_detailed_player);
        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        // Only built here; connect runs in onStart and disconnect in onDestroy, and the results
        // arrive through onConnected or onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        // The map fragment in the layout must be a TLinkMapFragment or this cast throws.
        // getMapAsync calls onMapReady later, once the map exists.
        mMapFragment = (TLinkMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mMapFragment.getMapAsync(this);
        scrollMaster = (ScrollView)findViewById(R.id.scrollMaster);

        //keep the outer scroll view from stealing touches while the map is dragged
        ((TLinkMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .setListener(new TLinkMapFragment.OnTouchListener() {
                    @Override
                    public void onTouch() {
                        // Android clears this flag when a gesture ends, so it is set again on
                        // every touch of the map.
                        scrollMaster.requestDisallowInterceptTouchEvent(true);
                    }
                });

        //init for fonts and text views
        this.detailsUserFullName = (TextView) findViewById(R.id.details_user_full_name);
        // createFromAsset loads the font file each time it is called and throws if the asset is
        // missing.
        this.detailsUserFullName.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-light.ttf"));
        this.detailsUserFullName.setTextColor(Color.parseColor("#282828"));

        this.textRoundScores = (TextView)findViewById(R.id.textRoundScores);
        this.textRoundScores.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-light.ttf"));
        this.textRoundScores.setTextColor(Color.parseColor("#225571"));

        this.linearCompare = (LinearLayout)findViewById(R.id.linearCompare);
        this.textCompare = (TextView)findViewById(R.id.textCompare);
        this.textCompare.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-light.ttf"));
        this.textCompare.setTextColor(Color.parseColor("#225571"));
        this.textNameHim = (TextView)findViewById(R.id.textNameHim);
        this.textNameHim.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/gotham-book.ttf"));
        this.textNameHim.setTextColor(Color.parseColor("#282828"));
        this.textNameYou = (TextView)findViewById(R.id.textNameYou);
        this.textNameYou.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-book.ttf"));
        this.textNameYou.setTextColor(Color.parseColor("#282828"));
        this.textLastNameHim = (TextView)findViewById(R.id.textLastNameHim);
        this.textLastNameHim.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-medium.ttf"));
        this.textLastNameHim.setTextColor(Color.parseColor("#282828"));
        this.textLastNameYou = (TextView)findViewById(R.id.textLastNameYou);
        this.textLastNameYou.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-medium.ttf"));
        this.textLastNameYou.setTextColor(Color.parseColor("#282828"));
        this.textPlusMinus = (TextView)findViewById(R.id.textPlusMinus);
        this.textPlusMinus.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/gotham-light.ttf"));
        this.textPlusMinus.setTextColor(Color.parseColor("#ffffff"));
        this.textThru = (TextView)findViewById(R.id.textThru);
        this.textThru.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/gotham-light.ttf"));
        this.textThru.setTextColor(Color.parseColor("#ffffff"));
        this.textCurrentHole = (TextView)findViewById(R.id.textCurrentHole);
        this.textCurrentHole.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-light.ttf"));
        this.textCurrentHole.setTextColor(Color.parseColor("#ffffff"));
        this.textTitlePlusMinus = (TextView)findViewById(R.id.textTitlePlusMinus);
        this.textTitlePlusMinus.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/gotham-book.ttf"));
        this.textTitlePlusMinus.setTextColor(Color.parseColor("#ffffff"));
        this.textTitleThru = (TextView)findViewById(R.id.textTitleThru);
        this.textTitleThru.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/gotham-book.ttf"));
        this.textTitleThru.setTextColor(Color.parseColor("#ffffff"));
        this.textTitleCurrentHole = (TextView)findViewById(R.id.textTitleCurrentHole);
        this.textTitleCurrentHole.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/gotham-book.ttf"));
        this.textTitleCurrentHole.setTextColor(Color.parseColor("#ffffff"));
        //init for images
        this.detailsImage = (ImageView)findViewById(R.id.details_image);
        this.detailsImage1 = (ImageView)findViewById(R.id.details_image1);
        this.detailsImage2 = (ImageView)findViewById(R.id.details_image2);
        this.imageBackTournament = (ImageView)findViewById(R.id.imageBackTournament);

        // The back arrow image behaves like the system back key.
        this.imageBackTournament.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //init for layouts
        this.holeLayout = (LinearLayout)findViewById(R.id.holeLayout);
        this.layoutNames = (RelativeLayout)findViewById(R.id.layoutNames);
        this.layoutLastNames = (RelativeLayout)findViewById(R.id.layoutLastNames);
        this.compareLayout = (TableLayout) findViewById(R.id.compareLayout);
        this.linearDetailed = (LinearLayout)findViewById(R.id.linearDetailed);
        this.tableActivity =(TableRow)findViewById(R.id.tableActivity);
        this.relativeMaster = (RelativeLayout)findViewById(R.id.relativeMaster);
        this.relativeUser = (RelativeLayout)findViewById(R.id.relativeUser);
        this.relativeImage1 = (RelativeLayout)findViewById(R.id.relativeImage1);
        this.scrollHoles = (HorizontalScrollView)findViewById(R.id.scrollHoles);

        //init for custom view DetailButtons
        this.detailsSteps = new DetailsButton(this);
        this.detailsDistance = new DetailsButton(this);
        this.detailsCalories = new DetailsButton(this);
        this.detailsSteps.imageDetails.setImageResource(R.drawable.details_steps);
        this.detailsDistance.imageDetails.setImageResource(R.drawable.details_distance);
        this.detailsCalories.imageDetails.setImageResource(R.drawable.details_calories);
        detailsSteps.setWeightSum(1f);
        detailsDistance.setWeightSum(1f);
        detailsCalories.setWeightSum(1f);
        this.detailsSteps.textTotal.setText(R.string.summary_steps);
        this.detailsDistance.textTotal.setText(R.string.summary_distance);
        this.detailsCalories.textTotal.setText(R.string.summary_calories);

        // The order of addView sets the left-to-right order in the row: steps, distance, calories.
        tableActivity.addView(detailsSteps);
        tableActivity.addView(detailsDistance);
        tableActivity.addView(detailsCalories);

        // The dialog has to exist before showProgressLoader configures and shows it; onRound
        // dismisses it.
        progress = new ProgressDialog(this);

        showProgressLoader();

        // tournament is read in onMapReady and courseData in onRound, so both extras must be
        // present.
        tournament = getIntent().getParcelableExtra("tournament");
        courseData = getIntent().getParcelableExtra("courseData");

        // An id of 0 means no round. With no primary id, no request is made and the spinner stays
        // up, because loadData waits for the primary round.
        primaryRoundId = getIntent().getIntExtra("primaryRoundId",0);
        primaryRank = getIntent().getIntExtra("primaryRank",0);
        primaryUser = getIntent().getParcelableExtra("primaryUser");

        // A secondary id of 0 selects the single-player view; onRound and loadData both branch on
        // it.
        secondaryRoundId= getIntent().getIntExtra("secondaryRoundId",0);
        secondaryRank = getIntent().getIntExtra("secondaryRank",0);
        secondaryUser= getIntent().getParcelableExtra("secondaryUser");

        // Both requests are in flight at once, so their responses can reach onRound in either
        // order.
        if (primaryRoundId != 0) {
            RoundInteractor.getRound(primaryRoundId, TYPE_PRIMARY);
        }

        if (secondaryRoundId != 0) {
            RoundInteractor.getRound(secondaryRoundId, TYPE_SECONDARY);
        }
    }

    @Subscribe
    public void onRound(RoundEvent event) {
        // RoundEvents posted for other tags, such as those requested by other screens, are
        // ignored.
        if (event.type != TYPE_PRIMARY && event.type != TYPE_SECONDARY) {
            return;
        }

        if (event.result.isSuccess()) {
            switch (event.type) {
                case TYPE_PRIMARY:
                    primaryRound = event.result.body;
                    // The tee box is found by the round's tee id in courseData. The score values
                    // import the course holes and the round scores, and only then are the stats
                    // recalculated from that imported data.
                    primaryTee = courseData.getTeeBoxById(primaryRound.getTeeId());
                    primaryScoreValues = new ScoreValues();
                    primaryScoreValues.importFromCourseDataAndRound(courseData, primaryRound);
                    primaryScoreValues.recalculateStats();
                    break;
                case TYPE_SECONDARY:
                    secondaryRound = event.result.body;
                    secondaryTee = courseData.getTeeBoxById(secondaryRound.getTeeId());
                    secondaryScoreValues = new ScoreValues();
                    secondaryScoreValues.importFromCourseDataAndRound(courseData, secondaryRound);
                    secondaryScoreValues.recalculateStats();
                    break;

            }

            // Example: a secondary round was requested and the primary response comes first.
            // secondaryRound is still null and the id is not 0, so the code waits. When the
            // secondary response arrives, both are set and loadData runs. With no secondary round,
            // the first primary response loads at once.
            if (primaryRound != null && (secondaryRound != null  || secondaryRoundId == 0)) {
                // The check skips the dismiss if the dialog is already closed.
                if(progress.isShowing()) {
                    progress.dismiss();
                }
                loadData();
            }
        } else {
            // BaseInteractor handles the error. The spinner is then closed and the screen
            // finished, so a single failed request ends the screen even if the other round came
            // back.
            BaseInteractor.tryHandleErrors(this, event.result);

            if(progress.isShowing()) {
                progress.dismiss();
            }
            finish();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Without the permission, it is requested with request code 2 and no location is read.
        // With it, the fused provider's last known location is read, which may be null.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{ android.Manifest.permission.ACCESS_FINE_LOCATION},2);
        } else {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The permission check is repeated here because the map and the client connection can
        // become ready in either order. The location is read only if the client is already
        // connected.
        this.map=googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION},2);
        }
        else if (mGoogleApiClient.isConnected()) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }
        // setMyLocationEnabled throws a SecurityException without the location permission, hence
        // this separate check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
        map.setTrafficEnabled(true);
        map.setIndoorEnabled(true);
        map.setBuildingsEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        map.setTrafficEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        // The 150 pixels of bottom padding move the map's controls and its visible centre up by
        // that amount.
        map.setPadding(0,0,0,150);

        // The camera goes to the tournament coordinates at zoom 12, with no rotation or tilt,
        // using an animated move. The marker's info window opens right away.
        LatLng location = new LatLng(tournament.getLatitude(), tournament.getLongitude());
        position = CameraPosition.builder()
                .target(location)
                .zoom(12f)
                .bearing(0.0f)
                .tilt(0.0f)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(position), null);
        map.addMarker(new MarkerOptions().position(location).title("Tournament location")).showInfoWindow();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connecting here leads to onConnected or onConnectionFailed, which run asynchronously.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onDestroy() {
        // The client is disconnected before the activity is torn down.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * A null url returns early and leaves whatever image the view already shows.
     */
    public void updateImage(String url, ImageView detailsImage) {
            if (url == null) {
                return;
            }

            // The side is 118 dp in pixels; for example, a density of 2.0 gives 236, so the bitmap
            // is a 236 by 236 square.
            int wh = (int) (118 * getResources().getDisplayMetrics().density);

            // NO_CACHE on both policies skips the memory cache and the disk cache, so the picture
            // is fetched again on each call. centerInside keeps the aspect ratio within the square
            // before the CircleTransformation is applied.
            Picasso.with(this)
                    .load(url)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .resize(wh, wh)
                    .centerInside()
                    .transform(new CircleTransformation())
                    .into(detailsImage);
    }

    /**
     * Called only from onRound, after primaryRound and primaryScoreValues are set, plus the
     * secondary round and values when secondaryRoundId is not 0. primaryUser and, when comparing,
     * secondaryUser come from the intent extras.
     */
    public void loadData() {
        //load data for primary round
        detailsUserFullName.setText(primaryUser.getDisplayName());
        updateImage(primaryUser.getProfilePictureFullUrl(),detailsImage);

        if (primaryScoreValues != null) {
            List<ScoreHole> scoreHoleList = primaryScoreValues.getHoles();
            for (int i = 0; i < scoreHoleList.size(); i++) {
                ScoreHole scoreHole = scoreHoleList.get(i);
                // A score of 0 marks an unplayed hole, which gets no view. The label is the list
                // position plus 1, so holes 1 and 3 played shows "1" and "3". A score of 4 with
                // plusMinus 1 reads "4(1)".
                if (scoreHole.score != 0) {
                    HoleView holeView = new HoleView(this);
                    holeView.textHole.setText(String.valueOf(i + 1));
                    String score = String.format("%s(%s)", scoreHole.score, scoreHole.plusMinus);
                    holeView.textScorePar.setText(score);
                    holeLayout.addView(holeView);
                }
            }
        }

        // This is the single-player image; in compare mode, updateImage below replaces it with the
        // secondary player's picture.
        updateImage(primaryUser.getProfilePictureFullUrl(), detailsImage1);
        textPlusMinus.setText(String.valueOf(primaryScoreValues.plusMinusTotal));
        textThru.setText(String.valueOf(primaryScoreValues.getNumPlayedHoles()));
        textCurrentHole.setText(String.valueOf(primaryRound.getCurrentHoleNumber()));
        // A round with no activity data shows "-" in all three buttons.
        if (primaryRound.getActivity() != null ) {
            detailsSteps.textNumber.setText(String.valueOf(primaryRound.getActivity().getSteps()));
            detailsDistance.textNumber.setText(String.valueOf(primaryRound.getActivity().getDistance()));
            detailsCalories.textNumber.setText(String.valueOf(primaryRound.getActivity().getCalories()));
        } else {
            detailsSteps.textNumber.setText("-");
            detailsDistance.textNumber.setText("-");
            detailsCalories.textNumber.setText("-");
        }

        //load data for primary round end

        if (secondaryRoundId != 0) {
            // In compare mode, the secondary player fills the "You" side (image1 and the You
            // texts) and the primary player fills the "Him" side (image2 and the Him texts).
            updateImage(secondaryUser.getProfilePictureFullUrl(), detailsImage1);
            updateImage(primaryUser.getProfilePictureFullUrl(), detailsImage2);
            textNameYou.setText(secondaryUser.getFirstName());
            textNameHim.setText(primaryUser.getFirstName());
            textLastNameYou.setText(secondaryUser.getLastName());
            textLastNameHim.setText(primaryUser.getLastName());
            // A single CompareNameView row holds both players' stats side by side and is added to
            // the compare table.
            CompareNameView tempName = new CompareNameView(this);
            tempName.textScoreYou.setText(String.valueOf(secondaryScoreValues.scoreTotal));
            tempName.textScoreHim.setText(String.valueOf(primaryScoreValues.scoreTotal));
            tempName.textPuttsYou.setText(String.valueOf(secondaryScoreValues.puttsTotal));
            tempName.textPuttsHim.setText(String.valueOf(primaryScoreValues.puttsTotal));
            // Percentages are rounded to whole numbers, so 66.7 becomes "67%".
            tempName.textFwyYou.setText(String.valueOf(Math.round(secondaryScoreValues.fwyPercentTotal)) + "%");
            tempName.textFwyHim.setText(String.valueOf(Math.round(primaryScoreValues.fwyPercentTotal)) + "%");
            tempName.textGirYou.setText(String.valueOf(Math.round(secondaryScoreValues.girPercentTotal)) + "%");
            tempName.textGirHim.setText(String.valueOf(Math.round(primaryScoreValues.girPercentTotal)) + "%");

            // Each side falls back to "-" on its own when its round has no activity data.
            if (secondaryRound.getActivity() != null) {
                tempName.textStepsYou.setText(String.valueOf(secondaryRound.getActivity().getSteps()));
                tempName.textCaloriesYou.setText(String.valueOf(secondaryRound.getActivity().getCalories()));
                tempName.textDistanceYou.setText(String.valueOf(secondaryRound.getActivity().getDistance()));
            } else {
                tempName.textStepsYou.setText("-");
                tempName.textCaloriesYou.setText("-");
                tempName.textDistanceYou.setText("-");
            }
            if (primaryRound.getActivity() != null) {
                tempName.textStepsHim.setText(String.valueOf(primaryRound.getActivity().getSteps()));
                tempName.textCaloriesHim.setText(String.valueOf(primaryRound.getActivity().getCalories()));
                tempName.textDistanceHim.setText(String.valueOf(primaryRound.getActivity().getDistance()));
            }
            else {
                tempName.textStepsHim.setText("-");
                tempName.textCaloriesHim.setText("-");
                tempName.textDistanceHim.setText("-");
            }
            tempName.textHolesYou.setText(String.valueOf(secondaryScoreValues.getNumPlayedHoles()));
            tempName.textHolesHim.setText(String.valueOf(primaryScoreValues.getNumPlayedHoles()));
            tempName.textRankYou.setText(String.valueOf(secondaryRank));
            tempName.textRankHim.setText(String.valueOf(primaryRank));
            tempName.setGravity(Gravity.CENTER);
            compareLayout.addView(tempName);
            compareLayout.getWidth();
            // The table is made at least as wide as the screen.
            compareLayout.setMinimumWidth(displaymetrics.widthPixels);

        }

        else {
            // Single-player view: the whole compare section is hidden.
            linearCompare.setVisibility(View.GONE);
            relativeImage1.setVisibility(View.GONE);
            layoutNames.setVisibility(View.GONE);
            layoutLastNames.setVisibility(View.GONE);
            compareLayout.setVisibility(View.GONE);
            }

        textCompare.setText("COMPARE");
        textCompare.setTypeface(Typeface.createFromAsset(getResources().getAssets(),"fonts/gotham-light.ttf"));
        textCompare.setTextColor(Color.parseColor("#174d5a"));
        // Full width and wrap-content height; it is applied below to keep compareLayout under
        // linearCompare.
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The parts are measured first, so the views added earlier in this call count in this sum.
        relativeMaster.measure(View.MeasureSpec.makeMeasureSpec(displaymetrics.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int masterLayoutHeight = relativeUser.getMeasuredHeight() + textRoundScores.getMeasuredHeight() + textCompare.getMeasuredHeight() + relativeImage1.getMeasuredHeight() + tableActivity.getMeasuredHeight() + compareLayout.getMeasuredHeight() + scrollHoles.getMeasuredHeight();
        // The master layout gets this fixed height instead of wrapping; the new value takes effect
        // on the next layout pass.
        relativeMaster.getLayoutParams().height = masterLayoutHeight;

        params.addRule(RelativeLayout.BELOW,R.id.linearCompare);
        compareLayout.setLayoutParams(params);
    }

    /**
     * An indeterminate spinner that a touch outside cannot dismiss; the back key can still cancel
     * it, as a ProgressDialog is cancelable by default.
     */
    private void showProgressLoader() {
        progress.setMessage("Retrieving data... Please Wait");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }

}
