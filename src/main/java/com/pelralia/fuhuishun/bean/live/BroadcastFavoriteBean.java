/*
 * Holds a list of favourite broadcasts. Each entry has ids, a state, a start time, an image and a
 * nested holder of watch addresses. There is no setter and no Parcelable support; values are read
 * only through getters.
 */
package com.pelralia.fuhuishun.bean.live;

import java.util.List;

/** The favourite broadcasts. */
public class BroadcastFavoriteBean {
    /**
     * Stays null until something fills it, so check it before iterating.
     */
    private List<LivesBean> lives;

    public List<LivesBean> getLives() {
        return lives;
    }

    /** One favourite broadcast. */
    public static class LivesBean {
        private String actId;
        private String name;
        private int state;
        /**
         * startTime is a long here, whereas LiveBean keeps its start time as text.
         */
        private long startTime;
        private String self_image_url;
        /**
         * This nested object is null unless filled, so check it before calling getMobile.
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

        public long getStartTime() {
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
