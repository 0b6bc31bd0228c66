/*
 * In-round menu for the GPS application. It is opened with a course name, a tournament flag and a
 * stat-tracking flag as extras, and it binds to GPSApplicationService to read the current score.
 * The menu list is rebuilt by resetItems when the screen is created or resumed, when the BLE
 * service binds, and after a device connection attempt. Tapped items either act locally (connect
 * device, open settings, power-save dialog) or end the screen through doAction. doAction returns
 * RESULT_OK with an "action" extra that names what the caller should do next. Closing or going
 * back returns RESULT_CANCELED.
 */
package com.ellevo.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.events.GattDisconnectEvent;
import com.ellevo.events.GattServicesDiscoverEvent;
import com.ellevo.events.ReadingAllDailyActivityEvent;
import com.ellevo.events.SubscribedToNotifsEvent;
import com.ellevo.services.GPSApplicationService;
import com.ellevo.ui.adapters.GPSApplicationMenuAdapter;
import com.ellevo.ui.adapters.GPSApplicationMenuAdapter.Delegate;
import com.ellevo.ui.adapters.GPSApplicationMenuAdapter.MenuItem;
import com.ellevo.ui.dialogs.CustomAlertDialog;
import com.ellevo.util.BrightnessHelper;

import java.util.ArrayList;
import java.util.List;

public class GPSApplicationMenuActivity extends ConnectTLinkActivity implements Delegate {
	
	public static final String TAG = "GPSApplicationMenu";
	
	/**
	 * Values placed in the result's "action" extra by doAction for the caller to act on.
	 */
	public static final String ACTION_SCORECARD = "scorecard";
	public static final String ACTION_LIVE_STREAMING = "live_streaming";
	public static final String ACTION_TOURNAMENT_HUB = "tournament_hub";
	public static final String ACTION_WEATHER = "weather";
	public static final String ACTION_END_ROUND = "end_round";
	public static final String ACTION_PREMATURE_END = "premature_end";
	/**
	 * Menu item ids passed back by the adapter's delegate to onClickMenuItem.
	 */
	public static final int ID_CONNECT_TLINK = 0;
	public static final int ID_SETTINGS = 1;
	public static final int ID_SCORECARD = 2;
	public static final int ID_LIVE_STREAMING = 3;
	public static final int ID_TOURNAMENT_HUB = 4;
	public static final int ID_POWER_SAVE = 5;
	public static final int ID_WEATHER = 6;
	public static final int ID_CLOSE = 7;
	
	/**
	 * These are also the positions of "On" and "Off" in POWER_SAVE_SETTINGS, so the dialog's
	 * checked index and its reported index are these constants.
	 */
	private static final int POWER_SAVE_ON = 0;
	private static final int POWER_SAVE_OFF = 1;
	private static final String[] POWER_SAVE_SETTINGS = new String[]{ "On", "Off" };
	
	@BindView(R.id.gpsapp_menu_title)
	public TextView title;
	@BindView(R.id.gpsapp_menu_menu)
	public ListView menu;
	
