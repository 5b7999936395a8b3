/*
 * Holds the editable fields of a student record and passes them between Android components as a
 * Parcelable. The fields can be filled one by one or copied from a StudentInfo through set().
 * writeToParcel and the Parcel constructor form one pair that must agree on the order and type of
 * every value, and Android reaches that constructor through CREATOR. Empty strings are used as
 * defaults, so many fields are non-null after construction or set().
 */
package com.pelralia.fuhuishun.bean.assistant;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelralia.fuhuishun.bean.StudentInfo;

public class AddStudent implements Parcelable {

    /**
     * Every field is public and mutable. writeToParcel and the Parcel constructor both handle all
     * 27 of them. A new field must go into both at the same position, or every later value is read
     * into the wrong field.
     */
    public String id;
    public String name;
    public String sex;
    public String phone;
    public String idCard;
    public String companyName;
    public String office;
    public String provinceName;
    public String cityName;
    public String countryName;
    public String address;
    public String pushHandId;
    public String pushHandName;
    public String pushHandContact;
    public String pushHandAddress; //推荐人地址
    public String remark;
    public String fromType;

    public String homeProvince;
    public String homeCity;
    public String homeCounty;
    public String homeAddr;
    public String hobby;
    public String imageName;
    public String idCardPics;
    public String refuseReason;
    public String number;
    public int idcheckResult;

    /**
     * Sets 22 strings to "" and idcheckResult to 0. pushHandContact, pushHandAddress, remark and
     * fromType stay null, and writeString and readString carry that null across a Parcel.
     */
    public AddStudent() {
        id = "";
        name = "";
        sex = "";
        phone = "";
        idCard = "";
        companyName = "";
        office = "";
        provinceName = "";
        cityName = "";
        countryName = "";
        address = "";
        pushHandId = "";
        pushHandName = "";
        imageName = "";
        homeProvince = "";
        homeCity = "";
        homeCounty = "";
        homeAddr = "";
        hobby = "";
        idCardPics = "";
        refuseReason = "";
        number = "";
        idcheckResult = 0;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, which is not the declaration
     * order. pushHandAddress comes before pushHandContact, imageName follows remark, and the
     * single int idcheckResult sits between number and fromType.
     */
    protected AddStudent(Parcel in) {
        id = in.readString();
        name = in.readString();
        sex = in.readString();
        phone = in.readString();
        idCard = in.readString();
        companyName = in.readString();
        office = in.readString();
        provinceName = in.readString();
        cityName = in.readString();
        countryName = in.readString();
        address = in.readString();
        pushHandId = in.readString();
        pushHandName = in.readString();
        pushHandAddress = in.readString();//推荐人地址
        pushHandContact = in.readString();
        remark = in.readString();
        imageName = in.readString();
        homeProvince = in.readString();
        homeCity = in.readString();
        homeCounty = in.readString();
        homeAddr = in.readString();
        hobby = in.readString();
        idCardPics = in.readString();
        refuseReason = in.readString();
        number = in.readString();
        idcheckResult = in.readInt();
        fromType = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an AddStudent from an Intent or Bundle, and calls
     * newArray when it needs a typed array.
     */
    public static final Creator<AddStudent> CREATOR = new Creator<AddStudent>() {
        @Override
        public AddStudent createFromParcel(Parcel in) {
            return new AddStudent(in);
        }

        @Override
        public AddStudent[] newArray(int size) {
            return new AddStudent[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 25 strings, then idcheckResult as an int, then fromType as the last string; the
     * Parcel constructor relies on this exact sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(phone);
        dest.writeString(idCard);
        dest.writeString(companyName);
        dest.writeString(office);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(countryName);
        dest.writeString(address);
        dest.writeString(pushHandId);
        dest.writeString(pushHandName);
        dest.writeString(pushHandAddress);
        dest.writeString(pushHandContact);
        dest.writeString(remark);
        dest.writeString(imageName);
        dest.writeString(homeProvince);
        dest.writeString(homeCity);
        dest.writeString(homeCounty);
        dest.writeString(homeAddr);
        dest.writeString(hobby);
        dest.writeString(idCardPics);
        dest.writeString(refuseReason);
        dest.writeString(number);
        dest.writeInt(idcheckResult);
        dest.writeString(fromType);
    }

    /**
     * Copies a StudentInfo into this form. Location, home, hobby, number, portrait, recommender
     * and remark values are turned from null into "". id, name, sex, phone, idCard, companyName,
     * office, address, refuseReason and fromType are copied as given and may be null.
     */
    public void set(StudentInfo studentItem) {
        id = studentItem.getId();
        imageName = studentItem.getPortraitName() == null ? "" : studentItem.getPortraitName();
        name = studentItem.getName();
        sex = studentItem.getSex();
        phone = studentItem.getPhone();
        idCard = studentItem.getIdCard();
        companyName = studentItem.getCompanyName();
        office = studentItem.getOffice();
        address = studentItem.getAddress();
        provinceName = studentItem.getProvince() == null ? "" : studentItem.getProvince();
        cityName = studentItem.getCity() == null ? "" : studentItem.getCity();
        countryName = studentItem.getCounty() == null ? "" : studentItem.getCounty();
        number = studentItem.getNumber() == null ? "" : studentItem.getNumber();
        homeProvince = studentItem.getHomeProvince() == null ? "" : studentItem.getHomeProvince();
        homeCity = studentItem.getHomeCity() == null ? "" : studentItem.getHomeCity();
        homeCounty = studentItem.getHomeCounty() == null ? "" : studentItem.getHomeCounty();
        homeAddr = studentItem.getHomeAddr() == null ? "" : studentItem.getHomeAddr();
        hobby = studentItem.getHobby() == null ? "" : studentItem.getHobby();

        // Joins the picture list by appending "," after each entry and then dropping the last
        // character, so ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg". With a null or empty list,
        // idCardPics is not touched and keeps its prior value.
        StringBuilder sb = new StringBuilder();
        if (studentItem.getIdCardPics() != null) {
            if (studentItem.getIdCardPics().size() > 0) {
                for (String url : studentItem.getIdCardPics()) {
                    sb.append(url).append(",");
                }
                idCardPics = sb.subSequence(0, sb.length() - 1).toString();
            }
        }
        refuseReason = studentItem.getRefuseReason();
        idcheckResult = studentItem.getIdcheckResult();

        // pushHandId is always cleared here, whatever the source holds, while the other
        // recommender fields are copied from it.
        pushHandId = "";
        pushHandName = studentItem.getPushHandName() == null ? "" : studentItem.getPushHandName();
        pushHandContact = studentItem.getPushHandContact() == null ? "" : studentItem.getPushHandContact();
        pushHandAddress = studentItem.getPushHandAddress() == null ? "" : studentItem.getPushHandAddress();//推荐人地址
        remark = studentItem.getRemark() == null ? "" : studentItem.getRemark();
        fromType = studentItem.getFromType();
    }
}
