/*
 * Describes an activity open for sign-up, its main courses, and each main course's child courses
 * with their class times. The flags actSelect and mainSelect record the choices made on screen
 * through their setters. All three classes are Serializable so a list of chosen activities can be
 * passed as one Serializable value. That works only while every nested type stays Serializable.
 */
package com.pelralia.fuhuishun.bean.assistant;

import java.io.Serializable;
import java.util.List;

/**
 * An activity open for sign-up with its main courses; the chosen ones are passed on as a
 * Serializable list.
 */
public class StudentSelectCourse implements Serializable {
    private String id;
    private String name;
    private String picId;
    private String publishTime;
    private int state;
    /**
     * actualNumber and limitNumber are primitive ints, so both read 0 when unfilled. This class
     * never compares them.
     */
    private int actualNumber;
    private int limitNumber;
    /**
     * Selection flag for the whole activity, false until set. No code here ties it to the
     * mainSelect flags of its courses.
     */
    private boolean actSelect;
    private List<CourseMainsBean> courseMains;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getActualNumber() {
        return actualNumber;
    }

    public void setActualNumber(int actualNumber) {
        this.actualNumber = actualNumber;
    }

    public int getLimitNumber() {
        return limitNumber;
    }

    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
    }

    public boolean isActSelect() {
        return actSelect;
    }

    public void setActSelect(boolean actSelect) {
        this.actSelect = actSelect;
    }

    public List<CourseMainsBean> getCourseMains() {
        return courseMains;
    }

    public void setCourseMains(List<CourseMainsBean> courseMains) {
        this.courseMains = courseMains;
    }

    /** One main course of the activity. */
    public static class CourseMainsBean implements Serializable {
        private String mainsId;
        private String name;
        /**
         * The fee is kept as text, not as a number.
         */
        private String fee;
        /**
         * A boxed Boolean, so it can be null. Unboxing getYiMao() into a boolean while it is null
         * throws a NullPointerException.
         */
        private Boolean yiMao;
        /**
         * Selection flag for this main course, false until setMainSelect is called.
         */
        private boolean mainSelect;
        private List<CoursesBean> courses;

        public String getMainsId() {
            return mainsId;
        }

        public String getName() {
            return name;
        }

        public String getFee() {
            return fee;
        }

        public Boolean getYiMao() {
            return yiMao;
        }

        public boolean isMainSelect() {
            return mainSelect;
        }

        public void setMainSelect(boolean mainSelect) {
            this.mainSelect = mainSelect;
        }

        public List<CoursesBean> getCourses() {
            return courses;
        }

        /** One child course of the main course, with its class time (ChildCourseAdapter). */
        public static class CoursesBean implements Serializable {
            private String id;
            private String name;
            /**
             * Begin and end times are kept as strings in whatever form they arrive. Nothing here
             * parses them.
             */
            private String beginTime;
            private String endTime;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public String getEndTime() {
                return endTime;
            }
        }
    }
}
