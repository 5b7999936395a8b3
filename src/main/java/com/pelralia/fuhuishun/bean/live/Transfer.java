/*
 * Holds watch and transfer totals, a lives time string and a list of TransformsBean records. Each
 * record has an id, phone, user name, pphone, watch and transfer times, an int transferType and
 * two transfer id strings. The class is marked @Deprecated, so every use draws a compiler warning.
 * It is Serializable, so it can travel in an Intent or Bundle.
 */
package com.pelralia.fuhuishun.bean.live;

import java.io.Serializable;
import java.util.List;

@Deprecated
public class Transfer implements Serializable {
    /**
     * The two totals are ints and read 0 when never set; the string and list fields stay null
     * until set.
     */
    private int watchTotalCount;
    private int transferTotalCount;
    private String livesTime;
    /**
     * The list is stored and returned as given, without a copy.
     */
    private List<TransformsBean> transforms;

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

    public List<TransformsBean> getTransforms() {
        return transforms;
    }

    public void setTransforms(List<TransformsBean> transforms) {
        this.transforms = transforms;
    }

    public static class TransformsBean {

        private String id;
        private String phone;
        private String username;
        private String watchTime;
        private String pphone;
        /**
         * transferType is an int and reads 0 when never set.
         */
        private int transferType;
        private String transferTime;
        /**
         * yiMaoTransferId and yimaoTransferId are separate fields that differ only in letter case.
         * getYiMaoTransferId and getYimaoTransferId each read only their own field, so setting one
         * leaves the other unchanged.
         */
        private String yiMaoTransferId;
        private String yimaoTransferId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getWatchTime() {
            return watchTime;
        }

        public void setWatchTime(String watchTime) {
            this.watchTime = watchTime;
        }

        public int getTransferType() {
            return transferType;
        }

        public void setTransferType(int transferType) {
            this.transferType = transferType;
        }

        public String getTransferTime() {
            return transferTime;
        }

        public void setTransferTime(String transferTime) {
            this.transferTime = transferTime;
        }

        public String getYimaoTransferId() {
            return yimaoTransferId;
        }

        public void setYimaoTransferId(String yimaoTransferId) {
            this.yimaoTransferId = yimaoTransferId;
        }

        public String getPphone() {
            return pphone;
        }

        public void setPphone(String pphone) {
            this.pphone = pphone;
        }

        public String getYiMaoTransferId() {
            return yiMaoTransferId;
        }

        public void setYiMaoTransferId(String yiMaoTransferId) {
            this.yiMaoTransferId = yiMaoTransferId;
        }
    }
}
