/*
 * Shows a metric's average per day, per week and per month as a vertical block. The constructor
 * inflates the layout, binds the four TextViews and adds vertical padding. setValues formats each
 * number in an AverageValues holder with HealthDataType.getFormattedData, using the given type and
 * units. Nothing in this class sets the title field.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ellevo.R;
import com.ellevo.api.vo.HealthDataType;

public class HealthAveragesView extends LinearLayout {

    @BindView(R.id.health_averages_title)
    public TextView title;
    @BindView(R.id.health_averages_per_day_value)
    public TextView perDay;
    @BindView(R.id.health_averages_per_week_value)
    public TextView perWeek;
    @BindView(R.id.health_averages_per_month_value)
    public TextView perMonth;

    public HealthAveragesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's children are added directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_health_averages, this, true);
        this.setOrientation(VERTICAL);
        ButterKnife.bind(this);

        // Converts 24dp to pixels, truncating the fraction. For example, density 2.0 gives 48 px
        // above and below, and density 1.5 gives 36.
        int padding = (int)(24 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
    }

    /**
     * averageValues must not be null. Each of the three values is formatted on its own with the
     * same type and units.
     */
    public void setValues(AverageValues averageValues, HealthDataType type, String units) {
        perDay.setText(HealthDataType.getFormattedData(type, averageValues.perDay, units));
        perWeek.setText(HealthDataType.getFormattedData(type, averageValues.perWeek, units));
        perMonth.setText(HealthDataType.getFormattedData(type, averageValues.perMonth, units));
    }

    /**
     * Plain mutable holder. Any field left unset stays 0 and is formatted as such.
     */
    public static class AverageValues {
        public int perDay;
        public int perWeek;
        public int perMonth;
    }
}
