/*
 * Draws a five-bar chart whose bar heights are scaled so the largest share fills a fixed 76dp
 * height, with a label above each bar that shows either its percentage or its raw count.
 * setPercents takes the counts, derives percentages and bar heights, repositions the bars and
 * labels, then calls displayValues to fill in the text. Tapping the view flips percentsDisplayed
 * and rewrites the labels through displayValues without touching the layout.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevo.R;

public class ScoreChart extends LinearLayout {

    /**
     * Starts true, so labels show percentages until the first tap.
     */
    private boolean percentsDisplayed = true;

    private View[] bars;
    private TextView[] percents;
    /**
     * One reusable params object per bar, in the same index order as bars; setPercents mutates and
     * reapplies them on every call.
     */
    private FrameLayout.LayoutParams[] barLayoutParams = new FrameLayout.LayoutParams[]{
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    };
    private FrameLayout.LayoutParams[] percentLayoutParams = new FrameLayout.LayoutParams[]{
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    };
    /**
     * Pixel sizes converted from dp: 76dp for the tallest bar, an 18dp gap under every bar, and
     * 6dp between a bar's top and its label.
     */
    private float maxHeightBar, bottomMarginBar, bottomMarginPercent;

    private float[] percentValues;
    private int[] values;

    public ScoreChart(Context context) {
        super(context);
        init();
    }

    public ScoreChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        setOrientation(HORIZONTAL);
        // Attaching to this view with true makes the inflated children findable below; the five
        // ids fix the index order from eagle to double bogey, which the counts passed to
        // setPercents must follow.
        LayoutInflater.from(getContext()).inflate(R.layout.view_score_chart, this, true);

        bars = new View[]{
                findViewById(R.id.summary_bar_eagle),
                findViewById(R.id.summary_bar_birdie),
                findViewById(R.id.summary_bar_par),
                findViewById(R.id.summary_bar_bogey),
                findViewById(R.id.summary_bar_2bogey)
        };
        percents = new TextView[]{
                (TextView) findViewById(R.id.summary_percent_eagle),
                (TextView) findViewById(R.id.summary_percent_birdie),
                (TextView) findViewById(R.id.summary_percent_par),
                (TextView) findViewById(R.id.summary_percent_bogey),
                (TextView) findViewById(R.id.summary_percent_2bogey)
        };

        // Multiplying by density converts dp to pixels; at density 2, maxHeightBar is 152px.
        maxHeightBar = getResources().getDisplayMetrics().density * 76f;
        bottomMarginBar = getResources().getDisplayMetrics().density * 18f;
        bottomMarginPercent = getResources().getDisplayMetrics().density * 6f;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                percentsDisplayed = !percentsDisplayed;
                displayValues();
            }
        });
    }

    /**
     * Does nothing until setPercents has run, because values is null until then. The loops
     * index percents by values.length, so values must not have more than five entries.
     */
    private void displayValues() {
        if (values == null) {
            return;
        }
        if (percentsDisplayed) {
            for (int i=0; i<values.length; i++) {
                percents[i].setText(String.valueOf(Math.round(percentValues[i])) + "%");
            }
        } else {
            for (int i=0; i<values.length; i++) {
                percents[i].setText(String.valueOf(values[i]));
            }
        }
    }

    /**
     * The bar loop runs over all five slots while displayValues runs over values.length, so values
     * needs exactly five counts in bar order.
     */
    public void setPercents(int[] values) {
        this.values = values;
        percentValues = new float[values.length];

        // Example: counts {1,2,3,4,0} sum to 10, giving 10, 20, 30, 40 and 0 percent.
        float total = 0;
        for (int value : values) {
            total += value;
        }

        for (int i=0; i<values.length; i++) {
            // A zero total (all counts zero) yields 0% everywhere instead of dividing by zero.
            if (total == 0f) {
                percentValues[i] = 0f;
            } else {
                percentValues[i] = values[i] * 100f / total;
            }
        }

        float highestPercentValue = 0f;
        for (float percentValue : percentValues) {
            if (percentValue > highestPercentValue) {
                highestPercentValue = percentValue;
            }
        }

        float[] barHeightPx;
        // When every share is zero, the zero percentages double as zero heights, and the ratio,
        // which would divide by zero, is skipped.
        if (highestPercentValue == 0f) {
            barHeightPx = percentValues;
        } else {
            barHeightPx = new float[percentValues.length];
            // the highest bar takes the full height
            float heightRatio = maxHeightBar / highestPercentValue;
            for (int i=0; i<percentValues.length; i++) {
                // Continuing the example at density 2, the ratio is 152/40 = 3.8, so the 20% bar
                // gets 76px and the 40% bar 152px.
                barHeightPx[i] = percentValues[i] * heightRatio;
            }
        }

        for (int i=0; i<bars.length; i++) {
            FrameLayout.LayoutParams barLayoutParam = barLayoutParams[i];
            FrameLayout.LayoutParams percentLayoutParam = percentLayoutParams[i];
            View bar = bars[i];
            TextView percent = percents[i];
            float barHeight = barHeightPx[i];
            float percentValue = percentValues[i];
            // The cast truncates, so fractional pixels are dropped.
            barLayoutParam.height = (int) barHeight;
            barLayoutParam.bottomMargin = (int) bottomMarginBar;
            barLayoutParam.gravity = Gravity.BOTTOM;
            bar.setLayoutParams(barLayoutParam);

            // Lifts the label by the bar's height plus both gaps so it floats 6dp above the bar
            // top; with a 76px bar at density 2 that is 76 + 36 + 12 = 124px.
            percentLayoutParam.bottomMargin = barLayoutParam.height + (int) bottomMarginBar + (int) bottomMarginPercent;
            percentLayoutParam.gravity = Gravity.BOTTOM;
            percent.setLayoutParams(percentLayoutParam);
        }

        // Refreshes the label text in whichever mode is active, since the layout changes above set
        // no text.
        displayValues();
    }


}
