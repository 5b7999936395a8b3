/*
 * Carries the ids and names of a student and an activity, or just a contract id, from one screen
 * to another through a Parcel. The four-argument constructor fills the student and activity fields
 * and leaves contractId null. The one-argument constructor fills only contractId and leaves the
 * other four null. Both shapes go through the same parcel code, because writeString and readString
 * carry null strings.
 */
package com.pelralia.fuhuishun.bean.assistant;

import android.os.Parcel;
import android.os.Parcelable;

/** The student and activity a contract is added or edited for, passed to the contract screens. */
public class Contract implements Parcelable {
    private String contractId;
    private String studentId;
    private String studentName;
    private String activityId;
    private String activityName;

    public Contract(String studentId, String studentName, String activityId, String activityName) {
        this.studentId = studentId;
        this.studentName = studentName;
        this.activityId = activityId;
        this.activityName = activityName;
    }

    public Contract(String contractId) {
        this.contractId = contractId;
    }

    /**
     * Reads in the order writeToParcel writes: contractId first, then the student id and name,
     * then the activity id and name. The two methods must always change together.
     */
    protected Contract(Parcel in) {
        contractId = in.readString();
        studentId = in.readString();
        studentName = in.readString();
        activityId = in.readString();
        activityName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contractId);
        dest.writeString(studentId);
        dest.writeString(studentName);
        dest.writeString(activityId);
        dest.writeString(activityName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android needs this field to rebuild a Contract from a Parcel, so it must stay public, static
     * and named CREATOR.
     */
    public static final Creator<Contract> CREATOR = new Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel in) {
            return new Contract(in);
        }

        @Override
        public Contract[] newArray(int size) {
            return new Contract[size];
        }
    };

    public String getContractId() {
        return contractId;
    }

    public String getStudentId() {
        return studentId;
    }

    /**
     * Setters exist for the student and activity fields but not for contractId, so an object's
     * contract id is fixed at construction.
     */
    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
