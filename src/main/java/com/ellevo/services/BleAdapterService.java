package com.ellevo.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ellevo.R;
import com.ellevo.TLinkDefinedUUID;
import com.ellevo.events.BottomButtonPressedEvent;
import com.ellevo.events.GattConnectEvent;
import com.ellevo.events.GattDisconnectEvent;
import com.ellevo.events.ScoreInputEndedEvent;
import com.ellevo.events.ScoreInputEvent;
import com.ellevo.events.TopButtonPressedEvent;
import com.ellevo.interactors.TLinkInteractor;
import com.ellevo.ui.activities.ConnectTLinkActivity;
import com.ellevo.util.BusProvider;
import com.ellevo.util.gatt.SyncGatt;
import com.ellevo.util.gatt.SyncGattDispatcher;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

/*
 * This is a service to store an active GATT connection across android activity events.
 */
public class BleAdapterService extends Service {

	/**
	 * Mirrors the per-instance connected flag so code without a bound service can check the link;
	 * both are set and cleared together in onConnectionStateChange.
	 */
	public static volatile boolean CONNECTED = false;
	
	private ServiceSyncGattDispatcher dispatcher;
	private boolean connected;
	private String address;
	private SharedPreferences prefs;

	private class ServiceSyncGattDispatcher extends SyncGattDispatcher {
		private boolean syncHealth;
		
		/* setSyncHealth lets you set the variable syncHealth=true when you
		   intend to sync health data during the connection handshake. After
		   syncing this bucket is set to false. Set this variable again to 
		   set up a health sync at the next connection. 
		 */
		public void setSyncHealth(boolean syncHealth) {
			this.syncHealth = syncHealth;
		}
		
	    private TLinkInteractor.TimeFormat getTimeFormat() {
	        // Falls back to the first entry of time_format_values when the user never picked a
	        // format.
	        String timeFormat = prefs.getString("time_format", getResources().getStringArray(R.array.time_format_values)[0]);
	        return TLinkInteractor.getTimeFormat(timeFormat);
	    }
	    
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			
			if(newState == BluetoothGatt.STATE_CONNECTED) {
				
				CONNECTED = true;
				connected = true;
				
				// stop device discovery
				mBluetoothAdapter.cancelDiscovery();
				
				// Read services
				TLinkInteractor.writeDiscoverServices(getSyncGatt());
				// Send user info
				ConnectTLinkActivity.updateUserInfo(prefs, getSyncGatt());
                // Send goals
                ConnectTLinkActivity.updateGoals(prefs, getSyncGatt());
				// Write current time in the user-selected time format
				TLinkInteractor.writeTime(getSyncGatt(), Calendar.getInstance(), getTimeFormat());
				
				// Health data is read before the button subscription, so button and score
				// notifications are only enabled after any pending sync has been queued.
				onStorageReady();
				
				BusProvider.post(new GattConnectEvent());
			}
			else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
				
				CONNECTED = false;
				connected = false;
				
				// Close GATT client
				gatt.close();
				
