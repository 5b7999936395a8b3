/*
 * Formats epoch milliseconds as "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" text, parses "yyyy-MM-dd"
 * back to milliseconds, and builds Chinese total-income labels. A new SimpleDateFormat is created
 * on each call with the default locale and time zone, so parsed milliseconds mark midnight in that
 * zone.
 */
package com.pelralia.fuhuishun.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {


    public static String formatDate(long dateTime) {
        return new SimpleDateFormat("yyyy-MM-dd").format(dateTime);
    }

    public static String formatDateTime(long dateTime) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateTime);
    }


    public static long parseDateToMillis(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date parsed = null;
        try {
            parsed = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parsed.getTime();
    }


    public static String formatYearIncome(int year) {
        // %s prints the number plainly, so the label reads the year followed by 年总收益, the total
        // income for that year.
        return String.format("%s年总收益", year);
    }

    public static String formatMonthIncome(int year, int month) {
        return String.format("%s年%s月总收益", year, month);
    }

    public static String formatDayIncome(int year, int month, int day) {
        return String.format("%s年%s月%s日总收益", year, month, day);
    }
}
