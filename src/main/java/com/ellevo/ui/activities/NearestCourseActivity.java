/*
 * Shows the golf course chosen for a GPS round and lets the user change the course, tee box and
 * starting hole before starting or streaming the round. After the BLE service binds and
 * permissions are granted, a location fix drives the shared NearestCourseLoader, whose
 * NearestCourseEvent fills the course fields and switches the screen between progress, message and
 * ready layouts. Activities started for a result return a chosen course, tee, hole or round,
 * routed by request code. A connected TLink device triggers a firmware read, which either sends
 * the user to a software update or continues to a one-time nearby-tournament check. A round held
 * here is deleted when the user leaves by back, tab switch or course change, and is handed to
 * GPSRound when the round starts.
 */
package com.ellevo.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.TLinkFirmware;
import com.ellevo.ElleVoApplication;
import com.ellevo.api.vo.CourseObject;
import com.ellevo.api.vo.HolePerimeters;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.events.FirmwareReadEvent;
import com.ellevo.events.GattDisconnectEvent;
import com.ellevo.events.GattServicesDiscoverEvent;
import com.ellevo.events.NearestCourseEvent;
import com.ellevo.events.NearestTournamentEvent;
import com.ellevo.events.ReadingAllDailyActivityEvent;
import com.ellevo.events.SubscribedToNotifsEvent;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.interactors.TournamentInteractor;
import com.ellevo.interactors.UserInteractor;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.ui.views.MainTabBar;
import com.ellevo.util.NearestCourseLoader;
import com.ellevo.util.SafeBusProvider;
import com.ellevo.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that displays course info and allows button to start GPS Round.
 * The nearest course is found from the current location, and other courses
 * can be selected using the search button.
 *
 * This activity allows user to choose tee box, starting hole, and auto connect to a TLink device
 * to continue round in GPS application.
 */
public class NearestCourseActivity extends ConnectTLinkActivity {

    /**
     * Results are routed by request code alone, so these must stay distinct from each other and
     * from BLUETOOTH_REQUEST, which is handled in onActivityResult.
     */
    private static final int COURSE_SELECTION_REQUEST = 29156;
    private static final int LIVE_STREAMING_REQUEST = 31564;
    private static final int TEE_BOX_SELECTION_REQUEST = 18892;
    private static final int STARTING_HOLE_REQUEST = 46625;
    private static final int WELCOME_TOURNAMENT_REQUEST = 18392;
    private static final String TAG = "NearestCourseActivity";

    /**
     * Intent extra keys written by getStartIntent and read back in onCreate.
     */
    private static final String PARAM_SKIP_FIRMWARE = "skip_firmware";
    private static final String PARAM_SKIP_DIALOGS = "skip_connect";

    /**
     * Sent with the tournament lookup and checked in onEvent(NearestTournamentEvent), so only
     * replies to this screen's own request are acted on.
     */
    private static final int TYPE_NEAREST_COURSE = 374850;

    /**
     * All courses available for selection
     */
    private List<CourseObject> allCourses = new ArrayList<>();

    /**
     * The currently selected course to be played
     */
    private CourseObject course;

    /**
     * The currently selected course details to be played
     */
    private CourseData courseData;

    /**
     * The course hole perimeters for measuring GPS distances
     */
    private HolePerimeters courseHolePerimeters;

    /**
     * Currently selected tee box
     */
    private Tee selectedTeeBox;

    /**
     * Selected starting hole
     */
    private int startingHole = 1;

    /**
     * Index of currently selected course from list of all courses, -1 if not found
     */
    private int selectedCourseIndex = 0;

    /**
     * Round instance that currently has been created on server for this game
     */
    private Round round;

    /**
     * A dialog we'll show when we are waiting for something to happen
     */
    private ProgressDialog progressDialog;

    /**
     * Set on the first location fix so the loader run and the city update happen only once per
     * location request; a course search cancelled before any course loaded clears it.
     */
    private boolean locationReceived;
    private SharedPreferences prefs;
    /**
     * Set before the lookup is sent and saved with the instance state, so the nearby-tournament
     * check runs at most once, even across recreation.
     */
    private boolean tournamentsChecked;

