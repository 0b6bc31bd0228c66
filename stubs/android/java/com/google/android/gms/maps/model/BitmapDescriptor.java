/*
 * Stand-in for Google Play services maps: Play services is a host program absent here, and the
 * served maps versions need AndroidX. The map draws nothing; it keeps what the app adds to it so
 * that it can be read back.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * A marker's image: a drawable resource or a bitmap.
 */
public class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
