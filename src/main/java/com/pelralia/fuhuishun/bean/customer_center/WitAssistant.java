/*
 * Holds one assistant and makes it Parcelable so it can be passed between Android components. The
 * Parcel constructor reads the fourteen strings in the same order writeToParcel writes them, and
 * CREATOR is how Android calls that constructor. No field has a setter.
 */
package com.pelralia.fuhuishun.bean.customer_center;

import android.os.Parcel;
import android.os.Parcelable;

/** One assistant (staff member) of a service station. */
public class WitAssistant implements Parcelable {
    private String id;
    private String number;
    private String realName;
    private String sex;
    private String phoneNum;
    private String portraitName;
    private String companyName;
    private String homeAddress;
    private String regTime;
    private String fromType;
    private String formal;
    private String intent;
    private String ymstudent;
    private String shareholder;

    public WitAssistant() {
    }

    /**
     * Every field is a string read with readString. Only the order, not the names, ties each value
     * to its field, so any change here needs the matching change in writeToParcel.
     */
    protected WitAssistant(Parcel in) {
        id = in.readString();
        number = in.readString();
        realName = in.readString();
        sex = in.readString();
        phoneNum = in.readString();
        portraitName = in.readString();
        companyName = in.readString();
        homeAddress = in.readString();
        // regTime is kept as text and never parsed here, so it comes back in whatever form it was
        // written.
        regTime = in.readString();
        fromType = in.readString();
        formal = in.readString();
        intent = in.readString();
        ymstudent = in.readString();
        shareholder = in.readString();
    }

    /**
     * Mirrors the constructor's read order one for one; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(number);
        dest.writeString(realName);
        dest.writeString(sex);
        dest.writeString(phoneNum);
        dest.writeString(portraitName);
        dest.writeString(companyName);
        dest.writeString(homeAddress);
        dest.writeString(regTime);
        dest.writeString(fromType);
        dest.writeString(formal);
        dest.writeString(intent);
        dest.writeString(ymstudent);
        dest.writeString(shareholder);
    }

    /**
     * Returns 0 because nothing here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparcelling. newArray returns arrays of the requested
     * size filled with null.
     */
    public static final Creator<WitAssistant> CREATOR = new Creator<WitAssistant>() {
        @Override
        public WitAssistant createFromParcel(Parcel in) {
            return new WitAssistant(in);
        }

        @Override
        public WitAssistant[] newArray(int size) {
            return new WitAssistant[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getRealName() {
        return realName;
    }

    public String getSex() {
        return sex;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPortraitName() {
        return portraitName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getRegTime() {
        return regTime;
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
}
