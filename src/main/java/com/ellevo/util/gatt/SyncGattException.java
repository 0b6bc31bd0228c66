/*
 * Common checked base for all the gatt exceptions here; its four constructors pass message and
 * cause straight to Exception.
 */
package com.ellevo.util.gatt;

public class SyncGattException extends Exception {

    public SyncGattException() {
        super();
    }

    public SyncGattException(String message) {
        super(message);
    }

    public SyncGattException(String message, Throwable cause) {
        super(message, cause);
    }

    public SyncGattException(Throwable cause) {
        super(cause);
    }
}
