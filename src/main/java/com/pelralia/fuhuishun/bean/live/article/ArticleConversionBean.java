/*
 * Holds a total and a list of articles with their read and conversion counts. Only the inner
 * AdvsBean is Parcelable, so one article can be handed to another component.
 */
package com.pelralia.fuhuishun.bean.live.article;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** Conversions per article. */
public class ArticleConversionBean {
    /**
     * total is an int, so an unset total reads as 0, unlike ConversionBean, whose Integer total is
     * null.
     */
    private int total;
    private List<AdvsBean> advs;

    public int getTotal() {
        return total;
    }

    public List<AdvsBean> getAdvs() {
        return advs;
    }

    /** One article with its conversion count. */
    public static class AdvsBean implements Parcelable {
        private String advId;
        private String title;
        private String author;
        private long createTime;
        private int readCount;
        private int transferCount;

        public AdvsBean() {
        }

        /**
         * Reads three strings, then createTime as a long and the two counts as ints, in
         * writeToParcel's order. Reading createTime with readInt would take only four of its eight
         * bytes and misplace both counts.
         */
        protected AdvsBean(Parcel in) {
            advId = in.readString();
            title = in.readString();
            author = in.readString();
            createTime = in.readLong();
            readCount = in.readInt();
            transferCount = in.readInt();
        }

        /**
         * flags is ignored; the order must match the constructor above.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(advId);
            dest.writeString(title);
            dest.writeString(author);
            dest.writeLong(createTime);
            dest.writeInt(readCount);
            dest.writeInt(transferCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Lets Android rebuild this AdvsBean from a Parcel. It has the same simple name as
         * ArticleList.AdvsBean but is a different type, so check the import.
         */
        public static final Creator<AdvsBean> CREATOR = new Creator<AdvsBean>() {
            @Override
            public AdvsBean createFromParcel(Parcel in) {
                return new AdvsBean(in);
            }

            @Override
            public AdvsBean[] newArray(int size) {
                return new AdvsBean[size];
            }
        };

        public String getAdvId() {
            return advId;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getTransferCount() {
            return transferCount;
        }
    }
}
