/*
 * Holds one activity's display fields and moves them between screens through Android's Parcel
 * mechanism. writeToParcel flattens the fields in a fixed order, the Parcel constructor reads them
 * back in that same order, and CREATOR is the hook the platform calls to rebuild the object on the
 * receiving side.
 */
package com.pelralia.fuhuishun.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One activity of the activity centre, filled from the JSON rows by the list fragments and passed
 * on to the detail, course and student screens as a Parcelable extra.
 */
public class Announcement implements Parcelable {
    private String id;
    private String name;
    /** "true" when the activity is free. */
    private String free;
    private String reviewNews;
    private String publishTime;
    private String picId;
    private int state;
    /** Days left, as text; CenterAdapter parses it. */
    private String leftDays;

    /**
     * Leaves every String null and state 0; the setters fill the object in afterwards.
     */
    public Announcement() {
    }

    /**
     * Reads must follow the exact order and types of writeToParcel. Swapping two reads, or adding
     * a field to one side only, shifts every later value, so for example state would be read from
     * the bytes of a string.
     */
    protected Announcement(Parcel in) {
        id = in.readString();
        name = in.readString();
        free = in.readString();
        reviewNews = in.readString();
        publishTime = in.readString();
        picId = in.readString();
        state = in.readInt();
        leftDays = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(free);
        dest.writeString(reviewNews);
        dest.writeString(publishTime);
        dest.writeString(picId);
        dest.writeInt(state);
        dest.writeString(leftDays);
    }

    /**
     * 0 tells the platform the parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name through reflection when unparcelling, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<Announcement> CREATOR = new Creator<Announcement>() {
        @Override
        public Announcement createFromParcel(Parcel in) {
            return new Announcement(in);
        }

        @Override
        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getReviewNews() {
        return reviewNews;
    }

    public void setReviewNews(String reviewNews) {
        this.reviewNews = reviewNews;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLeftDays() {
        return leftDays;
    }

    public void setLeftDays(String leftDays) {
        this.leftDays = leftDays;
    }
}
