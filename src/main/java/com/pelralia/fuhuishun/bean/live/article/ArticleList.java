/*
 * Holds one page of articles along with the article types and labels, all three as nested
 * Parcelable types. AdvsBean, TypesBean and LabelsBean each write their fields in one order and
 * read them back in that order through CREATOR. AdvsBean also carries its labels as a raw list,
 * which the Parcel stores element by element. On an article, only favorite can be changed after
 * construction, and a TypesBean can also be built by hand through its four-argument constructor.
 */
package com.pelralia.fuhuishun.bean.live.article;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A page of articles with the article types and labels. */
public class ArticleList {
    private List<AdvsBean> advs;
    private List<TypesBean> types;
    private List<LabelsBean> labels;

    /**
     * Each of the three lists stays null until filled, so check before iterating.
     */
    public List<AdvsBean> getAdvs() {
        return advs;
    }

    public List<TypesBean> getTypes() {
        return types;
    }

    public List<LabelsBean> getLabels() {
        return labels;
    }

    /** One article. */
    public static class AdvsBean implements Parcelable {
        private String id;
        private String title;
        private String abstractContent;
        private String smallPic;
        /** Epoch milliseconds as text. */
        private String createTime;
        private int readCount;
        private boolean essence;
        private boolean favorite;
        /**
         * The article's labels. Raw: one caller reads them as {@code List<LabelsBean>}, another
         * passes them on as {@code List<String>}.
         */
        private List labels;

        public AdvsBean() {
        }

        /**
         * Reads the article fields in writeToParcel's order: five strings, readCount as an int,
         * two flags as bytes, then the label list.
         */
        protected AdvsBean(Parcel in) {
            id = in.readString();
            title = in.readString();
            abstractContent = in.readString();
            smallPic = in.readString();
            createTime = in.readString();
            readCount = in.readInt();
            // Each flag takes its own byte, so essence and favorite must stay in this order on
            // both sides.
            essence = in.readByte() != 0;
            favorite = in.readByte() != 0;
            // readArrayList needs a class loader to rebuild Parcelable elements such as
            // LabelsBean. This class's loader also loads LabelsBean, because both are nested in
            // ArticleList. Plain string elements need no loader. If null was written, null comes
            // back.
            labels = in.readArrayList(AdvsBean.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(abstractContent);
            dest.writeString(smallPic);
            dest.writeString(createTime);
            dest.writeInt(readCount);
            dest.writeByte((byte) (essence ? 1 : 0));
            dest.writeByte((byte) (favorite ? 1 : 0));
            // writeList writes each element with writeValue, so elements must be strings,
            // Parcelables or other types a Parcel can store; anything else throws while writing.
            dest.writeList(labels);
        }

        @Override
        public int describeContents() {
            return 0;
        }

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

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAbstractContent() {
            return abstractContent;
        }

        public String getSmallPic() {
            return smallPic;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getReadCount() {
            return readCount;
        }

        public boolean isEssence() {
            return essence;
        }

        public boolean isFavorite() {
            return favorite;
        }

        /**
         * The only setter on an article; it flips the favourite flag on the object held in memory.
         */
        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        /**
         * Raw type: the caller picks the element type, and a wrong cast fails only when an element
         * is actually used.
         */
        public List getLabels() {
            return labels;
        }
    }

    /** One article type. */
    public static class TypesBean implements Parcelable {
        private String id;
        /** Sort key of the type tabs. */
        private double code;
        /** Type name; only set through the constructor. */
        private String name;
        private String cnName;

        public TypesBean() {
        }

        /** Builds a type by hand, as the "全部" tab does. */
        public TypesBean(String id, double code, String name, String cnName) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.cnName = cnName;
        }

        /**
         * Reads code with readDouble to match writeDouble, and returns the four fields in their
         * written order.
         */
        protected TypesBean(Parcel in) {
            id = in.readString();
            code = in.readDouble();
            name = in.readString();
            cnName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            // code stays a double in the Parcel too, so a key such as 1.5 comes back unchanged.
            dest.writeDouble(code);
            dest.writeString(name);
            dest.writeString(cnName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TypesBean> CREATOR = new Creator<TypesBean>() {
            @Override
            public TypesBean createFromParcel(Parcel in) {
                return new TypesBean(in);
            }

            @Override
            public TypesBean[] newArray(int size) {
                return new TypesBean[size];
            }
        };

        public String getId() {
            return id;
        }

        /**
         * There is no getter for name; only id, code and cnName can be read from outside.
         */
        public double getCode() {
            return code;
        }

        public String getCnName() {
            return cnName;
        }
    }

    /** One article label. */
    public static class LabelsBean implements Parcelable {
        private String id;
        private String cnName;

        public LabelsBean() {
        }

        /**
         * Reads id, then cnName, in writeToParcel's order.
         */
        protected LabelsBean(Parcel in) {
            id = in.readString();
            cnName = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(cnName);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used both for single labels and for the elements of AdvsBean.labels when those elements
         * are LabelsBean objects.
         */
        public static final Creator<LabelsBean> CREATOR = new Creator<LabelsBean>() {
            @Override
            public LabelsBean createFromParcel(Parcel in) {
                return new LabelsBean(in);
            }

            @Override
            public LabelsBean[] newArray(int size) {
                return new LabelsBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getCnName() {
            return cnName;
        }
    }
}
