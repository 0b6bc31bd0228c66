/*
 * Runs a firmware update of a Bluetooth LE device from one screen. On view creation it switches
 * Wi-Fi off (recording that in a field and a preference), copies the firmware asset into the cache
 * directory, binds BleAdapterService and registers a progress listener with the Nordic DFU
 * library. A click writes the enter-DFU command over the bound service's GATT, and a DfuModeEvent
 * then switches the layout to the progress state. A later GattDisconnectEvent in DFU mode, with
 * DfuService not yet running, releases the BLE service and calls upload, which starts DfuService.
 * The listener shows status, retries errors, and on completion rebinds and moves to
 * DfuEndFragment. onDestroyView undoes the binding, the listener and the Wi-Fi change.
 */
package com.ellevo.ui.fragments;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.squareup.otto.Subscribe;
import com.ellevo.R;
import com.ellevo.TLinkFirmware;
import com.ellevo.ElleVoApplication;
import com.ellevo.api.vo.mysql.User;
import com.ellevo.events.DfuModeEvent;
import com.ellevo.events.GattDisconnectEvent;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.services.BleAdapterService;
import com.ellevo.services.DfuService;
import com.ellevo.ui.activities.BaseActivity;
import com.ellevo.ui.activities.SoftwareUpdateActivity;
import com.ellevo.util.SoftwareUpdateException;
import com.ellevo.util.UserHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class DfuStartFragment extends BaseFragment {
	private BluetoothAdapter mBluetoothAdapter = null;
	private BleAdapterService mBluetoothLeService;
	private WifiManager wifiManager;
	private SharedPreferences prefs;
	/**
	 * Set only when this screen turned Wi-Fi off itself, so onDestroyView turns it back on only in
	 * that case.
	 */
	private boolean wifiWasEnabled;

	private LinearLayout updateStatusContainer;
	private FrameLayout updateButton;
	private TextView textDfuWarning;
	private TextView textDfuProgress;
	private TextView textDfuVer;
	private TextView textDfuNew;
	private ProgressBar progressDfu;

	/**
	 * Counts DFU errors for this fragment instance and is never reset here, so the retry limit in
	 * onError spans every upload attempt.
	 */
	private int errorCount;
	private int currentFirmwareVersion;
	private boolean autoStart;
	/**
	 * Becomes true once a DfuModeEvent reports DFU mode started; it gates the disconnect handling
	 * in onEvent(GattDisconnectEvent) and the final BLE disconnect in onDestroyView.
	 */
	private boolean inDfuMode;

	private File fileFirmware;
	private Handler handler;
	private ProgressDialog progress;
	private SharedPreferences sharedPref;

	/**
	 * Guards every unbindService call, since unbinding with nothing bound throws; each unbind site
	 * also catches exceptions.
	 */
	private boolean serviceBound;
	/**
	 * Static, so one value is shared by all instances of this fragment; once set to true nothing
	 * here sets it back.
	 */
	private static boolean firstDisconnect = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_dfu_start, container, false);

		wifiManager = (WifiManager) ElleVoApplication.getInstance()
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

		prefs = PreferenceManager
				.getDefaultSharedPreferences(getContext());
		
		// The preference mirrors the field, so the Wi-Fi state is also kept outside this instance.
		if (wifiManager.isWifiEnabled()) {
			wifiWasEnabled = true;
			wifiManager.setWifiEnabled(false);
			prefs.edit().putBoolean("wifiWasEnabled", true).apply();
		}

		handler = new Handler();

		updateButton = (FrameLayout) v.findViewById(R.id.updateButton);
		updateButton.setOnClickListener(onClickUpdate);

		updateStatusContainer = (LinearLayout) v.findViewById(R.id.updateStatusContainer);
		textDfuWarning = (TextView) v.findViewById(R.id.textDfuWarning);
		textDfuProgress = (TextView) v.findViewById(R.id.textDfuProgress);
		textDfuProgress.setText("");
		textDfuVer = (TextView) v.findViewById(R.id.textDfuVer);
		textDfuVer.setText(getString(R.string.dfu_tlink_version,
				TLinkFirmware.newVersionText));
		textDfuNew = (TextView) v.findViewById(R.id.textDfuNew);
		textDfuNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((BaseActivity) getActivity()).alertDynamic(
						R.string.dfu_tlink_update_new_dialog,
						TLinkFirmware.whatsNew);
			}
		});

		progressDfu = (ProgressBar) v.findViewById(R.id.progressDfu);
		progress = new ProgressDialog(getActivity());

		sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// Without arguments the version is 0 and autoStart is false; the version only appears in
		// the error report built in onError.
		currentFirmwareVersion = getArguments() != null
				? getArguments().getInt("current_firmware_version") : 0;
		autoStart = getArguments() != null
				? getArguments().getBoolean("auto_start") : false;

		// The asset is copied once so the DFU library can be given a file path; an existing cached
		// copy is reused as is, and any copy failure aborts view creation with a RuntimeException.
		File file = new File(getActivity().getCacheDir().toString() + "/"
				+ TLinkFirmware.firmwareName);
		if (!file.exists()) {
			try {
				InputStream is = getActivity()
						.getAssets()
						.open(TLinkFirmware.firmwareName);
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int read;
				while ((read = is.read(buffer)) != -1) {
					fos.write(buffer, 0, read);
				}
				is.close();
				fos.close();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		fileFirmware = file;
		if (!fileFirmware.exists())
			Toast.makeText(getActivity(), "File does not exist!",
					Toast.LENGTH_LONG).show();

		return v;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final BluetoothManager bluetoothManager = (BluetoothManager) getActivity()
				.getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

		Intent gattServiceIntent = new Intent(getActivity(),
				BleAdapterService.class);

		// The binding and listener registered here are released in onDestroyView; bindService's
		// result marks the binding before the binder arrives.
		serviceBound = getActivity().bindService(gattServiceIntent, mServiceConnection,
				Context.BIND_AUTO_CREATE);
		DfuServiceListenerHelper.registerProgressListener(getActivity(),
				mDfuProgressListener);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		DfuServiceListenerHelper.unregisterProgressListener(getActivity(),
				mDfuProgressListener);

		if (serviceBound) {
			try {
				getActivity().unbindService(mServiceConnection);
				serviceBound = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (wifiWasEnabled) {
			prefs.edit().putBoolean("wifiWasEnabled", false).apply();
			WifiManager wifiManager = (WifiManager) getActivity()
					.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			wifiManager.setWifiEnabled(true);
		}

		// The BLE connection is dropped on exit only after DFU mode was entered.
		if (mBluetoothLeService != null && inDfuMode) {
			mBluetoothLeService.disconnectCompletely();
			mBluetoothLeService = null;
		}
	}

	// Tracks the binding to the BLE service.
	private final ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			mBluetoothLeService = ((BleAdapterService.LocalBinder) service)
					.getService();

			// With auto_start the progress state is entered through the same handler a real
			// DfuModeEvent uses, then the BLE link is released, without writing the enter-DFU
			// command.
			if (autoStart) {
				onEvent(new DfuModeEvent(true));
				mBluetoothLeService.disconnectCompletely();
			}

			// Also set when bindService succeeds, so the unbind calls run even if the binder
			// never arrives.
			serviceBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;

			serviceBound = false;
		}
	};

	private View.OnClickListener onClickUpdate = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only the command is written here; the layout changes and the button is re-enabled
			// when a DfuModeEvent arrives. With no bound service the attempt fails at once.
			if (mBluetoothLeService != null) {
				updateButton.setEnabled(false);
				TLinkInteractor.writeEnterDfuMode(
						mBluetoothLeService.getSyncGatt());
			} else {
				failStarting();
			}
		}
	};

	@Subscribe
	public void onEvent(final DfuModeEvent event) {
		// Posted through the handler made in onCreateView, so the view changes run on that thread
		// whichever thread posts the event.
		handler.post(new Runnable() {
			@Override
			public void run() {
				updateButton.setEnabled(true);

				if (event.dfuModeStarted) {
					updateButton.setVisibility(View.INVISIBLE);
					updateStatusContainer.setVisibility(View.VISIBLE);
					progressDfu.setVisibility(View.VISIBLE);
					textDfuWarning.setText(R.string.dfu_tlink_update_warning);
					textDfuProgress.setText("");

					((SoftwareUpdateActivity) getActivity()).setStarted(true);

					inDfuMode = true;
				} else {
					// A false event takes the same path as a click with no bound service: unbind,
					// report to the host and show a toast.
					failStarting();
				}
			}
		});
	}

	/**
	 * Callbacks from the DFU library; most only set the status text, while completion, abort and
	 * error schedule follow-up work.
	 */
	private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
		@Override
		public void onDfuProcessStarting(String deviceAddress) {
			textDfuProgress.setText("Starting...");
		}

		@Override
		public void onDeviceConnecting(String deviceAddress) {
			textDfuProgress.setText("Connecting...");
		}

		@Override
		public void onEnablingDfuMode(String deviceAddress) {
			textDfuProgress.setText("Enabling DFU mode...");
		}

		@Override
		public void onProgressChanged(String deviceAddress, int percent,
				float speed, float avgSpeed, int currentPart, int partsTotal) {
			textDfuProgress.setText(getString(R.string.dfu_uploading_percentage,
					percent));
		}

		@Override
		public void onFirmwareValidating(String deviceAddress) {
			textDfuProgress.setText("Firmware validating...");
		}

		@Override
		public void onDeviceDisconnecting(String deviceAddress) {
			// The status text is only shown from the second disconnect on.
			if (firstDisconnect) {
				textDfuProgress.setText("Disconnecting...");
			} else {
				firstDisconnect = true;
			}
		}

		@Override
		public void onDfuCompleted(String deviceAddress) {
			// Bind to the BLE service again
			final BluetoothManager bluetoothManager = (BluetoothManager) getActivity()
					.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();

			Intent gattServiceIntent = new Intent(getActivity(),
					BleAdapterService.class);
			// serviceBound is reassigned from this new bind, so onDestroyView unbinds it again.
			serviceBound = getActivity().bindService(gattServiceIntent, mServiceConnection,
					Context.BIND_AUTO_CREATE);

			// After 3 seconds show the end screen
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Skips the switch if the fragment was detached during the delay.
					if (getActivity() != null) {
						NotificationManager notificationManager = (NotificationManager) getActivity()
								.getSystemService(
										Context.NOTIFICATION_SERVICE);
						notificationManager
								.cancel(283);

						// The cached firmware is deleted only after success, so the next
						// onCreateView copies it again from the assets.
						fileFirmware.delete();

						BaseFragment fragment = new DfuEndFragment();
						((BaseActivity) getActivity()).replaceFragment(
								fragment,
								null, null);
					}
				}
			}, 3000);
		}

		@Override
		public void onDfuAborted(String deviceAddress) {
			// Remove the DFU notification shortly after the abort
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null) {
						NotificationManager notificationManager = (NotificationManager) getActivity()
								.getSystemService(
										Context.NOTIFICATION_SERVICE);
						notificationManager
								.cancel(283);

						// An abort is not retried: it goes straight to failUpgrading, unlike
						// errors.
						failUpgrading();
					}
				}
			}, 200);
		}

		@Override
		public void onError(String deviceAddress, int error, int errorType,
				String message) {
			errorCount++;

			// Counting first means errors one to three each schedule a retry and the fourth fails;
			// for example errorCount goes 1, 2, 3 (retry after 200 ms) then 4 (fail and report).
			if (errorCount > 3) {
				failUpgrading();

				// userId stays 0 when no user is stored; the same text goes to the log and to
				// Crashlytics as a SoftwareUpdateException.
				int userId = 0;
				User user = UserHelper.getUser();
				if (user != null) {
					userId = user.getId();
				}
				String errorString = String.format(
						"Error upgrading firmware %s to %s; user id: %s; code: %s; message: %s",
						currentFirmwareVersion, TLinkFirmware.newVersion,
						userId, error,
						message);
				Log.e("DfuStartFragment",
						errorString);
				Crashlytics.logException(new SoftwareUpdateException(errorString));
			} else {
				// Remove the DFU notification and retry the upload
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getActivity() != null) {
							NotificationManager notificationManager = (NotificationManager) getActivity()
									.getSystemService(
											Context.NOTIFICATION_SERVICE);
							notificationManager
									.cancel(283);

							// A retry reuses the same saved device and cached file, and adds
							// upload's own delay to this one.
							upload();
						}
					}
				}, 200);
			}
		}
	};

	/**
	 * Each call schedules one start of DfuService on the UI thread; the target is the device
	 * address and name saved in preferences, and nothing starts if no address is saved or the
	 * fragment is detached when the delay ends.
	 */
	public void upload() {
		final Handler handler = new Handler();
		// Start the DFU upload after 3 seconds
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							final String mDeviceAddress = sharedPref.getString(
									"saved_tlink_address", null);
							final String mDeviceName = sharedPref.getString(
									"saved_tlink_name", null);
							// failUpgrading clears the saved address, so an upload scheduled after
							// a failure starts nothing.
							if (mDeviceAddress != null) {
								final DfuServiceInitiator starter = new DfuServiceInitiator(
										mDeviceAddress).setDeviceName(
										mDeviceName).setKeepBond(false);
								// The firmware is passed by the cached file's path, with no init
								// packet.
								starter.setBinOrHex(
										4, null,
										fileFirmware.getPath())
										.setInitFile(null, null);

								starter.start(getActivity(), DfuService.class);
							}
						}
					});
				}
			}
		}, 3000);
	}

	/**
	 * Releases the BLE binding if held, then reports failure to the host and shows a toast; the
	 * cast requires the host to be a SoftwareUpdateActivity.
	 */
	private void failStarting() {
		if (serviceBound) {
			try {
				getActivity().unbindService(mServiceConnection);
				serviceBound = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		((SoftwareUpdateActivity) getActivity()).fail();

		Toast.makeText(getActivity(),
				"Error starting update",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Turns Bluetooth off if it is on and clears the saved device address and name before
	 * reporting failure to the host.
	 */
	private void failUpgrading() {
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
			mBluetoothAdapter.disable();
		}

		sharedPref.edit()
				.putString("saved_tlink_address", null)
				.putString("saved_tlink_name", null)
				.apply();

		((SoftwareUpdateActivity) getActivity()).fail();

		Toast.makeText(getActivity(),
				"Error updating software",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Looks for DfuService among the running services by class name, so a disconnect does not
	 * trigger a second upload while one is in progress.
	 */
	private boolean isDfuServiceRunning() {
		final ActivityManager manager = (ActivityManager) getActivity()
				.getSystemService(
				Context.ACTIVITY_SERVICE);
		for (final ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (DfuService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Subscribe
	public void onEvent(GattDisconnectEvent event) {
		// Acts only in DFU mode and when DfuService is not running: the BLE service is
		// disconnected and unbound first, then upload is scheduled.
		mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null && inDfuMode) {
					// First, check if we actually started the dfu service
					boolean running = isDfuServiceRunning();
					if (!running) {
						if (mBluetoothLeService != null) {
							mBluetoothLeService.disconnectCompletely();
						}

						if (serviceBound) {
							try {
								getActivity().unbindService(mServiceConnection);
								serviceBound = false;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						upload();
					}
				}
			}
		});
	}
}
