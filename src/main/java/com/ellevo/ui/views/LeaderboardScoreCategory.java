package com.ellevo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevo.R;

/**
 * One round's column in a multi-day leaderboard row: a label such as "R1" over the round's score.
 */
public class LeaderboardScoreCategory extends LinearLayout {

    public LeaderboardScoreCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabel(String label) {
        ((TextView) findViewById(R.id.leaderboard_score_category_label)).setText(label);
    }

    public void setValue(String value) {
        ((TextView) findViewById(R.id.leaderboard_score_category_value)).setText(value);
    }
}
