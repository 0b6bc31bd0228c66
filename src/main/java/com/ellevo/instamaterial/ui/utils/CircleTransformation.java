package com.ellevo.instamaterial.ui.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.ellevo.util.BitmapUtilities;

/**
 * Picasso transformation that cuts a picture to the largest centred circle, for profile pictures.
 */
public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        return BitmapUtilities.roundBitmap(source);
    }

    @Override
    public String key() {
        return "circle";
    }
}
