/*
 * Thrown when no handle is set or Android refuses to start the request.
 */
package com.ellevo.util.gatt;

public class SyncGattFailedException extends SyncGattException {
}
