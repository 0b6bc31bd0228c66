/*
 * Forwards each Bluetooth GATT callback to the SyncGatt of the current connection. A fresh
 * SyncGatt is made whenever a connection comes up, before that state change is forwarded, so the
 * new instance sees its own connect. A later disconnect goes to the same instance, since only
 * STATE_CONNECTED replaces it. Callbacks that arrive before the first connection are dropped.
 */
package com.ellevo.util.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

/**
 * The callback given to connectGatt. It hands every callback on to the current SyncGatt. A
 * SyncGatt's worker thread can only start once, so each connection gets a fresh SyncGatt, made
 * and connected before onConnectionStateChange returns.
 */
public class SyncGattDispatcher extends BluetoothGattCallback {

    /**
     * Written on the Bluetooth callback thread and read by getSyncGatt callers on other threads;
     * volatile lets them see a new instance without locking.
     */
    private volatile SyncGatt syncGatt;

    /**
     * Null before the first connection.
     */
    public SyncGatt getSyncGatt() {
        return syncGatt;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Replaced before forwarding, so the connect reaches the new instance and later
            // callbacks no longer reach the previous connection's one.
            syncGatt = new SyncGatt();
        }
        // Read once into a local, so the null check and the call use the same instance even if the
        // field is replaced meanwhile.
        SyncGatt current = syncGatt;
        if (current != null) {
            current.onConnectionStateChange(gatt, status, newState);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Same single read as above; with no connection yet, the callback is ignored.
        SyncGatt current = syncGatt;
        if (current != null) {
            current.onServicesDiscovered(gatt, status);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        SyncGatt current = syncGatt;
        if (current != null) {
            current.onCharacteristicRead(gatt, characteristic, status);
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        SyncGatt current = syncGatt;
        if (current != null) {
            current.onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        SyncGatt current = syncGatt;
        if (current != null) {
            current.onCharacteristicChanged(gatt, characteristic);
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        SyncGatt current = syncGatt;
        if (current != null) {
            current.onDescriptorRead(gatt, descriptor, status);
        }
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        SyncGatt current = syncGatt;
        if (current != null) {
            current.onDescriptorWrite(gatt, descriptor, status);
        }
    }
}
