/*
 * Holds one place from a region list, with its id, area code and name. It is Parcelable so it can
 * be passed between screens, and the parcel order is id, aId, name in both directions.
 */
package com.pelralia.fuhuishun.bean.companyinfo;

import android.os.Parcel;
import android.os.Parcelable;

/** One province, city or county of the region lists; aId is its area code. */
public class Region implements Parcelable {
    private String id;
    /**
     * Its getter is named getaId, keeping the lower-case a of the field name.
     */
    private String aId;
    private String name;

    public Region() {
    }

    protected Region(Parcel in) {
        id = in.readString();
        aId = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(aId);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds Region objects through this field, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<Region> CREATOR = new Creator<Region>() {
        @Override
        public Region createFromParcel(Parcel in) {
            return new Region(in);
        }

        @Override
        public Region[] newArray(int size) {
            return new Region[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getaId() {
        return aId;
    }

    public String getName() {
        return name;
    }
}
