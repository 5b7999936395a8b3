package com.pelralia.fuhuishun.bean;

/** Holder of the area rows kept in the local area table. */
public class Area {

    /** One province, city or county row; aId is its area code, pId the parent's. */
    public static class Item {
        private String id;
        private String aId;
        private String name;
        private String pId;
        /**
         * Only aId and name can be read back through this class; id, pId and timestamp have
         * setters only.
         */
        private long timestamp;

        public void setId(String id) {
            this.id = id;
        }

        public String getaId() {
            return aId;
        }

        public void setaId(String aId) {
            this.aId = aId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setpId(String pId) {
            this.pId = pId;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }
}
