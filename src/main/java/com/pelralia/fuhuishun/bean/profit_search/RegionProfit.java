/*
 * Carries one region's name and profit between screens as a Parcelable. A Parcel keeps only values
 * in sequence, so the constructor reads regionName and then profit, the order writeToParcel writes
 * them. Adding a field means adding it at the same place on both sides.
 */
package com.pelralia.fuhuishun.bean.profit_search;

import android.os.Parcel;
import android.os.Parcelable;

/** Profit of one province, city or county. */
public class RegionProfit implements Parcelable {
    private String regionName;
    private double profit;

    public RegionProfit() {
    }

    /**
     * Must mirror writeToParcel: a string first, then a double.
     */
    protected RegionProfit(Parcel in) {
        regionName = in.readString();
        profit = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(regionName);
        dest.writeDouble(profit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by Android by the name CREATOR when a RegionProfit or an array of them is read from a
     * Parcel.
     */
    public static final Creator<RegionProfit> CREATOR = new Creator<RegionProfit>() {
        @Override
        public RegionProfit createFromParcel(Parcel in) {
            return new RegionProfit(in);
        }

        @Override
        public RegionProfit[] newArray(int size) {
            return new RegionProfit[size];
        }
    };

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }
}
