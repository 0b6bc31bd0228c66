/*
 * Shows the device and golf settings screen in one of two modes chosen by an intent extra, and
 * keeps each choice in the default SharedPreferences. In live settings mode only golf-play options
 * are shown. Otherwise the device options appear together with the connected device's name,
 * firmware and battery, or with a connect button when nothing is connected. onCreate binds
 * BleAdapterService and onDestroy unbinds it; once the service is bound, and outside live mode,
 * syncTLink asks the device for its firmware and battery, and the answers come back as bus events
 * handled on the UI thread. The last firmware event is kept so onSoftwareUpdate can compare its
 * version with TLinkFirmware.newVersion before starting SoftwareUpdateActivity.
 */
package com.ellevo.ui.activities;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.TLinkFirmware;
import com.ellevo.events.BatteryLifeEvent;
import com.ellevo.events.FirmwareReadEvent;
import com.ellevo.events.GattDisconnectEvent;
import com.ellevo.events.GattServicesDiscoverEvent;
import com.ellevo.events.ReadingAllDailyActivityEvent;
import com.ellevo.events.SubscribedToNotifsEvent;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.ui.dialogs.CustomAlertDialog;
import com.ellevo.ui.dialogs.SearchDeviceDialog;

import java.util.Calendar;

public class DeviceSettingsActivity extends ConnectTLinkActivity {
    /**
     * Intent extra key, written by getStartIntent and read in onCreate. When the extra is absent
     * it reads as false, which means device-info mode.
     */
    private static final String PARAM_LIVE_SETTINGS_MODE = "live_settings_mode";

    @BindView(R.id.device_info_title)
    public TextView title;

    @BindView(R.id.device_info_device_settings)
    public LinearLayout deviceSettings;

    @BindView(R.id.device_info_device_settings_title)
    public TextView deviceSettingsTitle;

    @BindView(R.id.device_info_yardage_unit)
    public LinearLayout yardageUnit;

    @BindView(R.id.device_info_time_format)
    public LinearLayout timeFormat;

    @BindView(R.id.device_info_autohole)
    public LinearLayout autohole;

    @BindView(R.id.device_info_stat_tracking)
    public LinearLayout statTracking;

    @BindView(R.id.device_info_hazards)
    public LinearLayout hazards;

    @BindView(R.id.device_info_score_notifications)
    public LinearLayout scoreNotifications;

    @BindView(R.id.device_info_yardage_unit_value)
    public TextView yardageUnitValue;

    @BindView(R.id.device_info_time_format_value)
    public TextView timeFormatValue;

    @BindView(R.id.device_info_autohole_value)
    public SwitchCompat autoholeValue;

    @BindView(R.id.device_info_stat_tracking_value)
    public SwitchCompat statTrackingValue;

    @BindView(R.id.device_info_hazards_value)
    public SwitchCompat hazardsValue;

    @BindView(R.id.device_info_tlink_not_connected)
    public TextView notConnected;

    @BindView(R.id.device_info_tlink_connect)
    public Button connect;

    @BindView(R.id.device_info_tlink_device_info)
    public LinearLayout deviceInfo;

    @BindView(R.id.device_settings_tlink_name)
    public TextView tlinkName;

    @BindView(R.id.device_settings_fw_version)
    public TextView fwVersion;

    @BindView(R.id.device_settings_battery_life)
    public TextView batteryLife;

    /**
     * Default shared preferences. Assigned in onCreate before any listener that writes to them is
     * installed.
     */
    public SharedPreferences prefs;

