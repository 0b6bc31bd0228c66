/*
 * Thrown when work is queued, or a wait ends, without a connection.
 */
package com.ellevo.util.gatt;

public class SyncGattDisconnectedException extends SyncGattException {
}
