/*
 * Builds a list with one averages row at the top, then day rows of PedometerData. Header rows mark
 * this week and last week, and a closing row marks where the recent days end. setItems scans up to
 * the first 14 entries, records the list position of each header and sums the chosen health value
 * for each week; every other method maps positions through those three position fields. getCount,
 * getItemViewType and getPedometerDataPosition must agree on this layout, so a change to how
 * positions are stored has to touch all three. Week membership comes from the date lists built at
 * construction.
 */
package com.ellevo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ellevo.R;
import com.ellevo.api.vo.HealthDataType;
import com.ellevo.api.vo.PedometerData;
import com.ellevo.ui.views.HealthAveragesView;
import com.ellevo.ui.views.HealthDetailView;
import com.ellevo.ui.views.HealthWeekHeaderView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HealthDetailsAdapter extends BaseAdapter {
    /**
     * Row view types, numbered 0 to NUM_TYPES - 1 as getViewTypeCount requires; NUM_HEADERS counts
     * the averages row at position 0.
     */
    private static final int TYPE_AVERAGES = 0;
    private static final int TYPE_WEEK = 1;
    private static final int TYPE_WEEK_CLOSER = 2;
    private static final int TYPE_DAY = 3;
    private static final int NUM_TYPES = 4;
    private static final int NUM_HEADERS = 1;

    /**
     * List position of the this-week header, or -1 when no scanned day falls in this week; the
     * last-week and closer fields follow the same rule.
     */
    private int thisWeekPosition = -1;
    private int thisWeekValue;

    private int lastWeekPosition = -1;
    private int lastWeekValue;

    private int weekCloserPosition = -1;

    private Calendar calendar;
    private Context context;
    private HealthDataType healthDataType;
    private String unit;

    private List<PedometerData> pedometerDataList = new ArrayList<>();
    private HealthAveragesView.AverageValues averageValues = new HealthAveragesView.AverageValues();

    private SimpleDateFormat weekDayFormatter = new SimpleDateFormat("EEE");
    private SimpleDateFormat monthDayFormatter = new SimpleDateFormat("MMM d");

    /**
     * Captured once at construction and not refreshed, like the week date lists.
     */
    private String todayIsoDate;

    private List<String> thisWeekIsoDates = new ArrayList<>();
    private List<String> lastWeekIsoDates = new ArrayList<>();

    public HealthDetailsAdapter(Context context, String unit, HealthDataType healthDataType) {
        this.context = context;
        this.unit = unit;
        this.healthDataType = healthDataType;
        calendar = Calendar.getInstance();
        todayIsoDate = PedometerData.isoDateFormat.format(calendar.getTime());
        regenerateIsoDates();
    }

    public void setUnit(String unit){
        this.unit = unit;
    }

    public void setItems(List<PedometerData> pedometerDataList) {
        // Reset first, so a list without one of these weeks keeps no header from the previous
        // list.
        thisWeekPosition = -1;
        thisWeekValue = 0;

        lastWeekPosition = -1;
        lastWeekValue = 0;

        weekCloserPosition = -1;

        // At most 14 entries are scanned, which matches the two weeks regenerateIsoDates covers.
        // The scan stops at the first day outside both weeks, so headers only come out right when
        // the newest day is first.
        int numItems = 14;
        if (pedometerDataList.size() < numItems)
            numItems = pedometerDataList.size();

        // Each week header inserted before a day shifts the following list positions by one.
        int headersFound = 0;
        for(int i = 0; i<numItems; i++){
            PedometerData pedometerData = pedometerDataList.get(i);
            calendar.setTime(pedometerData.realmGet$date());

            if(thisWeekIsoDates.contains(pedometerData.realmGet$dayKey())) {
                thisWeekValue += healthDataType.getData(pedometerData);
                if (thisWeekPosition == -1) {
                    // The +1 skips the averages row, and headersFound skips headers already
                    // placed. For example, two days of this week then one of last week give
                    // thisWeekPosition 1 and lastWeekPosition 4, with the days at positions 2, 3
                    // and 5.
                    thisWeekPosition = i + headersFound + 1;
                    headersFound++;
                }
            }
            else if(lastWeekIsoDates.contains(pedometerData.realmGet$dayKey())) {
                lastWeekValue += healthDataType.getData(pedometerData);
                if(lastWeekPosition == -1) {
                    lastWeekPosition = i + headersFound + 1;
                    headersFound++;
                }
            }
            else {
                // The first day outside both weeks gets the closer row in front of it. Continuing
                // the example, a fourth, older day gives 3 + 2 + 1 = 6, and that day sits at 7;
                // later days still appear as plain day rows.
                weekCloserPosition = i + headersFound + 1;
                break;
            }
        }

        // Stored after the scan; the positions above were computed against this same list.
        this.pedometerDataList = pedometerDataList;
        notifyDataSetChanged();
    }

    public void setAverageValues(HealthAveragesView.AverageValues averageValues) {
        this.averageValues = averageValues;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts one row per day of the whole list, not just the 14 scanned, plus the averages row
        // and each header that was placed.
        int size = NUM_HEADERS + pedometerDataList.size();
        if (thisWeekPosition > -1)
            size++;
        if (lastWeekPosition > -1)
            size++;
        if (weekCloserPosition > -1)
            size++;
        return size;
    }

    @Override
    public PedometerData getItem(int position) {
        return getItemViewType(position) == TYPE_DAY ? pedometerDataList.get(getPedometerDataPosition(position)) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are for display only; no position can be clicked.
        return false;
    }

    private int getPedometerDataPosition(int position){
        // In the example, position 5 loses 1 for the averages row, 1 for the this-week header (5 >
        // 1) and 1 for the last-week header (5 > 4), which leaves data index 2.
        int returnPosition = position - 1;
        if(thisWeekPosition > -1 && position > thisWeekPosition)
            returnPosition--;
        if(lastWeekPosition > -1 && position > lastWeekPosition)
            returnPosition--;
        if(weekCloserPosition > -1 && position > weekCloserPosition)
            returnPosition--;
        return returnPosition;
    }

    @Override
    public int getItemViewType(int position) {
        // Header positions are always at least 1, so they never clash with the averages row at 0.
        return position == 0
                ? TYPE_AVERAGES
                : (position == thisWeekPosition || position == lastWeekPosition)
                ? TYPE_WEEK
                : (position == weekCloserPosition)
                ? TYPE_WEEK_CLOSER
                : TYPE_DAY;
    }

    @Override
    public int getViewTypeCount() {
        return NUM_TYPES;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        PedometerData pedometerData;

        if (convertView == null) {
            convertView = inflateView(type, parent);
        }

        // The closer row has no case here; it shows its inflated layout as it is.
        switch (type) {
            case TYPE_AVERAGES:

                HealthAveragesView healthAveragesView = (HealthAveragesView) convertView;
                healthAveragesView.setValues(averageValues, healthDataType, unit);
                break;
            case TYPE_WEEK:
                HealthWeekHeaderView week = (HealthWeekHeaderView) convertView;
                if(position == thisWeekPosition) {
                    week.setTitle(context.getString(R.string.health_this_week));
                    week.setValue(HealthDataType.getFormattedData(healthDataType, thisWeekValue, unit));
                }
                else if(position == lastWeekPosition) {
                    week.setTitle(context.getString(R.string.health_last_week));
                    week.setValue(HealthDataType.getFormattedData(healthDataType, lastWeekValue, unit));
                }
                break;

            case TYPE_DAY:
                pedometerData = getItem(position);
                HealthDetailView healthDetailView = (HealthDetailView) convertView;
                // Passes the data index, not the list position, so getDetailTitle's range of 0 to
                // 6 counts days.
                healthDetailView.setTitle(getDetailTitle(pedometerData, getPedometerDataPosition(position)));
                healthDetailView.setValue(healthDataType.getFormattedData(pedometerData, unit));
                healthDetailView.setBorderHeader(getBorderHeader(position));
                break;
        }

        return convertView;
    }

    /**
     * A day directly after a week header gets PRIMARY, a day directly after the closer gets null,
     * and all other days get GRAY. In the example, position 2 follows header 1 and so gets
     * PRIMARY.
     */
    private HealthDetailView.BorderHeader getBorderHeader(int position){
        return (position - 1 == thisWeekPosition || position - 1 == lastWeekPosition)
                ? HealthDetailView.BorderHeader.PRIMARY
                : (position - 1 == weekCloserPosition)
                ? null
                : HealthDetailView.BorderHeader.GRAY;
    }

    private View inflateView(int type, ViewGroup parent) {
        View convertView;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Titles and notes are set once here using the unit current at inflation; recycled views
        // keep that text.
        if(type == TYPE_AVERAGES){
            convertView = inflater.inflate(R.layout.view_health_averages_default, parent, false);
            String typeName = healthDataType.getName(context.getResources(), unit);
            HealthAveragesView healthAveragesView = (HealthAveragesView) convertView;
            healthAveragesView.title.setText(context.getString(R.string.health_average_data, typeName));
        }
        else if (type == TYPE_WEEK) {
            convertView = inflater.inflate(R.layout.view_health_week_header_default, parent, false);
            HealthWeekHeaderView healthWeekHeaderView = (HealthWeekHeaderView) convertView;
            healthWeekHeaderView.setNote(healthDataType.getExtendedName(context.getResources(), unit));
        }
        else if(type == TYPE_DAY) {
            convertView = inflater.inflate(R.layout.view_health_detail_default, parent, false);
            HealthDetailView healthDetailView = (HealthDetailView) convertView;
            healthDetailView.setNote(healthDataType.getExtendedName(context.getResources(), unit));
        }
        else if(type == TYPE_WEEK_CLOSER){
            convertView = inflater.inflate(R.layout.view_health_week_closer, parent, false);
        }
        else {
            // Fallback for a type outside the four values, which getItemViewType never returns.
            convertView = new View(context);
        }

        return convertView;
    }

    /**
     * Walks back one day at a time from today, for at most 14 days. Each ISO date goes into this
     * week's list or last week's list by its WEEK_OF_YEAR, and the walk stops at the first day in
     * neither. Week boundaries follow the first day of week of the calendar returned by
     * Calendar.getInstance.
     */
    private void regenerateIsoDates(){
        thisWeekIsoDates.clear();
        lastWeekIsoDates.clear();

        calendar = Calendar.getInstance();
        // thisYear and lastYear hold the week numbers of today and of one week ago; letting
        // Calendar subtract the week handles the turn of the year.
        int thisYear = calendar.get(Calendar.WEEK_OF_YEAR);
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        int lastYear = calendar.get(Calendar.WEEK_OF_YEAR);

        calendar = Calendar.getInstance();
        for(int i = 0; i < 14; i++) {
            String date = PedometerData.isoDateFormat.format(calendar.getTime());
            int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
            if(weekOfYear == thisYear)
                thisWeekIsoDates.add(date);
            else if(weekOfYear == lastYear)
                lastWeekIsoDates.add(date);
            else
                return;

            // Steps one day back; Calendar carries the change across month and year boundaries.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    /**
     * A row for today shows the today string. A day among the first seven data entries that lies
     * in either tracked week shows its abbreviated weekday name. Any other day shows its
     * abbreviated month and day number, both in the default locale.
     */
    private String getDetailTitle(PedometerData pedometerData, int position){
        return pedometerData.realmGet$dayKey().equals(todayIsoDate)
                ? context.getString(R.string.day_today)
                : position >= 0 && position < 7 && (thisWeekIsoDates.contains(pedometerData.realmGet$dayKey()) || lastWeekIsoDates.contains(pedometerData.realmGet$dayKey()))
                ? weekDayFormatter.format(pedometerData.realmGet$date())
                : monthDayFormatter.format(pedometerData.realmGet$date());
    }
}
