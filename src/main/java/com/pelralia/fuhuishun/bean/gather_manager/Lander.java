/*
 * Holds one person's id and realName and makes the pair Parcelable.
 */
package com.pelralia.fuhuishun.bean.gather_manager;

import android.os.Parcel;
import android.os.Parcelable;

/** One person who can lead a gathering. */
public class Lander implements Parcelable {
    private String id;
    private String realName;

    public Lander() {
    }

    /**
     * Reads id, then realName, matching writeToParcel. Swapping the order on one side only would
     * swap the two values.
     */
    protected Lander(Parcel in) {
        id = in.readString();
        realName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(realName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild Lander objects, and arrays of them, from a Parcel.
     */
    public static final Creator<Lander> CREATOR = new Creator<Lander>() {
        @Override
        public Lander createFromParcel(Parcel in) {
            return new Lander(in);
        }

        @Override
        public Lander[] newArray(int size) {
            return new Lander[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }
}
