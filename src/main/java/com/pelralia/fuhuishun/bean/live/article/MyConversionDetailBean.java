/*
 * Models a reply that holds a list of conversion entries. Neither class has setters or
 * constructors, so fields get values only by reflection or from inside the class. Getters return
 * the fields unchanged, and getTransforms gives null if the list was never set.
 */
package com.pelralia.fuhuishun.bean.live.article;

import java.util.List;

/** Conversions of one article. */
public class MyConversionDetailBean {
    private List<TransformsBean> transforms;

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean too.
     */
    public List<TransformsBean> getTransforms() {
        return transforms;
    }

    /** One conversion. */
    public static class TransformsBean {
        private String username;
        private String phone;
        private String actName;
        private String shareName;
        /**
         * A primitive boolean, so it reads false when it was never set.
         */
        private boolean samePerson;
        /**
         * A primitive long, so it reads 0 when unset; this class fixes no unit for it.
         */
        private long transferTime;
        private String transferTypeName;

        public String getUsername() {
            return username;
        }

        public String getPhone() {
            return phone;
        }

        public String getActName() {
            return actName;
        }

        public String getShareName() {
            return shareName;
        }

        public boolean getSamePerson() {
            return samePerson;
        }

        public long getTransferTime() {
            return transferTime;
        }

        public String getTransferTypeName() {
            return transferTypeName;
        }
    }
}
