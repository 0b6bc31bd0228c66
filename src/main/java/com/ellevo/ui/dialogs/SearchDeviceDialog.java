/*
 * Shows a dialog that scans for Bluetooth LE devices with TLink-style names, lists them, and
 * connects through BleAdapterService to the one the user taps. The constructor binds the views and
 * builds the list adapter, which seeds the currently connected device; it then starts a 15-second
 * scan. Scan results are posted to the dialog's Handler before they touch the list. A tap stops
 * the scan, connects, saves the device name and address to shared preferences and arms a 45-second
 * timeout. Bus events from the connection then cancel that timeout and finally dismiss the dialog,
 * reporting to OnConnectListener.
 */
package com.ellevo.ui.dialogs;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.events.ReadingAllDailyActivityEvent;
import com.ellevo.events.SubscribedToNotifsEvent;
import com.ellevo.services.BleAdapterService;
import com.ellevo.util.BusProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class SearchDeviceDialog extends Dialog {
	/**
	 * In milliseconds: the scan stops by itself 15 s after it starts.
	 */
	private static final long SCAN_TIMEOUT = 15000;
	/**
	 * In milliseconds: 45 s allowed from starting a connection until the health-data event that
	 * cancels this timeout.
	 */
	private static final long CONNECT_TIMEOUT = 45000;

	@BindView(R.id.search_device_dialog_list) public ListView list;
	@BindView(R.id.search_device_dialog_title) public TextView title;
	@BindView(R.id.search_device_dialog_progress) public ProgressBar progress;
	@BindView(R.id.search_device_dialog_cancel) public Button cancel;
	@BindView(R.id.search_device_dialog_disconnect) public Button disconnect;
	@BindView(R.id.search_device_dialog_disconnect_separator) public View disconnectSeparator;

	private BluetoothAdapter mBluetoothAdapter;
	private Handler mHandler;
	/**
	 * Backing list for the adapter; Adapter.clear replaces it rather than emptying it.
	 */
	private ArrayList<BluetoothDevice> mLeDevices;
	private Adapter mLeDeviceListAdapter;
	private SharedPreferences sharedPref;
	private BleAdapterService bleAdapterService;

	private OnConnectListener onConnectListener;
	private boolean syncHealth;
	/**
	 * Set once the bonded-device removal has run, so the removal happens at most once per dialog
	 * instance.
	 */
	private boolean bonded = false;

	public SearchDeviceDialog(Context context, BleAdapterService bleAdapterService, boolean syncHealth) {
		super(context, R.style.BlankDialog);
		setContentView(R.layout.dialog_search_device);
		// Must follow setContentView so the bound views exist, and must come before the list is
		// used below.
		ButterKnife.bind(this);

		final BluetoothManager bluetoothManager = (BluetoothManager) getContext().getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		this.bleAdapterService = bleAdapterService;
		this.syncHealth = syncHealth;
		sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Created on the constructing thread, so scan results and bus events posted to it run on
		// that thread's looper, where views can be changed.
		mHandler = new Handler();
		// bleAdapterService must already be assigned here, because the Adapter constructor calls
		// clear, which asks the service for the connected device.
		mLeDeviceListAdapter = new Adapter();
		list.setAdapter(mLeDeviceListAdapter);
		list.setOnItemClickListener(onItemClick);

		BluetoothDevice connectedDevice = bleAdapterService.getConnectedDevice();
		// With a device already connected, the list holding that device shows at once; otherwise
		// the spinner stays until the scan finds a match.
		if (connectedDevice != null) {
			showDisconnectButton(true);
			setStateProgress(false);
		} else {
			showDisconnectButton(false);
			setStateProgress(true);
		}

		scanLeDevice(true);
	}

	@Override protected void onStart() {
		super.onStart();
		BusProvider.register(this);
	}

	@Override protected void onStop() {
		super.onStop();
		BusProvider.unregister(this);
		// Pending timeouts are dropped so they cannot fire against a closed dialog, and any scan
		// still running is stopped.
		mHandler.removeCallbacks(connectTimeout);
		mHandler.removeCallbacks(scanTimeout);
		scanLeDevice(false);
	}

	@OnClick(R.id.search_device_dialog_cancel) public void onClickCancel() {
		dismiss();
	}

	@OnClick(R.id.search_device_dialog_disconnect) public void onClickDisconnect() {
		showDisconnectButton(false);
		bleAdapterService.disconnectCompletely();
		mLeDeviceListAdapter.setSelected(-1);
		if (onConnectListener != null)
			onConnectListener.onDisconnect();
	}

	/**
	 * Fires SCAN_TIMEOUT after scanLeDevice(true) and stops the scan directly, leaving the list as
	 * found.
	 */
	private Runnable scanTimeout = new Runnable() {
		@Override public void run() {
			setScanState(false);
			stopLeScan();
		}
	};

	/**
	 * Fires when no ReadingAllDailyActivityEvent arrived within CONNECT_TIMEOUT; it drops the
	 * connection and returns the list to its selectable state.
	 */
	private Runnable connectTimeout = new Runnable() {
		@Override public void run() {
			bleAdapterService.disconnectCompletely();
			Toast.makeText(getContext(), R.string.error_connecting_tlink, Toast.LENGTH_LONG).show();
			hideProgressLoader();
		}
	};

	private void scanLeDevice(boolean enable) {
		if (enable) {
			// Each start re-arms the timeout and rebuilds the list, keeping only the connected
			// device, if there is one.
			mHandler.postDelayed(scanTimeout, SCAN_TIMEOUT);
			setScanState(true);
			mLeDeviceListAdapter.clear();
			mLeDeviceListAdapter.notifyDataSetChanged();
			startLeScan();
		} else {
			// Stopping does nothing unless a scan is marked as running, so a later stop from
			// onStop after a tap has already stopped the scan has no effect.
			if (mScanning) {
				setScanState(false);
				stopLeScan();
				mHandler.removeCallbacks(scanTimeout);
			}
		}
	}

	private void startLeScan() {
		// Both start and stop are skipped unless Bluetooth is enabled and in STATE_ON.
		if (mBluetoothAdapter.isEnabled() && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)
			mBluetoothAdapter.startLeScan(mLeScanCallback);
	}

	private void stopLeScan() {
		if (mBluetoothAdapter.isEnabled() && mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
	}

	private boolean mScanning = false;

	private void setScanState(boolean value) {
		mScanning = value;
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			// The list and views are changed only inside this posted runnable, on mHandler's
			// thread.
			mHandler.post(new Runnable() {
				@Override public void run() {
					// Unnamed devices are ignored before anything else, including the bond removal
					// below.
					if (device == null || device.getName() == null) {
						return;
					}

					// On the first named device found, drop all existing bonds once
					if (!bonded) {
						Set<BluetoothDevice> bondedSet = mBluetoothAdapter.getBondedDevices();
						Iterator<BluetoothDevice> iterator = bondedSet.iterator();
						while (iterator.hasNext()) {
							BluetoothDevice bondedDevice = iterator.next();
							unpairDevice(bondedDevice);
						}
						bonded = true;
					}

					// A device is listed when its lowercased name contains "tlink" or its name
					// contains "TL1"; the first match also swaps the spinner for the list.
					if ((device.getName() != null) && device.getName().toLowerCase().contains("tlink") || device.getName().contains("TL1")) {
						mLeDeviceListAdapter.add(device);
						mLeDeviceListAdapter.notifyDataSetChanged();
						setStateProgress(false);
					}
				}
			});
		}
	};

	public void setOnConnectListener(OnConnectListener onConnectListener) {
		this.onConnectListener = onConnectListener;
	}

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The row is highlighted before connecting; hideProgressLoader clears the highlight
			// again on failure or timeout.
			mLeDeviceListAdapter.setSelected(position);

			if (bleAdapterService.getConnectedDevice() != null) {
				bleAdapterService.disconnectCompletely();
			}
			showDisconnectButton(false);
			showProgressLoader(R.string.new_search_device_connecting_tlink);
			scanLeDevice(false);
			final BluetoothDevice device = mLeDeviceListAdapter.getItem(position);
			if (bleAdapterService == null
					|| connectTLinkDevice(device.getAddress())) {
				// Name and address are stored only when the connect call was accepted. The name is
				// stored in normalized form; for example, "Tlink 12" is stored as "TL1- 12".
				sharedPref.edit().putString("saved_tlink_name", getNormalizedTLinkName(device.getName())).apply();
				sharedPref.edit().putString("saved_tlink_address", device.getAddress()).apply();
			}
		}
	};

	private class Adapter extends BaseAdapter {
		/**
		 * -1 means no row is highlighted.
		 */
		private int selectedPosition = -1;

		public Adapter() {
			clear();
		}

		private void setSelected(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		public void add(BluetoothDevice device) {
			// The contains check keeps a device that the scan reports many times to a single row.
			if ((device != null) && (!mLeDevices.contains(device))) {
				mLeDevices.add(device);
			}
		}

		public void clear() {
			// A new list replaces the old one. A connected device is re-added at position 0 and
			// selected, so it stays visible across rescans.
			mLeDevices = new ArrayList<>();
			BluetoothDevice connectedDevice = bleAdapterService.getConnectedDevice();
			if (connectedDevice != null) {
				add(connectedDevice);
				setSelected(0);
			}
		}

		@Override public int getCount() {
			return mLeDevices.size();
		}

		@Override public BluetoothDevice getItem(int i) {
			return mLeDevices.get(i);
		}

		@Override public long getItemId(int i) {
			return i;
		}

		@Override public View getView(int position, View view, ViewGroup viewGroup) {
			// Rows are recycled: a passed-in view is reused, and only its text and colors are
			// reset.
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_search_device_item, viewGroup, false);
			}

			BluetoothDevice device = mLeDevices.get(position);
			String deviceName = getNormalizedTLinkName(device.getName());
			Resources resources = getContext().getResources();

			TextView itemTextView = (TextView) view;
			itemTextView.setText(deviceName);
			// The selected row gets a primary background with white text; every other row is white
			// with black text.
			if (selectedPosition == position) {
				itemTextView.setBackgroundColor(resources.getColor(R.color.primary));
				itemTextView.setTextColor(Color.WHITE);
			} else {
				itemTextView.setBackgroundColor(resources.getColor(R.color.white));
				itemTextView.setTextColor(Color.BLACK);
			}
			return itemTextView;
		}
	}

	// Calls the hidden BluetoothDevice.removeBond() via reflection
	private void unpairDevice(BluetoothDevice device) {
		try {
			// Any failure of the lookup or the call is printed and skipped, so the loop over
			// bonded devices goes on.
			Method m = device.getClass().getMethod("removeBond", (Class[]) null);
			m.invoke(device, (Object[]) null);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	private boolean connectTLinkDevice(String address) {
		// When connect refuses, the user is told and the list is unlocked at once. Otherwise the
		// connect timeout is armed, and returning true lets the caller save the device.
		if (!bleAdapterService.connect(address, syncHealth)) {
			Toast.makeText(getContext(), R.string.error_connecting_tlink, Toast.LENGTH_LONG).show();
			hideProgressLoader();
			return false;
		}
		mHandler.postDelayed(connectTimeout, CONNECT_TIMEOUT);
		return true;
	}

	private void showProgressLoader(int messageId) {
		// The list is disabled while a connect or sync is in progress, so a second tap cannot
		// start another connection.
		list.setEnabled(false);
		title.setText(messageId);
	}

	private void hideProgressLoader() {
		list.setEnabled(true);
		title.setText(R.string.select_device_dialog_title);
		mLeDeviceListAdapter.setSelected(-1);
	}

	/**
	 * Example: "Tlink7" becomes "TLink7", then "TL17", then "TL1-7". A null or empty name gives
	 * "unknown device".
	 */
	public static String getNormalizedTLinkName(String deviceName) {
		String name = "unknown device";
		if (deviceName != null && deviceName.length() > 0) {
			name = deviceName.replace("Tlink", "TLink");
			name = name.replace("TLink", "TL1");
			name = name.replace("TL1", "TL1-");
		}
		return name;
	}

	private void showDisconnectButton(boolean isVisible) {
		disconnect.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		disconnectSeparator.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reading health data means the link is up, so the connect timeout is cancelled and the title
	 * shows the syncing message.
	 */
	@Subscribe public void onEvent(ReadingAllDailyActivityEvent event) {
		mHandler.post(new Runnable() {
			@Override public void run() {
				mHandler.removeCallbacks(connectTimeout);
				showProgressLoader(R.string.select_device_dialog_syncing_health_data);
			}
		});
	}

	/**
	 * Subscription to notifications is treated as the end of connecting: the listener is told,
	 * then dismiss leads to onStop, which clears any timeouts still pending.
	 */
	@Subscribe public void onEvent(SubscribedToNotifsEvent event) {
		mHandler.post(new Runnable() {
			@Override public void run() {
				if (onConnectListener != null)
					onConnectListener.onConnect();
				dismiss();
			}
		});
	}

	/**
	 * The spinner and the list are shown one at a time, never together.
	 */
	private void setStateProgress(boolean isProgress) {
		progress.setVisibility(isProgress ? View.VISIBLE : View.GONE);
		list.setVisibility(isProgress ? View.GONE : View.VISIBLE);
	}

	public interface OnConnectListener {
		void onConnect();

		void onDisconnect();
	}
}
