/*
 * Keeps the current user's profile, location and permission strings in one shared object, and
 * saves it to or loads it from app preferences as a single JSON string. getInstance returns
 * whichever object the static field holds. retrieve replaces that object with a newly parsed one,
 * so a reference taken before retrieve keeps pointing at the old data, and code that should see
 * restored values must call getInstance after retrieve. Changes made with the setters last only in
 * memory until store is called.
 */
package com.pelralia.fuhuishun.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The logged-in user. LoginActivity fills it from the login reply and stores it; the application
 * restores it at start-up from the private "loginUser" preferences file.
 */
public class LoginUser {

    /**
     * Created eagerly, so getInstance never returns null, even before anything is restored.
     */
    private static LoginUser instance = new LoginUser();

    private String id;
    private String yiMaoId;
    private String username;
    private String realName;
    private String sex;
    private String idCardNum;
    /**
     * The stored JSON key comes from the field name, so renaming phoneNuM or longtitude makes
     * users saved earlier come back with that value null.
     */
    private String phoneNuM;
    private String homeAddress;
    private String province;
    private String city;
    private String county;
    private String companyName;
    private String position;
    private String portraitName;
    private String signRange;
    private String latitude;
    private String longtitude;
    /**
     * Role and module data are single strings here, unlike the lists in Accountor.
     */
    private String roleIds;
    private String roleName;
    private String appModules;
    private String appBroadcastModules;
    private String appAdvertorialModules;

    public static LoginUser getInstance() {
        return instance;
    }

    /**
     * Gson writes every non-static field, so the static instance is left out. commit writes to
     * disk synchronously on the calling thread, and its boolean result is ignored.
     */
    public void store(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        preferences.edit().putString("user", new Gson().toJson(this)).commit();
    }

    /**
     * Although this is an instance method, it replaces the shared static object, whichever
     * instance it is called on. With no saved key the current object stays; text that Gson cannot
     * parse makes fromJson throw.
     */
    public void retrieve(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        String json = preferences.getString("user", null);
        if (json != null) {
            instance = new Gson().fromJson(json, LoginUser.class);
        }
    }

    /**
     * Setters change only the object they are called on. If retrieve has since replaced the
     * instance, the change no longer shows through getInstance.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getYiMaoId() { return yiMaoId; }
    public void setYiMaoId(String yiMaoId) { this.yiMaoId = yiMaoId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getIdCardNum() { return idCardNum; }
    public void setIdCardNum(String idCardNum) { this.idCardNum = idCardNum; }
    public String getPhoneNuM() { return phoneNuM; }
    public void setPhoneNuM(String phoneNuM) { this.phoneNuM = phoneNuM; }
    public String getHomeAddress() { return homeAddress; }
    public void setHomeAddress(String homeAddress) { this.homeAddress = homeAddress; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }
    public String getCompanyName() { return companyName; }
    public void setCompanyName(String companyName) { this.companyName = companyName; }
    public String getPosition() { return position; }
    public void setPosition(String position) { this.position = position; }
    public String getPortraitName() { return portraitName; }
    public void setPortraitName(String portraitName) { this.portraitName = portraitName; }
    public String getSignRange() { return signRange; }
    public void setSignRange(String signRange) { this.signRange = signRange; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongtitude() { return longtitude; }
    public void setLongtitude(String longtitude) { this.longtitude = longtitude; }
    public String getRoleIds() { return roleIds; }
    public void setRoleIds(String roleIds) { this.roleIds = roleIds; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getAppModules() { return appModules; }
    public void setAppModules(String appModules) { this.appModules = appModules; }
    public String getAppBroadcastModules() { return appBroadcastModules; }
    public void setAppBroadcastModules(String appBroadcastModules) { this.appBroadcastModules = appBroadcastModules; }
    public String getAppAdvertorialModules() { return appAdvertorialModules; }
    public void setAppAdvertorialModules(String appAdvertorialModules) { this.appAdvertorialModules = appAdvertorialModules; }
}
