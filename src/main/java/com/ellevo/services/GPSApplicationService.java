/*
 * Runs one golf round as a foreground service: it binds a Bluetooth LE adapter service and a GPS
 * service, turns each location broadcast into front, center, back and hazard distances for the
 * current hole, and sends them to the UI as a local "tlinkAppBroadcast" and to the watch as byte
 * packets. Otto bus events from the watch (button presses, score input, activity reads) move the
 * current hole, record scores and sync pedometer data through the interactors. The first
 * onStartCommand call supplies the course, tee, round and score data the other methods read, then
 * binds the helper services. State such as currentHole, scoreValues, round and mLastLocation is
 * shared between the broadcast receivers and the bus handlers, most of which run their work on the
 * handler created in onCreate.
 */
package com.ellevo.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.TLinkFirmware;
import com.ellevo.ElleVoApplication;
import com.ellevo.TLinkHazardsMap;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.api.vo.ScoreHole;
import com.ellevo.api.vo.ScoreValues;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.Hazard;
import com.ellevo.api.vo.mysql.Hole;
import com.ellevo.api.vo.mysql.PedometerDataNetwork;
import com.ellevo.api.vo.mysql.Round;
import com.ellevo.api.vo.mysql.Tee;
import com.ellevo.api.vo.mysql.TeeLocation;
import com.ellevo.api.vo.mysql.Tournament;
import com.ellevo.events.BottomButtonPressedEvent;
import com.ellevo.events.CreateUpdateRoundEvent;
import com.ellevo.events.CurrentActivityEvent;
import com.ellevo.events.GCMTokenEvent;
import com.ellevo.events.GattServicesDiscoverEvent;
import com.ellevo.events.NextHoleByTLinkEvent;
import com.ellevo.events.PedometerDataNetworkEvent;
import com.ellevo.events.PreviousHoleByTLinkEvent;
import com.ellevo.events.ResultEvent;
import com.ellevo.events.ScoreInputEvent;
import com.ellevo.events.TopButtonPressedEvent;
import com.ellevo.interactors.ActivityInteractor;
import com.ellevo.interactors.RoundInteractor;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.ui.activities.NewLoginActivity;
import com.ellevo.util.BusProvider;
import com.ellevo.util.IncompleteRounds;
import com.ellevo.util.MiscUtilities;

