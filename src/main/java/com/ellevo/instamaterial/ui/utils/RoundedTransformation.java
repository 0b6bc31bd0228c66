package com.ellevo.instamaterial.ui.utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;
import com.ellevo.util.BitmapUtilities;

/**
 * Picasso transformation for the round avatars of user lists (e.g. who liked a photo): the
 * largest centred circle of the picture.
 */
public class RoundedTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        return BitmapUtilities.roundBitmap(source);
    }

    @Override
    public String key() {
        return "rounded";
    }
}
