/*
 * Holds a list of viewer or conversion entries for an invitation picture; each entry has a name,
 * phone, time and transferType.
 */
package com.pelralia.fuhuishun.bean.live;

import java.util.List;

/** Viewers or conversions of an invitation picture. */
public class InvitationConversionBean {
    private List<InnerInvitationConversionBean> info;

    public List<InnerInvitationConversionBean> getInfo() {
        return info;
    }

    /** One viewer or conversion. */
    public static class InnerInvitationConversionBean {
        private String username;
        private String phone;
        private long time;
        /**
         * transferType is a plain int whose values are not defined in this class; an unset value
         * reads as 0.
         */
        private int transferType;

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public long getTime() {
            return time;
        }

        public int getTransferType() {
            return transferType;
        }
    }
}
