/*
 * Holds a total and a list of broadcasts, each with its conversion count.
 */
package com.pelralia.fuhuishun.bean.live;

import java.util.List;

/** Conversions per broadcast. */
public class ConversionBean {
    /**
     * total is an Integer, so it is null rather than 0 when never set. Unboxing it directly into
     * an int then throws NullPointerException.
     */
    private Integer total;
    private List<ActivitiesBean> activities;

    public Integer getTotal() {
        return total;
    }

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    /** One broadcast with its conversion count; times are epoch milliseconds as text. */
    public static class ActivitiesBean {
        private String actId;
        private String name;
        private String startTime;
        private String createTime;
        private int status;
        /**
         * transferTotal is a primitive int, so an unset value reads as 0.
         */
        private int transferTotal;

        public String getActId() {
            return actId;
        }

        public String getName() {
            return name;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public int getTransferTotal() {
            return transferTotal;
        }
    }
}
