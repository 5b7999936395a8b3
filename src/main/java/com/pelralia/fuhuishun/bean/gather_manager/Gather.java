/*
 * Holds one gathering's id, name, state, beginTime and lds, and can be sent either by Java
 * serialization or as a Parcelable. The two paths are separate. Serializable copies the fields by
 * reflection, while Parcelable uses writeToParcel and the Parcel constructor, and those two must
 * list the fields in one order.
 */
package com.pelralia.fuhuishun.bean.gather_manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One gathering. Senders pass it as a Serializable and GatherDetailsActivity reads it as a
 * Parcelable, so it is both.
 */
public class Gather implements Serializable, Parcelable {
    private String id;
    private String name;
    private int state;
    private String beginTime;
    private String lds;

    public Gather() {
    }

    /**
     * state is the only int, so it is read with readInt between the strings; this keeps the later
     * positions aligned with writeToParcel.
     */
    protected Gather(Parcel in) {
        id = in.readString();
        name = in.readString();
        state = in.readInt();
        beginTime = in.readString();
        lds = in.readString();
    }

    /**
     * flags is ignored. The write order here must match the constructor's read order field for
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(state);
        dest.writeString(beginTime);
        dest.writeString(lds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Gather> CREATOR = new Creator<Gather>() {
        @Override
        public Gather createFromParcel(Parcel in) {
            return new Gather(in);
        }

        @Override
        public Gather[] newArray(int size) {
            return new Gather[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getLds() {
        return lds;
    }
}