	private boolean isTournament;
	private boolean isStatTrackingAvailable;
	private GPSApplicationMenuAdapter adapter;
	/**
	 * Checked position in the power-save dialog, updated from written brightness and from the
	 * user's choice.
	 */
	private int selectedPowerSaveSetting;
	private BrightnessHelper brightnessHelper;
	private GPSApplicationService gpsApplicationService;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_application_menu);
		ButterKnife.bind(this);
		title.setText(getIntent().getStringExtra("courseName"));
		isTournament = getIntent().getBooleanExtra("fromTournament", false);
		// Stat tracking defaults to available when the extra is missing, while tournament mode
		// defaults to off.
		isStatTrackingAvailable = getIntent().getBooleanExtra("isStatTrackingAvailable", true);
		
		Intent serviceIntent = new Intent(this, GPSApplicationService.class);
		// The service binding only fills gpsApplicationService. Until it connects, onEndRound sees
		// null and simply finishes.
		bindService(serviceIntent, gpsAppServiceConnection, Context.BIND_AUTO_CREATE);
		
		brightnessHelper = new BrightnessHelper();
		brightnessHelper.onCreate(this);
		brightnessHelper.setListener(new BrightnessHelper.Listener() {
			@Override
			public void onBrightnessWritten(int brightness) {
				// Any brightness below 100 counts as power save on. For example, 75 maps to
				// POWER_SAVE_ON (0) and 225 maps to POWER_SAVE_OFF (1).
				selectedPowerSaveSetting = brightness < 100 ? POWER_SAVE_ON : POWER_SAVE_OFF;
			}
		});
		// Writing the current brightness runs only when permitted and triggers the listener above,
		// which sets the dialog's initial choice.
		if (brightnessHelper.canWriteBrightness()) {
			try {
				brightnessHelper.writeCurrentBrightness();
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		adapter = new GPSApplicationMenuAdapter(this);
		adapter.setDelegate(this);
		resetItems();
		menu.setAdapter(adapter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Unbinding is wrapped so that a failure here still lets brightnessHelper.onDestroy
			// run.
			unbindService(gpsAppServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		brightnessHelper.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		brightnessHelper.onResume();
		// Rebuilt on resume because the connection state or purchases may have changed while
		// another screen was in front.
		resetItems();
	}
	
	@Override
	protected void onBindBleAdapterService(boolean success) {
		super.onBindBleAdapterService(success);
		if (success) {
			resetItems();
		}
	}
	
	private void resetItems() {
		// When the BLE service is not bound yet, the device is treated as connected, so the
		// connect item stays hidden until the real state is known.
		resetItems(bleAdapterService == null || bleAdapterService.getConnectedDevice() != null);
	}
	
	private void resetItems(boolean isTLinkConnected) {
		List<MenuItem> items = new ArrayList<>();
		// The connect item appears first, and only when no device is connected.
		if (!isTLinkConnected)
			items.add(new MenuItem(ID_CONNECT_TLINK, R.drawable.ic_gpsapp_menu_connect_tlink, R.string.gpsapp_menu_connect_tlink));
		items.add(new MenuItem(ID_SETTINGS, R.drawable.ic_gpsapp_menu_settings, R.string.gpsapp_menu_settings));
		// The scorecard needs both the stat-tracking extra and a purchase, while live streaming
		// needs only the extra.
		if (isStatTrackingAvailable && isStatTrackingPurchased())
			items.add(new MenuItem(ID_SCORECARD, R.drawable.ic_gpsapp_menu_scorecard, R.string.gpsapp_menu_scorecard));
		if (isStatTrackingAvailable)
			items.add(new MenuItem(ID_LIVE_STREAMING, R.drawable.ic_gpsapp_menu_live_streaming, R.string.gpsapp_menu_stream_live_round));
		if (isTournament) {
			items.add(new MenuItem(ID_TOURNAMENT_HUB, R.drawable.ic_gpsapp_menu_tournament_hub, R.string.gpsapp_menu_tournament_hub));
		}
		items.add(new MenuItem(ID_POWER_SAVE, R.drawable.ic_gpsapp_menu_power_save, R.string.gpsapp_tab_bar_power_save));
		items.add(new MenuItem(ID_WEATHER, R.drawable.ic_gpsapp_menu_weather, R.string.weather));
		// The adapter is cleared and refilled, so repeated calls never stack duplicate items.
		adapter.clear();
		adapter.addAll(items);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClickMenuItem(int id) {
		switch (id) {
			case ID_CLOSE:
				onBackPressed();
				break;
			case ID_CONNECT_TLINK:
				onConnectTLink();
				break;
			case ID_SETTINGS:
				startActivity(DeviceSettingsActivity.getStartIntent(this, true));
				break;
			case ID_SCORECARD:
				doAction(ACTION_SCORECARD);
				break;
			case ID_LIVE_STREAMING:
				doAction(ACTION_LIVE_STREAMING);
				break;
			case ID_TOURNAMENT_HUB:
				doAction(ACTION_TOURNAMENT_HUB);
				break;
			case ID_POWER_SAVE:
				onPowerSave();
				break;
			case ID_WEATHER:
				doAction(ACTION_WEATHER);
				break;
		}
	}
	
	public void onConnectTLink() {
		if (bleAdapterService != null) {
			// Touch is turned off while access is requested and turned back on in
			// onCancelPermissions or onPermissionsGranted.
			setTouchable(false);
			requestServiceAccess();
		}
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
		// The device connects only after permissions are granted; its outcome arrives in
		// onSetConnectedDevice.
		connectDevice();
	}
	
	@Override
	protected void onSetConnectedDevice(boolean isSuccess, boolean isNewDevice) {
		super.onSetConnectedDevice(isSuccess, isNewDevice);
		// A failed connection marks the round as played without the device, and the connect item
		// is shown again.
		GPSApplicationService.playingWithoutTLink = !isSuccess;
		resetItems(isSuccess);
	}
	
	public void onPowerSave() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.gpsapp_tab_bar_power_save);
		builder.setSingleChoiceItems(POWER_SAVE_SETTINGS, selectedPowerSaveSetting, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				selectedPowerSaveSetting = which;
				switch (which) {
					case POWER_SAVE_OFF:
						// Brightness is set to 225 to turn power save off and to 75 to turn it on;
						// both values land on the matching side of the 100 threshold in the
						// listener.
						brightnessHelper.setBrightness(225);
						break;
					case POWER_SAVE_ON:
						brightnessHelper.setBrightness(75);
						break;
				}
			}
		});
		AlertDialog dialog = builder.show();
		addActiveDialog(dialog);
	}
	
	@OnClick(R.id.gpsapp_menu_close)
	@Override
	public void onBackPressed() {
		// Marks the result as cancelled so the caller does not act on this menu's result.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
	
	//region actions
	@OnClick(R.id.gpsapp_menu_end_round)
	public void onEndRound() {
		// With no bound service or no score values, the screen closes without a confirmation
		// dialog.
		if (gpsApplicationService != null && gpsApplicationService.getScoreValues() != null) {
			if (isStatTrackingPurchased()) {
				// A purchased stat-tracking round with fewer than 9 holes gets the premature-end
				// warning; for example, 8 played holes warn and 9 holes go to the normal
				// confirmation.
				if (gpsApplicationService.getScoreValues().getNumPlayedHoles() < 9) {
					alertPrematureEnd();
				} else {
					alertEndRound();
				}
			} else {
				alertEndRound();
			}
		} else {
			// No action extra is returned on this path.
			finish();
		}
	}
	
	public void alertEndRound() {
		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("End Round");
		alertDialogBuilder.setMessage("Are you sure you wish to end your round?");
		alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				doAction(ACTION_END_ROUND);
			}
		});
		
		alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		
		android.app.AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		CustomAlertDialog.styleAlertDialog(this, alertDialog);
	}
	
	public void alertPrematureEnd() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setTitle("Attention");
		builder.setMessage("You have played less than 9 holes. Your stats will not be saved, you must play a minimum of 9 holes.");
		builder.setNeutralButton("Cancel", null);
		builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Ends the round with stats unsaved; "Edit Scorecard" sends the user to the
				// scorecard instead.
				doAction(ACTION_PREMATURE_END);
			}
		});
		
		builder.setNegativeButton("Edit Scorecard", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doAction(ACTION_SCORECARD);
			}
		});
		
		android.app.AlertDialog alertDialog = builder.show();
		CustomAlertDialog.styleAlertDialog(this, alertDialog);
		alertDialog.show();
	}
	
	/**
	 * The only path that returns RESULT_OK. The caller reads the "action" extra, which is one of
	 * the ACTION_ constants.
	 */
	public void doAction(String action) {
		Intent intent = new Intent();
		intent.putExtra("action", action);
		setResult(RESULT_OK, intent);
		finish();
	}
	//endregion
	
	//region service
	private ServiceConnection gpsAppServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			// The binder is cast to GPSApplicationService's LocalBinder to get the service
			// instance directly.
			gpsApplicationService = ((GPSApplicationService.LocalBinder) iBinder).getService();
		}
		
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			gpsApplicationService = null;
		}
	};
	
	/**
	 * These overrides only call the parent handlers. The Subscribe annotations on them make this
	 * class register for these bus events.
	 */
	@Subscribe
	@Override
	public void onEvent(GattServicesDiscoverEvent event) {
		super.onEvent(event);
	}
	
	@Subscribe
	@Override
	public void onEvent(SubscribedToNotifsEvent event) {
		super.onEvent(event);
	}
	
	@Subscribe
	@Override
	public void onEvent(ReadingAllDailyActivityEvent event) {
		super.onEvent(event);
	}
	
	@Subscribe
	@Override
	public void onEvent(GattDisconnectEvent event) {
		super.onEvent(event);
	}
	//endregion
}
