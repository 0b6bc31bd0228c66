/*
 * Plots average scores on par 3, 4 and 5 holes as bars measured against par, on a symmetric scale
 * whose limits are drawn as a high and a low reference line with integer labels. setValues turns
 * each average into a difference from par, picks a whole-number limit just beyond the largest
 * difference, and positions the lines and bars through getPixelPosition, which maps a difference
 * onto the 92dp chart height.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ellevo.R;

public class ScoresByPar extends FrameLayout {

    private View[] barViews;
    private TextView[] valueViews;
    private View highLine, lowLine;
    private TextView highText, lowText;
    /**
     * One params object per bar, in par 3, 4, 5 order, mutated and reapplied on each setValues
     * call.
     */
    private FrameLayout.LayoutParams[] barLayoutParams = new FrameLayout.LayoutParams[]{
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT),
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    };

    private float maxHeightBar, bottomMarginBar, lineTextTranslateDiff;

    public ScoresByPar(Context context) {
        super(context);
        init();
    }

    public ScoresByPar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_scores_by_par, this, true);

        barViews = new View[] {
                findViewById(R.id.scores_by_par_3),
                findViewById(R.id.scores_by_par_4),
                findViewById(R.id.scores_by_par_5)
        };
        valueViews = new TextView[] {
                (TextView) findViewById(R.id.scores_by_par_3_value),
                (TextView) findViewById(R.id.scores_by_par_4_value),
                (TextView) findViewById(R.id.scores_by_par_5_value)
        };
        lowLine = findViewById(R.id.scores_by_par_low_line);
        highLine = findViewById(R.id.scores_by_par_high_line);
        lowText = (TextView) findViewById(R.id.scores_by_par_low_text);
        highText = (TextView) findViewById(R.id.scores_by_par_high_text);

        float density = getResources().getDisplayMetrics().density;
        maxHeightBar = density * 92f;
        bottomMarginBar = density * 28f;
        // Half of 20dp; each limit label is raised by this much relative to its line.
        lineTextTranslateDiff = density * 20f / 2;
    }

    /**
     * values holds three averages in par 3, 4, 5 order; indexes 0 to 2 are read directly and the
     * label loop runs over values.length, so exactly three are needed.
     */
    public void setValues(float[] values) {
        Float[] plusMinus = new Float[3];
        // A non-positive average counts as no data and becomes null, which later gives a
        // zero-height bar and leaves the scale unaffected.
        plusMinus[0] = values[0] > 0 ? values[0] - 3 : null;
        plusMinus[1] = values[1] > 0 ? values[1] - 4 : null;
        plusMinus[2] = values[2] > 0 ? values[2] - 5 : null;

        float highestPlusMinus = 0f;
        for (int i=0; i<plusMinus.length; i++) {
            if (plusMinus[i] != null) {
                // Adding 0.25 before rounding up leaves headroom: a difference of 0.5 gives a
                // limit of 1, but 0.8 gives 2.
                float value = (float) Math.ceil(Math.abs(plusMinus[i]) + 0.25f);
                if (value > highestPlusMinus) {
                    highestPlusMinus = value;
                }
            }
        }
        // The scale extends 25% beyond the limit in each direction. Example: with a limit of 1 the
        // range is 2.5, the high line sits at 0.9 of the height from the bottom and the low line
        // at 0.1; subtracting from maxHeightBar turns those into downward translations.
        float range = 2 * highestPlusMinus * 1.25f;
        float highPlusMinusPos = maxHeightBar - getPixelPosition(range, highestPlusMinus);
        float lowPlusMinusPos = maxHeightBar - getPixelPosition(range, -highestPlusMinus);

        highLine.setTranslationY(highPlusMinusPos);
        highText.setTranslationY(highPlusMinusPos - lineTextTranslateDiff);
        highText.setText(String.valueOf((int) highestPlusMinus));
        lowLine.setTranslationY(lowPlusMinusPos);
        lowText.setTranslationY(lowPlusMinusPos - lineTextTranslateDiff);
        lowText.setText(String.valueOf((int) -highestPlusMinus));

        for (int i=0; i<values.length; i++) {
            valueViews[i].setText(String.format("%.1f", values[i]));
            int barHeight = 0;
            if (plusMinus[i] != null) {
                // Height from the bottom covers the whole lower half plus the difference: with a
                // range of 2.5, a difference of 0.5 gives 0.7 of maxHeightBar.
                barHeight = (int) Math.ceil(getPixelPosition(range, plusMinus[i]));
            }
            View barView = barViews[i];
            FrameLayout.LayoutParams barLayoutParam = barLayoutParams[i];
            barLayoutParam.height = barHeight;
            barLayoutParam.bottomMargin = (int) bottomMarginBar;
            barLayoutParam.gravity = Gravity.BOTTOM;
            barView.setLayoutParams(barLayoutParam);
        }
    }

    private float getPixelPosition(float range, float amount) {
        // A zero range occurs only when every average is missing; both lines then sit at
        // mid-height, labelled 0.
        if (range == 0) {
            return maxHeightBar / 2;
        }
        return (range / 2 + amount) * maxHeightBar / range;
    }

}
