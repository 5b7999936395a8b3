package com.pelralia.fuhuishun.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the schedule and profit screens; the default locale and time zone apply.
 */
public class DateUtil {

    /**
     * Number of days in a month; the month is 1-based, e.g. (2020, 2) gives 29.
     */
    public static int getDaysInMonth(int year, int month) {
        // Starts from a blank calendar, so no field of today's date carries over into the month
        // being measured.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        // Calendar months are 0-based, so February (2) is set as 1.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when first is the same instant as second or later.
     */
    public static boolean isNotEarlier(Date first, Date second) {
        // Equal instants count as not earlier. The comparison is to the millisecond.
        return first.getTime() >= second.getTime();
    }

    /**
     * "yyyy-MM-dd HH:mm"
     */
    public static String formatDateMinute(Date date) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }
}
