/*
 * Thrown when a blocking request is found past its deadline after waiting.
 */
package com.ellevo.util.gatt;

public class SyncGattTimeoutException extends SyncGattException {
}
