/*
 * Holds one campaign's id, name and publishTime and makes it Parcelable; the three strings are
 * written and read back in the same order.
 */
package com.pelralia.fuhuishun.bean.gather_manager;

import android.os.Parcel;
import android.os.Parcelable;

/** One activity a gathering can be linked to. */
public class Campaign implements Parcelable {
    private String id;
    private String name;
    private String publishTime;

    public Campaign() {
    }

    /**
     * Reads id, name and publishTime in the order writeToParcel wrote them. A new field must be
     * added at the same position on both sides.
     */
    protected Campaign(Parcel in) {
        id = in.readString();
        name = in.readString();
        publishTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(publishTime);
    }

    /**
     * Returns 0 because there are no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild Campaign objects and arrays from a Parcel.
     */
    public static final Creator<Campaign> CREATOR = new Creator<Campaign>() {
        @Override
        public Campaign createFromParcel(Parcel in) {
            return new Campaign(in);
        }

        @Override
        public Campaign[] newArray(int size) {
            return new Campaign[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPublishTime() {
        return publishTime;
    }
}
