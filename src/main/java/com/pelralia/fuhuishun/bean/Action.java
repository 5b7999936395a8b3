package com.pelralia.fuhuishun.bean;

/** One region row of the activity/contract counts by area (ActionProvinceFragment). */
public class Action {
    private String name;
    /** How many of the module's records (activities, students, contracts, companies) the region has. */
    private int count;

    /**
     * 0 when the row carries no count, as the field has no other default.
     */
    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }
}
