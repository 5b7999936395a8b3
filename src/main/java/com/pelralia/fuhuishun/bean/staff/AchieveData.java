package com.pelralia.fuhuishun.bean.staff;

import java.util.List;

/** A staff member's profit: the total and the activities it came from. */
public class AchieveData {
    /**
     * Stored as received. Nothing here checks it against the sum of the activities' profits.
     */
    private double total;
    private List<ListBean> list;

    public double getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    /** Profit from one activity. */
    public static class ListBean {
        private String actName;
        /**
         * The sum of the courses' profits is not computed or checked here.
         */
        private double profit;
        private List<CoursesBean> courses;

        public String getActName() {
            return actName;
        }

        public double getProfit() {
            return profit;
        }

        public List<CoursesBean> getCourses() {
            return courses;
        }

        /** Profit from one course of the activity. */
        public static class CoursesBean {
            private String courseName;
            private double profit;

            public String getCourseName() {
                return courseName;
            }

            public double getProfit() {
                return profit;
            }
        }
    }
}
