/*
 * Base for activities that connect to a T-Link Bluetooth device through a bound BleAdapterService,
 * either by auto-connecting to the name saved in preferences or by showing a device-search dialog.
 * Auto-connect first asks to enable Bluetooth if needed, then shows a spinner, starts a 20-second
 * timeout and runs a low-energy scan that connects once a device with the saved name appears. Gatt
 * events from the service end the auto-connect state and report through onSetConnectedDevice,
 * while the timeout or a user-dismissed spinner disconnects. Subclasses react through the empty
 * protected hooks, and auto-connect starts only when a subclass calls tryAutoConnect.
 */
package com.ellevo.ui.activities;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.ellevo.R;
import com.ellevo.TLinkDefinedUUID;
import com.ellevo.api.vo.ImportedUserDetails;
import com.ellevo.events.GattDisconnectEvent;
import com.ellevo.events.GattServicesDiscoverEvent;
import com.ellevo.events.ReadingAllDailyActivityEvent;
import com.ellevo.events.SubscribedToNotifsEvent;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.dialogs.SearchDeviceDialog;
import com.ellevo.ui.fragments.BaseHealthSettingsFragment;
import com.ellevo.util.gatt.SyncGatt;

public abstract class ConnectTLinkActivity extends RequestPermissionsActivity {
    protected static final int BLUETOOTH_REQUEST = 36010;
    protected static final long CONNECT_TIMEOUT = 20000L;
    /**
     * Set when the service connection reports the service bound and nulled on disconnection;
     * tryAutoConnect and proceedBluetooth check it for null, while the timeout, dismiss listener
     * and event handlers call it directly.
     */
    protected BleAdapterService bleAdapterService;

    /**
     * True between onCreate and onDestroy; dismissProgressLoader dismisses the dialog only while
     * it is true.
     */
    private boolean active;
    private ProgressDialog progressDialog;
    /**
     * Name of the device being auto-connected, or null when no auto-connect is in progress;
     * isAutoConnecting tests exactly this.
     */
    private String autoConnectingName;
    /**
     * Set when this class shows the spinner and cleared before it dismisses it, so the dismiss
     * listener can tell a dismissal from outside this class from its own.
     */
    private boolean progressDialogShowing;
    /**
     * Non-null only while a quick scan runs, so setQuickScan starts at most one scan and stops
     * only a running one.
     */
    private LeScanCallback scanCallback;

