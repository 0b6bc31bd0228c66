/*
 * Runs the on-course screen of a golf round. It reads the round, course, tee box and hole data
 * from its launch intent, then starts and binds GPSApplicationService. That service reports
 * per-hole distances, par, handicap and hazards through local broadcasts, which the receiver here
 * draws into the yardages view and labels. A BleAdapterService is bound between onStart and onStop
 * to track the device link, and the Gatt events drive reconnect dialogs and a 15-second timeout.
 * Hole navigation either goes straight to the service or, when playing without the device with
 * stat tracking, runs through a two-step score-input card animation. Activity results that arrive
 * before the service is bound are held and replayed once it connects.
 */
package com.ellevo.ui.activities;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.HolePerimeters;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Hole;
import com.ellevo.api.vo.mysql.PedometerDataNetwork;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.events.GattConnectEvent;
import com.ellevo.events.GattDisconnectEvent;
import com.ellevo.events.RoundFinishedEvent;
import com.ellevo.events.ScoreInputEndedEvent;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.ui.dialogs.CustomAlertDialog;
import com.ellevo.ui.views.GPSAppTabBar;
import com.ellevo.ui.views.GPSApplicationScoreInput;
import com.ellevo.ui.views.GPSApplicationYardages;
import com.ellevo.util.BrightnessHelper;
import com.ellevo.util.GPSApplicationServiceDisconnectedException;
import com.ellevo.util.OnSwipeTouchListener;
import com.ellevo.util.SafeBusProvider;
import com.ellevo.util.SelectedTeeBoxNullException;
import com.ellevo.util.SimpleAnimatorListener;
import com.ellevo.util.UserHelper;

import java.util.Calendar;

/**
 * Base activity for the round screen. The protected hooks near the end are empty here so that
 * subclasses can add tabs, a menu intent and extra intent fields. onBrightnessWritten is the
 * BrightnessHelper.Listener callback and does nothing in this class.
 */
public class GPSApplicationBase extends BaseActivity implements BrightnessHelper.Listener {

    /**
     * Set true in onCreate and false in onDestroy. alertGattDisconnected reads it so the reconnect
     * dialog is only shown while the activity exists. It is volatile so that a read on another
     * thread sees the latest write.
     */
    public static volatile boolean RUNNING = false;

    /**
     * Request codes keep the started activities apart in onActivityResult. REQUEST_BLUETOOTH_ON is
     * handled at once, and the others wait until gpsApplicationService is bound.
     */
    protected static final int REQUEST_SCORECARD = 14586;
    protected static final int REQUEST_BLUETOOTH_ON = 36010;
    protected static final int REQUEST_GPSAPP_MENU = 7905;
    protected static final int REQUEST_LIVE_STREAMING = 31564;

    /**
     * Built once in onCreate. stopAppService passes this same intent to stopService so the service
     * that was started is the one that is stopped.
     */
    protected Intent TLinkServiceIntent;

    protected LinearLayout toolbar;
    protected GPSAppTabBar tabBar;
    protected ProgressDialog progress;
    protected GPSApplicationYardages yardages;
    protected FrameLayout yardagesDisabled;
    protected TextView currentHoleLabel;
    protected TextView currentParLabel;
    protected TextView currentHcpLabel;
    protected ImageButton nextHoleButton;
    protected ImageButton previousHoleButton;
    protected Button enterScore;
    /**
     * Starts from the "startingHole" extra, which defaults to 1. Later broadcasts change the hole
     * label and the Hole field, but not this value.
     */
    protected int currentHole;
    protected boolean calculatingYardages = false;
    /**
     * Read from the "disableGps" extra. When it is true, the yardages view is hidden, the GPS
     * receiver is not registered, the map tab ignores clicks and the yardage loader is skipped.
     */
    protected boolean disableGps;
    /**
     * True when there is no selected tee box, or when courseData.isCenterLatLonTeeMatch holds for
     * that tee's index. It disables the map tab and marks the yardages map as unavailable.
     */
    protected boolean isMapUnavailable;
    protected CourseData courseData;
    protected Round round;

    protected SharedPreferences sharedPref;
    protected BleAdapterService bleAdapterService;
    protected GPSApplicationService gpsApplicationService;
    /**
     * Hole number from the latest NOTIF_TYPE_TLINK_VALUES broadcast. It is 0 when the broadcast
     * carries no "hole" extra.
     */
    protected int Hole;

    /**
     * Set when tryShowStatTutorial launches the tutorial. It is kept across recreation through the
     * saved instance state, so onCreate does not offer the tutorial a second time in one session.
     */
    protected boolean statTutorialShownForThisSession;

    private boolean bleAdapterServiceBound = false;

    /**
     * Created with the activity on the main thread. It carries reconnectTimeout, which the connect
     * event and onDestroy remove.
     */
    protected Handler handler = new Handler();

    protected boolean gpsApplicationServiceBound = false;

    /**
     * One interpolator shared by the swipe-note and tab-bar slide animations.
     */
    protected Interpolator interpolator = new AccelerateDecelerateInterpolator();

    protected TextView swipeNote;
    protected GPSApplicationScoreInput scoreInput;

    /**
     * Both dialogs are created on first use and then reused. Repeated disconnects therefore show
     * the same alert and the same spinner instance.
     */
    protected AlertDialog reconnectAlert;
    protected ProgressDialog reconnectProgress;

    /**
     * Attached to the toolbar and the swipe note. It only acts while the score card is visible and
     * not already animating.
     */
    protected OnSwipeTouchListener onSwipeScoreInputTouchListener;

