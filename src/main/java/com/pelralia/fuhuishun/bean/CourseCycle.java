/*
 * Holds one course's id, name and start and end time strings, and carries them across Android
 * Parcel boundaries. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package com.pelralia.fuhuishun.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseCycle implements Parcelable{
    public String id;
    public String courseName;
    public String startTime;
    public String endTime;
    private Boolean isYiMao;

    public CourseCycle(){

    }

    protected CourseCycle(Parcel in) {
        id = in.readString();
        courseName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        isYiMao = in.readByte() != 0;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(courseName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        // A null isYiMao is written as 0 and read back as false, so null does not survive a parcel
        // round trip; only TRUE becomes 1.
        dest.writeByte((byte) (Boolean.TRUE.equals(isYiMao) ? 1 : 0));
    }
    public static final Creator<CourseCycle> CREATOR = new Creator<CourseCycle>() {
        @Override
        public CourseCycle createFromParcel(Parcel in) {
            return new CourseCycle(in);
        }

        @Override
        public CourseCycle[] newArray(int size) {
            return new CourseCycle[size];
        }
    };

    public Boolean getYiMao() {
        return isYiMao;
    }

    public void setYiMao(Boolean yiMao) {
        isYiMao = yiMao;
    }
}
