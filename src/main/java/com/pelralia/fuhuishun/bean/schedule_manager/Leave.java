/*
 * Groups a date's entries: Leave pairs a time text with a list of LeaveItem and has setters for
 * both. Only the inner LeaveItem is Parcelable, so single items can pass between screens, but a
 * whole Leave cannot go into a Parcel. LeaveItem keeps eight fields, and its Parcel constructor
 * and writeToParcel must list them in the same order.
 */
package com.pelralia.fuhuishun.bean.schedule_manager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** The leave and free-period entries of one date. */
public class Leave {
    /**
     * A date as text; this class sets no format and does no parsing.
     */
    private String time;
    private List<LeaveItem> list;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<LeaveItem> getList() {
        return list;
    }

    public void setList(List<LeaveItem> list) {
        this.list = list;
    }

    /** One leave or free period; passed to the detail and edit screens. */
    public static class LeaveItem implements Parcelable {
        private String id;
        /** 2 personal leave, 3 sick leave. */
        private int type;
        /** 1 in review, 2 rejected, 3 approved. */
        private int state;
        private String beginTime;
        private String endTime;
        private String content;
        private String reason;
        private String checkPeople;

        public LeaveItem() {
        }

        /**
         * Reads eight values in the order writeToParcel writes them: id, the two ints type and
         * state, then five strings. Moving the ints or adding a field on one side only shifts
         * every later value.
         */
        protected LeaveItem(Parcel in) {
            id = in.readString();
            type = in.readInt();
            state = in.readInt();
            beginTime = in.readString();
            endTime = in.readString();
            content = in.readString();
            reason = in.readString();
            checkPeople = in.readString();
        }

        /**
         * Sets the order the Parcel constructor must follow.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(type);
            dest.writeInt(state);
            dest.writeString(beginTime);
            dest.writeString(endTime);
            dest.writeString(content);
            dest.writeString(reason);
            dest.writeString(checkPeople);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android reads this field by its name CREATOR when it rebuilds a LeaveItem or an array of
         * them from a Parcel.
         */
        public static final Creator<LeaveItem> CREATOR = new Creator<LeaveItem>() {
            @Override
            public LeaveItem createFromParcel(Parcel in) {
                return new LeaveItem(in);
            }

            @Override
            public LeaveItem[] newArray(int size) {
                return new LeaveItem[size];
            }
        };

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getState() {
            return state;
        }

        public String getBeginTime() {
            return beginTime;
        }

        /**
         * Only beginTime, endTime and content have setters, so the edit screen can change just
         * these three. id, type, state, reason and checkPeople change only through the Parcel
         * constructor or reflection.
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

        public String getReason() {
            return reason;
        }

        public String getCheckPeople() {
            return checkPeople;
        }
    }
}
