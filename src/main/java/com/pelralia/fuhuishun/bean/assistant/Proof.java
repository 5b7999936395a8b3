/*
 * Records a proof for one student in one activity: the activity and student ids and names, plus a
 * list of image strings. It is Parcelable, with writeToParcel and the Parcel constructor sharing
 * one field order. setImages replaces the contents of the list rather than the list itself.
 */
package com.pelralia.fuhuishun.bean.assistant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 凭证
 */
public class Proof implements Parcelable{

    private String activityName;
    private String studentName;
    private String studentId;
    private String activityId;
    private List<String> images;

    /**
     * The list starts empty and is owned by this object, so setImages can clear and refill it.
     */
    public Proof(String activityId, String activityName, String studentId, String studentName) {
        this.activityId = activityId;
        this.activityName = activityName;
        this.studentId = studentId;
        this.studentName = studentName;
        images = new ArrayList<>();
    }

    /**
     * Reads in writeToParcel order, which differs from the constructor's argument order:
     * activityName, studentName, studentId, activityId, then the image list.
     */
    protected Proof(Parcel in) {
        activityName = in.readString();
        studentName = in.readString();
        studentId = in.readString();
        activityId = in.readString();
        images = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityName);
        dest.writeString(studentName);
        dest.writeString(studentId);
        dest.writeString(activityId);
        dest.writeStringList(images);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null or empty argument is ignored and the current images stay. Otherwise the contents are
     * replaced by a copy, so later changes to the caller's list do not reach this one.
     */
    public void setImages(List<String> images) {
        if (images == null || images.size() == 0) {
            return;
        }
        this.images.clear();
        this.images.addAll(images);
    }

    public String getStudentId() {
        return studentId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getActivityId() {
        return activityId;
    }

    /**
     * Returns the internal list itself, so changes made by callers show up in this Proof and in
     * what writeToParcel writes.
     */
    public List<String> getImages() {
        return images;
    }

    public String getStudentName() {
        return studentName;
    }


    public static final Creator<Proof> CREATOR = new Creator<Proof>() {
        @Override
        public Proof createFromParcel(Parcel in) {
            return new Proof(in);
        }

        @Override
        public Proof[] newArray(int size) {
            return new Proof[size];
        }
    };
}
