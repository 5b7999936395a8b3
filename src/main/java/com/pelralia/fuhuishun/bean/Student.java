/*
 * Carries one student's identity, contact, home address and status values between screens as a
 * Parcel. writeToParcel emits fifteen strings, the ID-card picture list, six more strings, six
 * ints and a boolean as one byte, and the Parcel constructor reads the same sequence back, so the
 * two must change together. Only some fields have setters: id, studentId, name, sex, phone,
 * idCard, companyName, office, portraitName, type, payState and hasSignUp. The rest are read-only
 * and set only through parsing or unparcelling.
 */
package com.pelralia.fuhuishun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** One student or customer row of the student lists. */
public class Student implements Parcelable {
    private String id;
    private String studentId;
    private String name;
    private String sex;
    private String phone;
    private String idCard;
    private String companyName;
    private String office;
    private String portraitName;
    private String address;
    private String homeProvince;
    private String homeCity;
    private String homeCounty;
    private String homeAddr;
    private String hobby;
    /**
     * May be null, and a null value survives a round trip through the Parcel.
     */
    private List<String> idCardPics;
    private String fromType;
    private String formal;
    private String intent;
    private String ymstudent;
    private String shareholder;
    private String pushHandId;
    private int type;
    /** -1 when the student belongs to another assistant. */
    private int show;
    private int payState;
    private int checkResult;
    /**
     * The six status ints are written and read as a block after the strings, in the order type,
     * show, payState, checkResult, contractState, idcheckResult.
     */
    private int contractState;
    private int idcheckResult;
    private boolean hasSignUp;

    /**
     * Leaves the strings and the list null, the ints 0 and hasSignUp false.
     */
    public Student() {
    }

    /**
     * Reads must mirror writeToParcel one for one. A missing or reordered read shifts every later
     * value; for example, dropping the read of type would put type's value into show.
     */
    protected Student(Parcel in) {
        id = in.readString();
        studentId = in.readString();
        name = in.readString();
        sex = in.readString();
        phone = in.readString();
        idCard = in.readString();
        companyName = in.readString();
        office = in.readString();
        portraitName = in.readString();
        address = in.readString();
        homeProvince = in.readString();
        homeCity = in.readString();
        homeCounty = in.readString();
        homeAddr = in.readString();
        hobby = in.readString();
        // createStringArrayList gives back null when a null list was written, and a new ArrayList
        // otherwise.
        idCardPics = in.createStringArrayList();
        fromType = in.readString();
        formal = in.readString();
        intent = in.readString();
        ymstudent = in.readString();
        shareholder = in.readString();
        pushHandId = in.readString();
        type = in.readInt();
        show = in.readInt();
        payState = in.readInt();
        checkResult = in.readInt();
        contractState = in.readInt();
        idcheckResult = in.readInt();
        // The boolean travels as one byte, 1 or 0; any non-zero byte reads as true.
        hasSignUp = in.readByte() != 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor expects; writeStringList accepts
     * a null idCardPics.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(studentId);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(phone);
        dest.writeString(idCard);
        dest.writeString(companyName);
        dest.writeString(office);
        dest.writeString(portraitName);
        dest.writeString(address);
        dest.writeString(homeProvince);
        dest.writeString(homeCity);
        dest.writeString(homeCounty);
        dest.writeString(homeAddr);
        dest.writeString(hobby);
        dest.writeStringList(idCardPics);
        dest.writeString(fromType);
        dest.writeString(formal);
        dest.writeString(intent);
        dest.writeString(ymstudent);
        dest.writeString(shareholder);
        dest.writeString(pushHandId);
        dest.writeInt(type);
        dest.writeInt(show);
        dest.writeInt(payState);
        dest.writeInt(checkResult);
        dest.writeInt(contractState);
        dest.writeInt(idcheckResult);
        dest.writeByte((byte) (hasSignUp ? 1 : 0));
    }

    /**
     * 0 means no file descriptors are included in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds this field by name, so it must stay public, static, final and called
     * CREATOR.
     */
    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getPortraitName() {
        return portraitName;
    }

    public void setPortraitName(String portraitName) {
        this.portraitName = portraitName;
    }

    public String getAddress() {
        return address;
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

    /**
     * Returns the held list itself, so a caller's changes reach this object. It may be null.
     */
    public List<String> getIdCardPics() {
        return idCardPics;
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

    public String getPushHandId() {
        return pushHandId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Has no setter, so the value comes only from parsing or from a Parcel.
     */
    public int getShow() {
        return show;
    }

    public int getPayState() {
        return payState;
    }

    /**
     * Unlike most status values, payState and type can be changed after creation. The change
     * reaches other screens only if the object is parcelled again.
     */
    public void setPayState(int payState) {
        this.payState = payState;
    }

    public int getCheckResult() {
        return checkResult;
    }

    public int getContractState() {
        return contractState;
    }

    public int getIdcheckResult() {
        return idcheckResult;
    }

    public boolean isHasSignUp() {
        return hasSignUp;
    }

    public void setHasSignUp(boolean hasSignUp) {
        this.hasSignUp = hasSignUp;
    }
}
