/*
 * Holds a year, month and day and orders them chronologically, so such values can be sorted or
 * compared.
 */
package com.pelralia.fuhuishun.bean;

/** A calendar date picked in the attendance screens (month counted from 1). */
public class DateEntity implements Comparable<DateEntity> {
    private int year;
    /** Month 1-12. */
    private int month;
    private int day;

    public DateEntity(int year, int month, int day) {
        set(year, month, day);
    }

    /**
     * Copies the three values, so later calls to set on either object leave the other unchanged.
     */
    public DateEntity(DateEntity other) {
        this(other.year, other.month, other.day);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public void set(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** Orders by year, then month, then day. */
    @Override
    public int compareTo(DateEntity other) {
        // Each field is compared only when all larger units are equal. Month 5 day 30 against
        // month 6 day 1 of the same year returns -1 at the month step.
        if (year != other.year) {
            return year < other.year ? -1 : 1;
        }
        if (month != other.month) {
            return month < other.month ? -1 : 1;
        }
        if (day != other.day) {
            return day < other.day ? -1 : 1;
        }
        return 0;
    }
}
