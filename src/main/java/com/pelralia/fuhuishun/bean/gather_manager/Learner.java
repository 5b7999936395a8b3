/*
 * Holds one student's contact and location details as ten strings and makes them Parcelable.
 * writeToParcel and the Parcel constructor must name the fields in the same order, and CREATOR
 * connects the constructor to Android's unparcelling.
 */
package com.pelralia.fuhuishun.bean.gather_manager;

import android.os.Parcel;
import android.os.Parcelable;

/** One student who can host a gathering. */
public class Learner implements Parcelable {
    private String id;
    private String name;
    private String phone;
    private String portraitName;
    private String companyName;
    private String office;
    private String province;
    private String city;
    private String county;
    private String address;

    public Learner() {
    }

    /**
     * Every field is a string, so a mistake in the order raises no error; it just puts, say, city
     * into province. After any change, compare this list with writeToParcel line by line.
     */
    protected Learner(Parcel in) {
        id = in.readString();
        name = in.readString();
        phone = in.readString();
        portraitName = in.readString();
        companyName = in.readString();
        office = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        address = in.readString();
    }

    /**
     * Writes the ten fields in the constructor's order; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(portraitName);
        dest.writeString(companyName);
        dest.writeString(office);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(address);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Learner> CREATOR = new Creator<Learner>() {
        @Override
        public Learner createFromParcel(Parcel in) {
            return new Learner(in);
        }

        @Override
        public Learner[] newArray(int size) {
            return new Learner[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPortraitName() {
        return portraitName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getOffice() {
        return office;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAddress() {
        return address;
    }
}
