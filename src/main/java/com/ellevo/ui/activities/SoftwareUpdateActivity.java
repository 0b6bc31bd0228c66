/*
 * Runs a software update flow around a Bluetooth restart. onCreate shows a DfuStartFragment set up
 * from the launch intent's extras, and proceed later switches the adapter off. A state receiver
 * turns the adapter back on when it reports off, then unregisters itself and schedules an
 * auto-connect two seconds after it reports on. A successful connection calls succeed and a failed
 * auto-connect calls fail; both launch the optional follow-up intent, set the result and finish.
 * The started flag, saved across recreation, blocks the back key while the restart is under way.
 */
package com.ellevo.ui.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.events.GattDisconnectEvent;
import com.ellevo.events.GattServicesDiscoverEvent;
import com.ellevo.events.ReadingAllDailyActivityEvent;
import com.ellevo.events.SubscribedToNotifsEvent;
import com.ellevo.ui.fragments.DfuStartFragment;

import hugo.weaving.DebugLog;

public class SoftwareUpdateActivity extends ConnectTLinkActivity {

    @BindView(R.id.software_update_fragment_container)
    public ViewGroup fragmentContainer;

    /**
     * True once proceed has found the adapter enabled; restored in onCreate from the saved state.
     */
    private boolean started;

    public void setStarted(boolean started) {
        this.started = started;
    }

    /**
     * Packs the launch options as extras, adding the next intent only when one is given so that
     * succeed and fail can test for it with hasExtra. For example, getStartIntent(ctx, 3, null,
     * true, false) gives an intent with no next_intent, auto_start true and cancelable false, so
     * the back key is ignored entirely.
     */
    public static Intent getStartIntent(Context context, int currentFirmwareVersion, @Nullable Intent nextIntent,
                                        boolean autoStart, boolean cancelable) {
        Intent intent = new Intent(context, SoftwareUpdateActivity.class);
        if (nextIntent != null) {
            intent.putExtra("next_intent", nextIntent);
        }
        intent.putExtra("current_firmware_version", currentFirmwareVersion);
        intent.putExtra("auto_start", autoStart);
        intent.putExtra("cancelable", cancelable);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_software_update);
        ButterKnife.bind(this);
        // The start fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle dfuStartFragmentArgs = new Bundle();
            dfuStartFragmentArgs.putInt("current_firmware_version",
                    getIntent().getIntExtra("current_firmware_version", 0));
            dfuStartFragmentArgs.putBoolean("auto_start", getIntent().getBooleanExtra("auto_start",
                    false));
            DfuStartFragment startFragment = new DfuStartFragment();
            startFragment.setArguments(dfuStartFragmentArgs);

            addFragment(startFragment, null);
        }
        if (savedInstanceState != null) {
            started = savedInstanceState.getBoolean("started");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("started", started);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering here covers an activity destroyed in the middle of a restart. The helper
        // swallows the exception thrown when the receiver was never registered or has already been
        // removed.
        setObserveBluetoothConnectivityChange(false);
        // Removing the pending runnable keeps an auto-connect from running after the activity is
        // gone.
        handler.removeCallbacks(autoConnectRunnable);
    }

    private void setObserveBluetoothConnectivityChange(boolean observe) {
        if (observe) {
            registerReceiver(bluetoothStateChangedReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        } else {
            try {
                unregisterReceiver(bluetoothStateChangedReceiver);
            } catch (Exception p) {
                // already unregistered
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing unless the intent was built cancelable and no restart has started. In
        // that case the result is RESULT_CANCELED, and the normal back handling then closes the
        // screen.
        if (getIntent().getBooleanExtra("cancelable", false)) {
            if (!started) {
                setResult(RESULT_CANCELED);
                super.onBackPressed();
            }
        }
    }

    @Override
    public ViewGroup getFragmentContainer() {
        return fragmentContainer;
    }

    @Override
    @DebugLog
    protected void onSetConnectedDevice(boolean connect, boolean explicit) {
        super.onSetConnectedDevice(connect, explicit);
        // Any connected-device callback counts as success here, whatever the values of connect and
        // explicit.
        succeed();
    }

    @Override
    @DebugLog
    public void onAutoConnectFailed() {
        super.onAutoConnectFailed();
        fail();
    }

    public void succeed() {
        // The follow-up activity is started before finish, so the flow moves on to the next screen
        // whatever the result code.
        if (getIntent().hasExtra("next_intent")) {
            startActivity((Intent) getIntent().getParcelableExtra("next_intent"));
        }
        setResult(RESULT_OK);
        finish();
    }

    public void fail() {
        if (getIntent().hasExtra("next_intent")) {
            startActivity((Intent) getIntent().getParcelableExtra("next_intent"));
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @DebugLog
    public void proceed() {
        // Begins the Bluetooth restart: off, then STATE_OFF turns it back on, then STATE_ON
        // schedules the reconnect.
        // Back stays blocked only while a restart is really under way.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // If the adapter is absent or already off, started stays false and
        // setBluetoothEnabled(false) does nothing. No receiver is registered in that case, and the
        // restart never begins.
        setStarted(adapter != null && adapter.isEnabled());
        setBluetoothEnabled(false);
    }

    @DebugLog
    private void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (enabled) {
            if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            }
        } else {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
                // The receiver is registered before disable so that the STATE_OFF broadcast that
                // follows is observed.
                setObserveBluetoothConnectivityChange(true);
                mBluetoothAdapter.disable();
            }
        }
    }

    @Override
    @Subscribe
    public void onEvent(GattDisconnectEvent disconnectEvent) {
        // Deliberately does not call super
    }

    @Override
    @Subscribe
    public void onEvent(GattServicesDiscoverEvent event) {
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


    private BroadcastReceiver bluetoothStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // ERROR is the default when the extra is missing; it matches no case and is
                // ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        Log.d("SoftwareUpdateActivity", "STATE_OFF");
                        // The receiver stays registered through the whole off-and-on cycle, so it
                        // also sees the STATE_ON that this enable produces.
                        setBluetoothEnabled(true);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.d("SoftwareUpdateActivity", "STATE_ON");
                        setObserveBluetoothConnectivityChange(false);
                        // Waits 2000 ms after STATE_ON before trying to connect; if the activity
                        // is destroyed first, onDestroy removes this pending post.
                        handler.postDelayed(autoConnectRunnable, 2000);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }
        }
    };

    private Runnable autoConnectRunnable = new Runnable() {
        @Override
        public void run() {
            // A false return from tryAutoConnect routes to onAutoConnectFailed, which this class
            // overrides to call fail.
            if (!tryAutoConnect()) {
                onAutoConnectFailed();
            }
        }
    };
}
