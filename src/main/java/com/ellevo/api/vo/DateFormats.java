package com.ellevo.api.vo;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DateFormats {

    /**
     * UTC formats print an instant's UTC calendar date or time. The Local ones can show a
     * different day for the same Date.
     */
    public static final SimpleDateFormat isoDateFormatUtc = new SimpleDateFormat("yyyy-MM-dd");
    static {
        isoDateFormatUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * No zone is set, so the default zone at class load applies.
     */
    public static final SimpleDateFormat isoDateFormatLocal = new SimpleDateFormat("yyyy-MM-dd");

    public static final SimpleDateFormat isoDateTimeFormatUtc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    static {
        isoDateTimeFormatUtc.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static final SimpleDateFormat isoDateTimeFormatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
