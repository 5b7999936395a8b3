/*
 * Holds one main or child course: id, name, main course name, class period and apply state. It
 * implements both Serializable and Parcelable, so the same object can travel either way. The
 * Parcel path uses the hand-written read and write order below, while the Serializable path uses
 * Java's default field serialization.
 */
package com.pelralia.fuhuishun.bean.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One main or child course. Senders pass it as a Serializable and one reader takes it as a
 * Parcelable, so it is both.
 */
public class Courser implements Serializable, Parcelable {
    private String id;
    private String name;
    /** Name of the main course. */
    private String pCourseName;
    private String classPeriod;
    /** "1" pending, "2" approved, "3" rejected. */
    private String applyState;

    public Courser() {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them. Both methods must always
     * change together.
     */
    protected Courser(Parcel in) {
        id = in.readString();
        name = in.readString();
        pCourseName = in.readString();
        classPeriod = in.readString();
        applyState = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(pCourseName);
        dest.writeString(classPeriod);
        dest.writeString(applyState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Courser> CREATOR = new Creator<Courser>() {
        @Override
        public Courser createFromParcel(Parcel in) {
            return new Courser(in);
        }

        @Override
        public Courser[] newArray(int size) {
            return new Courser[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getpCourseName() {
        return pCourseName;
    }

    public String getClassPeriod() {
        return classPeriod;
    }

    public String getApplyState() {
        return applyState;
    }
}
