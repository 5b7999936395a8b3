package com.pelralia.fuhuishun.bean;

import java.util.List;

/** Reply of the permitted-areas query: the area names. */
public class AreaBean {
    private List<String> areas;

    /**
     * Null until filled, since the field has no initial value.
     */
    public List<String> getAreas() {
        return areas;
    }
}
