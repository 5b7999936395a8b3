package com.pelralia.fuhuishun.bean;

/** One stock-in or stock-out record of a material. */
public class MaterialHistory {
    /**
     * Getters only: every field is set reflectively and is null or 0 when the record leaves it
     * out.
     */
    private String activityName;
    private String source;
    private String actiTime;
    private String address;
    /** Signed change of the stock; shown as its absolute value. */
    private int number;
    private String userName;
    private String time;
    private String stockType;

    public String getActivityName() {
        return activityName;
    }

    public String getSource() {
        return source;
    }

    public String getActiTime() {
        return actiTime;
    }

    public String getAddress() {
        return address;
    }

    public int getNumber() {
        return number;
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public String getStockType() {
        return stockType;
    }
}
