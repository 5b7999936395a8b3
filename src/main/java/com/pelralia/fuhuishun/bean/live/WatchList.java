/*
 * Holds watch and transfer totals, a lives time string and a list of WatchListBean viewer records.
 * Each record has an id, phone, user name, sex, an int transfered and a creation time. The class
 * is marked @Deprecated, so uses draw compiler warnings, and it is Serializable.
 */
package com.pelralia.fuhuishun.bean.live;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class WatchList implements Serializable {
    /**
     * Both totals are ints and read 0 when never set.
     */
    private int watchTotalCount;
    private int transferTotalCount;
    private String livesTime;
    private List<WatchListBean> watchs;

    public int getWatchTotalCount() {
        return watchTotalCount;
    }

    public void setWatchTotalCount(int watchTotalCount) {
        this.watchTotalCount = watchTotalCount;
    }

    public int getTransferTotalCount() {
        return transferTotalCount;
    }

    public void setTransferTotalCount(int transferTotalCount) {
        this.transferTotalCount = transferTotalCount;
    }

    public String getLivesTime() {
        return livesTime;
    }

    public void setLivesTime(String livesTime) {
        this.livesTime = livesTime;
    }

    /**
     * The list field is watchs, but the accessors are getWatchList and setWatchList, so mapping by
     * accessor name sees watchList. The list is stored and returned without a copy.
     */
    public List<WatchListBean> getWatchList() {
        return watchs;
    }

    public void setWatchList(List<WatchListBean> watchs) {
        this.watchs = watchs;
    }

    public static class WatchListBean {

        private String id;
        private String phone;
        private String username;
        private String sex;
        /**
         * transfered is an int and reads 0 when never set; the other record fields are strings and
         * stay null until set.
         */
        private int transfered;
        private String createTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getTransfered() {
            return transfered;
        }

        public void setTransfered(int transfered) {
            this.transfered = transfered;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
