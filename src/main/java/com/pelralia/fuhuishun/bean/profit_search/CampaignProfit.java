/*
 * Holds one named profit entry and can travel in an Intent or Bundle as a Parcelable. A Parcel
 * holds no field names, so writeToParcel and the Parcel constructor must handle id, name and total
 * in the same order. Setters let the screen build entries by hand.
 */
package com.pelralia.fuhuishun.bean.profit_search;

import android.os.Parcel;
import android.os.Parcelable;

/** Profit of one activity or course. */
public class CampaignProfit implements Parcelable {
    private String id;
    private String name;
    private double total;

    public CampaignProfit() {
    }

    /**
     * Reads back in the order writeToParcel wrote: string, string, double. If one side is
     * reordered and the other is not, values land in the wrong fields.
     */
    protected CampaignProfit(Parcel in) {
        id = in.readString();
        name = in.readString();
        total = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeDouble(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances, so this name must not
     * change. newArray gives typed arrays for lists of these.
     */
    public static final Creator<CampaignProfit> CREATOR = new Creator<CampaignProfit>() {
        @Override
        public CampaignProfit createFromParcel(Parcel in) {
            return new CampaignProfit(in);
        }

        @Override
        public CampaignProfit[] newArray(int size) {
            return new CampaignProfit[size];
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

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
