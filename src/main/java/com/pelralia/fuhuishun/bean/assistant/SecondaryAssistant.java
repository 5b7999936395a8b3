/*
 * Holds the name, sex, phone, region and company of the assistant a student already belongs to.
 * Every field has a getter and none has a setter, so code in this class never changes the values
 * once the object is filled.
 */
package com.pelralia.fuhuishun.bean.assistant;

/** The assistant a student already belongs to. */
public class SecondaryAssistant {
    private String realName;
    private String sex;
    private String phoneNum;
    private String province;
    private String city;
    private String county;
    private String companyName;
    private String companyAddress;

    public String getRealName() {
        return realName;
    }

    public String getSex() {
        return sex;
    }

    public String getPhoneNum() {
        return phoneNum;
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

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }
}
