/*
 * Shows one day of pedometer totals (steps, calories, distance and active time) and reports taps
 * on the four metric buttons to a ClickListener, together with that day's key. setData fills the
 * text views and remembers the day key. The date header reads "today" or "yesterday" when that key
 * matches keys computed once, when the view is built. getIconPositions reports where each metric
 * text sits on screen, packed into Parcelable holders.
 */
package com.ellevo.ui.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ellevo.R;
import com.ellevo.api.vo.HealthDataType;
import com.ellevo.api.vo.PedometerData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HealthPagerItemView extends FrameLayout {

    @BindView(R.id.health_pager_date) public TextView date;
    @BindView(R.id.health_pager_steps) public TextView steps;
    @BindView(R.id.health_pager_calories) public TextView calories;
    @BindView(R.id.health_pager_distance_label) public TextView distanceLabel;
    @BindView(R.id.health_pager_distance) public TextView distance;
    @BindView(R.id.health_pager_active_time) public TextView activeTime;

    /**
     * Gives the short weekday, short month and day of month in the default locale, and is used
     * only for days other than today and yesterday.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, MMM d");

    /**
     * Key of the day last passed to setData. It stays null until then, and every ClickListener
     * callback passes it on.
     */
    private String dayKey;
    private String todayKey;
    private String yesterdayKey;

    private ClickListener clickListener;

    public HealthPagerItemView(Context context) {
        super(context);
        init();
    }

    public HealthPagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HealthPagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Fields are bound right after inflating because binding looks the views up among this view's
     * children. The today and yesterday keys use PedometerData's ISO format, so they can be
     * compared as strings with a day's key. Subtracting one day through Calendar handles month and
     * year boundaries.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_health_pager_item, this, true);
        ButterKnife.bind(this);

        Calendar cal = Calendar.getInstance();
        todayKey = PedometerData.isoDateFormat.format(cal.getTime());
        cal.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayKey = PedometerData.isoDateFormat.format(cal.getTime());
    }

    /**
     * Each metric string comes from its HealthDataType with the same units value. units must not
     * be null because equals is called on it, and any value other than "metric" selects the miles
     * label.
     */
    public void setData(PedometerData data, String units) {
        dayKey = data.realmGet$dayKey();
        setDate(data.realmGet$date(), data.realmGet$dayKey());
        steps.setText(HealthDataType.STEPS.getFormattedData(data, units));
        calories.setText(HealthDataType.CALORIES.getFormattedData(data, units));
        distance.setText(HealthDataType.DISTANCE.getFormattedData(data, units));
        activeTime.setText(HealthDataType.ACTIVE_TIME.getFormattedData(data, units));

        if (units.equals("metric")) {
            distanceLabel.setText(R.string.health_distance_km);
        } else {
            distanceLabel.setText(R.string.health_distance_mi);
        }
    }

    /**
     * A null dayKey skips both labels and falls through to formatting date, which must then be
     * non-null.
     */
    public void setDate(Date date, String dayKey) {
        if (dayKey != null && dayKey.equals(todayKey)) {
            this.date.setText(R.string.day_today);
        } else if (dayKey != null && dayKey.equals(yesterdayKey)) {
            this.date.setText(R.string.day_yesterday);
        } else {
            this.date.setText(dateFormat.format(date));
        }
    }

    /**
     * Coordinates come from getLocationOnScreen, so they are absolute screen pixels and mean
     * something only after layout, when width and height are set. For a view at x=100 with width
     * 51, centerX is 100 + 25 = 125, because the halving is integer division. belowY is the view's
     * bottom edge, and both offsets stay zero.
     */
    public IconPositions getIconPositions() {
        View[] views = new View[] { steps, calories, distance, activeTime };
        IconPositions positions = new IconPositions();
        for (View view : views) {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);

            IconPosition iconPos = new IconPosition();
            iconPos.centerX = loc[0] + (view.getWidth()/2);
            iconPos.belowY = loc[1] + view.getHeight();

            // Identity checks route each computed position into the field for the same metric.
            if (view == steps) {
                positions.steps = iconPos;
            } else if (view == calories) {
                positions.calories = iconPos;
            } else if (view == distance) {
                positions.distance = iconPos;
            } else if (view == activeTime) {
                positions.activeTime = iconPos;
            }
        }
        return positions;
    }

    @OnClick(R.id.health_pager_steps_button)
    public void onClickSteps() {
        if (clickListener != null) {
            clickListener.onClickSteps(dayKey);
        }
    }

    @OnClick(R.id.health_pager_calories_button)
    public void onClickCalories() {
        if (clickListener != null) {
            clickListener.onClickCalories(dayKey);
        }
    }


    @OnClick(R.id.health_pager_distance_button)
    public void onClickDistance() {
        if (clickListener != null) {
            clickListener.onClickDistance(dayKey);
        }
    }

    @OnClick(R.id.health_pager_active_time_button)
    public void onClickActiveTime() {
        if (clickListener != null) {
            clickListener.onClickActiveTime(dayKey);
        }
    }

    public static class IconPositions implements Parcelable {
        public IconPosition steps;
        public IconPosition calories;
        public IconPosition distance;
        public IconPosition activeTime;

        public IconPositions() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.steps, flags);
            dest.writeParcelable(this.calories, flags);
            dest.writeParcelable(this.distance, flags);
            dest.writeParcelable(this.activeTime, flags);
        }

        protected IconPositions(Parcel in) {
            this.steps = in.readParcelable(IconPosition.class.getClassLoader());
            this.calories = in.readParcelable(IconPosition.class.getClassLoader());
            this.distance = in.readParcelable(IconPosition.class.getClassLoader());
            this.activeTime = in.readParcelable(IconPosition.class.getClassLoader());
        }

        public static final Parcelable.Creator<IconPositions> CREATOR = new Parcelable.Creator<IconPositions>() {
            @Override
            public IconPositions createFromParcel(Parcel source) {
                return new IconPositions(source);
            }

            @Override
            public IconPositions[] newArray(int size) {
                return new IconPositions[size];
            }
        };
    }

    public static class IconPosition implements Parcelable {
        public float centerX;
        public float belowY;
        public float offsetX, offsetY;

        public IconPosition() {
        }

        public IconPosition(float centerX, float belowY) {
            this.centerX = centerX;
            this.belowY = belowY;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.centerX);
            dest.writeFloat(this.belowY);
            dest.writeFloat(this.offsetX);
            dest.writeFloat(this.offsetY);
        }

        protected IconPosition(Parcel in) {
            this.centerX = in.readFloat();
            this.belowY = in.readFloat();
            this.offsetX = in.readFloat();
            this.offsetY = in.readFloat();
        }

        public static final Parcelable.Creator<IconPosition> CREATOR = new Parcelable.Creator<IconPosition>() {
            @Override
            public IconPosition createFromParcel(Parcel source) {
                return new IconPosition(source);
            }

            @Override
            public IconPosition[] newArray(int size) {
                return new IconPosition[size];
            }
        };
    }

    /**
     * Every method gets the shown day's key, which is null if setData has not run.
     */
    public interface ClickListener {
        void onClickSteps(String dateKey);
        void onClickCalories(String dateKey);
        void onClickDistance(String dateKey);
        void onClickActiveTime(String dateKey);
    }
}
