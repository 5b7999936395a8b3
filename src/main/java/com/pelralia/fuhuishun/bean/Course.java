package com.pelralia.fuhuishun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One course of an activity with its class periods, as parsed by SelectCourseActivity and passed on
 * as a Parcelable list extra.
 */
public class Course implements Parcelable {
    public String id;
    /** The course name. */
    public String content;
    /** Fee as text; callers parse it. */
    public String fees;
    /** The course's class periods; starts empty so the parser can add to it. */
    public List<CourseCycle> ccs = new ArrayList<>();
    public boolean isSelected;
    private boolean yiMao;

    public Course() {
    }

    /**
     * Reads in writeToParcel's order: three strings, the period list, then the two flags.
     */
    protected Course(Parcel in) {
        id = in.readString();
        content = in.readString();
        fees = in.readString();
        // Replaces the initial empty list; comes back null if a null list was written.
        ccs = in.createTypedArrayList(CourseCycle.CREATOR);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        isSelected = in.readByte() != 0;
        yiMao = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(fees);
        dest.writeTypedList(ccs);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (yiMao ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    public boolean getYiMao() {
        return yiMao;
    }

    public void setYiMao(boolean yiMao) {
        this.yiMao = yiMao;
    }
}
