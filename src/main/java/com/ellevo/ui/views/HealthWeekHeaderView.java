/*
 * Header bar for a week of health data. The constructor inflates a layout holding title, value and
 * note text views, binds them, and styles this LinearLayout as a horizontal bordered bar. The
 * three setters then replace the text.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellevo.R;

public class HealthWeekHeaderView extends LinearLayout {

    @BindView(R.id.health_week_header_title)   public TextView title;
    @BindView(R.id.health_week_header_value)   public TextView value;
    @BindView(R.id.health_week_header_note)    public TextView note;

    public HealthWeekHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_health_week_header, this, true);
        ButterKnife.bind(this);

        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.new_register_background_border_closer_top);
        // Padding is given in dp and scaled by screen density, with no bottom padding. At density
        // 2.0 this gives 12 px on top and 28 px on each side, and the int cast truncates any
        // fraction.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int vpad = (int)(6 * metrics.density);
        int hpad = (int)(14 * metrics.density);
        setPadding(hpad, vpad, hpad, 0);
    }

    public void setTitle(String text) { title.setText(text); }
    public void setValue(String text) { value.setText(text); }
    public void setNote(String text) {
        note.setText(text);
    }
}
