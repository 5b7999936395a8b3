/*
 * Holds one contract: number, party names, amount, contact, dates, remark, reason, type, state,
 * the linked student and activity, and its photos. The class and its nested ImagesBean are both
 * Serializable, so a whole ContractData can be passed to the detail and edit screens. Any field
 * added must also be Serializable, or that passing fails. Every field is read only through its
 * getter.
 */
package com.pelralia.fuhuishun.bean.contract_manager;

import java.io.Serializable;
import java.util.List;

/** One contract; passed to the detail and edit screens as a Serializable. */
public class ContractData implements Serializable {
    private String id;
    private String number;
    private String name;
    private String companyName;
    /**
     * A double, so it reads 0.0 when unfilled. No rounding or formatting happens here.
     */
    private double amount;
    private String connect;
    private String phone;
    private String beginTime;
    private String endTime;
    private String remark;
    private String reason;
    /** 1 personal contract, otherwise company contract. */
    private int type;
    /** 1 in review, 2 approved, 3 rejected. */
    private int state;
    private String studentId;
    private String studentName;
    private String activityId;
    private String activityName;
    /**
     * May be null when no photos were filled. Each entry holds only a file id.
     */
    private List<ImagesBean> images;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public double getAmount() {
        return amount;
    }

    public String getConnect() {
        return connect;
    }

    public String getPhone() {
        return phone;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getReason() {
        return reason;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    /** One contract photo. */
    public static class ImagesBean implements Serializable {
        private String fileId;

        public String getFileId() {
            return fileId;
        }
    }
}
