/*
 * Holds the list of conversion entries. Each has a user, phone, broadcast name, two times kept as
 * text, and an int transferType.
 */
package com.pelralia.fuhuishun.bean.live;

import java.util.List;

/** Conversions of the broadcasts. */
public class TransformBean {
    private List<TransformsBean> transforms;

    public List<TransformsBean> getTransforms() {
        return transforms;
    }

    /** One conversion; times are epoch milliseconds as text. */
    public static class TransformsBean {
        private String username;
        private String phone;
        private String actName;
        /**
         * watchTime and transferTime are strings. Comparing them as text is correct only when they
         * have the same number of digits; for example, "999" sorts after "1000", so parse them to
         * numbers first.
         */
        private String watchTime;
        private String transferTime;
        private int transferType;

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getActName() {
            return actName;
        }

        public String getWatchTime() {
            return watchTime;
        }

        public String getTransferTime() {
            return transferTime;
        }

        public int getTransferType() {
            return transferType;
        }
    }
}