    private ImageView image;
    private TextView name;
    private TextView location;
    private TextView distance;
    private FrameLayout progress;
    private LinearLayout messageContainer;
    private TextView message;
    private Button retry;
    private ImageButton search;
    private LinearLayout pickerContainer;
    private FrameLayout teesButton;
    private FrameLayout streamRoundButton;
    private FrameLayout startingHoleButton;
    private TextView tlinkDeviceButtonLabel;
    private TextView teesValue;
    private TextView startingHoleValue;
    private Button startRound;
    private MainTabBar mainTabBar;
    /**
     * When true, the firmware read after connecting is skipped and the tournament check runs
     * straight away.
     */
    private boolean skipFirmware;
    /**
     * When true, onPermissionsGranted skips auto-connect, the tournament check and the location
     * request.
     */
    private boolean skipDialogs;
    /**
     * Guards startSoftwareUpdate so repeated firmware reports open the update screen only once.
     */
    private boolean softwareUpdateStarted;

    /**
     * Posted 500 ms after a device connects in onSetConnectedDevice; its result arrives later as a
     * FirmwareReadEvent. onDestroy removes it so it cannot run after the screen is gone.
     */
    private Runnable readFirmwareRunnable = new Runnable() {
        @Override
        public void run() {
            TLinkInteractor.readFirmware(bleAdapterService.getSyncGatt());
        }
    };

    /**
     * Leaving through any tab deletes a round created here that was never started.
     */
    private MainTabBar.Listener mainTabBarListener = new MainTabBar.Listener() {
        @Override
        public void onClickTab(MainTabBar.Tab tab) {
            tryDeleteRound();
        }
    };

    private View.OnClickListener onClickSearch = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //abort any attempt to retrieve automatically detected course
            NearestCourseLoader nearestCourseLoader = ((ElleVoApplication) getApplicationContext()).getNearestCourseLoader();
            nearestCourseLoader.abort();

            Intent intent = new Intent(NearestCourseActivity.this, CourseList.class);

            // The alternatives are built from a copy, so removing the current course leaves
            // allCourses untouched. For example, with five courses and selectedCourseIndex 2 the
            // list sent holds the other four; with index -1 all five are sent.
            ArrayList<CourseObject> courses;
            if (allCourses != null) {
                courses = new ArrayList<>(allCourses);
            } else {
                courses = new ArrayList<>();
            }

            //remove course that is already selected from alternate courses
            // to prevent user from selecting to current course
            if (selectedCourseIndex != -1 && courses.size() > 0) {
                courses.remove(selectedCourseIndex);
            }

