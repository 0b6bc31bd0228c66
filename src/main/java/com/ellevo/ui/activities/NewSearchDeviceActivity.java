/*
 * Lets the user pick a nearby TLink band over Bluetooth LE, connect to it through the bound
 * BleAdapterService, and move on to a firmware update or the next screen. On the first service
 * connection it runs a setup chain: location permission on Android M and up, then GPS on, then
 * Bluetooth on, then either a fresh scan or an offer to reconnect to the device saved in shared
 * preferences. Scan results are filtered by name into a list adapter, and tapping one connects to
 * it and saves it. Bus events drive the rest: once notifications are subscribed, firmware is read
 * after 500 ms, and the result leads to the update screen or nextIntent. Handler runnables provide
 * the scan, connect and leave-screen timeouts, and onDestroy removes them.
 */
package com.ellevo.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.TLinkDefinedUUID;
import com.ellevo.TLinkFirmware;
import com.ellevo.events.FirmwareReadEvent;
import com.ellevo.events.GattServicesDiscoverEvent;
import com.ellevo.events.ReadingAllDailyActivityEvent;
import com.ellevo.events.SubscribedToNotifsEvent;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.ui.dialogs.CustomAlertDialog;
import com.ellevo.ui.dialogs.SearchDeviceDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class NewSearchDeviceActivity extends BaseActivity {

	/**
	 * Both are milliseconds for Handler.postDelayed: a scan stops after 15 s, and a connection is
	 * given up after 30 s.
	 */
	private static final long SCAN_TIMEOUT = 15000;
	private static final long CONNECT_TIMEOUT = 30000;
	private static final int REQUEST_BLUETOOTH_ON = 36010;
	private static final int REQUEST_GPS_PERMISSION = 36011;

	@BindView(R.id.new_search_device_back) public ImageButton back;
	@BindView(R.id.new_search_device_list) public ListView list;
	@BindView(R.id.new_search_device_status) public TextView status;
	@BindView(R.id.new_search_device_swipe_refresh) public SwipeRefreshLayout swipeRefresh;

	/**
	 * bluetooth objects
	 */
	private BluetoothAdapter mBluetoothAdapter = null;

	/**
	 * state of scanning
	 */
	private boolean mScanning = false;

	/**
	 * list of all found devices
	 */
	private ArrayList<BluetoothDevice> mLeDevices;

	/**
	 * the adapter for storing all devices
	 */
	private Adapter mLeDeviceListAdapter;

	/**
	 * handler for delayed tasks such as timeouts
	 */
	private Handler mHandler = new Handler();

	/**
	 * ble service reference
	 */
	private BleAdapterService mBluetoothLeService;

	/**
	 * previously bonded devices have already been unpaired
	 */
	private boolean bonded = false;

	/**
	 * flag to check started
	 */
	private boolean started;
	private boolean autoConnecting;

	/**
	 * request GPS on screen flag
	 */
	private boolean isRequestingGPS;
	/**
	 * Stores the last chosen device under saved_tlink_name and saved_tlink_address;
	 * proceedBluetooth reads them to offer a reconnect.
	 */
	private SharedPreferences sharedPref;

	/**
	 * Read from the start intent. When true, the saved device is ignored and the configure screen
	 * comes next.
	 */
	private boolean registration;

	/**
	 * Opened once a connected device needs no update; otherwise it is handed on to the update
	 * screen.
	 */
	private Intent nextIntent;

	/**
	 * static start method
	 */
	public static Intent getStartIntent(Context context, boolean registration) {
		Intent intent = new Intent(context, NewSearchDeviceActivity.class);
		intent.putExtra("registration", registration);
		return intent;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_search_device);
		ButterKnife.bind(this);

		// Initializes Bluetooth adapter.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		// Constructing the adapter also creates mLeDevices, so this must run before any scan
		// result arrives.
		list.setAdapter(mLeDeviceListAdapter = new Adapter());
		list.setOnItemClickListener(onItemClick);
		swipeRefresh.setOnRefreshListener(onRefresh);

		// Restores whether the location settings screen was opened, so onStart can re-check GPS
		// after the activity is recreated.
		if (savedInstanceState != null) {
			isRequestingGPS = savedInstanceState.getBoolean("isRequestingGPS");
		}

		showScanButton(false);

		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		registration = getIntent().getBooleanExtra("registration", false);

		if (registration) {
			nextIntent = NewConfigureActivity.getStartIntent(getApplicationContext(), false);
		} else {
			nextIntent = NearestCourseActivity.getStartIntent(getApplicationContext()
					, true
					, false);
		}

		// pressBackRunnable checks this flag and skips onBackPressed once onDestroy has cleared
		// it.
		started = true;
		Intent gattServiceIntent = new Intent(this, BleAdapterService.class);
		// Setup continues only in onServiceConnected, so nothing scans until the service is bound.
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		started = false;
		// unbindService throws if the service is not bound; the exception is only printed, so
		// teardown continues.
		try {
			unbindService(mServiceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Pending runnables are dropped so they cannot reach the service or views after
		// destruction. An active scan is stopped so its callback stops firing.
		mHandler.removeCallbacks(pressBackRunnable);
		mHandler.removeCallbacks(connectTimeout);
		mHandler.removeCallbacks(scanTimeout);
		if (mScanning) {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			mScanning = false;
		}
		mHandler.removeCallbacks(readFirmwareRunnable);

		mBluetoothLeService = null;
	}

	@OnClick(R.id.new_search_device_back) @Override public void onBackPressed() {
		super.onBackPressed();
	}

	@OnClick(R.id.new_search_device_trouble_connecting) public void onTroubleConnecting() {
		alert(R.string.app_name, R.string.new_search_device_note);
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isRequestingGPS", isRequestingGPS);
	}

	@Override public void onStart() {
		super.onStart();

		// The user returns here from the location settings screen. The flag is cleared first so
		// each trip to settings is handled only once.
		if (isRequestingGPS) {
			isRequestingGPS = false;
			onResultTurnOnGPS();
		}
	}

	/**
	 * Stopping first also removes the old timeout, and then a new scan starts. With Bluetooth off,
	 * the user is asked to enable it instead.
	 */
	private SwipeRefreshLayout.OnRefreshListener onRefresh = new SwipeRefreshLayout.OnRefreshListener() {
		@Override public void onRefresh() {
			if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
				scanLeDevice(false);
				scanLeDevice(true);
			} else {
				requestTurnOnBluetooth();
			}
		}
	};

	/**
	 * Starting posts the 15 s timeout, empties the results and begins the LE scan. Stopping
	 * removes that timeout so it cannot end a later scan.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			mHandler.postDelayed(scanTimeout, SCAN_TIMEOUT);
			setScanState(true);

			mLeDeviceListAdapter.clear();
			mLeDevices.clear();
			mLeDeviceListAdapter.notifyDataSetChanged();
			mBluetoothAdapter.startLeScan(mLeScanCallback);

		} else {
			setScanState(false);
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			mHandler.removeCallbacks(scanTimeout);
		}
	}

	/**
	 * Ends a scan after SCAN_TIMEOUT and hides the refresh spinner.
	 */
	private Runnable scanTimeout = new Runnable() {
		@Override
		public void run() {
			swipeRefresh.setRefreshing(false);
			setScanState(false);
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	};

	/**
	 * Only the Bluetooth enable request is handled here: RESULT_OK leads to a scan, and any other
	 * result leaves the screen.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_BLUETOOTH_ON:
			onResultTurnOnBluetooth(resultCode == Activity.RESULT_OK);
			break;
		}
	}

	private void setScanState(boolean value) {
		mScanning = value;
		if (!value) {
			showScanButton(true);
		} else {
			showScanButton(false);
		}
	}

	private void showScanButton(boolean visible) {
	}


	/**
	 * LE scan results arrive off the UI thread, so the work is posted with runOnUiThread before
	 * the adapter and views are touched.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (device != null && device.getName() != null) {
						// On the first named result per activity instance, every bonded device is
						// unpaired; bonded then stays true.
						if (!bonded) {
							Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
							Iterator<BluetoothDevice> it = pairedDevices.iterator();
							while (it.hasNext()) {
								BluetoothDevice f = it.next();
								unpairDevice(f);
							}
							bonded = true;
						}
						// Only names that contain tlink in any case, or TL1, are listed. For
						// example, TLink-3F and TL1-07 pass and other names are dropped. The
						// spinner stops at the first match.
						if ((device.getName() != null && device.getName().toLowerCase().contains("tlink"))
								|| device.getName().contains("TL1")) {
							mLeDeviceListAdapter.add(device);
							mLeDeviceListAdapter.notifyDataSetChanged();
							swipeRefresh.setRefreshing(false);
						}
					}
				}
			});
		}
	};

	/**
	 * user has selected a tlink device
	 */
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			((Adapter) parent.getAdapter()).setSelected(position);
			showProgressLoader(R.string.new_search_device_connecting_tlink);

			if (mScanning) {
				setScanState(false);
				mBluetoothAdapter.stopLeScan(mLeScanCallback);
			}

			BluetoothDevice device = mLeDeviceListAdapter.getItem(position);
			// With no bound service, the device is saved without a connection attempt. Otherwise
			// it is saved only when the connection starts; a refused start shows an error and
			// re-enables the list.
			if (mBluetoothLeService == null || connectTLinkDevice(device.getAddress())) {
				sharedPref.edit().putString("saved_tlink_name", SearchDeviceDialog.getNormalizedTLinkName(device.getName())).apply();
				sharedPref.edit().putString("saved_tlink_address", device.getAddress()).apply();
			}
		}
	};

	/**
	 * Code to manage Service lifecycle.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			// Runs on each bind. serviceStarted makes the permission and Bluetooth chain run only
			// for the first connection.
			mBluetoothLeService = ((BleAdapterService.LocalBinder) service).getService();

			if (!serviceStarted) {
				serviceStarted = true;
				// Android M and later need location permission to get LE scan results, so the
				// chain starts there. Older versions go straight to the Bluetooth check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestGPSPermission();
				} else {
					proceedBluetooth();
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	private class Adapter extends BaseAdapter {

		private int selectedPosition = -1;

		public Adapter() {
			super();
			mLeDevices = new ArrayList<BluetoothDevice>();
		}

		private void setSelected(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		public void add(BluetoothDevice device) {
			// Skips nulls and repeated advertisements of the same device; contains relies on
			// BluetoothDevice equality, which compares addresses.
			if (device != null && !mLeDevices.contains(device)) {
				mLeDevices.add(device);
			}
		}

		public void clear() {
			// Replaces the list rather than emptying it; getCount and getItem always read the
			// current field.
			mLeDevices = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return mLeDevices.size();
		}

		@Override
		public BluetoothDevice getItem(int position) {
			return mLeDevices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// General ListView optimization code.
			if (convertView == null) {
				convertView = LayoutInflater.from(NewSearchDeviceActivity.this).inflate(R.layout.new_search_device_item, parent, false);

			}

			final BluetoothDevice device = mLeDevices.get(position);
			final String deviceName = device.getName();
			String display = deviceName;
			// Traced for Tlink5: it becomes TLink5, then TL15, then TL1-5. TL1AB becomes TL1-AB. A
			// null or empty name shows as unknown device.
			if (deviceName != null && deviceName.length() > 0) {
				display = deviceName.replace("Tlink", "TLink").replace("TLink", "TL1").replace("TL1", "TL1-");
			} else {
				display = "unknown device";
			}

			TextView textView = ((TextView) convertView);
			textView.setText(display);
			// Both branches set both the background and the text colour, so a reused row does not
			// keep the selected look.
			if (selectedPosition == position) {
				textView.setBackgroundResource(R.drawable.search_device_item_selected);
				textView.setTextColor(0xFFFFFFFF);
			} else {
				textView.setBackgroundResource(R.drawable.search_device_item_default);
				textView.setTextColor(0xFF4C4C4C);
			}
			return convertView;
		}
	}

	/**
	 * Unpair a BLE device which is in bonded state.
	 */
	private void unpairDevice(BluetoothDevice device) {
		try {
			// removeBond is not public API, so it is called by reflection. Any failure is
			// swallowed so result handling continues.
			Method m = device.getClass().getMethod("removeBond", (Class[]) null);
			m.invoke(device, (Object[]) null);
		} catch (Exception e) {
		}
	}

	/**
	 * data is being synced.
	 */
	@Subscribe
	public void onEvent(ReadingAllDailyActivityEvent event) {
		// Syncing shows the connection worked, so the connect timeout is cancelled and the status
		// switches to syncing.
		mainThreadHandler.post(new Runnable() {
			@Override public void run() {
				mHandler.removeCallbacks(connectTimeout);
				showProgressLoader(R.string.select_device_dialog_syncing_health_data);
			}
		});
	}

	/**
	 * gatt services are discovered.
	 */
	@Subscribe
	public void onEvent(GattServicesDiscoverEvent event) {
		mainThreadHandler.post(new Runnable() {
			@Override public void run() {
				// check if update is needed
				if (mBluetoothLeService.getSyncGatt() != null
						&& mBluetoothLeService.getSyncGatt().getCharacteristic(TLinkDefinedUUID.Service.DFU_SERVICE
								, TLinkDefinedUUID.Characteristic.DFU_CONTROL_CHARACTERISTIC) != null) {
					startSoftwareUpdate(0, true);
				}
			}
		});
	}

	/**
	 * subscribed to notifications successfully.
	 * reads the firmware version.
	 */
	@Subscribe
	public void onEvent(SubscribedToNotifsEvent event) {
		mainThreadHandler.post(new Runnable() {
			@Override public void run() {
				// After a successful subscription the firmware read waits 500 ms. A failed one
				// does nothing here, which leaves the connect timeout pending.
				if (event.successful) {
					mHandler.postDelayed(readFirmwareRunnable, 500);
				}
			}
		});
	}

	private Runnable readFirmwareRunnable = new Runnable() {
		@Override
		public void run() {
			TLinkInteractor.readFirmware(mBluetoothLeService.getSyncGatt());
		}
	};

	/**
	 * check if need to auto update
	 * otherwise start the next screen
	 */
	@Subscribe
	public void onFirmwareReadEvent(final FirmwareReadEvent event) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ignored once the service is gone. Otherwise the watch version is recorded and
				// compared: with newVersion 7 and a watch on 5 the update screen opens; with a
				// watch on 7 or higher, nextIntent starts and this screen finishes.
				if (mBluetoothLeService != null) {
					TLinkFirmware.versionOnWatch = event.firmwareVersion;
					if (TLinkFirmware.newVersion > event.firmwareVersion) {
						// need to update
						startSoftwareUpdate(event.firmwareVersion, false);
					} else {
						startActivity(nextIntent);
						finish();
					}
				}
			}
		});
	}

	/**
	 * finish triggers onDestroy, which removes any pending timeouts.
	 */
	private void startSoftwareUpdate(int currentFirmwareVersion, boolean autoStart) {
		startActivity(SoftwareUpdateActivity.getStartIntent(NewSearchDeviceActivity.this, currentFirmwareVersion, nextIntent, autoStart, false));
		finish();
	}

	private String separateTLinkName(String deviceName) {
		String[] deviceNameSplit = deviceName.split("ink");
		if (deviceNameSplit.length == 2) {
			return deviceNameSplit[0] + "ink " + deviceNameSplit[1];
		}
		return deviceName;
	}

	/**
	 * Yes connects to the saved address; No clears the saved device and toggles the scan via
	 * !mScanning. The dialog cannot be dismissed with back or an outside tap, so one of the
	 * buttons must be chosen.
	 */
	private void openAlert(String tlinkName, final String tlinkAddress) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);

		String alertMessage = "You have previously connected to the <b>" + tlinkName + "</b>. Do you wish to reconnect?";
		// title
		alertDialogBuilder.setTitle("Reconnect TLink");
		// set dialog message
		alertDialogBuilder.setMessage(Html.fromHtml(alertMessage));
		alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int id) {
				showProgressLoader(R.string.new_search_device_connecting_tlink);
				connectTLinkDevice(tlinkAddress);
			}
		});
		alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				resetSavedDevice();
				dialog.cancel();
				scanLeDevice(!mScanning);
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);

		CustomAlertDialog.styleAlertDialog(this, alertDialog);
	}

	private void resetSavedDevice() {
		// Empty values make proceedBluetooth's isEmpty check choose a fresh scan next time.
		sharedPref.edit().putString("saved_tlink_name", "").apply();
		sharedPref.edit().putString("saved_tlink_address", "").apply();
		sharedPref.edit().commit();
	}

	/**
	 * Disabling the list blocks another tap while connecting or syncing.
	 */
	private void showProgressLoader(int message) {
		list.setEnabled(false);
		status.setText(message);
	}

	private void hideProgressLoader() {
		list.setEnabled(true);
		status.setText(R.string.new_search_device_searching_devices);
		mLeDeviceListAdapter.setSelected(-1);
	}

	/**
	 * Requires a bound service. It returns false and shows an error when the service refuses to
	 * start the connection; on success it arms the 30 s connect timeout.
	 */
	private boolean connectTLinkDevice(String address) {
		boolean success = true;

		if (!mBluetoothLeService.connect(address, true)) {
			alert(R.string.app_name, R.string.error_connecting_tlink);
			hideProgressLoader();
			success = false;
		} else {
			mHandler.postDelayed(connectTimeout, CONNECT_TIMEOUT);
		}

		return success;
	}

	/**
	 * Fires when no sync began within CONNECT_TIMEOUT: the connection is dropped, an error is
	 * shown and the list becomes usable again.
	 */
	private Runnable connectTimeout = new Runnable() {
		@Override
		public void run() {
			mBluetoothLeService.disconnectCompletely();
			alert(R.string.app_name, R.string.error_connecting_tlink);
			hideProgressLoader();
		}
	};

	/**
	 * Leaves the screen 500 ms after a refused permission, GPS or Bluetooth request. The started
	 * check skips it if the activity is already destroyed.
	 */
	private Runnable pressBackRunnable = new Runnable() {
		@Override public void run() {
			if (started) { // only while the activity is still alive
				onBackPressed();
			}
		}
	};

	/**
	 * Both coarse and fine location must already be granted to move on. Otherwise both are
	 * requested together, and the answer arrives in onRequestPermissionsResult.
	 */
	private void requestGPSPermission() {
		if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
				== PackageManager.PERMISSION_GRANTED) &&
				(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
						== PackageManager.PERMISSION_GRANTED)) {
			requestTurnOnGPS();
		} else {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_GPS_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Moves on only when every result is granted. Two results with one granted give numGranted
		// 1 of 2, which leaves the screen; an empty result array leaves as well.
		int numGranted = 0;
		for (int granted : grantResults) {
			if (granted == PackageManager.PERMISSION_GRANTED) {
				numGranted++;
			}
		}

		if (grantResults.length > 0 && numGranted == grantResults.length) {
			requestTurnOnGPS();
		} else {
			mHandler.postDelayed(pressBackRunnable, 500);
		}
	}

	/**
	 * With GPS off, the location settings screen opens and isRequestingGPS is set, so onStart
	 * re-checks when the user returns.
	 */
	private void requestTurnOnGPS() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			proceedBluetooth();
		} else {
			Intent enableLocationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			startActivity(enableLocationIntent);
			isRequestingGPS = true;
		}
	}

	/**
	 * This is the last GPS check: if it is still off, the screen is left after 500 ms instead of
	 * asking again.
	 */
	private void onResultTurnOnGPS() {
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			proceedBluetooth();
		} else {
			mHandler.postDelayed(pressBackRunnable, 500);
		}
	}

	public void requestTurnOnBluetooth() {
		Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableBtIntent, REQUEST_BLUETOOTH_ON);
	}

	private void onResultTurnOnBluetooth(boolean result) {
		if (result) {
			// !mScanning starts a scan when none is running; if one is running, it is stopped
			// instead.
			scanLeDevice(!mScanning);
		} else {
			mHandler.postDelayed(pressBackRunnable, 500);
		}
	}

	/**
	 * Set on the first service connection so the setup chain runs once per activity instance.
	 */
	private boolean serviceStarted;

	/**
	 * The chain ends here. Any existing connection is dropped first. Then, with Bluetooth on, it
	 * either scans or offers the saved device; with Bluetooth off, it asks the user to enable it.
	 */
	private void proceedBluetooth() {
		// turn off previous connection first
		if (mBluetoothLeService != null && mBluetoothLeService.isConnected()) {
			mBluetoothLeService.disconnectCompletely();
		}

		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			String previousTLinkName = sharedPref.getString("saved_tlink_name", "");
			String previousTLinkAddress = sharedPref.getString("saved_tlink_address", "");
			// A reconnect is offered only when both saved values are non-empty; registration
			// always forces the full scan.
			if (previousTLinkAddress.isEmpty() || previousTLinkName.isEmpty() || registration) { // device was not saved full process necessary
				scanLeDevice(!mScanning);
			} else { // proceed to reconnect to saved device
				openAlert(previousTLinkName, previousTLinkAddress);
			}
		} else {
			requestTurnOnBluetooth();
		}
	}
}
