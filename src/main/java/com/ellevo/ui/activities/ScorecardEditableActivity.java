/*
 * Editable scorecard that stays in step with the GPS service. It listens on the event bus between
 * onStart and onStop, and when score input ends it replaces its values with the service's copy and
 * redraws the rows that can change. A local broadcast receiver, registered in onCreate and removed
 * in onDestroy, closes the screen when the service reports it was destroyed.
 */
package com.ellevo.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.events.RoundFinishedEvent;
import com.ellevo.events.ScoreInputEndedEvent;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.util.SafeBusProvider;

public class ScorecardEditableActivity extends ScorecardActivity {

    /* Lifecycle */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("tlinkAppBroadcast");
        LocalBroadcastManager.getInstance(this).registerReceiver(tlinkAppBroadcast, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Errors from unregistering are ignored, so onDestroy always completes.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(tlinkAppBroadcast);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        SafeBusProvider.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SafeBusProvider.unregister(this);
    }

    @Subscribe
    public void onEvent(ScoreInputEndedEvent event) {
        // The service read and redraw are posted through mainThreadHandler rather than run on the
        // bus's calling thread. Nothing happens while the service is not bound, and
        // setScorecardValues(true) needs the rows built by the first load.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (gpsApplicationService != null) {
                    scoreValues = gpsApplicationService.getScoreValues();
                    scoreValues.recalculateStats();
                    setScorecardValues(true);
                }
            }
        });
    }

    @Subscribe
    public void onEvent(RoundFinishedEvent event) {
        // Only informs the user; the screen stays open.
        Toast.makeText(getApplication(), R.string.error_round_over, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    // Closes this screen when the app broadcasts the terminate type.
    private BroadcastReceiver tlinkAppBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int msg = intent.getIntExtra("type", 0);
            if (msg == GPSApplicationService.NOTIF_TYPE_DESTROYED) {
                finish();
            }
        }
    };
}
