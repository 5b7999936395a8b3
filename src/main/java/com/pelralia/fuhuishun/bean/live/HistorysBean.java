/*
 * Holds the watch history list. Its inner bean has the same fields as
 * BroadcastFavoriteBean.LivesBean, including its own WatchUrlBean. The types are separate,
 * however, so one cannot be passed where the other is expected.
 */
package com.pelralia.fuhuishun.bean.live;

import java.util.List;

/** The broadcasts watched before. */
public class HistorysBean {
    private List<HistoryActivitieBean> activities;

    public List<HistoryActivitieBean> getActivities() {
        return activities;
    }

    /** One broadcast watched before. */
    public static class HistoryActivitieBean {
        private String actId;
        private String name;
        private int state;
        /**
         * Start time is a long number here, unlike in LiveBean, where it is text.
         */
        private long startTime;
        private String self_image_url;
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
