/*
 * Draws a weekly bar chart with one column per BarData. The last column is drawn as today, with a
 * circled marker, and a note line appears below the bars when a goal is set. Horizontal
 * side-marker lines with value labels run across from the left edge. setData stores the list and
 * computes highValue, the rounded top of the scale, which both bar heights and side-marker
 * positions are divided by. onMeasure derives the bar area height and the first column's left
 * edge. onDraw then resets the reusable rect helpers, which are inner classes reading this view's
 * fields, and shifts them column by column. healthDataType must be set before setData and before
 * drawing, since both switch on it, and distance also compares unit.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.ellevo.R;
import com.ellevo.api.vo.HealthDataType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class HealthGoalWeeklyView extends View {
    private Drawable barDrawableToday;
    private Drawable barDrawableYesterdays;
    private TextPaint textPaintMarkerToday;
    private TextPaint textPaintMarkerYesterdays;
    private TextPaint textPaintNote;
    private TextPaint textPaintSideMarker;
    private TextPaint textPaintSideMarkerGoal;
    private Paint paintSideMarker;
    private Paint paintSideMarkerGoal;

    private int width;
    private int height;
    private int barHeight;
    private int barInitLeft;
    /**
     * Top of the vertical scale for the four handled types: a multiple of the type's rounding step
     * and at least that step, the largest bar value and the goal. Any other type leaves it at 0.
     */
    private int highValue;

    /**
     * A positive goal adds the note and a highlighted side marker. At zero, side markers are not
     * filtered around it.
     */
    private int goal;
    private int defaultGoal;
    private String unit;
    private HealthDataType healthDataType;

    /**
     * Ordered so that the last entry is today. It starts empty so that onMeasure and onDraw have a
     * list before setData is called.
     */
    private List<BarData> barDataList = new ArrayList<>();

    private BarRect barRect = new BarRect();
    private MarkerRect markerRect = new MarkerRect();

    private Paint      barMarkerBackgroundPaint;
    private int        barMarkerBackgroundTodayRadius;
    private NoteRect   noteRect  = new NoteRect();
    private int        barWidth;
    private int        barMarkerHeight;
    private int        barNoteHeight;
    private int        barSeparatorWidth;
    private Drawable   sideMarkerDrawable;
    private int        sideMarkerWidth;
    private int        sideMarkerHeight;
    private int        sideMarkerMargin;
    private SideMarkerRect sideMarkerRect = new SideMarkerRect();
    private SideMarkerLineRect sideMarkerLineRect = new SideMarkerLineRect();
    /**
     * One scratch rect for text measurement, shared by every draw method and overwritten on each
     * use.
     */
    private Rect textBounds = new Rect();

    public HealthGoalWeeklyView(Context context) {
        super(context);
        init();
    }

    public HealthGoalWeeklyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        barDrawableToday = ContextCompat.getDrawable(getContext(), R.drawable.health_bar_today);
        barDrawableYesterdays = ContextCompat.getDrawable(getContext(), R.drawable.health_bar_yesterdays);
        sideMarkerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_health_goal_marker);
        textPaintMarkerToday = getTextPaint(0xff16ae65, R.dimen.health_bar_marker_text_size, R.string.LatoBold);
        textPaintMarkerYesterdays = getTextPaint(0xffffffff, R.dimen.health_bar_marker_text_size, R.string.LatoBold);
        textPaintNote = getTextPaint(0xffffffff, R.dimen.health_bar_note_text_size, R.string.LatoRegular);
        textPaintSideMarker = getTextPaint(0xffffffff, R.dimen.health_bar_side_marker_text_size, R.string.LatoRegular);
        textPaintSideMarkerGoal = getTextPaint(0xff13a25d, R.dimen.health_bar_side_marker_text_size_goal, R.string.LatoRegular);
        barMarkerBackgroundPaint = getPaint(0xffffffff);
        paintSideMarker = getPaint(0x33ffffff);
        paintSideMarkerGoal = getPaint(0xffffffff);

        barWidth = getResources().getDimensionPixelSize(R.dimen.health_bar_width);
        barMarkerHeight = getResources().getDimensionPixelSize(R.dimen.health_bar_marker_height);
        barNoteHeight = getResources().getDimensionPixelSize(R.dimen.health_bar_note_height);
        barSeparatorWidth = getResources().getDimensionPixelSize(R.dimen.health_bar_separator_width);
        barMarkerBackgroundTodayRadius = getResources().getDimensionPixelSize(R.dimen.health_bar_marker_background_today_radius);
        sideMarkerMargin = getResources().getDimensionPixelSize(R.dimen.health_bar_side_marker_margin);
        sideMarkerWidth = getResources().getDimensionPixelSize(R.dimen.health_bar_side_marker_width);
        sideMarkerHeight = getResources().getDimensionPixelSize(R.dimen.health_bar_side_marker_height);
    }

    public void setDefaultGoal(int defaultGoal) {
        this.defaultGoal = defaultGoal;
    }

    public void setGoal(int goal) {
        this.goal = goal;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setHealthDataType(HealthDataType healthDataType) {
        this.healthDataType = healthDataType;
    }

    /**
     * requestLayout is needed as well as invalidate, because barInitLeft depends on the list size
     * and is only computed in onMeasure.
     */
    public void setData(List<BarData> barDataList) {
        this.barDataList = barDataList;
        highValue = getHighValueByHealthDataType();

        requestLayout();
        invalidate();
    }

    /**
     * Recomputes the scale from the current list, goal and unit without a new layout, which is
     * enough when only the goal or unit changed and the column count did not.
     */
    public void resetData() {
        highValue = getHighValueByHealthDataType();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Uses the spec sizes whatever the measure mode. The bar area is whatever height remains
        // between the marker strip on top and the note strip below.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        barHeight = height - barMarkerHeight - barNoteHeight;
        // Centres all columns horizontally. For example, width 300 with 7 bars of 20 and
        // separators of 10 gives (300 - 140 - 60) / 2 = 50.
        barInitLeft = (width - (barDataList.size() * barWidth) - ((barDataList.size() - 1) * barSeparatorWidth)) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Every rect must be reset on each draw, since the previous pass left them offset to the
        // last column or the last side-marker value.
        barRect.init();
        markerRect.init();
        noteRect.init();
        sideMarkerRect.init();
        sideMarkerLineRect.init();

        int barSize = barDataList.size();

        for (int i = 0; i < barSize; i++) {
            // The first column sits at barInitLeft, and each later one moves by one bar width plus
            // one separator. Only bar and marker rects move; the note and side markers do not
            // depend on the column.
            if (i != 0) {
                barRect.offsetToNextColumn();
                markerRect.offsetToNextColumn();
            }

            BarData barData = barDataList.get(i);

            // Today gets a white circle behind green marker text, while earlier days get white
            // text straight on the background.
            if (i == barSize - 1) {
                drawMarkerCircle(canvas);
                drawMarker(canvas, barData.marker, textPaintMarkerToday);
            } else {
                drawMarker(canvas, barData.marker, textPaintMarkerYesterdays);
            }

            if (i == barSize - 1) {
                drawProgress(canvas, barData.getNormalizedValue(highValue), barDrawableToday);
            } else {
                drawProgress(canvas, barData.getNormalizedValue(highValue), barDrawableYesterdays);
            }
        }

        if (goal > 0) {
            drawNote(canvas);
        }

        List<Integer> sideMarkerValues = getSideMarkerValuesByHealthDataType();

        // Values arrive sorted ascending. The one equal to a positive goal is drawn with the
        // marker drawable and a thicker, opaque line; the rest get a thin translucent line only.
        for (int sideMarkerValue : sideMarkerValues) {
            if (goal > 0 && goal == sideMarkerValue) {
                drawSideMarkerGoal(canvas, sideMarkerValue);
            } else {
                drawSideMarker(canvas, sideMarkerValue);
            }
        }
    }

    private TextPaint getTextPaint(int color, int textSizeRes, int fontRes) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(color);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimensionPixelSize(textSizeRes));
        textPaint.setTypeface(TypefaceUtils.load(getContext().getAssets(), getResources().getString(fontRes)));
        return textPaint;
    }

    private Paint getPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    private void drawMarkerCircle(Canvas canvas) {
        // The circle is centred in the marker strip of the current column.
        canvas.drawCircle(markerRect.centerX(), markerRect.centerY(), barMarkerBackgroundTodayRadius, barMarkerBackgroundPaint);
    }

    private void drawMarker(Canvas canvas, String marker, TextPaint textPaint) {
        textPaint.getTextBounds(marker, 0, marker.length(), textBounds);
        // drawText takes a baseline. exactCenterY of the bounds is negative because glyphs sit
        // above the baseline, so subtracting it centres the text, e.g. bounds -12..0 put the
        // baseline 6px below the rect centre.
        canvas.drawText(marker, markerRect.centerX(), markerRect.centerY() - textBounds.exactCenterY(), textPaint);
    }

    private void drawNote(Canvas canvas) {
        // The note shows the type name and defaultGoal, not goal. The goal only decides whether
        // the note appears.
        String type = healthDataType.getName(getResources(), unit);
        String text = getContext().getString(R.string.health_goal_note, type, String.valueOf(defaultGoal));
        textPaintNote.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, noteRect.centerX(), noteRect.centerY() - textBounds.exactCenterY(), textPaintNote);
    }

    private void drawProgress(Canvas canvas, float normalizedValue, Drawable barDrawable) {
        barRect.setProgress(normalizedValue);
        // setProgress moves only the top edge, so the drawable is stretched from the fixed bottom
        // of the bar area upward.
        barDrawable.setBounds(barRect.getRect());
        barDrawable.draw(canvas);
    }

    private void drawSideMarkerGoal(Canvas canvas, int value) {
        // The label uses the same horizontal position as plain markers, 2.5dp left of the
        // drawable's centre, so goal and plain labels line up.
        String valueText = HealthDataType.getFormattedDataForGraph(healthDataType, value, unit);

        sideMarkerRect.offsetToValue(value);
        sideMarkerDrawable.setBounds(sideMarkerRect.getRect());
        sideMarkerDrawable.draw(canvas);

        // A full 1dp line, against 0.75dp for plain markers, starting at the drawable's vertical
        // centre.
        sideMarkerLineRect.offsetToSideMarkerRect(sideMarkerRect, 1f);
        canvas.drawRect(sideMarkerLineRect.getRect(), paintSideMarkerGoal);

        textPaintSideMarkerGoal.getTextBounds(valueText, 0, valueText.length(), textBounds);
        canvas.drawText(valueText,
                sideMarkerRect.centerX() - (getResources().getDisplayMetrics().density * 2.5f),
                sideMarkerRect.centerY() - textBounds.exactCenterY(),
                textPaintSideMarkerGoal);
    }

    private void drawSideMarker(Canvas canvas, int value) {
        String valueText = HealthDataType.getFormattedDataForGraph(healthDataType, value, unit);

        // Only the rect's vertical position is updated here; no drawable is drawn, but the label
        // is still placed as if one were.
        sideMarkerRect.offsetToValue(value);

        sideMarkerLineRect.offsetToSideMarkerRect(sideMarkerRect, 0.75f);
        canvas.drawRect(sideMarkerLineRect.getRect(), paintSideMarker);

        textPaintSideMarker.getTextBounds(valueText, 0, valueText.length(), textBounds);
        canvas.drawText(valueText,
                sideMarkerRect.centerX() - (getResources().getDisplayMetrics().density * 2.5f),
                sideMarkerRect.centerY() - textBounds.exactCenterY(),
                textPaintSideMarker);
    }

    /**
     * Each handled type supplies a minimum label value, a step between labels and a gap kept
     * around the goal. Distance uses separate figures for "metric" and for every other unit
     * string.
     */
    private List<Integer> getSideMarkerValuesByHealthDataType() {
        List<Integer> sideMarkerValues = null;

        switch (healthDataType) {
            case STEPS:
                sideMarkerValues = getSideMarkerValues(5000, 5000, 2500);
                break;
            case CALORIES:
                sideMarkerValues = getSideMarkerValues(2000, 1000, 500);
                break;
            case DISTANCE:
                if (unit.equals("metric")) {
                    sideMarkerValues = getSideMarkerValues(4000, 4000, 2000);
                } else { // imperial
                    sideMarkerValues = getSideMarkerValues(3218, 3218, 1600);
                }
                break;
            case ACTIVE_TIME:
                sideMarkerValues = getSideMarkerValues(30, 30, 15);
                break;
        }

        return sideMarkerValues;
    }

    /**
     * Collects the goal if positive, then 0, then values from highValue down to minimumValue in
     * stepSize steps, dropping any within goalBuffer of the goal. Steps with highValue 15000 and
     * goal 8000 try 15000, 10000 and 5000. Here 10000 is dropped (2000 < 2500), giving [0, 5000,
     * 8000, 15000]. A goal equal to a loop value is never added twice, since its distance is 0.
     */
    private List<Integer> getSideMarkerValues(int minimumValue, int stepSize, int goalBuffer) {
        List<Integer> sideMarkerValues = new ArrayList<>();

        if (goal > 0) {
            sideMarkerValues.add(goal);
        }

        sideMarkerValues.add(0);

        for (int i = highValue; i >= minimumValue; i -= stepSize) {
            if (Math.abs(i - goal) >= goalBuffer || goal == 0) {
                sideMarkerValues.add(i);
            }
        }

        // Sorting puts the goal among the other values, so markers are drawn from 0 upward.
        Collections.sort(sideMarkerValues);

        return sideMarkerValues;
    }

    /**
     * Per-type rounding step for the scale.
     */
    private int getHighValueByHealthDataType() {
        int highValue = 0;

        switch (healthDataType) {
            case STEPS:
                highValue = getHighValue(5000);
                break;
            case DISTANCE:
                if (unit.equals("metric")) {
                    highValue = getHighValue(4000);
                } else { // imperial
                    highValue = getHighValue(3218);
                }
                break;
            case CALORIES:
                highValue = getHighValue(1000);
                break;
            case ACTIVE_TIME:
                highValue = getHighValue(30);
                break;
        }

        return highValue;
    }

    /**
     * Takes the largest of the step, every bar value and the goal, then rounds up to a multiple of
     * the step. Steps with a top value of 12345 and goal 8000 give ceil(2.469) * 5000 = 15000. An
     * empty list with no goal gives 5000.
     */
    private int getHighValue(int roundTo) {
        int highValue = roundTo;

        for (BarData barData : barDataList) {
            if (barData.value > highValue) {
                highValue = barData.value;
            }
        }

        if (goal > highValue) {
            highValue = goal;
        }

        highValue = (int) Math.ceil((double) highValue / roundTo) * roundTo;

        return highValue;
    }

    public static class BarData {
        String marker;
        int value;

        public BarData(String marker, int value) {
            this.marker = marker;
            this.value = value;
        }

        /**
         * A fraction of the scale top. It stays within 0..1 for non-negative values when highValue
         * came from this same list.
         */
        public float getNormalizedValue(int highValue) {
            return (float) value / highValue;
        }
    }

    /**
     * Inner, not static, so subclasses can read the view's measured sizes. Each holds one mutable
     * Rect reused across draws, and getRect hands out that same instance rather than a copy.
     */
    private abstract class AbstractRect {
        Rect rect = new Rect();

        abstract void init();

        Rect getRect() {
            return rect;
        }

        /**
         * Shifts by one column pitch, keeping bars and markers aligned with each other.
         */
        void offsetToNextColumn() {
            rect.offset(barWidth + barSeparatorWidth, 0);
        }

        int centerX() {
            return rect.centerX();
        }

        int centerY() {
            return rect.centerY();
        }
    }

    private class BarRect extends AbstractRect {
        @Override
        void init() {
            int left = barInitLeft;
            int top = barMarkerHeight;
            int right = left + barWidth;
            int bottom = top + barHeight;

            rect.set(left, top, right, bottom);
        }

        void setProgress(float normalizedValue) {
            // With barMarkerHeight 40, barHeight 200 and a fraction of 0.25, top = 40 + 150 = 190.
            // The bottom stays at 240, making a 50px bar.
            rect.top = (int) (barMarkerHeight + (barHeight * (1 - normalizedValue)));
        }
    }

    private class MarkerRect extends AbstractRect {
        @Override
        void init() {
            // The marker strip runs across the top of the view, with the same width as the bar
            // beneath it.
            int left = barInitLeft;
            int top = 0;
            int right = left + barWidth;
            int bottom = top + barMarkerHeight;

            rect.set(left, top, right, bottom);
        }
    }

    private class NoteRect extends AbstractRect {
        @Override
        void init() {
            // The note spans the full view width in the strip below the bar area.
            int left = 0;
            int top = barMarkerHeight + barHeight;
            int right = width;
            int bottom = height;

            rect.set(left, top, right, bottom);
        }
    }

    private class SideMarkerRect extends AbstractRect {
        @Override
        void init() {
            // Only the horizontal placement is fixed here; offsetToValue sets top and bottom for
            // each value.
            int left = sideMarkerMargin;
            int top = 0;
            int right = left + sideMarkerWidth;
            int bottom = top + sideMarkerHeight;

            rect.set(left, top, right, bottom);
        }

        void offsetToValue(int value) {
            // With highValue 15000 and value 5000 the fraction is 0.667, so 133px of a 200px bar
            // area. Subtracting half the marker height centres it at barMarkerHeight + 133, the
            // same y as the top of a bar of that value.
            float reverseNormalized = ((float) highValue - value) / highValue;

            int markerVerticalCorrection = barMarkerHeight - (sideMarkerHeight / 2);
            rect.top = markerVerticalCorrection + (int) (barHeight * reverseNormalized);
            rect.bottom = rect.top + sideMarkerHeight;
        }

        @Override
        public String toString() {
            return String.format("SideMarkerRect{%s, %s, %s, %s}",
                    rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    private class SideMarkerLineRect extends AbstractRect {
        @Override
        void init() {
            // The line starts 1.5dp inside the marker's right edge so that it meets the drawable.
            // Its right end mirrors that inset from the view's right edge.
            int left = sideMarkerMargin + sideMarkerWidth - (int) (1.5f * getResources().getDisplayMetrics().density);
            int top = 0;
            int right = width - left;
            int bottom = 0;

            rect.set(left, top, right, bottom);
        }

        void offsetToSideMarkerRect(SideMarkerRect sideMarkerRect, float size) {
            // The line starts at the marker's vertical centre and is size dp thick, truncated to
            // whole pixels. At density 2, a size of 0.75 gives 1px.
            rect.top = sideMarkerRect.getRect().top + (sideMarkerHeight / 2);
            rect.bottom = rect.top + (int) (size * getResources().getDisplayMetrics().density);
        }

        @Override
        public String toString() {
            return String.format("SideMarkerLineRect{%s, %s, %s, %s}",
                    rect.left, rect.top, rect.right, rect.bottom);
        }
    }
}
