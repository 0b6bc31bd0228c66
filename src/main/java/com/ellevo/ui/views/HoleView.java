/*
 * Compound view for one hole's score. It inflates the hole_score layout into itself, finds four
 * text views, and gives each a font loaded from the app's assets and a fixed text color. The text
 * views are public so callers can set their text directly.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevo.R;

public class HoleView extends LinearLayout {

    public TextView textHole;
    public TextView textTitleHole;
    public TextView textTitleScore;
    public TextView textScorePar;

    public HoleView(Context context) {
        super(context);
        init();
    }

    public HoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HoleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors run this, so the styling applies however the view is created. The
     * casts expect text views with these ids; if an id is missing, findViewById returns null and
     * the setTypeface call after it throws.
     */
    private void init() {
        inflate(getContext(), R.layout.hole_score, this);
        textTitleHole = (TextView) findViewById(R.id.textTitleHole);
        textTitleHole.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-medium.ttf"));
        textTitleHole.setTextColor(getResources().getColor(R.color.primary));
        textHole = (TextView) findViewById(R.id.textHole);
        textHole.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-medium.ttf"));
        textHole.setTextColor(Color.parseColor("#ffffff"));
        textTitleScore = (TextView) findViewById(R.id.textTitleScore);
        textTitleScore.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-book.ttf"));
        textTitleScore.setTextColor(Color.parseColor("#282828"));
        textScorePar = (TextView) findViewById(R.id.textScorePar);
        textScorePar.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/gotham-medium.ttf"));
        textScorePar.setTextColor(Color.parseColor("#0a4261"));
    }
}