    /**
     * Taken from the NOTIF_TYPE_TLINK_VALUES broadcast, with 0.0 until the first one arrives.
     * Weather uses these as a fallback position. The GPS receiver declares locals with the same
     * names, so GPS broadcasts leave these fields unchanged.
     */
    protected double longitude = 0.0;
    protected double latitude = 0.0;

    protected BrightnessHelper brightnessHelper;

    @Override
    public void onBackPressed() {
        // Back moves to the previous hole instead of leaving the round screen, so the activity
        // only finishes through stopAppService.
        previousHole();
    }

    @Subscribe
    public void onEvent(ScoreInputEndedEvent event) {
    }

    @Subscribe
    public void onEvent(GattDisconnectEvent event) {
        // The dialog work is posted to mainThreadHandler. With the adapter on, the user is offered
        // a reconnect. With it off, the user is asked to enable Bluetooth, and the answer comes
        // back through REQUEST_BLUETOOTH_ON.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isBluetoothEnabled()) {
                    alertGattDisconnected();
                } else {
                    requestTurnOnBluetooth();
                }
            }
        });
    }

    @Subscribe
    public void onEvent(GattConnectEvent event) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                enterScore.setVisibility(View.GONE);

                // The pending timeout is removed first so that it cannot fire later and re-open
                // the disconnect alert after the link is already back. Any open prompt and spinner
                // are then closed.
                handler.removeCallbacks(reconnectTimeout);
                if (reconnectAlert != null) {
                    reconnectAlert.dismiss();
                }
                if (reconnectProgress != null) {
                    reconnectProgress.dismiss();
                }
            }
        });
    }

    @Subscribe
    public void onEvent(RoundFinishedEvent event) {
        // Uses the application context so the toast does not depend on the activity's window.
        Toast.makeText(getApplication(), R.string.error_round_over, Toast.LENGTH_LONG).show();
    }

    public void dismissScoreNotification() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 2 * 1000);
    }

    /**
     * Unregistering comes first so that no further broadcast reaches the activity, including
     * NOTIF_TYPE_DESTROYED, which calls this method again. The bound flag is cleared before
     * unbinding so that onDestroy does not unbind a second time. The started service is then
     * stopped and the activity finishes.
     */
    public void stopAppService() {

        unregisterAllReceivers();
        if (gpsApplicationServiceBound) {
            gpsApplicationServiceBound = false;
            try {
                unbindService(gpsAppServiceConnection);
            } catch (Exception e) {

            }
        }
        stopService(TLinkServiceIntent);

        finish();
    }

    public void unregisterAllReceivers() {

        // All three calls share one try block. An exception from an earlier call, for example on a
        // second call after stopAppService, skips the calls after it.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(tlinkApplicationReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mGPsReceiver);

            unregisterReceiver(intentReceiver);
        } catch (Exception e) {
            //already unregistered?
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RUNNING = true;
        disableGps = getIntent().getBooleanExtra("disableGps", false);

        // The listener is built before the views are looked up. It only dereferences scoreInput
        // when a swipe happens, so assigning scoreInput further down is enough.
        onSwipeScoreInputTouchListener = new OnSwipeTouchListener(getApplicationContext()) {
            @Override
            public void onSwipeRight() {
                if (!scoreInput.isAnimating() && scoreInput.getVisibility() == View.VISIBLE) {
                    scoreInput.animateTranslate(GPSApplicationScoreInput.Direction.RIGHT_OUT);
                    scoreInputDelegate.onSwipeRight();
                }
            }

            @Override
            public void onSwipeLeft() {
                if (!scoreInput.isAnimating() && scoreInput.getVisibility() == View.VISIBLE) {
                    scoreInput.animateTranslate(GPSApplicationScoreInput.Direction.LEFT_OUT);
                    scoreInputDelegate.onSwipeLeft();
                }
            }
        };

        // courseData must be present, because it is dereferenced at once. selectedTeeBox may be
        // null, which makes the map unavailable.
        round = getIntent().getParcelableExtra("round");
        courseData = getIntent().getParcelableExtra("courseData");
        Tee selectedTeeBox = getIntent().getParcelableExtra("selectedTeeBox");

        int selectedTeeBoxNum = courseData.getSelectedTeeBoxNum(selectedTeeBox);
        isMapUnavailable = selectedTeeBox == null || courseData.isCenterLatLonTeeMatch(selectedTeeBoxNum);

        // Hook that runs before the layout is inflated, so a subclass can prepare things before
        // any view exists.
        onPreSetContentView();

        setContentView(R.layout.activity_gps_application_new);

        toolbar = (LinearLayout) findViewById(R.id.gpsapp_toolbar);
        toolbar.setOnTouchListener(onSwipeScoreInputTouchListener);

        tabBar = (GPSAppTabBar) findViewById(R.id.gpsapp_tab_bar);
        tabBar.setOnTabClickListener(onTabClickListener);
        // Initial tab state: SCORECARD and MENU are selected, MAP is selected only with GPS on and
        // a map available, and STREAM follows stat-tracking data. onResume later overrides the
        // SCORECARD state, and setupTabBar lets a subclass change the rest.
        tabBar.setSelectedTab(GPSAppTabBar.Tab.SCORECARD, true);
        tabBar.setSelectedTab(GPSAppTabBar.Tab.MAP, !disableGps && !isMapUnavailable);
        tabBar.setTabEnabled(GPSAppTabBar.Tab.MAP, !isMapUnavailable);
        tabBar.setSelectedTab(GPSAppTabBar.Tab.MENU, true);
        tabBar.setTabEnabled(GPSAppTabBar.Tab.STREAM, isStatTrackingAvailable());
        tabBar.setSelectedTab(GPSAppTabBar.Tab.STREAM, isStatTrackingAvailable());
        tabBar.setSelectedTab(GPSAppTabBar.Tab.TOURNAMENT, true);
        setupTabBar(tabBar);

        progress = new ProgressDialog(this);
        sharedPref = getAppSharedPreference();

        yardagesDisabled = (FrameLayout) findViewById(R.id.gpsapp_yardages_disabled);
        yardages = (GPSApplicationYardages) findViewById(R.id.gpsapp_yardages);
        if (!disableGps) {
            yardagesDisabled.setVisibility(View.GONE);
            yardages.setVisibility(View.VISIBLE);
            yardages.setHolePerimeters((HolePerimeters) getIntent().getParcelableExtra("holePerimeters"));
            // onClickTab disables the map tab while the map animates. This callback turns it back
            // on when the animation ends, so taps during the animation are ignored.
            yardages.setDelegate(new GPSApplicationYardages.Delegate() {
                @Override
                public void onMapAnimationEnd() {
                    tabBar.setTabEnabled(GPSAppTabBar.Tab.MAP, true);
                }
            });

            // On the yardages area, swiping left goes to the next hole and swiping right goes to
            // the previous one. Both are ignored while the score card is mid-animation.
            yardages.getInnerContainer().setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
                @Override
                public void onSwipeLeft() {
                    if (!scoreInput.isAnimating()) {
                        dismissScoreNotification();
                        nextHole();
                    }
                }

                @Override
                public void onSwipeRight() {
                    if (!scoreInput.isAnimating()) {
                        previousHole();
                    }
                }
            });

            if (isMapUnavailable) {
                yardages.setMapUnavailable();
            }
        } else {
            yardages.setVisibility(View.GONE);
            yardagesDisabled.setVisibility(View.VISIBLE);
        }

        enterScore = (Button) findViewById(R.id.gpsapp_enter_score);
        enterScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissScoreNotification();
                nextHole();
            }
        });

        scoreInput = (GPSApplicationScoreInput) findViewById(R.id.gpsapp_score_input);
        // The player name is null when UserHelper has no user.
        scoreInput.setPlayerName(UserHelper.getUser() != null ? UserHelper.getUser().getDisplayName() : null);
        scoreInput.setDelegate(scoreInputDelegate);

        currentHoleLabel = (TextView) findViewById(R.id.current_hole);
        currentHoleLabel.setText("");
        currentParLabel = (TextView) findViewById(R.id.current_par);
        currentParLabel.setText("");
        currentHcpLabel = (TextView) findViewById(R.id.current_hcp);
        currentHcpLabel.setText("");
        currentHole = getIntent().getIntExtra("startingHole", 1);
        currentHoleLabel.setText(String.valueOf(currentHole));

        nextHoleButton = (ImageButton) findViewById(R.id.next_hole_button);
        previousHoleButton = (ImageButton) findViewById(R.id.previous_hole_button);

        nextHoleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissScoreNotification();
                nextHole();
            }
        });

        previousHoleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousHole();
            }
        });

        swipeNote = (TextView) findViewById(R.id.gpsapp_swipe_note);
        swipeNote.setOnTouchListener(onSwipeScoreInputTouchListener);

        // The Bluetooth state receiver is registered system-wide, and the other two are local. The
        // GPS receiver exists only with GPS enabled. unregisterAllReceivers undoes all three.
        IntentFilter bluetoothFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(intentReceiver, bluetoothFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(tlinkApplicationReceiver, new IntentFilter("tlinkAppBroadcast"));
        if (!disableGps) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mGPsReceiver, new IntentFilter("gps-broadcast"));
        }

        // The service receives the course, tee, round and score data forwarded from this
        // activity's extras. courseNumHoles defaults to 9 and startingHole to 1.
        // amendTLinkServiceIntent lets a subclass add fields before the start.
        TLinkServiceIntent = new Intent("com.golftlink.services.services.MyForegroundService.FOREGROUND");
        TLinkServiceIntent.setClass(this, GPSApplicationService.class);
        TLinkServiceIntent.putExtra("courseName", getIntent().getStringExtra("courseName"));
        TLinkServiceIntent.putExtra("courseId", getIntent().getStringExtra("courseId"));
        TLinkServiceIntent.putExtra("courseNumHoles", getIntent().getIntExtra("courseNumHoles", 9));
        TLinkServiceIntent.putExtra("courseData", courseData);
        TLinkServiceIntent.putExtra("selectedTeeBox", selectedTeeBox);
        TLinkServiceIntent.putExtra("startingHole", getIntent().getIntExtra("startingHole", 1));
        TLinkServiceIntent.putExtra("holePerimeters", (Parcelable) getIntent().getParcelableExtra("holePerimeters"));
        TLinkServiceIntent.putExtra("round", round);
        TLinkServiceIntent.putExtra("scoreValues", (Parcelable) getIntent().getParcelableExtra("scoreValues"));
        TLinkServiceIntent.putExtra("disableGps", disableGps);
        amendTLinkServiceIntent(TLinkServiceIntent);
        // The service is both started and bound. Being started keeps it alive after this activity
        // unbinds, until stopAppService calls stopService. The binding supplies the
        // gpsApplicationService reference through gpsAppServiceConnection.
        startService(TLinkServiceIntent);

        Intent gpsAppServiceIntent = new Intent(this, GPSApplicationService.class);

        bindService(gpsAppServiceIntent, gpsAppServiceConnection, BIND_AUTO_CREATE);

        // initBrightness writes the current screen brightness only when the helper reports that it
        // may.
        brightnessHelper = new BrightnessHelper();
        brightnessHelper.onCreate(this);
        brightnessHelper.setListener(this);
        initBrightness();

        if (savedInstanceState != null) {
            statTutorialShownForThisSession = savedInstanceState.getBoolean("statTutorialShownForThisSession", false);
        }

        // Without stat-tracking data, an attention alert is shown first and the tutorial is tried
        // from its button. In both branches the tutorial is skipped when playing without the
        // device.
        if (!statTutorialShownForThisSession) {
            if (! isStatTrackingAvailable()) {
                alertWithListener(R.string.attention, R.string.error_par_missing, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!GPSApplicationService.playingWithoutTLink) {
                            tryShowStatTutorial();
                        }
                    }
                });
            } else {
                if (!GPSApplicationService.playingWithoutTLink) {
                    tryShowStatTutorial();
                }
            }
        }

        // These keys are attached to crash reports. getTees() must be non-null here.
        Crashlytics.setString("courseId", courseData.getCourseId());
        Crashlytics.setString("courseName", courseData.getName());
        Crashlytics.setInt("teesSize", courseData.getTees().size());
        if (selectedTeeBox != null) {
            Crashlytics.setString("teeColor", selectedTeeBox.getColor());
            Crashlytics.setString("teeColorValue", selectedTeeBox.getColorValue());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RUNNING = false;
        // Unlike stopAppService, this does not call stopService, so the started service keeps
        // running when the system destroys the activity.
        unregisterAllReceivers();
        if (gpsApplicationServiceBound) {
            gpsApplicationServiceBound = false;
            try {
                unbindService(gpsAppServiceConnection);
            } catch (Exception e) {

            }
        }

        // Removes every pending copy of the timeout so it cannot touch the dialogs after the
        // activity is gone.
        handler.removeCallbacks(reconnectTimeout);

        brightnessHelper.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("statTutorialShownForThisSession", statTutorialShownForThisSession);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Bus events are delivered only between onStart and onStop.
        SafeBusProvider.register(this);

        Intent intent = new Intent(this, BleAdapterService.class);
        // bindService returns whether the binding was requested. onStop uses that result to decide
        // whether to unbind.
        bleAdapterServiceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        // calculatingYardages is never reset in this class, so the loader appears at most once per
        // activity instance. The first NOTIF_TYPE_TLINK_VALUES broadcast dismisses it.
        if (!disableGps && !calculatingYardages) {
            calculatingYardages = true;
            showProgressLoader("Calculating yardages...");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        SafeBusProvider.unregister(this);

        // Set when bindService in onStart succeeded, whether or not onServiceConnected has run.
        if (bleAdapterServiceBound) {
            bleAdapterServiceBound = false;
            try {
                unbindService(serviceConnection);
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on every resume. The scorecard tab is both selected and enabled only when the
        // course has stat data and stat tracking is purchased.
        boolean statTracking = isStatTrackingAvailable() && isStatTrackingPurchased();

        tabBar.setSelectedTab(GPSAppTabBar.Tab.SCORECARD, statTracking);
        tabBar.setTabEnabled(GPSAppTabBar.Tab.SCORECARD, statTracking);

        brightnessHelper.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only one deferred result is kept. A second result arriving before the bind overwrites
        // the first.
        switch (requestCode) {
            case REQUEST_BLUETOOTH_ON:
                onResultTurnOnBluetooth(resultCode == RESULT_OK);
                break;
            default:
                if (gpsApplicationService != null) {
                    onActivityResultAfterBind(requestCode, resultCode, data);
                } else {
                    // replayed once the GPS application service is bound
                    pendingRequestCode = requestCode;
                    pendingResultCode = resultCode;
                    pendingData = data;
                }
                break;
        }
    }

    /**
     * Boxed types so that null can mean "no result pending".
     */
    private Integer pendingRequestCode;
    private Integer pendingResultCode;
    private Intent pendingData;

    /**
     * REQUEST_SCORECARD reloads the score values from the service whatever the result code. The
     * menu result runs its "action" extra. A successful live-streaming result replaces round with
     * the returned one.
     */
    protected void onActivityResultAfterBind(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SCORECARD:
                scoreInput.bindScoreValues(gpsApplicationService.getScoreValues());
                break;
            case REQUEST_GPSAPP_MENU:
                if (resultCode == RESULT_OK) {
                    String action = data.getStringExtra("action");
                    if (action != null) {
                        decideMenuAction(action);
                    }
                }
                break;
            case REQUEST_LIVE_STREAMING:
                if (resultCode == RESULT_OK) {
                    round = data.getParcelableExtra("round");
                }
                break;
        }
    }

    @Override
    public void onBrightnessWritten(int brightness) {

    }

    /**
     * The stored counter goes up on every call, shown or not. For example, stored values 0, 1 and
     * 2 each launch the tutorial, and the call that finds 3 does not launch it but still stores 4.
     * Returns whether the tutorial was launched.
     */
    protected boolean tryShowStatTutorial() {
        boolean shown = false;
        int shownTimes = sharedPref.getInt("stat_tracking_shown_times", 0);
        if (shownTimes < 3) {
            shown = true;
            statTutorialShownForThisSession = shown;
            Intent intent = new Intent(this, StatTutorialActivity.class);
            startActivity(intent);
        }
        shownTimes++;
        sharedPref.edit().putInt("stat_tracking_shown_times", shownTimes).apply();
        return shown;
    }

    protected void onClickTab(GPSAppTabBar.Tab tab) {
        switch (tab) {

            case SCORECARD:
                if (isStatTrackingAvailable() && isStatTrackingPurchased()) {
                    // Expects gpsApplicationService to be bound, because it is dereferenced here.
                    goToScorecard(gpsApplicationService.getScoreValues());
                }
                break;
            case MAP:
                if (!disableGps) {
                    // Toggles the map. When animateMapVisibility returns false, the tab selection
                    // stays as it was. Otherwise the tab is disabled until onMapAnimationEnd.
                    boolean show = !tabBar.isSelectedTab(tab);
                    if (yardages.animateMapVisibility(show)) {
                        tabBar.setSelectedTab(tab, show);
                        tabBar.setTabEnabled(GPSAppTabBar.Tab.MAP, false);
                    }
                }
                break;
            case MENU:
                // getMenuIntent returns null in this class, so a subclass has to supply the menu
                // activity. Its result returns as REQUEST_GPSAPP_MENU.
                startActivityForResult(getMenuIntent(), REQUEST_GPSAPP_MENU);
                break;
        }
    }

    private void initBrightness() {
        // A missing brightness setting is printed and ignored, and the screen keeps its current
        // brightness.
        try {
            if (brightnessHelper.canWriteBrightness()) {
                brightnessHelper.writeCurrentBrightness();
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    protected void decideMenuAction(String action) {
        switch (action) {
            case "live_streaming":
                offerLiveStreaming();
                break;
            case "weather":
                double lat = latitude;
                double lng = longitude;
                // Weather uses the first hole's centre when the course has holes. Otherwise it
                // falls back to the last broadcast position, which is 0.0, 0.0 before any
                // broadcast.
                if (courseData.getHoles() != null && courseData.getHoles().size() > 0) {
                    Hole hole = (Hole) courseData.getHoles().get(0);
                    lat = hole.getCenterLatitude();
                    lng = hole.getCenterLongitude();
                }
                startActivity(WeatherActivity.getStartIntent(this, lat, lng));
                break;
            case "scorecard":
                goToScorecard(gpsApplicationService.getScoreValues());
                break;
            case "premature_end":
                // The hook runs before any navigation. Only the path with stat tracking purchased,
                // playing with the device and an initial activity opens the event summary, which
                // stops the service itself. Every other path opens the nearest-course screen and
                // then calls stopAppService.
                onPrematureEnd();
                if (isStatTrackingAvailable() && isStatTrackingPurchased()) {
                    if (GPSApplicationService.playingWithoutTLink) {
                        startActivity(NearestCourseActivity.getStartIntent(this, false, true));
                        stopAppService();
                    } else {
                        if (gpsApplicationService.getInitialActivity() != null) {
                            goToEventSummary(gpsApplicationService.getScoreValues(), gpsApplicationService.getInitialActivity(), gpsApplicationService.getPedometerDataNetwork());
                        } else {
                            startActivity(NearestCourseActivity.getStartIntent(this, false, true));
                            stopAppService();
                        }
                    }
                } else {
                    startActivity(NearestCourseActivity.getStartIntent(this, false, true));
                    stopAppService();
                }
                break;
        }
    }

    /**
     * Rebuilt from this activity's own launch extras. Current scores are added only while the
     * service is bound, and the round is added only when set. The returned round replaces the
     * field in onActivityResultAfterBind.
     */
    protected void offerLiveStreaming() {
        Intent intent = new Intent(this, LiveStreamingActivity.class);
        intent.putExtra("courseId", getIntent().getStringExtra("courseId"));
        intent.putExtra("courseName", getIntent().getStringExtra("courseName"));
        intent.putExtra("courseNumHoles", getIntent().getIntExtra("courseNumHoles", 9));
        intent.putExtra("courseData", (Parcelable) getIntent().getParcelableExtra("courseData"));
        intent.putExtra("selectedTeeBox", (Parcelable) getIntent().getParcelableExtra("selectedTeeBox"));

        if (gpsApplicationService != null) {
            intent.putExtra("scoreValues", gpsApplicationService.getScoreValues());
        }
        if (round != null) {
            intent.putExtra("round", round);
        }

        startActivityForResult(intent, REQUEST_LIVE_STREAMING);
    }


    public void nextHole() {

        // The animated score-card path applies only when playing without the device and stat
        // tracking is both available and purchased. A tap during a card animation is then dropped.
        // Otherwise the service moves to the next hole directly.
        if (GPSApplicationService.playingWithoutTLink && isStatTrackingAvailable() && isStatTrackingPurchased()) {
            if (!scoreInput.isAnimating()) {
                animateNextHole();
            }
        } else {
            gpsApplicationService.nextHole();
        }
    }

    /**
     * Works in two steps. With the card hidden, the card slides in holding the current hole's
     * values, the swipe note shows and the tab bar hides. With the card visible, the next hole
     * number is passed to saveCurrentHole, the service advances, and the card slides out while the
     * bars return. Reaching the next hole therefore takes two calls.
     */
    private void animateNextHole() {

        if (scoreInput.getVisibility() == View.VISIBLE) {
            gpsApplicationService.saveCurrentHole(gpsApplicationService.getNextHoleNum());
            gpsApplicationService.nextHole();
            scoreInput.animateTranslate(GPSApplicationScoreInput.Direction.LEFT_OUT);
            animateSwipeNote(false);
            animateTabBar(true);
        } else {
            scoreInput.bindValues(gpsApplicationService.getCurrentScoreHole());
            scoreInput.animateTranslate(GPSApplicationScoreInput.Direction.LEFT_IN);
            animateSwipeNote(true);
            animateTabBar(false);
        }
    }

    public void previousHole() {

        // Same gate as nextHole. Outside the animated mode, the service moves back a hole
        // directly.
        if (GPSApplicationService.playingWithoutTLink && isStatTrackingAvailable() && isStatTrackingPurchased()) {
            if (!scoreInput.isAnimating()) {
                animatePreviousHole();
            }
        } else {
            gpsApplicationService.previousHole();
        }
    }

    /**
     * The order differs from animateNextHole. With the card hidden, the service first moves back,
     * and the card then opens on that earlier hole from the right. With the card visible, the
     * previous hole number is passed to saveCurrentHole without moving, and the card slides out to
     * the right.
     */
    private void animatePreviousHole() {
        if (scoreInput.getVisibility() == View.VISIBLE) {
            gpsApplicationService.saveCurrentHole(gpsApplicationService.getPreviousHoleNum());
            scoreInput.animateTranslate(GPSApplicationScoreInput.Direction.RIGHT_OUT);
            animateSwipeNote(false);
            animateTabBar(true);
        } else {
            gpsApplicationService.previousHole();
            scoreInput.bindValues(gpsApplicationService.getCurrentScoreHole());
            scoreInput.animateTranslate(GPSApplicationScoreInput.Direction.RIGHT_IN);
            animateSwipeNote(true);
            animateTabBar(false);
        }
    }

    /**
     * An indeterminate spinner that ignores touches outside it. The first values broadcast
     * dismisses it.
     */
    private void showProgressLoader(String message) {
        progress.setMessage(message);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
    }


    private BroadcastReceiver tlinkApplicationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing "type" extra reads as 0. Any type other than the two below is ignored.
            int type = intent.getIntExtra("type", 0);
            if (type == GPSApplicationService.NOTIF_TYPE_TLINK_VALUES) {
                final int distanceToFrontYards = intent.getIntExtra("front", 0);
                final int distanceToMiddleYards = intent.getIntExtra("middle", 0);
                final int distanceToBackYards = intent.getIntExtra("back", 0);
                final double centerLatitude = intent.getDoubleExtra("centerLatitude", 0);
                final double centerLongitude = intent.getDoubleExtra("centerLongitude", 0);
                final double teeLatitude = intent.getDoubleExtra("teeLatitude", 0);
                final double teeLongitude = intent.getDoubleExtra("teeLongitude", 0);
                final int parValue = intent.getIntExtra("par", 0);
                final int hcpValue = intent.getIntExtra("hcp", 0);
                final int hole = intent.getIntExtra("hole", 0);
                final String unit = intent.getStringExtra("unit");
                final Bundle[] hazards = (Bundle[]) intent.getParcelableArrayExtra("hazards");
                // Hole and the coordinates are written on the receiving thread before the UI work
                // is posted. The weather action reads the coordinates from here.
                Hole = hole;
                longitude = intent.getDoubleExtra("longitude", 0);
                latitude = intent.getDoubleExtra("latitude", 0);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        currentHoleLabel.setText(String.valueOf(hole));
                        currentParLabel.setText(getString(R.string.gpsapp_par_label, String.valueOf(parValue)));
                        currentHcpLabel.setText(getString(R.string.gpsapp_hcp_label, String.valueOf(hcpValue)));

                        // The hook runs after the labels are set and before the yardages view is
                        // updated.
                        onReceiveTLinkValues();

                        if (!disableGps) {
                            yardages.setFront(distanceToFrontYards, unit);
                            yardages.setMiddle(distanceToMiddleYards, unit);
                            yardages.setBack(distanceToBackYards, unit);

                            yardages.updateHoleLocation(hole, centerLatitude, centerLongitude, teeLatitude, teeLongitude);

                            // show_hazards defaults to true. Each array index is a hazard slot: a
                            // null entry hides that slot and an entry with data shows its
                            // description and distance. The "hazards" extra must be present
                            // whenever hazards are shown.
                            if (sharedPref.getBoolean("show_hazards", true)) {
                                for (int h = 0; h < hazards.length; h++) {
                                    if (hazards[h] == null) {
                                        yardages.hideHazardItem(h);
                                    } else {
                                        Bundle hazardData = hazards[h];
                                        String desc = hazardData.getString("desc");
                                        int distance = hazardData.getInt("distance");
                                        yardages.showHazardItem(h, desc, distance, unit);
                                    }
                                }
                            } else {
                                yardages.hideAllHazards();
                            }
                        }

                        // The first values broadcast closes the yardage loader shown in onStart.
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                    }
                });

            } else if (type == GPSApplicationService.NOTIF_TYPE_DESTROYED) {
                // When the service reports that it was destroyed, the activity tears down its
                // receivers and binding and finishes.
                stopAppService();
            }
        }
    };

    public void goToScorecard(Parcelable scoreValues) {

        // With no tee box, a non-fatal error is logged and nothing opens. Otherwise the scorecard
        // opens with the tee name and colour, and its return triggers reloading the score values.
        Tee selectedTeeBox = getIntent().getParcelableExtra("selectedTeeBox");
        if (selectedTeeBox == null) {
            Crashlytics.logException(new SelectedTeeBoxNullException());
        } else {
            Intent scorecardIntent = new Intent(this, ScorecardEditableActivity.class);
            scorecardIntent.putExtra("courseName", getIntent().getStringExtra("courseName"));
            scorecardIntent.putExtra("teeName", selectedTeeBox.getColor());
            scorecardIntent.putExtra("teeColor", selectedTeeBox.getColorValueParsed());
            scorecardIntent.putExtra("scoreValues", scoreValues);
            scorecardIntent.putExtra("bindService", true);

            if (round != null) {
                scorecardIntent.putExtra("round", round);
            }

            amendScorecardIntent(scorecardIntent);
            startActivityForResult(scorecardIntent, REQUEST_SCORECARD);
        }
    }


    public void goToRoundSummary(Parcelable scoreValues, long durationMilis, PedometerData initialActivity, long pathLocationsId, PedometerDataNetwork pedometerDataNetwork) {

        // The service is stopped and the activity finished before the summary starts. For example,
        // a durationMilis of 5,430,000 becomes 90 minutes, and 119,999 becomes 1, because integer
        // division drops the rest. The round and pedometer data are attached only when non-null.
        stopAppService();

        Tee selectedTeeBox = getIntent().getParcelableExtra("selectedTeeBox");

        Intent summaryIntent = new Intent(this, RoundSummaryActivity.class);
        summaryIntent.putExtra("courseData", (Parcelable) getIntent().getParcelableExtra("courseData"));
        summaryIntent.putExtra("selectedTeeBox", selectedTeeBox);
        summaryIntent.putExtra("date", Calendar.getInstance().getTimeInMillis());
        summaryIntent.putExtra("durationMins", (int) (durationMilis / 1000 / 60));
        summaryIntent.putExtra("initialActivity", initialActivity);
        summaryIntent.putExtra("pathLocationsId", pathLocationsId);
        summaryIntent.putExtra("scoreValues", scoreValues);

        if (round != null) {
            summaryIntent.putExtra("round", round);
        }
        if (pedometerDataNetwork != null) {
            summaryIntent.putExtra("pedometerDataNetwork", pedometerDataNetwork);
        }
        amendRoundSummaryIntent(summaryIntent);
        startActivity(summaryIntent);
    }

    public void goToEventSummary(Parcelable scoreValues, PedometerData initialActivity, PedometerDataNetwork pedometerDataNetwork) {

        // The service is stopped in every case, but the event summary opens only when playing with
        // the device. Otherwise the activity just finishes.
        stopAppService();

        if (!GPSApplicationService.playingWithoutTLink) {
            Intent intentEvent = new Intent(this, PedometerActivitySummaryActivity.class);
            intentEvent.putExtra("courseData", (Parcelable) getIntent().getParcelableExtra("courseData"));
            intentEvent.putExtra("date", Calendar.getInstance().getTimeInMillis());
            intentEvent.putExtra("scoreValues", scoreValues);
            intentEvent.putExtra("initialActivity", initialActivity);

            if (pedometerDataNetwork != null) {
                intentEvent.putExtra("pedometerDataNetwork", pedometerDataNetwork);
            }

            startActivity(intentEvent);
        }
    }

    private boolean isBluetoothEnabled() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // Reports false when the device has no Bluetooth adapter.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void alertGattDisconnected() {
        if (reconnectAlert == null) {
            reconnectAlert = new CustomAlertDialog(this);
            reconnectAlert.setTitle(R.string.attention);
            reconnectAlert.setMessage(getString(R.string.tlink_reconnect));
            // "No" just closes the dialog. "Yes" shows the spinner and asks the BLE service to
            // reconnect, but only while that service is bound.
            reconnectAlert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.button_no), (DialogInterface.OnClickListener) null);
            reconnectAlert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.button_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (bleAdapterService != null){
                        showReconnectProgress();
                        bleAdapterService.reconnect();
                    }
                }
            });
        }
        if (RUNNING){
            reconnectAlert.show();
        }
    }

    private void showReconnectProgress() {
        if (reconnectProgress == null) {
            reconnectProgress = new ProgressDialog(this);
            reconnectProgress.setMessage(getString(R.string.connecting_tlink));
            reconnectProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            reconnectProgress.setIndeterminate(true);
            reconnectProgress.setCanceledOnTouchOutside(false);
        }

        reconnectProgress.show();

        // Each call posts another copy of the 15-second timeout. The removeCallbacks calls clear
        // all of them.
        handler.postDelayed(reconnectTimeout, 15 * 1000);
    }

    public void requestTurnOnBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Opens the system prompt to enable Bluetooth. The answer returns as REQUEST_BLUETOOTH_ON.
        startActivityForResult(enableBtIntent, REQUEST_BLUETOOTH_ON);
    }

    private void onResultTurnOnBluetooth(boolean result) {
        if (result) {
            // If the user agrees, a reconnect starts unless a spinner is already showing. The
            // Bluetooth state receiver may react to the same change, and this check stops a second
            // reconnect.
            if (bleAdapterService != null && (reconnectProgress == null || !reconnectProgress.isShowing())) {
                showReconnectProgress();
                bleAdapterService.reconnect();
            }
        }
    }

    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // Only a change to STATE_ON starts a reconnect, under the same bound-service and
                // no-spinner conditions. A missing extra reads as -1, which matches neither state.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) != BluetoothAdapter.STATE_OFF) {
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON
                            && bleAdapterService != null
                            && (reconnectProgress == null || !reconnectProgress.isShowing())) {
                        showReconnectProgress();
                        bleAdapterService.reconnect();
                    }
                }
            }
        }
    };
    private BroadcastReceiver mGPsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These locals shadow the activity's latitude and longitude fields. Only the user
            // marker on the yardages map moves, and missing extras read as 0.0.
            double latitude = intent.getDoubleExtra("latitude", 0.0);
            double longitude = intent.getDoubleExtra("longitude", 0.0);
            float accuracy = intent.getFloatExtra("accuracy", 0.0f);

            if (!disableGps) {
                yardages.updateUserLocation(latitude, longitude);
            }
        }
    };

    protected boolean isStatTrackingAvailable() {
        return courseData.isStatTrackingDataAvailable();
    }

    private void animateSwipeNote(boolean in) {
        // Sliding in returns the note to translation 0 and makes it visible when the animation
        // starts. Sliding out moves it up by its measured height (for example, -120 for a
        // 120-pixel note) and sets it to GONE at the end.
        final int offset = in ? 0 : -swipeNote.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(swipeNote, "translationY", offset);
        animator.setDuration(250);
        animator.setInterpolator(interpolator);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (in) {
                    swipeNote.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!in) {
                    swipeNote.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private void animateTabBar(boolean in) {
        // Mirrors animateSwipeNote but slides downward by the bar's height. The bar hides while
        // the score card is shown and comes back when the card leaves.
        final int offset = in ? 0 : tabBar.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(tabBar, "translationY", offset);
        animator.setDuration(250);
        animator.setInterpolator(interpolator);
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (in) {
                    tabBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!in) {
                    tabBar.setVisibility(View.GONE);
                }
            }
        });
        animator.start();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bleAdapterService = ((BleAdapterService.LocalBinder) service).getService();
            // A missing device link prompts a reconnect or a Bluetooth request, except when
            // playing without the device.
            if (!bleAdapterService.isConnected()) {
                if (!GPSApplicationService.playingWithoutTLink) {
                    if (isBluetoothEnabled()) {
                        alertGattDisconnected();
                    } else {
                        requestTurnOnBluetooth();
                    }
                }
            }

            // The manual enter-score button is visible only while no device is connected.
            // GattConnectEvent hides it again.
            enterScore.setVisibility(bleAdapterService.getConnectedDevice() == null ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleAdapterService = null;
        }
    };

    private ServiceConnection gpsAppServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            gpsApplicationService = ((GPSApplicationService.LocalBinder) service).getService();
            gpsApplicationServiceBound = true;

            // In no-device mode the score card is filled with the service's scores and the current
            // hole as soon as the bind completes.
            if (GPSApplicationService.playingWithoutTLink) {
                scoreInput.bindScoreValues(gpsApplicationService.getScoreValues());
                scoreInput.bindValues(gpsApplicationService.getCurrentScoreHole());
            }

            // Replays a result deferred in onActivityResult, then clears it so that it runs only
            // once.
            if (pendingRequestCode != null) {
                onActivityResultAfterBind(pendingRequestCode, pendingResultCode, pendingData);
                pendingRequestCode = null;
                pendingResultCode = null;
                pendingData = null;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // An unexpected drop of the service is logged as a non-fatal error. Clearing the flag
            // makes stopAppService and onDestroy skip unbinding.
            Crashlytics.logException(new GPSApplicationServiceDisconnectedException());
            gpsApplicationService = null;
            gpsApplicationServiceBound = false;
        }
    };

    /**
     * Hook called at the end of the tab-bar setup in onCreate.
     */
    protected void setupTabBar(GPSAppTabBar tabBar) {

    }

    /**
     * A subclass supplies the intent for the menu tab. Its result "action" is handled by
     * decideMenuAction.
     */
    protected Intent getMenuIntent() {
        return null;
    }

    /**
     * Hook run at the start of the "premature_end" menu action, before any navigation.
     */
    protected void onPrematureEnd() {

    }

    /**
     * Hook called on the UI thread for each values broadcast, after the labels are updated.
     */
    protected void onReceiveTLinkValues() {

    }

    protected void onPreSetContentView() {

    }

    /**
     * Lets a subclass add extras to the service intent before startService.
     */
    protected void amendTLinkServiceIntent(Intent newIntent) {

    }

    /**
     * Lets a subclass add extras to the round summary intent.
     */
    protected void amendRoundSummaryIntent(Intent newIntent) {

    }

    /**
     * Lets a subclass add extras to the scorecard intent.
     */
    protected void amendScorecardIntent(Intent newIntent) {

    }

    private Runnable reconnectTimeout = new Runnable() {
        @Override
        public void run() {
            // Relies on reconnectProgress already existing, since only showReconnectProgress posts
            // this runnable. If the spinner is still up after 15 seconds, the reconnect prompt is
            // shown again.
            if (reconnectProgress.isShowing()) {
                reconnectProgress.dismiss();
                alertGattDisconnected();
            }
        }
    };

    private GPSApplicationScoreInput.Delegate scoreInputDelegate = new GPSApplicationScoreInput.Delegate() {
        @Override
        public void onSwipeLeft() {
            // A left swipe on the visible card saves the hole and advances to the next one.
            animateNextHole();
        }

        @Override
        public void onSwipeRight() {
            // A right swipe only brings the swipe note and tab bar back. It saves nothing and
            // changes no hole, because the card's slide-out is started by the swipe listener
            // before this call.
            animateSwipeNote(false);
            animateTabBar(true);
        }
    };

    private GPSAppTabBar.OnTabClickListener onTabClickListener = new GPSAppTabBar.OnTabClickListener() {
        @Override
        public void onClickTab(GPSAppTabBar.Tab tab) {
            // Forwards to the overridable onClickTab so that subclasses can handle extra tabs.
            GPSApplicationBase.this.onClickTab(tab);
        }
    };
}
