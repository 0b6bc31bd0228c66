/*
 * Maps each leaderboard filter to a date range that ends now, and to its label text. getDateRange
 * reads the current time once and then moves a Calendar back to the start of the range. DateRange
 * formats both ends as local yyyy-MM-dd strings.
 */
package com.ellevo.api.vo;

import android.content.res.Resources;

import com.ellevo.R;

import java.util.Calendar;
import java.util.Date;

public enum FitnessLeaderboardFilter {

    TODAY, WEEK, MONTH, ALL_TIME;

    public DateRange getDateRange() {

        Calendar cal = Calendar.getInstance();
        Date to = cal.getTime();
        // from starts equal to to, so TODAY yields a range whose two ends are the same instant.
        Date from = to;
        switch (this) {
            case TODAY:
                break;
            case WEEK:
                // step back day by day while still in the current week of the month
                int weekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
                // from is recorded before each step back, so it ends on the earliest day still in
                // this week. With Sunday as the first day, on a Wednesday it ends on that Sunday,
                // or on the 1st if the week began last month; the clock time stays that of now.
                while(weekOfMonth == cal.get(Calendar.WEEK_OF_MONTH)) {
                    from = cal.getTime();
                    cal.add(Calendar.DATE, -1);  // subtract one day
                }
                break;
            case MONTH:
                // Only the day changes, so from is the 1st at the current clock time.
                cal.set(Calendar.DATE, 1);
                from = cal.getTime();
                break;
            default:
            case ALL_TIME:
                cal.set(2017, Calendar.JANUARY, 1);
                from = cal.getTime();
        }

        return new DateRange(from, to);
    }

    public String getText(Resources res) {
        // Every constant has a case, so resId is never left at 0.
        int resId = 0;
        switch (this) {
            case TODAY: resId = R.string.fitness_leaderboard_filter_today; break;
            case WEEK: resId = R.string.fitness_leaderboard_filter_week; break;
            case MONTH: resId = R.string.fitness_leaderboard_filter_month; break;
            case ALL_TIME: resId = R.string.fitness_leaderboard_filter_all_time; break;
        }

        return res.getString(resId);
    }

    public static class DateRange {

        public Date from;
        public Date to;

        public DateRange(Date date) {
            this.from = date;
            this.to = date;
        }

        public DateRange(Date from, Date to) {
            this.from = from;
            this.to = to;
        }

        public String fromIsoDate() {
            return DateFormats.isoDateFormatLocal.format(from);
        }

        public String toIsoDate() {
            return DateFormats.isoDateFormatLocal.format(to);
        }
    }
}
