/*
 * Holds one record with id, begin and end times, and content, all as strings, and makes it
 * Parcelable. Every field has a setter, so a record can be filled in field by field before it is
 * sent.
 */
package com.pelralia.fuhuishun.bean.gather_manager;

import android.os.Parcel;
import android.os.Parcelable;

/** One record of a gathering. */
public class Record implements Parcelable {
    private String id;
    private String beginTime;
    private String endTime;
    private String content;

    /**
     * Empty constructor for building a record through the setters; all fields start as null.
     */
    public Record() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    protected Record(Parcel in) {
        id = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Record> CREATOR = new Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel in) {
            return new Record(in);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBeginTime() {
        return beginTime;
    }

    /**
     * beginTime and endTime are free text. Nothing here checks their format or that the end comes
     * after the beginning.
     */
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
