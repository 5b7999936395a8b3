/*
 * Carries the profile, coordinates and permission lists returned at login as a read-only object.
 * It has only getters and no constructor arguments, so every field is set by something that writes
 * fields directly, such as a reflection-based JSON parser, and stays null when the reply leaves it
 * out. The getters hand back the stored values as they are, so callers must check for null
 * themselves.
 */
package com.pelralia.fuhuishun.bean;

import java.util.List;

/**
 * The login reply (data of POST /app/login). LoginActivity copies it field by field into LoginUser;
 * the role and module lists are joined into strings there.
 */
public class Accountor {
    private String id;
    private String token;
    private String username;
    private String realName;
    private String sex;
    private String idCardNum;
    private String phoneNum;
    private String homeAddress;
    private String province;
    private String city;
    private String county;
    private String companyName;
    private String position;
    private String portraitName;
    private String signRange;
    private String latitude;
    /**
     * The spelling longtitude stands as written; a field-matching parser ties the key to this
     * exact name, so renaming the field changes which key fills it.
     */
    private String longtitude;
    private String yiMaoId;
    /** Label of the article tab, passed on to MainActivity. */
    private String advName;
    /**
     * The five lists are held as received: null when absent, and possibly empty.
     */
    private List<String> roleIds;
    private List<String> roleNames;
    private List<String> appModules;
    private List<String> appBroadcastModules;
    private List<String> appAdvertorialModules;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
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

    public String getIdCardNum() {
        return idCardNum;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getHomeAddress() {
        return homeAddress;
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

    public String getPosition() {
        return position;
    }

    public String getPortraitName() {
        return portraitName;
    }

    public String getSignRange() {
        return signRange;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public String getYiMaoId() {
        return yiMaoId;
    }

    public String getAdvName() {
        return advName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * object.
     */
    public List<String> getRoleIds() {
        return roleIds;
    }

    public List<String> getRoleNames() {
        return roleNames;
    }

    public List<String> getAppModules() {
        return appModules;
    }

    public List<String> getAppBroadcastModules() {
        return appBroadcastModules;
    }

    public List<String> getAppAdvertorialModules() {
        return appAdvertorialModules;
    }
}
