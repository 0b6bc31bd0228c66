/*
 * Offers three tappable fairway options (left, center, right), inflated from
 * R.layout.view_fairway_select. Each option carries its ScoreHole constant as a tag, so one shared
 * click listener can tell which option was tapped by reading the clicked view's tag.
 * setSelectedValue only shades the matching option and never clears the other two.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ellevo.R;
import com.ellevo.api.vo.ScoreHole;

public class FairwaySelectView extends LinearLayout {
    public LinearLayout left;
    public LinearLayout center;
    public LinearLayout right;

    public FairwaySelectView(Context context) {
        super(context);
        this.setOrientation(VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_fairway_select, this, true);

        this.left = (LinearLayout) findViewById(R.id.fwy_left);
        this.left.setTag(ScoreHole.FWY_LEFT);
        this.center = (LinearLayout) findViewById(R.id.fwy_center);
        this.center.setTag(ScoreHole.FWY_CENTER);
        this.right = (LinearLayout) findViewById(R.id.fwy_right);
        this.right.setTag(ScoreHole.FWY_RIGHT);
    }

    public void setSelectedValue(byte value) {
        // A value that matches none of the three constants leaves every option unchanged.
        // 0xFFEBEBEB is an opaque light grey in ARGB.
        switch (value) {
            case ScoreHole.FWY_LEFT: // left
                left.setBackgroundColor(0xFFEBEBEB);
                break;
            case ScoreHole.FWY_CENTER: // center
                center.setBackgroundColor(0xFFEBEBEB);
                break;
            case ScoreHole.FWY_RIGHT: // right
                right.setBackgroundColor(0xFFEBEBEB);
                break;
        }
    }

    /**
     * All three options share this one listener, so it must branch on getTag() to learn which
     * option was chosen.
     */
    public void setOnClickFwyValueListener(View.OnClickListener onClickListener) {
        this.left.setOnClickListener(onClickListener);
        this.center.setOnClickListener(onClickListener);
        this.right.setOnClickListener(onClickListener);
    }
}
