/*
 * Builds a compound stat widget by inflating a layout into this LinearLayout and exposing its two
 * text views, inner layout and image as public fields for callers to fill. Every constructor
 * funnels into init, which styles both text views with typefaces loaded from assets and a fixed
 * color.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevo.R;

public class StatButton extends LinearLayout {

    public LinearLayout layoutStats;
    public TextView textTotal;
    public TextView textNumber;
    public ImageView imageStats;

    public StatButton(Context context) {
        super(context);

        init();
    }

    public StatButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public StatButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Inflating with this as the root attaches the layout's children here, so the findViewById
     * calls below can reach them; a missing id yields null and the following setTypeface call
     * throws.
     */
    private void init() {
        // inflate layout to initialize all views
        inflate(getContext(), R.layout.stat_button, this);

        textTotal = (TextView) findViewById(R.id.total);
        textTotal.setTypeface(Typeface.createFromAsset(getResources().getAssets() ,"fonts/gotham-book.ttf"));
        textTotal.setTextColor(Color.parseColor("#282828"));

        textNumber = (TextView) findViewById(R.id.number);
        textNumber.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-medium.ttf"));
        textNumber.setTextColor(Color.parseColor("#282828"));

        layoutStats = (LinearLayout) findViewById(R.id.layoutStats);
        imageStats = (ImageView) findViewById(R.id.imageStats);
    }
}
