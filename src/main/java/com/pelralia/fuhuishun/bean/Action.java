package com.pelralia.fuhuishun.bean;

/** One region row of the activity/contract counts by area (ActionProvinceFragment). */
public class Action {
    private String name;

    public String getName() {
        return name;
    }
}