				BusProvider.post(new GattDisconnectEvent());
			}
		}
		
		/** Called when it's okay to pull data from the watch's storage. */
		private void onStorageReady() {
			// Should we do the data sync now, or was this a device swap?
			if (syncHealth) {
				// Cleared before reading, so each connect(..., true) triggers at most one health
				// sync.
				syncHealth = false;
				// Read all daily activity
				TLinkInteractor.readAllDailyActivity(getSyncGatt());
			}
			
			// Register to get notified on button presses
			TLinkInteractor.writeSubscribeToNotifs(getSyncGatt());
		}
		
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);

	        byte value[];
			value = characteristic.getValue();

			if (characteristic.getUuid().equals(TLinkDefinedUUID.Characteristic.BUTTON_CHARACTERISTIC)) {
				// The first byte selects the button: 2 is top, 3 is bottom, and any other value is
				// ignored.
				if(value[0] == 2) {
					BusProvider.post(new TopButtonPressedEvent());
				}
				else if(value[0] == 3) {
					BusProvider.post(new BottomButtonPressedEvent());
				}
			} else if (characteristic.getUuid().equals(TLinkDefinedUUID.Characteristic.SCORE_CHARACTERISTIC)) {
				// Every score notification is forwarded. A first byte of 2 also ends input, and
				// that end event is posted after the data event.
				BusProvider.post(new ScoreInputEvent(value));
				
				if(value[0] == 2) {
					BusProvider.post(new ScoreInputEndedEvent());
				}				
			}
		}

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            // Authentication failures are only logged and reported. The write is not retried.
            if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                Log.e("BleAdapterService", "onCharacteristicWrite GATT_INSUFFICIENT_AUTHENTICATION");
                Crashlytics.logException(new Exception("onCharacteristicWrite GATT_INSUFFICIENT_AUTHENTICATION"));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                Log.e("BleAdapterService", "onDescriptorWrite GATT_INSUFFICIENT_AUTHENTICATION");
                Crashlytics.logException(new Exception("onDescriptorWrite GATT_INSUFFICIENT_AUTHENTICATION"));
            }
        }
	}
	
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return mBinder;
	}

	
	@Override
	public boolean onUnbind(Intent intent) 
	{
		return super.onUnbind(intent);
	}

	
	public class LocalBinder extends Binder 
	{
		public BleAdapterService getService() {
			return BleAdapterService.this;
		}
	}

	
	private final IBinder mBinder = new LocalBinder();
	public BluetoothAdapter mBluetoothAdapter;
	public BluetoothGatt mBluetoothGatt;
	private BluetoothManager mBluetoothManager;
	
	
	/** Initialize the bluetooth adapter */
	@Override
	public void onCreate() 
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		dispatcher = new ServiceSyncGattDispatcher();
		
		if (mBluetoothManager == null) 
		{
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) 
			{
				return;
			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if(mBluetoothAdapter == null) {
		}
	}

	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		disconnectCompletely();
		closeGatt();
	}

	/** close() stops the client's callbacks, so what its disconnect callback would do is done here. */
	private void closeGatt() 
	{
		if (mBluetoothGatt != null) 
		{
			mBluetoothGatt.close();
			mBluetoothGatt = null;
			CONNECTED = false;
			connected = false;
			if (getSyncGatt() != null) 
			{
				getSyncGatt().disconnect();
			}
		}
	}

	/**
	 * Returns the first GATT device the manager reports as connected, and null while no client
	 * exists.
	 */
	public BluetoothDevice getConnectedDevice() 
	{
		if (mBluetoothGatt != null) 
		{
			List<BluetoothDevice> tList = mBluetoothManager.getConnectedDevices(BluetoothGatt.GATT);
			if(tList != null && tList.size() > 0) 
			{
				return tList.get(0);			
			}
			else 
			{
				return null;
			}
		}
		else 
		{
			return null;
		}
	}
	


	private boolean refreshDeviceCache(BluetoothGatt gatt)
	{
	    boolean ret = false;
	    try
	    {
	        Method localMethod = gatt.getClass().getMethod("refresh");
	        if(localMethod != null)
	        {  
	            ret = ((Boolean) localMethod.invoke(gatt)).booleanValue();
	        }
	    }
	    catch(Exception e)
	    {
	        e.printStackTrace();
	    }

	    return ret;
	}

    /**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 *
	 * @param address The device address of the destination device.
	 * @return Return true if the connection is initiated successfully.
	 * The connection result is reported asynchronously through the
	 * {@code ServiceSyncGattDispatcher#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	public boolean connect(String address, boolean syncHealth) 
	{
		// Stored before validation, so reconnect() reuses the last address passed in, even when
		// this call returned false.
		this.address = address;
		if (mBluetoothAdapter == null || address == null) 
		{
			return false;
		}
		
		BluetoothDevice device = null;
		try 
		{
			device = mBluetoothAdapter.getRemoteDevice(address);
		} 
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		
		if(device == null) 
		{
			return false;
		}
		
		dispatcher.setSyncHealth(syncHealth);
		closeGatt();
		// autoConnect is true, so the system keeps trying in the background and true here only
		// means the attempt was queued. The outcome arrives in onConnectionStateChange.
		mBluetoothGatt = device.connectGatt(this, true, dispatcher);
		
		return true;
		
	}

	public boolean reconnect() {
		if (address == null) {
			return false;
		}
		
		disconnectCompletely();
		// Health sync is never repeated on reconnect; only an explicit connect(address, true)
		// requests it.
		return connect(address, false);
	}
	
	/** Disconnects an existing connection or cancels a pending connection.
	 * The disconnection result is reported asynchronously through the
	 * {@code ServiceSyncGattDispatcher#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	public void disconnectCompletely() 
	{
		if (mBluetoothAdapter == null || mBluetoothGatt == null) 
		{
			return;
		}
		
		// Closing happens in the disconnect callback, not here. This does nothing before the first
		// connect() or without an adapter.
		mBluetoothGatt.disconnect();
	}

	public boolean isConnected() {
		return connected;
	}
	
	public SyncGatt getSyncGatt() {
		return dispatcher.getSyncGatt();
	}
}
