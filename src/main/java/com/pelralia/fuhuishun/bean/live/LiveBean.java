/*
 * Holds the list of broadcasts. Each has an id, a name, two ints (state and status), a start time
 * as text, an image and watch addresses.
 */
package com.pelralia.fuhuishun.bean.live;

import java.util.List;

/** The broadcasts (live and recorded). */
public class LiveBean {
    private List<ActivitiesBean> activities;

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    /** One broadcast. */
    public static class ActivitiesBean {
        private String actId;
        private String name;
        /**
         * state and status are separate ints, and state is the only field in this file with a
         * setter.
         */
        private int state;
        private int status;
        /** Epoch milliseconds as text. */
        private String startTime;
        private String self_image_url;
        /**
         * This nested object may be null, so check it before reading getMobile.
         */
        private WatchUrlBean watch_url;

        public String getActId() {
            return actId;
        }

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }

        /**
         * Lets a caller change the state of a broadcast held in memory without building a new
         * object.
         */
        public void setState(int state) {
            this.state = state;
        }

        public int getStatus() {
            return status;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getSelf_image_url() {
            return self_image_url;
        }

        public WatchUrlBean getWatch_url() {
            return watch_url;
        }

        /** The watch addresses; mobile is the one played. */
        public static class WatchUrlBean {
            private String mobile;

            public String getMobile() {
                return mobile;
            }
        }
    }
}
