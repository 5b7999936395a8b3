package com.pelralia.fuhuishun.bean.live;

import java.util.List;

/** The broadcasts as listed by the Mudu service. */
public class MuduActivitiesBean {
    /**
     * Null, not empty, when unset, so check it before iterating.
     */
    private List<MuduActivity> activities;

    public List<MuduActivity> getActivities() {
        return activities;
    }

    /** One Mudu broadcast; id matches ActivitiesBean.actId. */
    public static class MuduActivity {
        private String id;

        public String getId() {
            return id;
        }
    }
}
