/*
 * Holds one call to a customer: record id, user and student ids, name, phone, role, call time and
 * remark. It is Parcelable so a record can be passed between screens. The public no-argument
 * constructor leaves every field null and there are no setters, so values come from how the object
 * is filled or from a Parcel.
 */
package com.pelralia.fuhuishun.bean.customer_center;

import android.os.Parcel;
import android.os.Parcelable;

/** One call made to a customer. */
public class CallRecord implements Parcelable {
    private String id;
    private String userId;
    private String studentId;
    private String name;
    private String phone;
    private String role;
    /**
     * callTime is kept as text. Nothing here parses it.
     */
    private String callTime;
    private String remark;

    public CallRecord() {
    }

    /**
     * Reads the eight strings in the order writeToParcel writes them, id first and remark last.
     * Changing one method without the other shifts every later field.
     */
    protected CallRecord(Parcel in) {
        id = in.readString();
        userId = in.readString();
        studentId = in.readString();
        name = in.readString();
        phone = in.readString();
        role = in.readString();
        callTime = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(studentId);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(role);
        dest.writeString(callTime);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CallRecord> CREATOR = new Creator<CallRecord>() {
        @Override
        public CallRecord createFromParcel(Parcel in) {
            return new CallRecord(in);
        }

        @Override
        public CallRecord[] newArray(int size) {
            return new CallRecord[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRole() {
        return role;
    }

    public String getCallTime() {
        return callTime;
    }

    public String getRemark() {
        return remark;
    }
}
