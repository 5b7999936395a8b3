/*
 * Wraps a list of invitation pictures. Each picture is a PicBean with ids, name, URL, two counts,
 * creation time and a live status, all kept as strings. The wrapper stores the list it is given
 * without copying, and getPic returns null until setPic is called.
 */
package com.pelralia.fuhuishun.bean.live;

import java.util.List;

public class InvitationListBean {
    private List<PicBean> pics;

    /**
     * The accessors use pic while the field is pics. Mapping by accessor name sees a property
     * called pic, and mapping by field sees pics.
     */
    public List<PicBean> getPic() {
        return pics;
    }

    public void setPic(List<PicBean> pics) {
        this.pics = pics;
    }

    public static class PicBean {

        private String picId;
        private String actId;
        /**
         * transfer_count and watch_count are strings, so callers must parse them before doing
         * arithmetic. The snake_case field and accessor names are kept as they stand.
         */
        private String transfer_count;
        private String picUrl;
        private String picName;
        private String watch_count;
        private String createTime;
        private String live_status;

        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public String getActId() {
            return actId;
        }

        public void setActId(String actId) {
            this.actId = actId;
        }

        public String getTransfer_count() {
            return transfer_count;
        }

        public void setTransfer_count(String transfer_count) {
            this.transfer_count = transfer_count;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getPicName() {
            return picName;
        }

        public void setPicName(String picName) {
            this.picName = picName;
        }

        public String getWatch_count() {
            return watch_count;
        }

        public void setWatch_count(String watch_count) {
            this.watch_count = watch_count;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLive_status() {
            return live_status;
        }

        public void setLive_status(String live_status) {
            this.live_status = live_status;
        }
    }
}
