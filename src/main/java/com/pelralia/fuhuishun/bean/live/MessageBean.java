/*
 * Holds one page of messages. Only the inner InfoBean is Parcelable, so a single message, not the
 * whole page, can be put in an Intent.
 */
package com.pelralia.fuhuishun.bean.live;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A page of broadcast messages. */
public class MessageBean {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    /** One message; passed to MessageDetailActivity as a Parcelable. */
    public static class InfoBean implements Parcelable {
        private String id;
        private String content;
        private long createTime;
        private boolean readed;

        public InfoBean() {
        }

        /**
         * Reads id, content, createTime as a long, and readed as a byte, in writeToParcel's order.
         */
        protected InfoBean(Parcel in) {
            id = in.readString();
            content = in.readString();
            createTime = in.readLong();
            // Any non-zero byte means the message has been read.
            readed = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(content);
            dest.writeLong(createTime);
            // readed is written as 1 or 0 so the constructor can restore it.
            dest.writeByte((byte) (readed ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel in) {
                return new InfoBean(in);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        /**
         * Named getReaded, not isReaded, even though the field is a boolean.
         */
        public boolean getReaded() {
            return readed;
        }

        /**
         * Marks the copy in memory as read. A copy already written to a Parcel keeps its old
         * value.
         */
        public void setReaded(boolean readed) {
            this.readed = readed;
        }
    }
}