            // The current coordinates travel with the list; the chosen course returns under
            // COURSE_SELECTION_REQUEST and is read by loadCourse(Intent).
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);

            intent.putParcelableArrayListExtra("courses", courses);
            startActivityForResult(intent, COURSE_SELECTION_REQUEST);
        }
    };

    private View.OnClickListener onClickTees = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // courseData is null until a course loads, so taps before then do nothing.
            if (courseData != null) {
                Intent intent = new Intent(NearestCourseActivity.this, TeeBoxSelectionActivity.class);
                intent.putExtra("courseName", course.getCourseName());
                intent.putExtra("courseData", courseData);
                intent.putExtra("selectedTeeBox", selectedTeeBox);
                startActivityForResult(intent, TEE_BOX_SELECTION_REQUEST);
            }
        }
    };

    private View.OnClickListener onClickStartingHole = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The hole count comes from courseData's hole list; the pick returns under
            // STARTING_HOLE_REQUEST as the extra "hole".
            if (courseData != null) {
                Intent intent = new Intent(NearestCourseActivity.this, HoleSelectionActivity.class);
                intent.putExtra("courseName", course.getCourseName());
                intent.putExtra("courseNumHoles", courseData.getHoles().size());
                intent.putExtra("startingHole", startingHole);
                startActivityForResult(intent, STARTING_HOLE_REQUEST);
            }
        }
    };

    private View.OnClickListener onStartRound = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startGPSApplication();
            // Clearing round after it is handed to GPSRound keeps tryDeleteRound from deleting it
            // later.
            round = null;
        }
    };

    private View.OnClickListener onRetry = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A coordinate of exactly zero counts as no fix yet, so retry does nothing until a
            // location has arrived; the loader's outcome returns as a NearestCourseEvent.
            if (latitude != 0 && longitude != 0) {
                setStateProgress();
                NearestCourseLoader nearestCourseLoader = ((ElleVoApplication) getApplicationContext()).getNearestCourseLoader();
                nearestCourseLoader.run(latitude, longitude);
            }
        }
    };

    /**
     * Both flags are read back in onCreate and default to false when absent.
     */
    public static Intent getStartIntent(Context context, boolean skipFirmware, boolean skipDialogs) {
        Intent intent = new Intent(context, NearestCourseActivity.class);
        intent.putExtra(PARAM_SKIP_FIRMWARE, skipFirmware);
        intent.putExtra(PARAM_SKIP_DIALOGS, skipDialogs);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearest_course);
        // ButterKnife wires only the connect-device and stream-round buttons; the remaining views
        // and listeners are looked up and set by hand below.
        ButterKnife.bind(this);

        search = (ImageButton) findViewById(R.id.nearest_course_search);
        search.setOnClickListener(onClickSearch);

        image = (ImageView) findViewById(R.id.nearest_course_image);
        name = (TextView) findViewById(R.id.nearest_course_name);
        location = (TextView) findViewById(R.id.nearest_course_location);
        distance = (TextView) findViewById(R.id.nearest_course_distance);
        progress = (FrameLayout) findViewById(R.id.nearest_course_progress);
        messageContainer = (LinearLayout) findViewById(R.id.nearest_course_message_container);
        message = (TextView) findViewById(R.id.nearest_course_message);
        retry = (Button) findViewById(R.id.nearest_course_retry);
        pickerContainer = (LinearLayout) findViewById(R.id.nearest_course_picker_container);
        teesButton = (FrameLayout) findViewById(R.id.nearest_course_tees_button);
        teesButton.setOnClickListener(onClickTees);
        streamRoundButton = (FrameLayout) findViewById(R.id.nearest_course_stream_round_button);
        startingHoleButton = (FrameLayout) findViewById(R.id.nearest_course_starting_hole_button);
        startingHoleButton.setOnClickListener(onClickStartingHole);
        tlinkDeviceButtonLabel = (TextView) findViewById(R.id.nearest_course_connect_tlink_device_button_label);
        teesValue = (TextView) findViewById(R.id.nearest_course_tees_value);
        startingHoleValue = (TextView) findViewById(R.id.nearest_course_starting_hole_value);
        startRound = (Button) findViewById(R.id.nearest_course_start_round);
        startRound.setOnClickListener(onStartRound);
        mainTabBar = (MainTabBar) findViewById(R.id.nearest_course_main_tab_bar);
        mainTabBar.setSelectedTab(MainTabBar.Tab.GOLF);
        mainTabBar.setListener(mainTabBarListener);

        // Restores the fields written in onSaveInstanceState under the same keys; on a fresh start
        // they keep their defaults.
        if (savedInstanceState != null) {
            course = savedInstanceState.getParcelable("course");
            courseData = savedInstanceState.getParcelable("courseData");
            courseHolePerimeters = savedInstanceState.getParcelable("courseHolePerimeters");
            selectedTeeBox = savedInstanceState.getParcelable("selectedTeeBox");
            startingHole = savedInstanceState.getInt("startingHole");
            round = savedInstanceState.getParcelable("round");
            tournamentsChecked = savedInstanceState.getBoolean("tournamentsChecked");
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        progressDialog = new ProgressDialog(this);

        skipFirmware = getIntent().getBooleanExtra(PARAM_SKIP_FIRMWARE, false);
        skipDialogs = getIntent().getBooleanExtra(PARAM_SKIP_DIALOGS, false);

        setStatTrackingAvailable(isStatTrackingAccessGranted(), null);
        // The screen starts in the progress layout until a course or a message replaces it.
        setStateProgress();

        User user = UserHelper.getUser();
        if (user != null) {
            Crashlytics.setUserIdentifier(String.valueOf(user.getId()));
            Crashlytics.setUserName(String.valueOf(user.getDisplayName()));
        }

        RoundInteractor.clearOldPathLocations();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(readFirmwareRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connection may have changed while another screen was in front, so the device label
        // is refreshed; bleAdapterService is null until the service binds.
        if (bleAdapterService != null) {
            onSetConnectedDevice(bleAdapterService.getConnectedDevice() != null, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A progress dialog still showing is dismissed whenever the screen pauses.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscriber methods here receive bus events only while registered, from onStart to
        // onStop.
        SafeBusProvider.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SafeBusProvider.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Leaving by back also drops the device connection and deletes any round not yet started.
        super.onBackPressed();
        if (bleAdapterService != null) {
            bleAdapterService.disconnectCompletely();
        }
        tryDeleteRound();
    }

    @Override
    protected void onCancelPermissions() {
        super.onCancelPermissions();
        finish();
        if (bleAdapterService != null) {
            bleAdapterService.disconnectCompletely();
        }
        tryDeleteRound();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must match those read in onCreate.
        super.onSaveInstanceState(outState);
        outState.putParcelable("course", course);
        outState.putParcelable("courseData", courseData);
        outState.putParcelable("courseHolePerimeters", courseHolePerimeters);
        outState.putParcelable("selectedTeeBox", selectedTeeBox);
        outState.putInt("startingHole", startingHole);
        outState.putParcelable("round", round);
        outState.putBoolean("tournamentsChecked", tournamentsChecked);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are dispatched by request code alone; other codes have no effect here beyond the
        // super call.
        switch (requestCode) {
            case COURSE_SELECTION_REQUEST:
                if (resultCode == RESULT_OK) {
                    // A course picked from the list replaces the current one, and any round held
                    // from before is deleted.
                    loadCourse(data);
                    tryDeleteRound();
                } else {
                    // If the user backed out while no course was shown, the search restarts:
                    // locationReceived is cleared so the next fix runs the loader again.
                    if (course == null) {
                        setStateProgress();
                        locationReceived = false;
                        requestLocation();
                    }
                }
                break;
            case TEE_BOX_SELECTION_REQUEST:
                if (resultCode == RESULT_OK) {
                    selectedTeeBox = data.getParcelableExtra("selectedTeeBox");
                    updateSelectedTeeBox();
                }
                break;
            case STARTING_HOLE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // Defaults to hole 1 if the extra is missing.
                    startingHole = data.getIntExtra("hole", 1);
                    startingHoleValue.setText(getString(R.string.nearest_course_hole, startingHole));
                }
                break;
            case LIVE_STREAMING_REQUEST:
                if (resultCode == RESULT_OK) {
                    // The round from live streaming is kept so it can be passed to GPSRound, or
                    // deleted if the user leaves.
                    round = data.getParcelableExtra("round");
                }
                break;
            case WELCOME_TOURNAMENT_REQUEST:
                // Only this result code closes the screen; any other result leaves it open.
                if (resultCode == 15500) {
                    finish();
                }
                break;
            case BLUETOOTH_REQUEST:
                // If Bluetooth is not enabled, the tournament check still runs without a device.
                if (resultCode != RESULT_OK) {
                    tryCheckTournaments();
                }
                break;
        }
    }

    @Override
    protected boolean shouldSyncHealthOnConnect() {
        return true;
    }

    @Override
    protected void onBindBleAdapterService(boolean success) {
        super.onBindBleAdapterService(success);

        // Touch stays blocked until onPermissionsGranted re-enables it, so no button acts before
        // access is settled.
        setTouchable(false);
        requestServiceAccess();

        if (success) {
            // A device already connected to the bound service is reflected in the button label.
            onSetConnectedDevice(bleAdapterService.getConnectedDevice() != null, false);
        }
    }

    @Override
    protected void onPermissionsGranted() {
        setTouchable(true);

        // Google Play services status codes: 1 missing, 2 version update required, 3 disabled,
        // 9 invalid, 18 updating, 19 missing permission
        int googlePlayServsStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Update-type and install-type statuses each get their own message; both hide search and
        // offer no retry.
        if (googlePlayServsStatus == 2 ||
                googlePlayServsStatus == 1 ||
                googlePlayServsStatus == 18) {
            setStateMessage(getString(R.string.nearest_course_google_play_services_update), null, false);
            search.setVisibility(View.GONE);
        } else if (googlePlayServsStatus == 9 ||
                googlePlayServsStatus == 3 ||
                googlePlayServsStatus == 19) {
            setStateMessage(getString(R.string.nearest_course_google_play_services_install), null, false);
            search.setVisibility(View.GONE);
        } else {
            // Launches with skipDialogs, or carrying gpsApplicationExtras, skip auto-connect, the
            // tournament check and the location request.
            if (!skipDialogs && !getIntent().hasExtra("gpsApplicationExtras")) {
                tryAutoConnect();
                tryCheckTournaments();
                requestLocation();
            }

            NearestCourseLoader nearestCourseLoader = ((ElleVoApplication) getApplicationContext()).getNearestCourseLoader();
            // A course the loader already found is shown only when no tee box is set; a set tee
            // box means the course fields are already filled (for example, restored in onCreate),
            // so they are redisplayed instead of reset.
            if (nearestCourseLoader.isCourseReady() && selectedTeeBox == null) {
                loadCourse(((ElleVoApplication) getApplication()).getNearestCourseLoader());
                setStateReady();
            } else if (selectedTeeBox != null) {
                setStateReady();
                updateCourse();
            }
        }
    }

    @Override
    protected void onLocation(double latitude, double longitude) {
        super.onLocation(latitude, longitude);

        // Only the first fix per request runs the loader, and only if the loader has no course
        // yet; later fixes reach the base class alone.
        if (!locationReceived) {
            locationReceived = true;
            NearestCourseLoader nearestCourseLoader = ((ElleVoApplication) getApplicationContext()).getNearestCourseLoader();
            if (!nearestCourseLoader.isCourseReady()) {
                nearestCourseLoader.run(latitude, longitude);
            }

            UserInteractor.updateCityCountryIfNotExists(latitude, longitude);
            tryCheckTournaments();
        }
    }

    @Subscribe
    public void onEvent(NearestTournamentEvent event) {
        if (event.type == TYPE_NEAREST_COURSE) {
            // Closes the spinner opened by tryCheckTournaments.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (event.result.isSuccess()) {
                // Records on GPSApplicationService whether a TLink device is connected at this
                // moment.
                if (bleAdapterService != null && bleAdapterService.getConnectedDevice() != null) {
                    GPSApplicationService.playingWithoutTLink = false;
                } else {
                    GPSApplicationService.playingWithoutTLink = true;
                }

                Intent intent = new Intent(this, WelcomeTournamentActivity.class);
                intent.putExtra("tournament", event.tournament);
                if (event.round != null)
                    intent.putExtra("round", event.round);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                startActivityForResult(intent, WELCOME_TOURNAMENT_REQUEST);
            }
        }
    }

    /**
     * The spinner cannot be dismissed by touching outside it; it is closed by the tournament reply
     * or by onPause.
     */
    private void showProgressLoader(String string) {
        progressDialog.setMessage(string);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void tryCheckTournaments() {
        // Every trigger passes through this guard: it needs a known location and no auto-connect
        // in progress, and tournamentsChecked makes the first qualifying call the only one.
        // Callers are onLocation, onPermissionsGranted, the firmware result, a Bluetooth refusal
        // and a connect with skipFirmware; the reply arrives as a NearestTournamentEvent.
        if (!tournamentsChecked && !isAutoConnecting() && latitude != 0 && longitude != 0) {
            tournamentsChecked = true;
            showProgressLoader("Checking available tournaments...");

            TournamentInteractor.getNearestTournament(latitude, longitude, TYPE_NEAREST_COURSE);
        }
    }

    @OnClick(R.id.nearest_course_connect_tlink_device_button)
    public void onClickConnectDevice() {
        connectDevice();
    }

    @Override
    protected void onSetConnectedDevice(boolean success, boolean isAutoConnect) {
        super.onSetConnectedDevice(success, isAutoConnect);

        // On connect, the label shows the name saved under saved_tlink_name. Then it either reads
        // the firmware after 500 ms or, with skipFirmware, goes straight to the tournament check.
        if (success) {
            SharedPreferences settings = getAppSharedPreference();
            String savedDeviceName = settings.getString("saved_tlink_name", "unknown device");
            tlinkDeviceButtonLabel.setText(getString(R.string.nearest_course_connected_device, savedDeviceName));

            if (!skipFirmware) {
                handler.postDelayed(readFirmwareRunnable, 500);
            } else {
                tryCheckTournaments();
            }
        } else {
            tlinkDeviceButtonLabel.setText(R.string.nearest_course_connect_tlink_device);
        }
    }

    @Override
    protected void onConnectInDfuMode() {
        super.onConnectInDfuMode();
        // A device in DFU mode goes straight to the software update with version 0.
        startSoftwareUpdate(0, true);
    }

    @Subscribe
    public void onFirmwareReadEvent(final FirmwareReadEvent event) {
        if (!skipFirmware) {
            // Handling moves to the UI thread because it may start an activity or show the
            // progress dialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Ignored when the service is gone. The watch version is stored globally
                    // first. For example, newVersion 12 against a watch reporting 10 starts the
                    // update, while 12 against 12 continues to the tournament check.
                    if (bleAdapterService != null) {
                        TLinkFirmware.versionOnWatch = event.firmwareVersion;
                        if (TLinkFirmware.newVersion > event.firmwareVersion) {
                            if (!softwareUpdateStarted) {
                                softwareUpdateStarted = true;
                                startSoftwareUpdate(event.firmwareVersion, false);
                            }
                        } else {
                            tryCheckTournaments();
                        }
                    }
                }
            });
        }
    }

    private void startSoftwareUpdate(int currentFirmwareVersion, boolean needsDfuUpdate) {
        // After the update the user returns to a fresh NearestCourseActivity; finishAffinity
        // closes this activity and those below it in the task.
        Intent intentAfterSwUpdate = new Intent(this, NearestCourseActivity.class);
        startActivity(SoftwareUpdateActivity.getStartIntent(NearestCourseActivity.this, currentFirmwareVersion,
                intentAfterSwUpdate, needsDfuUpdate, false));
        finishAffinity();
    }

    private void startGPSApplication() {
        // Does nothing until courseData is loaded; course must then be set too, since its name and
        // id are read.
        if (courseData != null) {
            if (bleAdapterService != null && bleAdapterService.getConnectedDevice() != null) {
                GPSApplicationService.playingWithoutTLink = false;
            } else {
                GPSApplicationService.playingWithoutTLink = true;
            }

            Intent intent = new Intent(this, GPSRound.class);
            intent.putExtra("courseName", course.getCourseName());
            intent.putExtra("courseId", course.getCourseID());
            intent.putExtra("courseNumHoles", courseData.getHoles().size());
            intent.putExtra("courseData", courseData);
            intent.putExtra("holePerimeters", courseHolePerimeters);
            intent.putExtra("selectedTeeBox", selectedTeeBox);
            intent.putExtra("startingHole", startingHole);
            // A round already held here, for example one from live streaming, is passed along.
            if (round != null) {
                intent.putExtra("round", round);
            }
            startActivity(intent);
            // This screen finishes, so back from the round does not return here.
            finish();
        }
    }

    @OnClick(R.id.nearest_course_stream_round_button)
    public void goToLiveStreaming() {
        // Needs a loaded course; the returned round comes back under LIVE_STREAMING_REQUEST.
        if (courseData != null) {
            Intent intent = new Intent(this, LiveStreamingActivity.class);
            intent.putExtra("courseId", course.getCourseID());
            intent.putExtra("courseName", course.getCourseName());
            intent.putExtra("courseData", courseData);
            intent.putExtra("selectedTeeBox", selectedTeeBox);
            if (round != null) {
                intent.putExtra("round", round);
            }
            startActivityForResult(intent, LIVE_STREAMING_REQUEST);
        }
    }

    private boolean isStatTrackingAccessGranted() {
        return isStatTrackingPurchased();
    }

    @Subscribe
    public void onEvent(NearestCourseEvent event) {
        // Each outcome picks a layout: SUCCESS shows the loader's course; no courses, a timeout
        // and unknown errors offer retry; an invalid course offers only search.
        switch (event.responseType) {
            case SUCCESS:
                loadCourse(((ElleVoApplication) getApplication()).getNearestCourseLoader());
                setStateReady();
                break;
            case NO_COURSES:
                setStateMessage(getString(R.string.nearest_course_none_found), onRetry, true);
                break;
            case TIMEOUT_ERROR:
                setStateMessage(getString(R.string.nearest_course_connection_timeout), onRetry, true);
                break;
            case INVALID_COURSE:
                setStateMessage(getString(R.string.nearest_course_invalid_course), null, true);
                break;
            default:
                setStateMessage(getString(R.string.error_fetching_data), onRetry, true);
                break;
        }
    }

    /**
     * Deletes the round currently held in the Round instance, if any, and clears it.
     */
    private void tryDeleteRound() {
        if (round != null) {
            // Clearing the field after the delete makes repeated calls do nothing.
            RoundInteractor.deleteRound(round.id);
            round = null;
        }
    }

    /**
     * When a course is selected for here from loader, we load it into all
     * the variables so the UI can be updated to show it.
     *
     * @param loader to load achieved course details from
     */
    private void loadCourse(NearestCourseLoader loader) {
        // Course fields are taken from the loader's stored result. Index 0 marks the loader's
        // course as the first of allCourses, which onClickSearch leaves out of the alternatives.
        // Tee and hole are reset so updateCourse picks the first tee and shows hole 1.
        allCourses = loader.getAllCourses();
        course = loader.getCourse();
        courseData = loader.getCourseData();
        courseHolePerimeters = loader.getCourseVectorDetails().getHolePerimeters();
        selectedCourseIndex = 0;
        selectedTeeBox = null;
        startingHole = 1;
        updateCourse();
    }

    /**
     * Used to load course data to this Nearest Course activity from a course selected
     * using the CourseList activity results. This provides the data that is normally set
     * when automatically detected course is loaded.
     *
     * @param data from result in CourseList activity
     */
    private void loadCourse(Intent data) {
        allCourses = data.getParcelableArrayListExtra("allCourses");
        course = data.getParcelableExtra("course");
        courseData = data.getParcelableExtra("courseData");
        courseHolePerimeters = data.getParcelableExtra("courseHolePerimeters");

        //find selectedCourseIndex of newly selected course in list
        selectedCourseIndex = -1;
        // Courses are matched by ID. For example, a selected course at position 3 gives index 3,
        // and no match leaves -1, so the search screen receives the full list.
        for (int i = 0; i < allCourses.size(); i++) {
            CourseObject iterCourse = allCourses.get(i);
            if (iterCourse.getCourseID().equals(course.getCourseID())) {
                selectedCourseIndex = i;
                break;
            }
        }
        selectedTeeBox = null;
        startingHole = 1;
        // The ready layout is set before updateCourse, so updateCourse decides the final distance
        // visibility.
        setStateReady();
        updateCourse();
    }

    private void updateCourse() {
        // Requires course and courseData to be set.
        name.setText(CourseData.getTrimmedName(course.getCourseName()));
        // City and state are joined when a state is present, so "Springfield" and "OR" give
        // "Springfield, OR"; a null or empty state shows the city alone.
        if (course.getCourseState() != null && !course.getCourseState().isEmpty()) {
            location.setText(String.format("%s, %s", course.getCourseCity(), course.getCourseState()));
        } else {
            location.setText(course.getCourseCity());
        }
        // A distance of 0 counts as unknown and hides the field; the emptied text also keeps
        // setStateReady from showing it.
        if (course.getCourseDistance() != 0) {
            double distance_miles =  course.getCourseDistance();
            String distanceFormatted;

            //get current preferred distance format
            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Any unit value other than "metric", including the missing default, shows miles.
            String type = prefs.getString("user_unit", "imperial");
            if (type.equals("metric")) {
                double distance_km = convertMilesToKM(distance_miles); //convert to kilometers
                distanceFormatted = getString(R.string.distance_km, distance_km);
                distance.setText(distanceFormatted);
            } else {
                distanceFormatted = getString(R.string.distance_miles, distance_miles);
                distance.setText(distanceFormatted);
            }
            distance.setVisibility(View.VISIBLE);
        } else {
            distance.setText(null);
            distance.setVisibility(View.GONE);
        }
        // A tee box already chosen is kept; otherwise the course's first tee is chosen, and a
        // course with no tees disables the tee and stream buttons.
        if (selectedTeeBox != null) {
            updateSelectedTeeBox();
        } else if (courseData.tees != null && courseData.tees.size() > 0) {
            selectedTeeBox = courseData.tees.get(0);
            updateSelectedTeeBox();
        } else {
            teesValue.setText(R.string.unavailable);
            teesButton.setEnabled(false);
            streamRoundButton.setEnabled(false);
        }
        startingHoleValue.setText(getString(R.string.nearest_course_hole, startingHole));
    }

    private void updateSelectedTeeBox() {
        teesValue.setText(selectedTeeBox.getColor());
        teesButton.setEnabled(true);
        streamRoundButton.setEnabled(true);
    }

    private void setStatTrackingEnabled(boolean enabled, boolean isPurchaseRequested) {
        teesButton.setVisibility(View.VISIBLE);
    }

    private void setStatTrackingAvailable(boolean available, String pricePerMonth) {
        setStatTrackingEnabled(available, false);
    }

    /**
     * The progress, message and ready states each set the same views, so whichever runs last fully
     * decides the layout; search stays visible here so a course can be picked while waiting.
     */
    private void setStateProgress() {
        name.setVisibility(View.GONE);
        location.setVisibility(View.GONE);
        distance.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        messageContainer.setVisibility(View.GONE);
        pickerContainer.setVisibility(View.GONE);
        startRound.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
    }

    private void setStateMessage(String messageText, View.OnClickListener onClickRetry, boolean showSearch) {
        name.setVisibility(View.GONE);
        location.setVisibility(View.GONE);
        distance.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        messageContainer.setVisibility(View.VISIBLE);
        pickerContainer.setVisibility(View.GONE);
        startRound.setVisibility(View.GONE);
        message.setText(messageText);
        search.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        // The retry listener is replaced on every call, so retry runs whatever action the latest
        // message passed; null hides the button.
        if (onClickRetry != null) {
            retry.setOnClickListener(onClickRetry);
            retry.setVisibility(View.VISIBLE);
        } else {
            retry.setOnClickListener(null);
            retry.setVisibility(View.GONE);
        }
    }

    private void setStateReady() {
        name.setVisibility(View.VISIBLE);
        location.setVisibility(View.VISIBLE);
        // Distance is shown only if updateCourse left text in it.
        distance.setVisibility(distance.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        progress.setVisibility(View.GONE);
        messageContainer.setVisibility(View.GONE);
        pickerContainer.setVisibility(View.VISIBLE);
        startRound.setVisibility(View.VISIBLE);
        search.setVisibility(View.VISIBLE);
    }

    // Re-declared so the event bus registers these handlers on this class
    @Override
    @Subscribe
    public void onEvent(GattServicesDiscoverEvent event) {
        // Each of these overrides only forwards to ConnectTLinkActivity's handler.
        super.onEvent(event);
    }

    @Override
    @Subscribe
    public void onEvent(SubscribedToNotifsEvent event) {
        super.onEvent(event);
    }

    @Override
    @Subscribe
    public void onEvent(ReadingAllDailyActivityEvent event) {
        super.onEvent(event);
    }

    @Override
    @Subscribe
    public void onEvent(GattDisconnectEvent event) {
        super.onEvent(event);
    }
}
