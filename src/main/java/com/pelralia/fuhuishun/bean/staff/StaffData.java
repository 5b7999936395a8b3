/*
 * Carries one staff member's profile to another screen as a Parcelable. The Parcel constructor and
 * writeToParcel must keep one order: thirteen strings from id to regTime, then the roleIds list. A
 * Parcel stores no field names, so any change to the fields must be made at the same place on both
 * sides. There are only getters, so a StaffData gets its values only from a Parcel or by
 * reflection.
 */
package com.pelralia.fuhuishun.bean.staff;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** One staff member; passed to StaffInfoActivity as a Parcelable. */
public class StaffData implements Parcelable {
    private String id;
    private String number;
    private String username;
    private String realName;
    private String sex;
    private String phoneNum;
    private String portraitName;
    private String companyName;
    private String province;
    private String city;
    private String county;
    private String homeAddress;
    private String regTime;
    /**
     * Ids only; this class holds no role names or details.
     */
    private List<String> roleIds;

    public StaffData() {
    }

    /**
     * Reads the thirteen strings, then the list, in the same order writeToParcel writes them.
     * createStringArrayList reads back the -1 length that writeStringList writes for a null list,
     * so a null roleIds stays null and does not become an empty list.
     */
    protected StaffData(Parcel in) {
        id = in.readString();
        number = in.readString();
        username = in.readString();
        realName = in.readString();
        sex = in.readString();
        phoneNum = in.readString();
        portraitName = in.readString();
        companyName = in.readString();
        province = in.readString();
        city = in.readString();
        county = in.readString();
        homeAddress = in.readString();
        regTime = in.readString();
        roleIds = in.createStringArrayList();
    }

    /**
     * Sets the order the Parcel constructor reads in. writeStringList goes last because it writes
     * a length and then each string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(number);
        dest.writeString(username);
        dest.writeString(realName);
        dest.writeString(sex);
        dest.writeString(phoneNum);
        dest.writeString(portraitName);
        dest.writeString(companyName);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(homeAddress);
        dest.writeString(regTime);
        dest.writeStringList(roleIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up a static field named CREATOR when it rebuilds a StaffData or an array of
     * them from a Parcel, so this name must not change.
     */
    public static final Creator<StaffData> CREATOR = new Creator<StaffData>() {
        @Override
        public StaffData createFromParcel(Parcel in) {
            return new StaffData(in);
        }

        @Override
        public StaffData[] newArray(int size) {
            return new StaffData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getUsername() {
        return username;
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

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public String getRegTime() {
        return regTime;
    }

    /**
     * After unparceling this is a new ArrayList made by createStringArrayList. Before that it is
     * whatever list the bean was given.
     */
    public List<String> getRoleIds() {
        return roleIds;
    }
}
