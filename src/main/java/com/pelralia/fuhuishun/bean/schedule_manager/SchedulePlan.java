/*
 * Groups one date's scheduled courses: SchedulePlan pairs a time text with a list of PlanItem and
 * has setters for both. PlanItem is read-only. Neither class is Parcelable, so neither can be put
 * in an Intent as a Parcelable.
 */
package com.pelralia.fuhuishun.bean.schedule_manager;

import java.util.List;

/** The scheduled courses of one date. */
public class SchedulePlan {
    private String time;
    private List<PlanItem> list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the list itself, or null when none was set.
     */
    public List<PlanItem> getList() {
        return list;
    }

    public void setList(List<PlanItem> list) {
        this.list = list;
    }

    /** One scheduled course. */
    public static class PlanItem {
        private String courseName;
        private String activityName;
        private String province;
        private String city;
        private String beginTime;
        private String endTime;
        /**
         * A primitive int, so it reads 0 when unset. This class gives its values no meaning.
         */
        private int state;

        public String getCourseName() {
            return courseName;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getState() {
            return state;
        }
    }
}
