package com.pelralia.fuhuishun.bean.profit_search;

import android.os.Parcel;
import android.os.Parcelable;

/** Profit of one year, month or day; the lists sort these by time. */
public class TimeProfit implements Comparable<TimeProfit>, Parcelable {
    /** The year, month or day number, as text. */
    private String time;
    private double profit;

    public TimeProfit() {
    }

    /**
     * Read order matches writeToParcel: time, then profit.
     */
    protected TimeProfit(Parcel in) {
        time = in.readString();
        profit = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(time);
        dest.writeDouble(profit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TimeProfit> CREATOR = new Creator<TimeProfit>() {
        @Override
        public TimeProfit createFromParcel(Parcel in) {
            return new TimeProfit(in);
        }

        @Override
        public TimeProfit[] newArray(int size) {
            return new TimeProfit[size];
        }
    };

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getProfit() {
        return profit;
    }

    public void setProfit(double profit) {
        this.profit = profit;
    }

    /** Orders by the time number, earliest first; times that are not numbers compare as text. */
    @Override
    public int compareTo(TimeProfit other) {
        try {
            // Compares as numbers so that "9" sorts before "10". As text, "10" would come first.
            return Integer.compare(Integer.parseInt(time), Integer.parseInt(other.time));
        } catch (NumberFormatException e) {
            // Reached when either time is null, not digits, or outside int range. String.valueOf
            // turns a null time into "null", so no NullPointerException is thrown here.
            return String.valueOf(time).compareTo(String.valueOf(other.time));
        }
    }
}
