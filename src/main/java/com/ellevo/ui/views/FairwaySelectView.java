package com.ellevo.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ellevo.R;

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
        // The byte tags tell a shared click listener which zone was tapped. They match the cases
        // in setSelectedValue.
        this.left.setTag((byte) 0);
        this.center = (LinearLayout) findViewById(R.id.fwy_center);
        this.center.setTag((byte) 1);
        this.right = (LinearLayout) findViewById(R.id.fwy_right);
        this.right.setTag((byte) 2);
    }

    /**
     * Only sets the chosen zone to opaque light grey. Values outside 0–2 change nothing.
     */
    public void setSelectedValue(byte value) {
        switch (value) {
            case 0: // left
                left.setBackgroundColor(0xFFEBEBEB);
                break;
            case 1: // center
                center.setBackgroundColor(0xFFEBEBEB);
                break;
            case 2: // right
                right.setBackgroundColor(0xFFEBEBEB);
                break;
        }
    }

    /**
     * One listener serves all three zones; it tells them apart through getTag().
     */
    public void setOnClickFwyValueListener(View.OnClickListener onClickListener) {
        this.left.setOnClickListener(onClickListener);
        this.center.setOnClickListener(onClickListener);
        this.right.setOnClickListener(onClickListener);
    }
}
