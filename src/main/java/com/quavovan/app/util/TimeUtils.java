package com.quavovan.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times are in milliseconds unless a name says seconds.
 */
public class TimeUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static long now() {
        return System.currentTimeMillis();
    }

    public static boolean isToday(long timeMillis) {
        return isSameDay(timeMillis, now());
    }

    /** 65 seconds gives "01:05". */
    public static String formatSecond(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 3725 seconds gives "01:02:05". */
    public static String getClockTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** A duration as "mm:ss", rounded to the nearest second. */
    public static String formatDuration(long durationMillis) {
        return formatSecond((durationMillis + 500) / 1000);
    }

    /** A duration in seconds with a second mark, for example 12" (at least 1"). */
    public static String formatDurationShort(long durationMillis) {
        return Math.max(1, (durationMillis + 500) / 1000) + "\"";
    }

    /** MM-dd HH:mm */
    public static String formatDateTimeShort(long timeMillis) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }

    /** 刚刚, N分钟前, N小时前 (today), 昨天, then MM-dd in this year and yyyy-MM-dd before. */
    public static String getRelativiTime(long timeMillis) {
        long now = now();
        long passed = now - timeMillis;
        if (passed < MINUTE) {
            return "刚刚";
        }
        if (passed < HOUR) {
            return passed / MINUTE + "分钟前";
        }
        if (isSameDay(timeMillis, now)) {
            return passed / HOUR + "小时前";
        }
        if (isSameDay(timeMillis, now - DAY)) {
            return "昨天";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        String pattern = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /** Whole hours since the given time. */
    public static long calPassHours(long timeMillis) {
        return (now() - timeMillis) / HOUR;
    }

    /** Days left until the expire time, counting a started day as a whole one; never negative. */
    public static int calLeftDays(long expireTimeMillis) {
        long left = expireTimeMillis - now();
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }

    /** A validity period in whole days, counting a started day as a whole one. */
    public static int MpItemExpireTime(long periodMillis) {
        return periodMillis <= 0 ? 0 : (int) ((periodMillis + DAY - 1) / DAY);
    }

    /** The day number since the start: 1 on the start day, 2 on the next calendar day, and so on. */
    public static int calStartDays(long startMillis) {
        return (int) Math.round((startOfDay(now()) - startOfDay(startMillis)) / (double) DAY) + 1;
    }

    private static boolean isSameDay(long time1, long time2) {
        return startOfDay(time1) == startOfDay(time2);
    }

    private static long startOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
