/*
 * A two-bar chart for scrambling and sand saves. init inflates the bars and labels and sets a
 * click handler. setPercents turns counts into percentages, sizes each bar and places its label
 * above it. Tapping the view toggles the labels between percentages and raw counts, both drawn by
 * displayValues.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevo.R;

public class RecoveryPerformance extends LinearLayout
{
    private View[] bars;
    private TextView[] percents;
    private int[] values;
    private float[] percentValues;
    private FrameLayout.LayoutParams[] barLayoutParams, percentLayoutParams;
    private boolean percentsDisplayed;
    private float maxHeightBar, bottomMarginBar, bottomMarginPercent;

    public RecoveryPerformance(Context context)
    {
        super(context);

        percentsDisplayed = true;
        // Each bar and label has its own LayoutParams, and every setPercents call reuses them.
        barLayoutParams = new FrameLayout.LayoutParams[] {
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) };
        percentLayoutParams = new FrameLayout.LayoutParams[] {
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) };

        init();
    }

    public RecoveryPerformance(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        percentsDisplayed = true;
        barLayoutParams = new FrameLayout.LayoutParams[] {
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) };
        percentLayoutParams = new FrameLayout.LayoutParams[] {
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT),
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) };

        init();
    }

    public void init()
    {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_recovery_performance, this, true);

        bars = new View[] {
                findViewById(R.id.recovery_performance_bar_scrambling),
                findViewById(R.id.recovery_performance_bar_sand_saves)
        };

        percents = new TextView[] {
                (TextView)findViewById(R.id.recovery_performance_percent_scrambling),
                (TextView)findViewById(R.id.recovery_performance_percent_sand_saves)
        };

        // Sizes are converted from dp to pixels: the tallest bar is 76 dp, bars sit 18 dp above
        // the bottom, and labels sit 6 dp above their bar.
        maxHeightBar = 76 * getResources().getDisplayMetrics().density;
        bottomMarginBar = 18 * getResources().getDisplayMetrics().density;
        bottomMarginPercent = 6 * getResources().getDisplayMetrics().density;

        setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap swaps between percentages and raw counts. Before setPercents has run,
                // displayValues returns at once.
                percentsDisplayed = !percentsDisplayed;
                displayValues();
            }
        });
    }

    private void displayValues()
    {
        // nothing to show until setPercents has been called
        if (values == null) {
            return;
        }

        if (percentsDisplayed) {
            for (int i = 0; i < values.length; i++) {
                // Percentages are rounded to the nearest whole number, so 33.3 shows as "33%".
                percents[i].setText(String.valueOf(Math.round(percentValues[i])) + "%");
            }
        }
        else {
            for (int i = 0; i < values.length; i++) {
                percents[i].setText(String.valueOf(values[i]));
            }
        }
    }

    public void setPercents(int scrambling, int sandSaves, int played_sand, int missed_gir)
    {
        values = new int[]{scrambling, sandSaves};

        percentValues = new float[2];
        // scrambling is taken as a share of missed_gir and sandSaves as a share of played_sand, in
        // percent. For example, 3 of 6 gives 50 and 1 of 4 gives 25.
        percentValues[0] = scrambling * 100.f / missed_gir;
        percentValues[1] = sandSaves * 100.f / played_sand;

        float maxPercentValue = 0.f;

        for (float f : percentValues) {
            if (f > maxPercentValue) {
                maxPercentValue = f;
            }
        }

        float[] heightValues;

        // Heights are scaled so the largest percentage fills maxHeightBar. When the largest is 0
        // no scaling is possible, and the raw percentages are used as heights.
        if (maxPercentValue == 0.f) {
            heightValues = percentValues;
        } else {
            heightValues = new float[percentValues.length];

            // With density 2.0, maxHeightBar is 152 px. For 50 and 25 the ratio is 3.04, giving
            // heights of 152 and 76.
            float ratio = maxHeightBar / maxPercentValue;

            for (int i = 0; i < percentValues.length; i++) {
                heightValues[i] = percentValues[i] * ratio;
            }
        }

        for (int i = 0; i < bars.length; i++) {
            FrameLayout.LayoutParams layoutParams1 = barLayoutParams[i];
            FrameLayout.LayoutParams layoutParams2 = percentLayoutParams[i];

            View view = bars[i];
            TextView textView = percents[i];
            float heightValue = heightValues[i];
            float percentValue = percentValues[i];

            layoutParams1.height = (int)heightValue;
            layoutParams1.bottomMargin = (int)bottomMarginBar;
            layoutParams1.gravity = Gravity.BOTTOM;
            view.setLayoutParams(layoutParams1);

            // The label's bottom margin clears the bar, the bar's margin and a gap. For a 152 px
            // bar at density 2.0 this is 152 + 36 + 12 = 200 px.
            layoutParams2.bottomMargin = layoutParams1.height + (int)bottomMarginBar + (int)bottomMarginPercent;
            layoutParams2.gravity = Gravity.BOTTOM;
            textView.setLayoutParams(layoutParams2);
        }

        // Labels are refreshed last so they show the new values in the current mode.
        displayValues();
    }
}
