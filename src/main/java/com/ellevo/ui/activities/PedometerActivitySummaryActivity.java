/*
 * Shows a header and a zeroed activity row, then binds to the BLE service and, once connected,
 * asks the watch for its current activity under this screen's tag. The matching
 * CurrentActivityEvent replaces the zeros with the round's share of the reading and, when a server
 * record came in the intent, updates that record too. The start reading, course and record all
 * come from intent extras, so the launching screen must supply them.
 */
package com.ellevo.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.ListView;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.api.vo.HeaderItem;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.api.vo.mysql.CourseData;
import com.ellevo.api.vo.mysql.PedometerDataNetwork;
import com.ellevo.events.CurrentActivityEvent;
import com.ellevo.interactors.ActivityInteractor;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.adapters.StatsAdapter;

import java.util.ArrayList;
import java.util.Date;

/**
 * End of a round played with the watch but without stat tracking: the course and date over the
 * activity of the round (steps, calories, distance), that is the watch's current reading less the
 * reading taken when the round started. The server's record of the round's activity, when there
 * is one, gets the same values.
 */
public class PedometerActivitySummaryActivity extends BaseActivity {
    /**
     * Tag sent with the pedometer read so that replies meant for other screens are ignored.
     */
    private static final int TYPE_PEDOMETER_SUMMARY = 62015;

    private CourseData courseData;
    /**
     * The watch's reading when the round began; the later reading is measured against it.
     */
    private PedometerData initialActivity;
    private PedometerDataNetwork pedometerDataNetwork;
    private StatsAdapter adapter;
    private Handler handler;
    private BleAdapterService bleAdapterService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            bleAdapterService = ((BleAdapterService.LocalBinder) service).getService();
            // Without a start reading there is nothing to subtract, so no read is asked for and
            // the row keeps showing zeros.
            if (initialActivity != null) {
                TLinkInteractor.readCurrentActivity(bleAdapterService.getSyncGatt(), TYPE_PEDOMETER_SUMMARY);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bleAdapterService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedometer_activity_summary);

        courseData = getIntent().getParcelableExtra("courseData");
        initialActivity = getIntent().getParcelableExtra("initialActivity");
        pedometerDataNetwork = getIntent().getParcelableExtra("pedometerDataNetwork");
        // A missing date extra gives 0, so the header shows the epoch.
        Date date = new Date(getIntent().getLongExtra("date", 0));

        ArrayList<Object> items = new ArrayList<>();
        items.add(new HeaderItem(courseData.getTrimmedName(), date));
        // Shows zeros until the watch's reading arrives.
        items.add(new PedometerData());

        adapter = new StatsAdapter(this);
        adapter.setItems(items);
        ((ListView) findViewById(R.id.pedometer_summary_list)).setAdapter(adapter);

        findViewById(R.id.pedometer_summary_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Made in onCreate, so it posts to the main thread; the event handler uses it to touch the
        // adapter there.
        handler = new Handler();

        bindService(new Intent(this, BleAdapterService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbindService throws IllegalArgumentException if the connection was never bound, which
        // is ignored here.
        try {
            unbindService(serviceConnection);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onBackPressed() {
        // The round's screen is gone; the course screen comes next.
        startActivity(NearestCourseActivity.getStartIntent(this, false, true));
        finish();
    }

    @Subscribe
    public void onEvent(final CurrentActivityEvent event) {
        // Current activity replies for other screens carry other tags and are dropped.
        if (TYPE_PEDOMETER_SUMMARY == event.type) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (event.successful) {
                        PedometerData activity = event.pedometerData;
                        // The reading is changed in place to the round's share. For example, 6200
                        // steps now less 1200 at the start leaves 5000.
                        activity.subtract(initialActivity);
                        adapter.replacePedometerData(activity);

                        // Only a round that already has a server activity record is updated;
                        // otherwise the summary stays local.
                        if (pedometerDataNetwork != null) {
                            ActivityInteractor.updateActivity(
                                    pedometerDataNetwork.roundId,
                                    pedometerDataNetwork.id,
                                    "golf",
                                    activity.realmGet$date(),
                                    activity.realmGet$activeTime(),
                                    activity.realmGet$caloriesBurned(),
                                    activity.realmGet$distanceWalked(),
                                    activity.realmGet$stepsRecorded());
                        }
                    }
                }
            });
        }
    }
}
