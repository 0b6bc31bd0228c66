/*
 * Thrown when a callback reports failure; the message records the three flags.
 */
package com.ellevo.util.gatt;

public class SyncGattUnknownException extends SyncGattException {
    public SyncGattUnknownException(String message) {
        super(message);
    }
}