import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GPSApplicationService extends Service {

    /**
     * Set from the start intent; when true the GPS service is bound in low power mode, the watch
     * gets zero yardages and no hazard packet is written.
     */
    private boolean disableGps;
    
    /**
     * Static, so one value is shared by every instance; it is passed along whenever results are
     * uploaded.
     */
    public static boolean playingWithoutTLink = false;
    public static final String ACTION_FOREGROUND = "com.golftlink.services.services.MyForegroundService.FOREGROUND";

    /**
     * Handed out by onBind so clients in the same process can reach this instance through
     * getService.
     */
    private final IBinder mBinder = new LocalBinder();

    /**
     * Set when the BLE service connects and cleared on disconnect; every watch write goes through
     * its sync GATT.
     */
    private BleAdapterService mBluetoothLeService;
    private String courseName;
    private String courseId;
    private int courseNumHoles;
    private Parcelable holePerimeters;
    private CourseData courseData;
    private Notification notification;
    /**
     * One-based hole number; next and previous wrap around the course's hole list.
     */
    private int currentHole;
    private boolean isTournament;
    private Tournament tournament;
    /**
     * Taken in onCreate; the duration getters measure the round from this moment.
     */
    private long startTime;
    /**
     * Last point recorded as part of the walked path, holding only latitude and longitude.
     */
    private Location lastPathLocation;
    /**
     * Wall-clock millis at round start, used as the key for path points and passed with round
     * updates.
     */
    private long pathLocationsId;
    private PedometerDataNetwork pedometerDataNetwork;
    /**
     * First activity reading of the round; later readings have it subtracted so the stored
     * activity covers only the round.
     */
    private PedometerData initialActivity;
    private ScoreValues scoreValues;
    private SharedPreferences sharedPref;
    private Handler handler;
    /**
     * Read in doBindService from the "autohole_advance" preference, defaulting to true.
     */
    private boolean autohole;
    /**
     * Hole numbers whose result upload reported a network error; being a set, a hole that fails
     * twice is stored once.
     */
    private Set<Integer> failedHoleNumbers = new HashSet<Integer>();
    private IncompleteRounds incompleteRounds;
    private Round round;

    private Tee selectedTeeBox;
    /**
     * Index into each hole's tee location list, derived from the chosen tee.
     */
    private int selectedTeeBoxNum;
    private int hazardsHole;

    /**
     * Tag passed with activity read requests and checked on CurrentActivityEvent so only reads
     * requested by this service are handled.
     */
    public static final int TYPE_GPSAPP_SERVICE = 126541;
    /**
     * Value of the "type" extra on "tlinkAppBroadcast" when it carries hole distances;
     * NOTIF_TYPE_DESTROYED marks the service going away.
     */
    public static final int NOTIF_TYPE_TLINK_VALUES = 10548;
    public static final int NOTIF_TYPE_DESTROYED = 23781;

    /* -------------------------------------------------------------*/
    /*           Service methods                                    */
    /* -------------------------------------------------------------*/

    @Override
    public IBinder onBind(Intent arg0) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        public GPSApplicationService getService() {
            return GPSApplicationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering on the bus lets the @Subscribe methods below receive events until onDestroy
        // unregisters.
        BusProvider.register(this);
        // Created on the thread running onCreate, so every runnable posted by the bus handlers
        // runs there, one at a time.
        handler = new Handler();
        startTime = Calendar.getInstance().getTimeInMillis();
        incompleteRounds = ((ElleVoApplication) getApplication()).getIncompleteRounds();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start command sets up the round; later starts on a running instance leave
        // its state untouched. After the system kills the service, a new instance has a null
        // courseId and rebuilds itself from the redelivered intent.
        if (courseId == null) {
            courseName = intent.getStringExtra("courseName");
            courseId = intent.getStringExtra("courseId");
            // A missing hole count falls back to 9; startingHole falls back to 1.
            courseNumHoles = intent.getIntExtra("courseNumHoles", 9);
            courseData = intent.getParcelableExtra("courseData");
            selectedTeeBox = (Tee) intent.getParcelableExtra("selectedTeeBox");
            // The courseData extra is needed here, since it is dereferenced immediately to find
            // the tee index.
            selectedTeeBoxNum = courseData.getSelectedTeeBoxNum(selectedTeeBox);
            currentHole = intent.getIntExtra("startingHole", 1);		       
            holePerimeters = intent.getParcelableExtra("holePerimeters");
            isTournament = intent.getBooleanExtra("isTournament", false);
            tournament = intent.getParcelableExtra("tournament");

            // Subscribes to this tournament's notifications with the current token; onDestroy
            // unsubscribes and a GCMTokenEvent resubscribes with a new token.
            if (tournament != null) {
                ElleVoApplication app = (ElleVoApplication) getApplication();
                app.handleTournamentNotifSubscription(app.getGcmToken(), tournament.getId(), true);
            }

            round = (Round) intent.getParcelableExtra("round");
            // Reusing the round's existing activity record makes later activity readings update it
            // instead of creating another.
            if (round!=null && round.getActivity() != null) pedometerDataNetwork = round.getActivity();

            pathLocationsId = System.currentTimeMillis();

            scoreValues = intent.getParcelableExtra("scoreValues");
            // Without score values from the caller, a fresh set is built from the course and
            // chosen tee.
            if (scoreValues == null) {
                scoreValues = new ScoreValues();
                scoreValues.importFromCourseData(courseData, selectedTeeBox);
            }
            scoreValues.recalculateStats();

            disableGps = intent.getBooleanExtra("disableGps", false);
            // Must follow reading disableGps, because doBindService picks the GPS service mode
            // from it.
            doBindService();
            // Keeps the service in the foreground under notification id 145 while the round runs.
            this.startForeground(145, notification = getCompatNotification());
        }
        // Asks the system to restart the service with the last intent if it is killed.
        return START_REDELIVER_INTENT;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.unregister(this);
        if(tournament!=null){
            ElleVoApplication app = (ElleVoApplication) getApplication();
            app.handleTournamentNotifSubscription(app.getGcmToken(), tournament.getId(), false);
        }
        Intent intent = new Intent("tlinkAppBroadcast");
        intent.putExtra("type", GPSApplicationService.NOTIF_TYPE_DESTROYED);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if (mBluetoothLeService != null)
            TLinkInteractor.writeGolfMode(mBluetoothLeService.getSyncGatt(), false);
        unregisterAllReceivers();
        // Unbinding throws if a service was never bound; such exceptions are ignored so teardown
        // can continue.
        try{
            unbindService(mGPSConn);
            unbindService(mBluetoothConnection);
        }catch(Exception e){
            //swallow
        }
        stopForeground(true);
        stopSelf();
    }

    public void setScoreValues(ScoreValues scoreValues) {
        this.scoreValues = scoreValues;
    }

    public ScoreValues getScoreValues() {
        return scoreValues;
    }

    /**
     * Falls back to hole 1 when the score values hold no entry for the current hole.
     */
    public ScoreHole getCurrentScoreHole() {
        ScoreHole scoreHole = scoreValues.getHole(currentHole);
        if (scoreHole == null)
            scoreHole = scoreValues.getHole(1);
        return scoreHole;
    }

    /**
     * Uses the key names onStartCommand reads, with startingHole holding the current hole, so the
     * bundle can restart the round where it stands; holesPlayed is added from the score values.
     */
    public Bundle getGPSApplicationExtras() {
        Bundle extras = new Bundle();
        extras.putString("courseName", courseName);
        extras.putString("courseId", courseId);
        extras.putInt("courseNumHoles", courseNumHoles);
        extras.putParcelable("courseData", courseData);
        extras.putParcelable("selectedTeeBox", selectedTeeBox);
        extras.putInt("startingHole", currentHole);
        extras.putInt("holesPlayed", scoreValues.getNumPlayedHoles());
        extras.putParcelable("holePerimeters", holePerimeters);
        extras.putBoolean("isTournament", isTournament);
        extras.putBoolean("disableGps", disableGps);
        if (round != null)
            extras.putParcelable("round", round);
        return extras;
    }

    /**
     * Builds the foreground notification; tapping it opens NewLoginActivity through a pending
     * intent with request code 10, and the small icon is set only from Lollipop on.
     */
    private Notification getCompatNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("TLink Connected")
                .setTicker("Round Playing")
                .setWhen(System.currentTimeMillis());
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_notif_api21);
        }
        Intent startIntent = new Intent(getApplicationContext(), NewLoginActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 10, startIntent, 0);
        builder.setContentIntent(contentIntent);
   
        return builder.build();
    }

	/*-------------------------------------------------------------------------------*/
    // Service methods
    /*-------------------------------------------------------------------------------*/
    
    public void doBindService() {
        // Binds the BLE service first; its connection callback turns on golf mode and reads the
        // activity baseline.
        Intent btIntent = new Intent(this, BleAdapterService.class);
        this.bindService(btIntent, mBluetoothConnection, Context.BIND_AUTO_CREATE);

        // With GPS disabled, GPSService runs in its low power mode.
        int mode=disableGps?GPSService.MODE_LOW_POWER:GPSService.MODE_FREQUENT_UPDATES;
        
        Intent gpsIntent;
        gpsIntent = com.ellevo.services.GPSService.getStartIntent(getApplicationContext(), mode);
        

        this.bindService(gpsIntent, mGPSConn, Context.BIND_AUTO_CREATE);
        // Local "gps-broadcast" intents carry latitude, longitude and accuracy extras from the GPS
        // service.
        LocalBroadcastManager.getInstance(this).registerReceiver(mGPsReceiver, new IntentFilter("gps-broadcast"));
        // Connectivity changes trigger a retry of uploads that failed for lack of network.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // sharedPref is filled here and getUnit reads it, so yardage work depends on this method
        // having run.
        sharedPref = getAppSharedPreference();
        autohole = sharedPref.getBoolean("autohole_advance", true);
    }

    /**
     * Both callbacks are empty: the binding only keeps the GPS service running, and positions
     * arrive by broadcast.
     */
    protected ServiceConnection mGPSConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    public void showScoreNotification(int totalScore, int totalPlusMinus, int numPlayedHoles) {
        // Needs a connected watch, firmware version 512 or higher, the firmware's score
        // notification flag and the user preference. "Every Hole" sends on each call, "9 Holes"
        // sends when 9 or 18 holes are played, and any other setting sends only at 18; for example
        // "9 Holes" with 9 played sends, with 10 it does not.
        if (mBluetoothLeService == null) return;
        SharedPreferences prefs = getAppSharedPreference();
        String notificationList = prefs.getString("score_notificationlist", "Every Hole");
        boolean scoreNotificationsEnabledPref = prefs.getBoolean("scoreNotificaion", true);

        if (TLinkFirmware.versionOnWatch >= 512 && TLinkFirmware.scoreNotifsEnabled && scoreNotificationsEnabledPref) {
            if (notificationList.equals("Every Hole")) {
                TLinkInteractor.writeDisplayNotification(mBluetoothLeService.getSyncGatt(), totalScore, totalPlusMinus);
            } else if (notificationList.equals("9 Holes")) {
                if (numPlayedHoles == 9 || numPlayedHoles == 18) {
                    TLinkInteractor.writeDisplayNotification(mBluetoothLeService.getSyncGatt(), totalScore, totalPlusMinus);
                }
            } else {
                if (numPlayedHoles == 18) {
                    TLinkInteractor.writeDisplayNotification(mBluetoothLeService.getSyncGatt(), totalScore, totalPlusMinus);
                }
            }
        }
    }

    /*-------------------------------------------------------------------------------*/
    // BroadCast Receivers
    /*-------------------------------------------------------------------------------*/
    private Location mLastLocation;
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Re-sends the results of every failed hole once any connectivity change finds the
            // device online.
            if (MiscUtilities.isOnline(getApplicationContext()) && failedHoleNumbers.size() > 0) {
                RoundInteractor.putResults(round.getId(), scoreValues, failedHoleNumbers, GPSApplicationService.playingWithoutTLink);
            }
        }
    };

    private BroadcastReceiver mGPsReceiver = new BroadcastReceiver() {
        // Missing extras become 0, so a malformed broadcast yields a point at 0,0 with zero
        // accuracy.
        public void onReceive(Context context, Intent intent) {
            mLastLocation = new Location("any string");
            mLastLocation.setLatitude(intent.getDoubleExtra("latitude", 0.0));
            mLastLocation.setLongitude(intent.getDoubleExtra("longitude", 0.0));
            mLastLocation.setAccuracy(intent.getFloatExtra("accuracy", 0.0f));

            // The first fix is always recorded; after that a point is added only when it is over
            // 25 m from the last one and accuracy is under 20 m. Moving 30 m at accuracy 10
            // records a point, while moving 30 m at accuracy 25 does not.
            if (lastPathLocation == null
                    || (mLastLocation.distanceTo(lastPathLocation) > 25 && mLastLocation.getAccuracy() < 20)) {
                if (lastPathLocation == null) lastPathLocation = new Location("");
                lastPathLocation.setLatitude(mLastLocation.getLatitude());
                lastPathLocation.setLongitude(mLastLocation.getLongitude());
                RoundInteractor.putPathLocation(pathLocationsId, mLastLocation.getLatitude(), mLastLocation.getLongitude());
            }

            // Distances are recomputed on every fix, not only when a path point is recorded.
            if (courseData != null)
                calculateYardages();
        }
    };

    /*-------------------------------------------------------------------------------*/
    // Otto actions
    /*-------------------------------------------------------------------------------*/

    @Subscribe
    public void onEvent(CreateUpdateRoundEvent event){
        // Keeps the first round the server returns; later successful results do not replace it.
        if(event.result.isSuccess()&&round==null)round = event.result.body;
    }

    @Subscribe
    public void onEvent(final CurrentActivityEvent event) {
        // Runs on the handler so the baseline and round fields are read on the same thread as the
        // other handlers.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The first successful reading becomes the baseline; each later one has the
                // baseline subtracted in place before upload. With a baseline of 1000 steps and a
                // reading of 3500, 2500 steps are sent, updating the existing activity record or
                // creating one when only the round exists.
                if (TYPE_GPSAPP_SERVICE == event.type && event.successful) {
                    if (initialActivity == null) {
                        initialActivity = event.pedometerData;
                    } else {
                        event.pedometerData.subtract(initialActivity);
                        if (pedometerDataNetwork != null) {
                            ActivityInteractor.updateActivity(round.id, pedometerDataNetwork.id, "golf", event.pedometerData.realmGet$date(), event.pedometerData.realmGet$activeTime(), event.pedometerData.realmGet$caloriesBurned(), event.pedometerData.realmGet$distanceWalked(), event.pedometerData.realmGet$stepsRecorded());
                        } else if (round != null) {
                            ActivityInteractor.createActivity(round.id, "golf", event.pedometerData.realmGet$date(), event.pedometerData.realmGet$activeTime(), event.pedometerData.realmGet$caloriesBurned(), event.pedometerData.realmGet$distanceWalked(), event.pedometerData.realmGet$stepsRecorded());
                        }
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEvent(final PedometerDataNetworkEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event.result.isSuccess()) {
                    // Storing the created record makes the next reading an update instead of
                    // another create.
                    pedometerDataNetwork = event.result.body;
                }
            }
        });
    }

    @Subscribe
    public void onEvent(final GattServicesDiscoverEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // When the watch's GATT services are discovered again, golf mode is re-enabled and
                // a fresh activity reading is requested.
                if (mBluetoothLeService != null) {
                    TLinkInteractor.writeGolfMode(mBluetoothLeService.getSyncGatt(), true);
                    TLinkInteractor.readCurrentActivity(mBluetoothLeService.getSyncGatt(), GPSApplicationService.TYPE_GPSAPP_SERVICE);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(final ScoreInputEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The incoming score is applied to the current hole and the totals recalculated
                // before anything is sent.
                ScoreHole hole = scoreValues.getHole(currentHole);
                hole.setValue(event.score);
                scoreValues.recalculateStats();

                // When the first score element equals 2 the hole is closed out: the running total
                // is shown on the watch, the hole is saved, play moves on and the watch
                // notification is dismissed two seconds later.
                if (event.score[0] == 2) {
                    showScoreNotification(scoreValues.scoreTotal, scoreValues.plusMinusTotal, scoreValues.getNumPlayedHoles());

                    // Saving must come before nextHole, because saveCurrentHole reads the score of
                    // the hole being left; the next hole number is passed as the round's new
                    // position.
                    saveCurrentHole(getNextHoleNum());
                    nextHole();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TLinkInteractor.writeDismissNotification(mBluetoothLeService.getSyncGatt());
                        }
                    }, 2000);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(final TopButtonPressedEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without stat tracking data for the course or without the purchase, the button
                // simply saves and advances; otherwise the watch is asked for a score, and the
                // resulting ScoreInputEvent does the advancing.
                if (!courseData.isStatTrackingDataAvailable() || !BaseActivity.isStatTrackingPurchased(getApplicationContext())) {
                    saveCurrentHole(getNextHoleNum());
                    nextHole();
                } else {
                    TLinkInteractor.writeRequestScore(mBluetoothLeService.getSyncGatt());
                }
            }
        });
    }

    @Subscribe
    public void onEvent(final BottomButtonPressedEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Moves back one hole without saving any score.
                previousHole();
            }
        });
    }

    @Subscribe
    public void onEvent(final ResultEvent event) {
        if (event.result.isNetworkError()) {
            // Only network failures are queued for retry; other failed results are not.
            failedHoleNumbers.add(event.holeNumber);
        }
    }

    @Subscribe
    public void onEvent(final GCMTokenEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A new token means the tournament subscription must be renewed under it.
                if (tournament != null) {
                    ElleVoApplication app = (ElleVoApplication) getApplication();
                    app.handleTournamentNotifSubscription(event.token, tournament.getId(), true);
                }
            }
        });
    }

    /* -------------------------------------------------------------*/
    /*           Round methods                                      */
    /* -------------------------------------------------------------*/

    public void nextHole() {
        // Listeners are told first, then the hole changes and distances are recomputed for the new
        // hole.
        BusProvider.post(new NextHoleByTLinkEvent());
        currentHole = getNextHoleNum();
        calculateYardages();
    }

    public int getNextHoleNum() {
        // Wraps by the length of the course's hole list: on an 18-hole list, hole 18 goes to 1 and
        // hole 5 to 6.
        return currentHole + 1 > courseData.getHoles().size() ? 1 : currentHole + 1;
    }

    public void previousHole() {
        BusProvider.post(new PreviousHoleByTLinkEvent());
        currentHole = getPreviousHoleNum();
        calculateYardages();
    }

    public int getPreviousHoleNum() {
        // Wraps the other way: from hole 1 on a 9-hole list the previous hole is 9.
        return currentHole - 1 < 1 ? courseData.getHoles().size() : currentHole - 1;
    }

    public void saveCurrentHole(int newHole) {
        // Uploads only when a round exists and the current hole has a positive score: the hole
        // result, then the round's duration, played-hole count, new hole and path id, then a fresh
        // activity reading, and finally the round is dropped from the incomplete list.
        if (round != null) {
            ScoreHole scoreHole = scoreValues.getHole(currentHole);
            if (scoreHole.score > 0) {
                RoundInteractor.putResult(round.id, scoreHole, GPSApplicationService.playingWithoutTLink);
                RoundInteractor.updateRound(round.id, getDurationMins(), scoreValues.getNumPlayedHoles(), newHole, 0, null, pathLocationsId);
                TLinkInteractor.readCurrentActivity(mBluetoothLeService.getSyncGatt(), GPSApplicationService.TYPE_GPSAPP_SERVICE);
                incompleteRounds.removeRoundId(round.id);
            }
        }
    }

    /* -------------------------------------------------------------*/
    /*           Private methods                                    */
    /* -------------------------------------------------------------*/

    private void unregisterAllReceivers() {
        // Unregistering a receiver that is not registered throws; the exception is printed and
        // ignored.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mGPsReceiver);
            unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Measures from the last GPS fix to the current hole's back, center and front points, converts
     * each to the chosen unit and rounds it. Any exception, such as having no fix yet or a hole
     * index past the list, is caught and printed, and nothing is sent for that call.
     */
    private void calculateYardages() {
        float distance;
        Location centerLocation, frontLocation, backLocation;
        double backLatitude, backLongitude, centerLatitude, centerLongitude, frontLatitude, frontLongitude;
        int backYardage, centerYardage, frontYardage;
        TeeLocation teeLocation = null;
        int par;
        int hcp;
        Bundle[] hazards = new Bundle[4];

        try {
            Hole hole = courseData.getHoles().get(currentHole - 1);

            // calculate distances
            backLatitude = hole.backLatitude;
            backLongitude = hole.backLongitude;
            backLocation = new Location("back");
            backLocation.setLatitude(backLatitude);
            backLocation.setLongitude(backLongitude);
            distance = mLastLocation.distanceTo(backLocation);
            backYardage = roundToNearestWholeNumber(convertMetersToYards(distance));

            centerLatitude = hole.centerLatitude;
            centerLongitude = hole.centerLongitude;
            centerLocation = new Location("middle");
            centerLocation.setLatitude(centerLatitude);
            centerLocation.setLongitude(centerLongitude);
            distance = mLastLocation.distanceTo(centerLocation);
            centerYardage = roundToNearestWholeNumber(convertMetersToYards(distance));

            frontLatitude = hole.frontLatitude;
            frontLongitude = hole.frontLongitude;
            frontLocation = new Location("front");
            frontLocation.setLatitude(frontLatitude);
            frontLocation.setLongitude(frontLongitude);
            distance = mLastLocation.distanceTo(frontLocation);
            frontYardage = roundToNearestWholeNumber(convertMetersToYards(distance));

            // Par defaults to 3 and handicap to 0 when the course lists lack an entry for the
            // hole.
            par = MiscUtilities.contains(courseData.getPar(), currentHole - 1) ? courseData.getPar().get(currentHole - 1) : 3;
            hcp = MiscUtilities.contains(courseData.getHcp(), currentHole - 1) ? courseData.getHcp().get(currentHole - 1) : 0;

            // Uses the chosen tee's location, else the first tee's, else none, in which case the
            // broadcast carries 0 for the tee coordinates.
            if (hole.teeLocations != null) {
                if (MiscUtilities.contains(hole.teeLocations, selectedTeeBoxNum)) {
                    teeLocation = hole.teeLocations.get(selectedTeeBoxNum);
                } else if (MiscUtilities.contains(hole.teeLocations, 0)) {
                    teeLocation = hole.teeLocations.get(0);
                }
            }

            List<Hazard> holeHazards = hole.getHazards();

            // Fills up to four hazard slots; absent or null hazards leave their slot null in the
            // broadcast array.
            for (int i = 0; i < 4; i++) {
                if (MiscUtilities.contains(hole.getHazards(), i)) {
                    if (!holeHazards.get(i).isNull()) {
                        Hazard hazard = holeHazards.get(i);
                        Bundle hazardBundle = new Bundle();
                        Location location = new Location("custom");
                        location.setLatitude(hazard.latitude);
                        location.setLongitude(hazard.longitude);
                        distance = mLastLocation.distanceTo(location);
                        hazardBundle.putString("desc", hazard.getDescription());
                        hazardBundle.putString("name", hazard.getName());
                        hazardBundle.putInt("distance", roundToNearestWholeNumber(convertMetersToYards(distance)));
                        hazards[i] = hazardBundle;
                    }
                }
            }

            // Any of the three distances under 10 units (yards or meters per the setting) counts
            // as reaching the green: a center distance of 8 triggers it. With stat tracking
            // purchased the watch is asked for a score; otherwise the hole is saved and play
            // advances, and nextHole recomputes distances for the new hole. No distances are
            // broadcast for the old hole in this case.
            if (autohole && (frontYardage < 10 || (centerYardage < 10 || backYardage < 10))) {
                if (BaseActivity.isStatTrackingPurchased(getApplicationContext())) {
                    TLinkInteractor.writeDismissNotification(mBluetoothLeService.getSyncGatt());
                    TLinkInteractor.writeRequestScore(mBluetoothLeService.getSyncGatt());
                } else {
                    saveCurrentHole(getNextHoleNum());
                    nextHole();
                }
            } else {

            	// Local broadcast for the UI with the distances, par, handicap, hole, unit, green
            	// center, tee and current position.
            	Intent intent = new Intent("tlinkAppBroadcast");
            	intent.putExtra("type", NOTIF_TYPE_TLINK_VALUES);
            	intent.putExtra("front", frontYardage);
            	intent.putExtra("middle", centerYardage);
            	intent.putExtra("back", backYardage);
            	intent.putExtra("par", par);
            	intent.putExtra("hcp", hcp);
            	intent.putExtra("hole", currentHole);
            	intent.putExtra("unit", getUnit());
            	intent.putExtra("centerLatitude", centerLatitude);
            	intent.putExtra("centerLongitude", centerLongitude);
            	intent.putExtra("teeLatitude", (teeLocation==null?0:teeLocation.latitude));
            	intent.putExtra("teeLongitude", (teeLocation==null?0:teeLocation.longitude));
            	intent.putExtra("latitude", mLastLocation.getLatitude());
            	intent.putExtra("longitude",  mLastLocation.getLongitude());
            	intent.putExtra("hazards", hazards);
            	LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                // With GPS disabled the watch gets zero distances and the hazard packet is
                // skipped.
                if (!disableGps) {
                    writeHazards(hole.getHazards());
                    writeNewValues(currentHole, (short) backYardage, (short) centerYardage, (short) frontYardage, par);
                } else {
                    writeNewValues(currentHole, (short) 0, (short) 0, (short) 0, par);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeNewValues(int currentHole, short backYardage, short middleYardage, short frontYardage, int par) {
        // Eight bytes in ByteBuffer's default big-endian order: hole (1), front (2), middle (2),
        // back (2), par (1). The parameters arrive back first but front is written first; hole and
        // par are cut to one byte.
        ByteBuffer buf = ByteBuffer.allocate(8);
        buf.put((byte) currentHole);
        buf.putShort(frontYardage);
        buf.putShort(middleYardage);
        buf.putShort(backYardage);
        buf.put((byte) par);
        TLinkInteractor.writeYardages(mBluetoothLeService.getSyncGatt(), buf.array());
    }

    private void writeHazards(List<Hazard> holeHazards) {
        // Thirteen bytes: the 0xAA lead byte, then four slots of type byte plus two-byte distance
        // (1 + 4 × 3 = 13).
        ByteBuffer buf = ByteBuffer.allocate(13);
        boolean showHazards = getAppSharedPreference().getBoolean("show_hazards", true);
        if (showHazards) {
            buf.put((byte) 0xAA);
            for (int i = 0; i < 4; i++) {
                if (MiscUtilities.contains(holeHazards, i) && !holeHazards.get(i).isNull()) {
                    Hazard hazard = holeHazards.get(i);
                    byte hazardType = TLinkHazardsMap.getHazardType(hazard.getName());
                    // A hazard with no watch type is logged and skipped without writing its slot,
                    // so later hazards move up a slot and the buffer's unused tail stays zero.
                    if (hazardType == -1) {
                        Log.e("GPSApplicationService", String.format("No TLink mapping found for hazard %s (%s)", hazard.getDescription(), hazard.getName()));
                        continue;
                    }
                    buf.put(hazardType);
                    buf.putShort((short) roundToNearestWholeNumber(convertMetersToYards(hazard.getDistanceTo(mLastLocation))));
                } else {
                    buf.put((byte) 0);
                    buf.putShort((short) 0);
                }
            }
        }else {
        	// With hazards turned off the packet is a zero byte followed by the buffer's remaining
        	// zeros.
        	buf.put((byte) 0);
        }
        TLinkInteractor.writeHazards(mBluetoothLeService.getSyncGatt(), buf.array());
    }

    protected SharedPreferences getAppSharedPreference() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    private final ServiceConnection mBluetoothConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // Once connected, golf mode is turned on and an activity reading requested; that first
            // successful reading becomes the round's baseline.
            mBluetoothLeService = ((BleAdapterService.LocalBinder) service).getService();
            TLinkInteractor.writeGolfMode(mBluetoothLeService.getSyncGatt(), true);
            TLinkInteractor.readCurrentActivity(mBluetoothLeService.getSyncGatt(), GPSApplicationService.TYPE_GPSAPP_SERVICE);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    public double convertMetersToYards(float meters) {
        // Converts at 1.09361 yards per meter and returns meters unchanged when meters are chosen;
        // 100 m becomes 109.361 yards.
        return getUnit().equals("yards") ? meters * 1.09361 : meters;
    }

    private String getUnit() {
        String unit = sharedPref.getString("yardage_unit", "yards");
        // Any preference value other than "yards" or "meters" falls back to yards.
        if (!unit.equals("yards") && !unit.equals("meters")) {
            unit = "yards";
        }
        return unit;
    }

    public int roundToNearestWholeNumber(double number) {
        // Math.round rounds halves up, so 109.5 becomes 110 and 109.361 becomes 109; the result
        // passes through a float before the int cast.
        float num = Math.round(number);
        return (int) num;
    }

    public int getDurationMins() {
        // Integer division truncates, so 125000 ms since start gives 2 minutes.
        return (int) ((Calendar.getInstance().getTimeInMillis() - startTime) / 1000 / 60);
    }

    public long getDurationMilis() {
        return Calendar.getInstance().getTimeInMillis() - startTime;
    }

    public long getPathLocationsId() {
        return pathLocationsId;
    }

    public PedometerDataNetwork getPedometerDataNetwork() {
        return pedometerDataNetwork;
    }

    public PedometerData getInitialActivity() {
        return initialActivity;
    }
}
