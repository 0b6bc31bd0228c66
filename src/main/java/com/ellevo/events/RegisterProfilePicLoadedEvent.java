/*
 * Wraps one android Bitmap, stored by reference, which may be null.
 */
package com.ellevo.events;

import android.graphics.Bitmap;

public class RegisterProfilePicLoadedEvent {

    public Bitmap bitmap;

    public RegisterProfilePicLoadedEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
