/*
 * Copies the basic profile of a StudentInfo, plus one chosen entry of its activity list, into a
 * Parcelable object, since StudentInfo itself is not Parcelable. Build it from the student and an
 * index, send it through a Parcel, and read it back. getActivity then gives that activity's pay
 * and contract state.
 */
package com.pelralia.fuhuishun.bean.assistant;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelralia.fuhuishun.bean.StudentInfo;

/** One student with one of its activities, passed to the pay-content screen. */
public class PayDetail implements Parcelable {
    private String id;
    private String name;
    private String sex;
    private String phone;
    private String idCard;
    private StudentInfo.ActiListBean activity;

    /** Takes the student and the activity at the given index of its activity list. */
    public PayDetail(StudentInfo info, int position) {
        // info must not be null. The strings are copied by reference.
        id = info.getId();
        name = info.getName();
        sex = info.getSex();
        phone = info.getPhone();
        idCard = info.getIdCard();
        // Throws if the activity list is null or if position is outside 0 to size-1, for example
        // position 2 on a list of two entries.
        activity = info.getActiList().get(position);
    }

    protected PayDetail(Parcel in) {
        id = in.readString();
        name = in.readString();
        sex = in.readString();
        phone = in.readString();
        idCard = in.readString();
        // Passes the class loader of ActiListBean so the nested parcelable's class can be found.
        // This read must stay last, to match writeParcelable as the last write.
        activity = in.readParcelable(StudentInfo.ActiListBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(phone);
        dest.writeString(idCard);
        dest.writeParcelable(activity, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayDetail> CREATOR = new Creator<PayDetail>() {
        @Override
        public PayDetail createFromParcel(Parcel in) {
            return new PayDetail(in);
        }

        @Override
        public PayDetail[] newArray(int size) {
            return new PayDetail[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public StudentInfo.ActiListBean getActivity() {
        return activity;
    }
}
