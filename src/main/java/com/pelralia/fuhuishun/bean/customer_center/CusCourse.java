package com.pelralia.fuhuishun.bean.customer_center;

/** One course of a customer and how many times it was taken. */
public class CusCourse {
    private String name;
    /**
     * Stays 0 when not set, since an int cannot be null.
     */
    private int times;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
