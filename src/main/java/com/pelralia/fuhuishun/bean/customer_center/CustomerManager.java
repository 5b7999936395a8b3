/*
 * Holds one customer as plain fields and lets it travel between Android components as a
 * Parcelable. writeToParcel flattens the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two lists must stay in step.
 * Only newX can change after construction; every other field has a getter but no setter.
 */
package com.pelralia.fuhuishun.bean.customer_center;

import android.os.Parcel;
import android.os.Parcelable;

/** One customer of the customer centre. */
public class CustomerManager implements Parcelable {
    private String id;
    private String studentId;
    private String realName;
    private String sex;
    private String phone;
    private String idCard;
    private String portraitName;
    private String companyName;
    private String office;
    private String address;
    private String number;
    private String owner;
    private int callTimes;
    /** Unread ("new") customer, shown with a red mark. */
    private boolean newX;
    private String fromType;
    private String formal;
    private String intent;
    private String ymstudent;
    private String shareholder;
    private String homeProvince;
    private String homeCity;
    private String homeCounty;
    private String homeAddr;
    private String hobby;
    private String remark;
    private String pushHandName;
    private String pushHandContact;
    private String pushHandAddress;

    /**
     * Empty constructor for building the object without a Parcel; every field starts as null, zero
     * or false.
     */
    public CustomerManager() {
    }

    /**
     * Rebuilds a customer from a Parcel written by writeToParcel. A Parcel carries no field names,
     * so each read must match the write at the same position in type and order. For example, if
     * the write of idCard were removed, idCard would receive portraitName's value and each later
     * string would slide down one place.
     */
    protected CustomerManager(Parcel in) {
        id = in.readString();
        studentId = in.readString();
        realName = in.readString();
        sex = in.readString();
        phone = in.readString();
        idCard = in.readString();
        portraitName = in.readString();
        companyName = in.readString();
        office = in.readString();
        address = in.readString();
        number = in.readString();
        owner = in.readString();
        // callTimes is the one int among the strings, so it must be read with readInt for every
        // later field to stay aligned.
        callTimes = in.readInt();
        // newX travels as a byte. Any non-zero byte means true, which matches the 1 or 0 written
        // by writeToParcel.
        newX = in.readByte() != 0;
        fromType = in.readString();
        formal = in.readString();
        intent = in.readString();
        ymstudent = in.readString();
        shareholder = in.readString();
        homeProvince = in.readString();
        homeCity = in.readString();
        homeCounty = in.readString();
        homeAddr = in.readString();
        hobby = in.readString();
        remark = in.readString();
        pushHandName = in.readString();
        pushHandContact = in.readString();
        pushHandAddress = in.readString();
    }

    /**
     * Writes the fields in exactly the order the Parcel constructor reads them. flags is not used,
     * so the output is the same whatever flags are passed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(studentId);
        dest.writeString(realName);
        dest.writeString(sex);
        dest.writeString(phone);
        dest.writeString(idCard);
        dest.writeString(portraitName);
        dest.writeString(companyName);
        dest.writeString(office);
        dest.writeString(address);
        dest.writeString(number);
        dest.writeString(owner);
        dest.writeInt(callTimes);
        // true becomes 1 and false becomes 0; the constructor turns the byte back with != 0.
        dest.writeByte((byte) (newX ? 1 : 0));
        dest.writeString(fromType);
        dest.writeString(formal);
        dest.writeString(intent);
        dest.writeString(ymstudent);
        dest.writeString(shareholder);
        dest.writeString(homeProvince);
        dest.writeString(homeCity);
        dest.writeString(homeCounty);
        dest.writeString(homeAddr);
        dest.writeString(hobby);
        dest.writeString(remark);
        dest.writeString(pushHandName);
        dest.writeString(pushHandContact);
        dest.writeString(pushHandAddress);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object from a
     * Parcel. Without it, reading a CustomerManager back out of an Intent or Bundle fails at run
     * time.
     */
    public static final Creator<CustomerManager> CREATOR = new Creator<CustomerManager>() {
        @Override
        public CustomerManager createFromParcel(Parcel in) {
            return new CustomerManager(in);
        }

        @Override
        public CustomerManager[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as the Parcelable
            // contract expects.
            return new CustomerManager[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getRealName() {
        return realName;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getIdCard() {
        return idCard;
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

    public String getAddress() {
        return address;
    }

    public String getNumber() {
        return number;
    }

    public String getOwner() {
        return owner;
    }

    public int getCallTimes() {
        return callTimes;
    }

    public boolean isNewX() {
        return newX;
    }

    /**
     * newX has the only setter, so the unread mark can be cleared on an object in memory without
     * rebuilding it.
     */
    public void setNewX(boolean newX) {
        this.newX = newX;
    }

    public String getFromType() {
        return fromType;
    }

    public String getFormal() {
        return formal;
    }

    public String getIntent() {
        return intent;
    }

    public String getYmstudent() {
        return ymstudent;
    }

    public String getShareholder() {
        return shareholder;
    }

    public String getHomeProvince() {
        return homeProvince;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public String getHomeCounty() {
        return homeCounty;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public String getHobby() {
        return hobby;
    }

    public String getRemark() {
        return remark;
    }

    public String getPushHandName() {
        return pushHandName;
    }

    public String getPushHandContact() {
        return pushHandContact;
    }

    public String getPushHandAddress() {
        return pushHandAddress;
    }
}