    private ServiceConnection bleAdapterServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bleAdapterService = ((BleAdapterService.LocalBinder) iBinder).getService();
            onBindBleAdapterService(true);
        }

        public void onServiceDisconnected(ComponentName componentName) {
            bleAdapterService = null;
            onBindBleAdapterService(false);
        }
    };

    /**
     * Runs CONNECT_TIMEOUT, 20000 ms, after proceedBluetooth starts an auto-connect, unless
     * setAutoConnectingStopped or the ReadingAllDailyActivityEvent handler removes it first.
     */
    private Runnable onConnectTimeout = new Runnable() {
        public void run() {
            displayTLinkConnectError();
            setAutoConnectingStopped();
            bleAdapterService.disconnectCompletely();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
                // dismissProgressLoader clears the flag before dismissing, so this branch runs
                // only when the dialog is closed some other way, such as the back key, and then
                // ends the auto-connect and drops any connection.
                if (progressDialogShowing) {
                    progressDialogShowing = false;
                    setAutoConnectingStopped();
                    bleAdapterService.disconnectCompletely();
                }
            }
        });
        bindBleAdapterService(true);
        active = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any scan, timeout and spinner before releasing the service binding, so none of
        // them outlives the activity.
        setAutoConnectingStopped();
        bindBleAdapterService(false);
        active = false;
    }

    /**
     * Reads the saved profile and writes it to the device: gender, age derived from the date of
     * birth, height in centimetres and weight in kilograms.
     */
    public static void updateUserInfo(SharedPreferences sp, SyncGatt gatt) {
        ImportedUserDetails details = BaseHealthSettingsFragment.importFromSharedPreferences(sp);
        int userAge = BaseActivity.calculateAge(details.dateOfBirth);
        int formatCentimetres = details.height.formatCentimeters();
        int formatKilograms = details.weight.formatKilograms();
        TLinkInteractor.writeUserInfo(gatt, details.gender, userAge, formatCentimetres, formatKilograms);
    }

    public static void updateGoals(SharedPreferences sp, SyncGatt gatt) {
        ImportedUserDetails details = BaseHealthSettingsFragment.importFromSharedPreferences(sp);
        TLinkInteractor.writeStepsGoal(gatt, details.stepsGoal);
        TLinkInteractor.writeCaloriesGoal(gatt, details.caloriesGoal);
    }

    protected boolean shouldSyncHealthOnConnect() {
        return false;
    }

    public void setAutoConnecting(String tlinkName) {
        autoConnectingName = tlinkName;
    }

    public boolean isAutoConnecting() {
        return autoConnectingName != null;
    }

    /**
     * Ends each part of an auto-connect: stops the scan, cancels the timeout, clears the name and
     * hides the spinner; each step does nothing when its part is not active.
     */
    private void setAutoConnectingStopped() {
        setQuickScan(false);
        setConnectTimeout(false);
        setAutoConnecting(null);
        dismissProgressLoader();
    }

    private String getPreviousTLinkName() {
        return getAppSharedPreference().getString("saved_tlink_name", null);
    }

    private void showProgressLoader(String message) {
        progressDialogShowing = true;
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void dismissProgressLoader() {
        progressDialogShowing = false;
        // The active check keeps the dialog from being dismissed once onDestroy has run.
        if (progressDialog.isShowing() && active) progressDialog.dismiss();
    }

    private void bindBleAdapterService(boolean bind) {
        if (bind) {
            Intent bleAdapterServiceIntent = new Intent(this, BleAdapterService.class);
            bindService(bleAdapterServiceIntent, bleAdapterServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            // unbindService throws if the connection was never bound; the exception is only
            // printed so onDestroy can finish.
            try {
                unbindService(bleAdapterServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected boolean tryAutoConnect() {
        // Auto-connect starts only when the service is bound, no device is connected and a device
        // name was saved earlier; the result tells the caller whether it started.
        if (bleAdapterService != null && bleAdapterService.getConnectedDevice() == null && getPreviousTLinkName() != null) {
            setAutoConnecting(getPreviousTLinkName());
            connectDevice();
            return true;
        }
        return false;
    }

    protected void onBindBleAdapterService(boolean bind) {
    }

    protected void onAutoConnectFailed() {
    }

    protected void onSetConnectedDevice(boolean connected, boolean autoConnect) {
    }

    protected void connectDevice() {
        BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
        if (bluetoothAdapter != null) {
            // With Bluetooth off, the system enable request is shown, and onActivityResult then
            // continues with proceedBluetooth or cancels auto-connect.
            if (!bluetoothAdapter.isEnabled()) {
                Intent intent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                startActivityForResult(intent, BLUETOOTH_REQUEST);
            } else {
                proceedBluetooth();
            }
        } else if (!isAutoConnecting()) {
            Toast.makeText(this, R.string.nearest_course_bluetooth_unavailable, Toast.LENGTH_LONG).show();
        }
    }

    protected boolean isConnected() {
        return bleAdapterService.getConnectedDevice() != null;
    }

    private BluetoothAdapter getBluetoothAdapter() {
        return ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BLUETOOTH_REQUEST:
                // RESULT_OK means Bluetooth was enabled. Any other result
                // cancels auto connect.
                if (resultCode == RESULT_OK) {
                    proceedBluetooth();
                    break;
                } else {
                    setAutoConnecting(null);
                    break;
                }
        }
    }

    @Override
    protected void onCancelPermissions() {
        super.onCancelPermissions();
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();
    }

    private void proceedBluetooth() {
        // Auto-connect scans for the saved name itself, while a manual connect lets the user
        // choose in SearchDeviceDialog, which is tracked through addActiveDialog.
        if (isAutoConnecting()) {
            showProgressLoader(getString(R.string.select_device_dialog_connecting, getPreviousTLinkName()));
            setConnectTimeout(true);
            setQuickScan(true);
        } else if (bleAdapterService != null) {
            SearchDeviceDialog dialog = new SearchDeviceDialog(this, bleAdapterService, shouldSyncHealthOnConnect());
            dialog.setOnConnectListener(onConnectListener);
            dialog.show();
            addActiveDialog(dialog);
        }
    }

    private void setQuickScan(boolean scan) {
        if (scan) {
            // A start while a scan runs is ignored, so only one callback is registered at a time.
            if (scanCallback == null) {
                scanCallback = new LeScanCallback();
                getBluetoothAdapter().startLeScan(scanCallback);
            }
        } else if (scanCallback != null) {
            getBluetoothAdapter().stopLeScan(scanCallback);
            scanCallback = null;
        }
    }

    private void setConnectTimeout(boolean connect) {
        if (connect) {
            // The timeout is posted on the shared handler, and removeCallbacks drops every pending
            // copy of it.
            handler.postDelayed(onConnectTimeout, CONNECT_TIMEOUT);
        } else {
            handler.removeCallbacks(onConnectTimeout);
        }
    }

    private void displayTLinkConnectError() {
        Toast.makeText(this, R.string.error_connecting_tlink, Toast.LENGTH_LONG).show();
    }

    public void onEvent(GattServicesDiscoverEvent event) {
        runOnUiThread(new Runnable() {
            public void run() {
                // When the discovered services include the DFU control characteristic, subclasses
                // are told through onConnectInDfuMode.
                if (bleAdapterService.getSyncGatt() != null &&
                        bleAdapterService.getSyncGatt().getCharacteristic(TLinkDefinedUUID.Service.DFU_SERVICE, TLinkDefinedUUID.Characteristic.DFU_CONTROL_CHARACTERISTIC) != null) {
                    onConnectInDfuMode();
                }
            }
        });
    }

    public void onEvent(SubscribedToNotifsEvent event) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Remember the mode before stopping, which clears it
                boolean auto = isAutoConnecting();
                if (auto) {
                    setAutoConnectingStopped();
                }
                onSetConnectedDevice(true, auto);
            }
        });
    }

    public void onEvent(GattDisconnectEvent event) {
        runOnUiThread(new Runnable() {
            public void run() {
                // As in the subscribe handler, the flag is read before setAutoConnectingStopped
                // clears the name, so subclasses learn whether this disconnect ended an
                // auto-connect.
                boolean auto = isAutoConnecting();
                if (auto) {
                    setAutoConnectingStopped();
                }
                onSetConnectedDevice(false, auto);
            }
        });
    }

    public void onEvent(ReadingAllDailyActivityEvent event) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Health data reading has begun, so the connect timeout is cancelled; an open
                // spinner is reused with the syncing message, which also sets
                // progressDialogShowing again.
                setConnectTimeout(false);
                if (progressDialog.isShowing()) {
                    showProgressLoader(getString(R.string.select_device_dialog_syncing_health_data));
                }
            }
        });
    }

    protected void onConnectInDfuMode() {
    }

    private SearchDeviceDialog.OnConnectListener onConnectListener = new SearchDeviceDialog.OnConnectListener() {
        public void onConnect() {
            onSetConnectedDevice(true, false);
        }

        public void onDisconnect() {
            onSetConnectedDevice(false, false);
        }
    };

    private class LeScanCallback implements BluetoothAdapter.LeScanCallback {
        /**
         * Set on the first match so later callbacks from the same scan do not start a second
         * connect.
         */
        private volatile boolean scanned;

        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Device names are normalized with SearchDeviceDialog.getNormalizedTLinkName before
            // comparing with the saved name.
            if (autoConnectingName != null && autoConnectingName.equals(SearchDeviceDialog.getNormalizedTLinkName(device.getName())) && !scanned) {
                scanned = true;
                // Clearing scanCallback keeps a later setQuickScan(false) from stopping this
                // already-stopped scan; the connect itself is posted to the UI thread.
                scanCallback = null;
                getBluetoothAdapter().stopLeScan(this);
                runOnUiThread(new Runnable() {
                    public void run() {
                        bleAdapterService.connect(device.getAddress(), shouldSyncHealthOnConnect());
                    }
                });
            }
        }
    }
}
