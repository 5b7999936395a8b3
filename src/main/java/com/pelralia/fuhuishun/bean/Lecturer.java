/*
 * Holds a lecturer's profile strings (id, name, portrait, contact details, specialty, join time,
 * sex, number) plus a list of lecturer types, and makes them Parcelable so they can be passed
 * between Android components. Callers fill an instance through the no-arg constructor and setters.
 * The Parcel constructor and writeToParcel must list all eleven fields in the same order, because
 * a Parcel is read back by position.
 */
package com.pelralia.fuhuishun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Lecturer implements Parcelable {

    private String id;
    private String name;
    private String portraitName;
    private List<String> lecturerTypes;
    private String phoneNum;//电话号码
    private String address;
    private String longevity;
    private String speciality;
    private String joinTime;
    private String sex;
    private String number;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * The phone accessors read and write the phoneNum field, so the property name differs from the
     * field name.
     */
    public String getPhone() {
        return phoneNum;
    }

    public void setPhone(String phone) {
        this.phoneNum = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongevity() {
        return longevity;
    }

    public void setLongevity(String longevity) {
        this.longevity = longevity;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    /**
     * Leaves every field null, including lecturerTypes, so each getter returns null until its
     * setter is called.
     */
    public Lecturer(){

    }

    /**
     * Reads fields in the same positional order that writeToParcel writes them. Adding or
     * reordering a field in only one of the two places shifts every later value into the wrong
     * field.
     */
    protected Lecturer(Parcel in) {
        id = in.readString();
        name = in.readString();
        portraitName = in.readString();
        // Pairs with writeStringList in writeToParcel, so the list comes back with its elements in
        // the same order.
        lecturerTypes = in.createStringArrayList();
        phoneNum = in.readString();
        address = in.readString();
        longevity = in.readString();
        speciality = in.readString();
        joinTime = in.readString();
        sex = in.readString();
        number = in.readString();
    }

    /**
     * Android's Parcelable machinery looks up this static CREATOR field to rebuild single Lecturer
     * objects and arrays of them from a Parcel.
     */
    public static final Creator<Lecturer> CREATOR = new Creator<Lecturer>() {
        @Override
        public Lecturer createFromParcel(Parcel in) {
            return new Lecturer(in);
        }

        @Override
        public Lecturer[] newArray(int size) {
            return new Lecturer[size];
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

    public String getPortraitName() {
        return portraitName;
    }

    public void setPortraitName(String portraitName) {
        this.portraitName = portraitName;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it show up in
     * this object.
     */
    public List<String> getLecturerTypes() {
        return lecturerTypes;
    }

    public void setLecturerTypes(List<String> lecturerTypes) {
        this.lecturerTypes = lecturerTypes;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(portraitName);
        dest.writeStringList(lecturerTypes);
        dest.writeString(phoneNum);
        dest.writeString(address);
        dest.writeString(longevity);
        dest.writeString(speciality);
        dest.writeString(joinTime);
        dest.writeString(sex);
        dest.writeString(number);
    }
}
