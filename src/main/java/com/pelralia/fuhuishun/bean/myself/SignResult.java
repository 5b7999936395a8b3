/*
 * Carries a sign-in summary made of four int counters and a list of per-entry records, and makes
 * both Parcelable so the summary can travel through an Android Parcel. writeToParcel flattens the
 * counters and then the typed list, and the Parcel constructor reads them back in the same order.
 * Item does the same for its thirteen fields. Each CREATOR lets Parcel rebuild single objects and
 * arrays. Getters and setters expose the fields with no checks.
 */
package com.pelralia.fuhuishun.bean.myself;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SignResult implements Parcelable{

    private int normal;
    private int later;
    private int early;
    private int noSign;

    private List<Item> list;

    /**
     * Reads normal, later, noSign, early in that order, which is not declaration order; Parcel
     * values carry no names, so this order must match writeToParcel exactly or counts would
     * silently swap.
     */
    protected SignResult(Parcel in) {
        normal = in.readInt();
        later = in.readInt();
        noSign = in.readInt();
        early = in.readInt();
        // createTypedArrayList rebuilds each entry through Item.CREATOR, pairing with
        // writeTypedList below; a list written as null comes back as null, not empty.
        list = in.createTypedArrayList(Item.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes normal, later, noSign, early; keep this sequence in step with the constructor
        // whenever a counter is added or moved.
        dest.writeInt(normal);
        dest.writeInt(later);
        dest.writeInt(noSign);
        dest.writeInt(early);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        // 0 means the flattened content holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Parcel calls createFromParcel to rebuild a summary and newArray when it needs a typed array.
     */
    public static final Creator<SignResult> CREATOR = new Creator<SignResult>() {
        @Override
        public SignResult createFromParcel(Parcel in) {
            return new SignResult(in);
        }

        @Override
        public SignResult[] newArray(int size) {
            return new SignResult[size];
        }
    };

    public int getNoSign() {
        return noSign;
    }

    public void setNoSign(int noSign) {
        this.noSign = noSign;
    }

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    public int getLater() {
        return later;
    }

    public void setLater(int later) {
        this.later = later;
    }

    public int getEarly() {
        return early;
    }

    public void setEarly(int early) {
        this.early = early;
    }

    /**
     * One list entry, mostly strings plus two int markers, isLater and isLeaveEarly, that are
     * stored and passed on unchanged without range checks.
     */
    public static class Item implements Parcelable {
        private String date;
        private int isLater;
        private int isLeaveEarly;
        private String offSignTime;
        private String offWorkTime;
        private String onSignTime;
        private String onWorkTime;
        private String weekDay;
        private String onWorkImage;
        private String offWorkImage;
        private String onRemark;
        private String offRemark;
        private String signLocation;

        public String getSignLocation() {
            return signLocation;
        }

        public void setSignLocation(String signLocation) {
            this.signLocation = signLocation;
        }

        /**
         * Reads all thirteen fields in exactly the order writeToParcel writes them; a new field
         * must be added at the same position in both methods.
         */
        protected Item(Parcel in) {
            date = in.readString();
            isLater = in.readInt();
            isLeaveEarly = in.readInt();
            offSignTime = in.readString();
            offWorkTime = in.readString();
            onSignTime = in.readString();
            onWorkTime = in.readString();
            weekDay = in.readString();
            onWorkImage = in.readString();
            offWorkImage = in.readString();
            onRemark = in.readString();
            offRemark = in.readString();
            signLocation = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null, so string fields that were never set come back as null
            // rather than as empty strings.
            dest.writeString(date);
            dest.writeInt(isLater);
            dest.writeInt(isLeaveEarly);
            dest.writeString(offSignTime);
            dest.writeString(offWorkTime);
            dest.writeString(onSignTime);
            dest.writeString(onWorkTime);
            dest.writeString(weekDay);
            dest.writeString(onWorkImage);
            dest.writeString(offWorkImage);
            dest.writeString(onRemark);
            dest.writeString(offRemark);
            dest.writeString(signLocation);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by createTypedArrayList in SignResult's constructor to rebuild each entry of the
         * list.
         */
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getIsLater() {
            return isLater;
        }

        public void setIsLater(int isLater) {
            this.isLater = isLater;
        }

        public int getIsLeaveEarly() {
            return isLeaveEarly;
        }

        public void setIsLeaveEarly(int isLeaveEarly) {
            this.isLeaveEarly = isLeaveEarly;
        }

        public String getOffRemark() {
            return offRemark;
        }

        public void setOffRemark(String offRemark) {
            this.offRemark = offRemark;
        }

        public String getOffSignTime() {
            return offSignTime;
        }

        public void setOffSignTime(String offSignTime) {
            this.offSignTime = offSignTime;
        }

        public String getOffWorkImage() {
            return offWorkImage;
        }

        public void setOffWorkImage(String offWorkImage) {
            this.offWorkImage = offWorkImage;
        }

        public String getOffWorkTime() {
            return offWorkTime;
        }

        public void setOffWorkTime(String offWorkTime) {
            this.offWorkTime = offWorkTime;
        }

        public String getOnRemark() {
            return onRemark;
        }

        public void setOnRemark(String onRemark) {
            this.onRemark = onRemark;
        }

        public String getOnSignTime() {
            return onSignTime;
        }

        public void setOnSignTime(String onSignTime) {
            this.onSignTime = onSignTime;
        }

        public String getOnWorkImage() {
            return onWorkImage;
        }

        public void setOnWorkImage(String onWorkImage) {
            this.onWorkImage = onWorkImage;
        }

        public String getOnWorkTime() {
            return onWorkTime;
        }

        public void setOnWorkTime(String onWorkTime) {
            this.onWorkTime = onWorkTime;
        }

        public String getWeekDay() {
            return weekDay;
        }

        public void setWeekDay(String weekDay) {
            this.weekDay = weekDay;
        }
    }
}
