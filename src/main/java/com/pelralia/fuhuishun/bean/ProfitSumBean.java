package com.pelralia.fuhuishun.bean;

/** Profit totals (in yuan) for all time, today, this month and this year. */
public class ProfitSumBean {
    /**
     * Doubles, so amounts such as 0.1 are not held exactly; each is 0 when missing.
     */
    private double total;
    private double day;
    private double month;
    private double year;

    public double getTotal() {
        return total;
    }

    public double getDay() {
        return day;
    }

    public double getMonth() {
        return month;
    }

    public double getYear() {
        return year;
    }
}
