/*
 * Paints a tee box by recoloring the first layer of a layered background drawable and overlaying a
 * flag icon that contrasts with that color. setColor drives both steps, while getDrawable(int) can
 * build the background on its own.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ellevo.R;

public class TeeBoxImageView extends ImageView {

    public TeeBoxImageView(Context context) {
        super(context);
    }

    public TeeBoxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        setScaleType(ScaleType.FIT_XY);
        setBackground(getDrawable(color));

        // white tee box gets a black flag, every other color a white one
        if (color == -1) {
            setImageResource(R.drawable.ic_tee_box_flag_black);
        } else {
            setImageResource(R.drawable.ic_tee_box_flag_white);
        }
    }

    public Drawable getDrawable(int color) {
        LayerDrawable drawable;
        // Only the exact int -1 picks the separate white resource; any other value, including
        // other light colors, uses the shared colored one.
        if (color == -1) {
            drawable = (LayerDrawable) getResources().getDrawable(R.drawable.tee_box_white);
        } else {
            drawable = (LayerDrawable) getResources().getDrawable(R.drawable.tee_box_color);
        }
        // mutate gives this drawable its own state, so recoloring layer 0 below does not change
        // other drawables loaded from the same resource.
        drawable = (LayerDrawable) drawable.mutate();

        GradientDrawable colorLayer = (GradientDrawable) drawable.getDrawable(0);
        colorLayer.setColor(color);

        return drawable;
    }
}
