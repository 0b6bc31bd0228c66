/*
 * Holds a course name with its date, pre-formatted as full month name, day and year.
 */
package com.ellevo.api.vo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HeaderItem {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d, yyyy");
    public String courseName;
    public String date;
    public Date dateUtc;

    public HeaderItem(String courseName, Date dateUtc) {
        this.courseName = courseName;
        if(dateUtc != null) {
            // With a null date, both date fields stay null. The shared format uses the device's
            // default time zone and locale.
            this.date = dateFormat.format(dateUtc);
            this.dateUtc = dateUtc;
        }

    }
}
