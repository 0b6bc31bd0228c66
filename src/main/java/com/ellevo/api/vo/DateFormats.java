/*
 * Provides shared, locked date and date-time formats, each in a UTC variant and a device-local
 * variant.
 */
package com.ellevo.api.vo;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateFormats {

    /**
     * The formats are shared by worker threads, and a SimpleDateFormat is not safe for concurrent
     * use, so each parse and format holds the format's own lock.
     */
    private static class LockedFormat extends SimpleDateFormat {
        LockedFormat(String pattern) {
            super(pattern);
        }

        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    }

    /**
     * The time zone is set in the static block right after creation, during class initialisation,
     * so no other class sees this format before it is UTC.
     */
    public static final SimpleDateFormat isoDateFormatUtc = new LockedFormat("yyyy-MM-dd");
    static {
        isoDateFormatUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The local variants keep the default time zone in force when the class is initialised. The
     * same instant can therefore format to a different day than in the UTC variant, for example
     * late evening west of UTC.
     */
    public static final SimpleDateFormat isoDateFormatLocal = new LockedFormat("yyyy-MM-dd");

    public static final SimpleDateFormat isoDateTimeFormatUtc = new LockedFormat("yyyy-MM-dd HH:mm:ss");
    static {
        isoDateTimeFormatUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static final SimpleDateFormat isoDateTimeFormatLocal = new LockedFormat("yyyy-MM-dd HH:mm:ss");
}
