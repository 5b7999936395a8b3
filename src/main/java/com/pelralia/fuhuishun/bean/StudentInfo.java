/*
 * Holds one student's profile, home and work address, ID-card photos, referrer fields and the list
 * of activities the student signed up for. The outer class is a plain holder with getters and some
 * setters. Only its nested ActiListBean is Parcelable, so one activity can be handed to another
 * screen inside PayDetail, but the outer object cannot be passed that way. PayDetail reads the id,
 * name, sex, phone and ID card from here and picks one entry of the activity list by index.
 */
package com.pelralia.fuhuishun.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** Detail of one student: profile, referrer and the activities signed up for. */
public class StudentInfo {
    /**
     * Has a getter but no setter, so no code in this class changes it once the object is filled.
     */
    private String id;
    private String name;
    private String sex;
    private String phone;
    private String idCard;
    private String portraitName;
    private String companyName;
    private String office;
    private String address;
    /**
     * province, city, county and number have getters but no setters, unlike the address fields
     * above them, so code here cannot change them.
     */
    private String province;
    private String city;
    private String county;
    private String number;
    private String homeProvince;
    private String homeCity;
    private String homeCounty;
    private String homeAddr;
    private String hobby;
    /**
     * From here to actiList every field has a getter and no setter. This list may be null when
     * unfilled.
     */
    private List<String> idCardPics;
    private String refuseReason;
    /**
     * A primitive int, so an absent value reads as 0 rather than null. The values it takes are not
     * defined in this class.
     */
    private int idcheckResult;
    private String pushHandName;
    private String pushHandContact;
    private String pushHandAddress;
    private String remark;
    private String fromType;
    /** The activities the student signed up for. */
    private List<ActiListBean> actiList;

    public String getId() {
        return id;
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

    public String getPortraitName() {
        return portraitName;
    }

    public void setPortraitName(String portraitName) {
        this.portraitName = portraitName;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getNumber() {
        return number;
    }

    public String getHomeProvince() {
        return homeProvince;
    }

    public void setHomeProvince(String homeProvince) {
        this.homeProvince = homeProvince;
    }

    public String getHomeCity() {
        return homeCity;
    }

    public void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public String getHomeCounty() {
        return homeCounty;
    }

    public void setHomeCounty(String homeCounty) {
        this.homeCounty = homeCounty;
    }

    public String getHomeAddr() {
        return homeAddr;
    }

    public void setHomeAddr(String homeAddr) {
        this.homeAddr = homeAddr;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this object.
     */
    public List<String> getIdCardPics() {
        return idCardPics;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public int getIdcheckResult() {
        return idcheckResult;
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

    public String getRemark() {
        return remark;
    }

    public String getFromType() {
        return fromType;
    }

    /**
     * Returns the stored list itself and may be null if never filled. PayDetail calls
     * get(position) on it directly, so a null or too-short list fails there.
     */
    public List<ActiListBean> getActiList() {
        return actiList;
    }

    /**
     * One activity the student signed up for, with its pay-proof, contract and review state;
     * carried inside PayDetail.
     */
    public static class ActiListBean implements Parcelable {
        private String id;
        private String name;
        private String publishTime;
        /**
         * free is kept as a String, not a number.
         */
        private String free;
        /**
         * payState, checkResult and contractState are primitive ints and read 0 when unfilled. The
         * meaning of each value is not defined here.
         */
        private int payState;
        private int checkResult;
        private String refuseReason;
        private List<String> payProof;
        private int contractState;
        private String contractId;
        private List<String> contractPic;
        private String contractReason;

        public ActiListBean() {
        }

        /**
         * Rebuilds an activity by reading values in exactly the order writeToParcel wrote them:
         * four strings, then the payState and checkResult ints, then the reason, the pay-proof
         * list and so on. A Parcel carries no field names, so adding or moving a field on one side
         * only shifts every later read and yields wrong values or a failure.
         */
        protected ActiListBean(Parcel in) {
            id = in.readString();
            name = in.readString();
            publishTime = in.readString();
            free = in.readString();
            payState = in.readInt();
            checkResult = in.readInt();
            refuseReason = in.readString();
            // createStringArrayList pairs with writeStringList. A null list written there comes
            // back as null, not as an empty list.
            payProof = in.createStringArrayList();
            contractState = in.readInt();
            contractId = in.readString();
            contractPic = in.createStringArrayList();
            contractReason = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes in the same order the Parcel constructor reads. Any new field must go in at
            // the same position in both methods.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(publishTime);
            dest.writeString(free);
            dest.writeInt(payState);
            dest.writeInt(checkResult);
            dest.writeString(refuseReason);
            dest.writeStringList(payProof);
            dest.writeInt(contractState);
            dest.writeString(contractId);
            dest.writeStringList(contractPic);
            dest.writeString(contractReason);
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * Android looks up this public static CREATOR field to rebuild objects, for example when
         * PayDetail calls readParcelable. Renaming it or making it non-static breaks unparceling.
         */
        public static final Creator<ActiListBean> CREATOR = new Creator<ActiListBean>() {
            @Override
            public ActiListBean createFromParcel(Parcel in) {
                return new ActiListBean(in);
            }

            @Override
            public ActiListBean[] newArray(int size) {
                // Only allocates an array of nulls of the given size, which is used when arrays of
                // this type are unparceled.
                return new ActiListBean[size];
            }
        };

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getFree() {
            return free;
        }

        public int getPayState() {
            return payState;
        }

        public int getCheckResult() {
            return checkResult;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        /**
         * Returns the stored list itself, so a caller's changes show up here and in whatever a
         * later writeToParcel sends.
         */
        public List<String> getPayProof() {
            return payProof;
        }

        public int getContractState() {
            return contractState;
        }

        public String getContractId() {
            return contractId;
        }

        public List<String> getContractPic() {
            return contractPic;
        }

        public String getContractReason() {
            return contractReason;
        }
    }
}
