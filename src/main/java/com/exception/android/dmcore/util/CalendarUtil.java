package com.exception.android.dmcore.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers in the device's time zone.
 */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    /**
     * Formats the time in ms with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm".
     */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Formats the current time with a SimpleDateFormat pattern.
     */
    public static String format(String pattern) {
        return format(millis(), pattern);
    }

    /**
     * The current time in ms.
     */
    public static long millis() {
        return System.currentTimeMillis();
    }

    /**
     * The start (the 1st, 00:00:00.000) of a month. month runs 1-12, as Caldroid gives it, not
     * 0-11 as Calendar.MONTH does.
     */
    public static Calendar calendar(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar;
    }

    /**
     * Today at 00:00:00.000.
     */
    public static Calendar getStartOfDay() {
        Calendar calendar = Calendar.getInstance();
        toStartOfDay(calendar);
        return calendar;
    }

    /**
     * Start in ms of the week that holds the given day: 00:00:00.000 of that calendar's first day
     * of the week. The given calendar is not changed.
     */
    public static long getFirstDayOfWeek(Calendar day) {
        Calendar calendar = (Calendar) day.clone();
        toStartOfDay(calendar);
        int offset = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        return calendar.getTimeInMillis();
    }

    /**
     * The 1st of the current month at 00:00:00.000.
     */
    public static Calendar getFirstDayOfMonth() {
        Calendar calendar = getStartOfDay();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    private static void toStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

}
