/*
 * One unit of queued work, run on the worker thread with its SyncGatt.
 */
package com.ellevo.util.gatt;

public interface SyncGattOperation {
    void onTaken(SyncGatt gatt) throws InterruptedException;
}
