/*
 * Groups one activity's name, address and end time with a nested list of the materials it used.
 * Both classes have only getters, so their fields come from a field-writing parser.
 */
package com.pelralia.fuhuishun.bean;

import java.util.List;

/** One activity with the materials used in it. */
public class MaterialHistoryData {
    private String actiName;
    private String address;
    private String endTime;
    private List<MarBean> mar;

    public String getActiName() {
        return actiName;
    }

    public String getAddress() {
        return address;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns the held list itself, or null if the reply had none.
     */
    public List<MarBean> getMar() {
        return mar;
    }

    /** One material used in the activity. */
    public static class MarBean {
        private String name;
        private int number;
        private String units;
        private String specifications;

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public String getUnits() {
            return units;
        }

        public String getSpecifications() {
            return specifications;
        }
    }
}