    private boolean isLiveSettingsMode;
    /**
     * Set when the service binding connects and reset to null when it disconnects, so it is null
     * until then; onConnectTLink checks for that case.
     */
    public BleAdapterService bleAdapterService;
    /**
     * Last firmware reading from the device. It stays null until a FirmwareReadEvent arrives, and
     * onSoftwareUpdate treats null as no device connected.
     */
    private FirmwareReadEvent firmwareReadEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_settings);

        ButterKnife.bind(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Each switch is set from its stored value before its change listener is attached, so
        // restoring the saved state does not write it straight back to the preferences. Missing
        // keys default to true.
        statTrackingValue.setChecked(prefs.getBoolean("statTracking", true));
        statTrackingValue.setOnCheckedChangeListener(onChangeStatTracking);
        hazardsValue.setChecked(prefs.getBoolean("show_hazards", true));
        hazardsValue.setOnCheckedChangeListener(onChangeHazards);
        autoholeValue.setChecked(prefs.getBoolean("autohole_advance", true));
        autoholeValue.setOnCheckedChangeListener(onChangeAutohole);
        // The time format row shows the stored string itself, defaulting to the first entry of
        // time_format_values. The yardage row shows a label: a stored "yards" (also the default)
        // shows the imperial label, and any other value shows the metric one.
        this.timeFormatValue.setText(prefs.getString("time_format", getResources().getStringArray(R.array.time_format_values)[0]));
        this.yardageUnitValue.setText(prefs.getString("yardage_unit", "yards").equals("yards") ? getString(R.string.golf_setting_imperial) : getString(R.string.golf_setting_metric));
        this.isLiveSettingsMode = getIntent().getBooleanExtra(PARAM_LIVE_SETTINGS_MODE, false);
        setDeviceSettingsFullHeight(isLiveSettingsMode);
        // The service is only bound on the next lines and connects asynchronously, so
        // bleAdapterService is still null here. This first call therefore always draws the
        // disconnected layout, and onServiceConnected redraws it later.
        updateVisibility(bleAdapterService != null && bleAdapterService.getConnectedDevice() != null);

        Intent gattServiceIntent = new Intent(this, BleAdapterService.class);
        bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private void setDeviceSettingsFullHeight(boolean isLiveSettingsMode) {
        // In live mode the settings panel fills the available height; otherwise it wraps its
        // content. The 6 dp margin is converted to pixels, so a density of 2.0 gives 12 px on
        // every side.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, isLiveSettingsMode ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) (6f * getResources().getDisplayMetrics().density);
        layoutParams.setMargins(margin, margin, margin, margin);
        deviceSettings.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // onCreate always binds, so unbinding is always attempted. Any exception from
        // unbindService is logged instead of propagating out of onDestroy.
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Gets the service instance through its local binder. Outside live mode it reads the name,
        // firmware and battery, then redraws the layout from the service's current connection. In
        // live mode the layout drawn in onCreate is left as it is.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            bleAdapterService = ((BleAdapterService.LocalBinder) service).getService();

            if (!isLiveSettingsMode) {
                syncTLink();

                updateVisibility(bleAdapterService.getConnectedDevice() != null);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleAdapterService = null;
        }
    };

    /**
     * Builds the intent that opens this screen; pass true to open it in live settings mode.
     */
    public static Intent getStartIntent(Context context, boolean isLiveSettingsMode) {
        Intent result = new Intent(context, DeviceSettingsActivity.class);

        result.putExtra(PARAM_LIVE_SETTINGS_MODE, isLiveSettingsMode);

        return result;
    }

    /**
     * Also bound to the on-screen back button, so that button and the system back key both take
     * the default back action.
     */
    @OnClick(R.id.device_settings_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Lists the time_format_values entries, and the chosen index goes to onSetTimeFormat. The
     * dialog is registered through addActiveDialog before it is shown.
     */
    @OnClick(R.id.device_info_time_format)
    public void onTimeFormat() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.device_info_time_format);
        builder.setItems(getResources().getStringArray(R.array.time_format_values), onSetTimeFormat);

        AlertDialog dialog = builder.create();

        addActiveDialog(dialog);
        dialog.show();
    }

    /**
     * Offers two entries in a fixed order: index 0 is imperial with yards and index 1 is metric
     * with meters. onSetYardageUnit relies on this order.
     */
    @OnClick(R.id.device_info_yardage_unit)
    public void onYardageUnit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.golf_settings_yardage_unit);
        builder.setItems(
                new String[]{
                        String.format("%s (%s)", getString(R.string.golf_setting_imperial), getString(R.string.golf_setting_yards)),
                        String.format("%s (%s)", getString(R.string.golf_setting_metric), getString(R.string.golf_setting_meters))
                },
                onSetYardageUnit);

        AlertDialog dialog = builder.create();

        addActiveDialog(dialog);
        dialog.show();
    }

    /**
     * Toggling the switch fires its change listener, so tapping the row saves the new value just
     * as tapping the switch itself would.
     */
    @OnClick(R.id.device_info_autohole)
    public void onAutohole() {
        this.autoholeValue.toggle();
    }

    @OnClick(R.id.device_info_stat_tracking)
    public void onStatTracking() {
        this.statTrackingValue.toggle();
    }

    @OnClick(R.id.device_info_hazards)
    public void onHazards() {
        this.hazardsValue.toggle();
    }

    @OnClick(R.id.device_info_score_notifications)
    public void onScoreNotifications() {
        startActivity(new Intent(this, ScoreNotificationSettingsNewActivity.class));
    }

    /**
     * Without a firmware reading, a toast reports that the device is not connected. If
     * TLinkFirmware.newVersion is greater than the device's version (for example 12 against 11),
     * the update starts at once; otherwise the user is asked to confirm reinstalling. Both paths
     * pass forceUpdate as false.
     */
    @OnClick(R.id.device_info_software_update)
    public void onSoftwareUpdate() {
        if(firmwareReadEvent != null) {
            if(TLinkFirmware.newVersion > firmwareReadEvent.firmwareVersion) {
                startSoftwareUpdate(firmwareReadEvent.firmwareVersion, false);
            }
            else {
                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

                alertDialogBuilder.setTitle("Attention");
                alertDialogBuilder
                        .setMessage("You have the latest version of the firmware. Do you want to install the latest version anyway?")
                        .setNeutralButton("Cancel", null)
                        .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startSoftwareUpdate(firmwareReadEvent.firmwareVersion, false);
                            }
                        });

                android.app.AlertDialog dialog = alertDialogBuilder.show();

                CustomAlertDialog.styleAlertDialog(this, dialog);

                dialog.show();
            }
        }
        else {
            Toast.makeText(this, "TLink device not connected", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request code sent with the update activity, so its result can be told apart from the results
     * of other requests.
     */
    private static final int REQUEST_SOFTWARE_UPGRADE = 9807;
    /**
     * forceUpdate is true only when called from onConnectInDfuMode, and that call passes 0 as the
     * current version.
     */
    private void startSoftwareUpdate(int currentFirmwareVersion, boolean forceUpdate) {
        startActivityForResult(SoftwareUpdateActivity.getStartIntent(this, currentFirmwareVersion, null, forceUpdate, true), REQUEST_SOFTWARE_UPGRADE);
    }

    /**
     * Each switch listener saves the new state as soon as it changes, under the same key that
     * onCreate reads.
     */
    private CompoundButton.OnCheckedChangeListener onChangeAutohole = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            prefs.edit().putBoolean("autohole_advance", isChecked).apply();
        }
    };

    private CompoundButton.OnCheckedChangeListener onChangeStatTracking = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            prefs.edit().putBoolean("statTracking", isChecked).apply();
        }
    };

    private CompoundButton.OnCheckedChangeListener onChangeHazards = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            prefs.edit().putBoolean("show_hazards", isChecked).apply();
        }
    };

    /**
     * which indexes the same array the dialog listed, so which 1 picks its second entry. The
     * string is shown, stored, and sent to the device together with the current time, in the
     * format that TLinkInteractor.getTimeFormat maps it to.
     */
    private DialogInterface.OnClickListener onSetTimeFormat = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            String timeFormat = getResources().getStringArray(R.array.time_format_values)[which];

            timeFormatValue.setText(timeFormat);
            prefs.edit().putString("time_format", timeFormat).apply();
            TLinkInteractor.writeTime(bleAdapterService.getSyncGatt(), Calendar.getInstance(), TLinkInteractor.getTimeFormat(timeFormat));
        }
    };

    /**
     * which 1 maps to the metric label and "meters", and any other index to imperial and "yards".
     * This matches the entry order in onYardageUnit and the "yards" check in onCreate.
     */
    private DialogInterface.OnClickListener onSetYardageUnit = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            yardageUnitValue.setText(which == 1 ? getString(R.string.golf_setting_metric) : getString(R.string.golf_setting_imperial));
            prefs.edit().putString("yardage_unit", which == 1 ? "meters" : "yards").apply();
        }
    };

    /**
     * Does nothing until the service is bound. Otherwise touch input is disabled while access is
     * requested. onCancelPermissions or onPermissionsGranted turns it back on, and
     * onPermissionsGranted then goes on to connectDevice.
     */
    @OnClick(R.id.device_info_tlink_connect)
    public void onConnectTLink() {
        if (bleAdapterService != null) {
            setTouchable(false);
            requestServiceAccess();
        }
    }

    @Override
    protected boolean shouldSyncHealthOnConnect() {
        return true;
    }

    @Override
    protected void onCancelPermissions() {
        super.onCancelPermissions();

        setTouchable(true);
    }

    @Override
    protected void onPermissionsGranted() {
        super.onPermissionsGranted();

        setTouchable(true);

        connectDevice();
    }

    /**
     * Records on GPSApplicationService whether play is going on without a device; updateVisibility
     * reads that flag in live mode. A new connection triggers a read of the name, firmware and
     * battery before the layout is redrawn.
     */
    @Override
    protected void onSetConnectedDevice(boolean isConnected, boolean isFromUser) {
        super.onSetConnectedDevice(isConnected, isFromUser);

        GPSApplicationService.playingWithoutTLink = !isConnected;

        if (isConnected) {
            syncTLink();
        }

        updateVisibility(isConnected);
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

    @Override
    @Subscribe
    public void onEvent(GattDisconnectEvent event) {
        super.onEvent(event);
    }

    /**
     * The event's field and text are updated inside runOnUiThread, so the stored event is written
     * on the same thread where onSoftwareUpdate reads it.
     */
    @Subscribe
    public void onFirmwareReadEvent(final FirmwareReadEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                firmwareReadEvent = event;
                fwVersion.setText(event.firmware);
            }
        });
    }

    @Subscribe
    public void onReadBatteryLife(final BatteryLifeEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                batteryLife.setText(event.batteryLife);
            }
        });
    }

    /**
     * A device that connects in DFU mode goes straight to a forced update, with its current
     * version given as 0.
     */
    @Override
    protected void onConnectInDfuMode() {
        super.onConnectInDfuMode();

        startSoftwareUpdate(0, true);
    }

    /**
     * Does nothing when the service reports no connected device. The name is normalized for
     * display. The firmware and battery requests answer later, through onFirmwareReadEvent and
     * onReadBatteryLife.
     */
    private void syncTLink() {
        BluetoothDevice device = bleAdapterService.getConnectedDevice();
        if (device != null) {
            tlinkName.setText(SearchDeviceDialog.getNormalizedTLinkName(device.getName()));
            TLinkInteractor.readFirmware(bleAdapterService.getSyncGatt());
            TLinkInteractor.readBatteryLife(bleAdapterService.getSyncGatt());
        }
    }

    /**
     * Live mode ignores isConnected. Without a device only the yardage and autohole rows show,
     * with one all six rows show, and device info is hidden either way. Device-info mode hides
     * those two golf rows, then shows deviceInfo when connected, or the not-connected text and the
     * connect button when not.
     */
    private void updateVisibility(boolean isConnected) {
        if (isLiveSettingsMode) {
            title.setText(R.string.gpsapp_menu_settings);
            if (GPSApplicationService.playingWithoutTLink) {
                yardageUnit.setVisibility(View.VISIBLE);
                autohole.setVisibility(View.VISIBLE);
                timeFormat.setVisibility(View.GONE);
                statTracking.setVisibility(View.GONE);
                hazards.setVisibility(View.GONE);
                scoreNotifications.setVisibility(View.GONE);
            } else {
                yardageUnit.setVisibility(View.VISIBLE);
                autohole.setVisibility(View.VISIBLE);
                timeFormat.setVisibility(View.VISIBLE);
                statTracking.setVisibility(View.VISIBLE);
                hazards.setVisibility(View.VISIBLE);
                scoreNotifications.setVisibility(View.VISIBLE);
            }

            deviceSettingsTitle.setVisibility(View.GONE);
            deviceInfo.setVisibility(View.GONE);
        } else {
            title.setText(R.string.settings_device_info);
            yardageUnit.setVisibility(View.GONE);
            autohole.setVisibility(View.GONE);
            timeFormat.setVisibility(View.VISIBLE);
            statTracking.setVisibility(View.VISIBLE);
            hazards.setVisibility(View.VISIBLE);
            scoreNotifications.setVisibility(View.VISIBLE);
            deviceSettingsTitle.setVisibility(View.VISIBLE);

            // All three connection views are hidden first, and the branch below then shows either
            // the connected or the disconnected set.
            deviceInfo.setVisibility(View.GONE);
            notConnected.setVisibility(View.GONE);
            connect.setVisibility(View.GONE);

            if (isConnected) {
                deviceInfo.setVisibility(View.VISIBLE);
                notConnected.setVisibility(View.GONE);
                connect.setVisibility(View.GONE);
            } else {
                deviceInfo.setVisibility(View.GONE);
                notConnected.setVisibility(View.VISIBLE);
                connect.setVisibility(View.VISIBLE);
            }
        }
    }
}
