/*
 * Formats timestamps as Chinese-locale date strings and builds midnight timestamps from date parts
 * in the device time zone.
 */
package com.quavovan.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** yyyy-MM-dd */
    public static String formatDate(Date date) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static String formatDate(long timeMillis) {
        return formatDate(new Date(timeMillis));
    }

    /** yyyy-MM-dd HH:mm */
    public static String formatDateTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }

    /** Midnight of the given day; month counts from 0, as in DatePicker. */
    public static Long getDateTimeInMillis(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clears the current time of day, so the result is exactly midnight rather than midnight
        // plus now.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }
}
