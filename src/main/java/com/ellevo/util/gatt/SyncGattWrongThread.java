/*
 * Thrown when a request that needs the worker thread is called on another thread.
 */
package com.ellevo.util.gatt;

public class SyncGattWrongThread extends SyncGattException {
}
