/*
 * Describes one stocked material and moves it between screens as a Parcel. It has only getters, so
 * its fields are set either by a field-writing parser or by the Parcel constructor, which reads
 * them in the order writeToParcel wrote them.
 */
package com.pelralia.fuhuishun.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** One material in stock; passed to MaterialDetailActivity as a Parcelable. */
public class MaterialData implements Parcelable {
    private String id;
    private String name;
    private String specifications;
    private int number;
    private String units;
    private String price;
    private String manager;

    public MaterialData() {
    }

    /**
     * Six strings and one int are read, with number in fourth place, so the read order must match
     * writeToParcel exactly or the int is taken from string bytes.
     */
    protected MaterialData(Parcel in) {
        id = in.readString();
        name = in.readString();
        specifications = in.readString();
        number = in.readInt();
        units = in.readString();
        price = in.readString();
        manager = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(specifications);
        dest.writeInt(number);
        dest.writeString(units);
        dest.writeString(price);
        dest.writeString(manager);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks this field up by name when unparcelling, so its name and modifiers must
     * stay.
     */
    public static final Creator<MaterialData> CREATOR = new Creator<MaterialData>() {
        @Override
        public MaterialData createFromParcel(Parcel in) {
            return new MaterialData(in);
        }

        @Override
        public MaterialData[] newArray(int size) {
            return new MaterialData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSpecifications() {
        return specifications;
    }

    public int getNumber() {
        return number;
    }

    public String getUnits() {
        return units;
    }

    public String getPrice() {
        return price;
    }

    public String getManager() {
        return manager;
    }
}
