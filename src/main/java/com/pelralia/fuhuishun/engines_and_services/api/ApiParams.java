package com.pelralia.fuhuishun.engines_and_services.api;

import android.text.TextUtils;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.kymjs.rxvolley.a.d;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the request parameter sets for the API calls. Each builder returns a new d and keeps no
 * state of its own, so a single instance can serve every caller. Myapplication.token and
 * Myapplication.cookie are read when a builder runs, so a set built before they are assigned
 * carries whatever they held at that moment.
 */
public class ApiParams {
    private static ApiParams instance = null;

    private ApiParams() {

    }

    /**
     * Created on first call. The constructor is private, so this is the only way to obtain an
     * instance.
     */
    public static ApiParams getInstance() {
        if (instance == null) {
            instance = new ApiParams();
        }
        return instance;
    }

    public d buildStudentRemarkParams(String temp,
                                      String text,
                                      String ids,
                                      String remark, int type) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("studentName", text);
        params.b("ids", ids);
        params.b("remark", remark);

        // With type above zero, temp is sent as "id" together with type. With zero or a negative
        // type, temp is sent as "studentId" and no type key is added.
        if (type > 0) {
            params.a("type", type);
            params.b("id", temp);
        } else {
            params.b("studentId", temp);
        }

        return params;
    }

    public d buildActivityCourseParams(String temp,
                                       String tempStr,
                                       String ids, String text) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("activityId", temp);
        params.b("mainCourses", tempStr);
        params.b("students", ids);
        params.b("remark", text);

        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);

        return params;
    }

    public d buildTeacherParams(String text) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("teacherId", text);
        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);

        return params;
    }

    public d buildRegionTypeParams(String text,
                                   String cityName,
                                   String text1,
                                   String text2) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);

        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out. A
        // string of spaces is not empty and is sent as is.
        if (!TextUtils.isEmpty(text)) {
            params.b("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.b("city", cityName);
        }
        if (!TextUtils.isEmpty(text1)) {
            params.b("county", text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            params.b("type", text2);
        }

        return params;
    }

    public d buildRegionPageParams(String text,
                                   String cityName,
                                   String text1,
                                   String text2,
                                   int page) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);

        if (!TextUtils.isEmpty(text)) {
            params.b("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.b("city", cityName);
        }
        if (!TextUtils.isEmpty(text1)) {
            params.b("county", text1);
        }
        params.a("page", page);
        if (!TextUtils.isEmpty(text2)) {
            params.b("type", text2);
        }

        return params;
    }

    public d buildIdParams(String text) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("id", text);
        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);

        return params;
    }

    public d buildBaseParams() {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);

        return params;
    }

    public d buildPageParams(int page) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);
        params.a("page", page);

        return params;
    }

    public d buildUserRolePageParams(String province,
                                     String city,
                                     String county,
                                     String name,
                                     int page) {
        LoginUser user = LoginUser.getInstance();

        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.b("userId", user.getId());
        // role is a fixed value here rather than an argument. userId is read from LoginUser when
        // this runs, not passed by the caller.
        params.b("role", "57e6265c0afee9c2de98f2e6");
        params.a("page", page);

        if (!TextUtils.isEmpty(province)) {
            params.b("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.b("city", city);
        }
        if (!TextUtils.isEmpty(county)) {
            params.b("county", county);
        }
        if (!TextUtils.isEmpty(name)) {
            params.b("name", name);
        }

        return params;
    }

    public d buildNameParams(String text1) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("name", text1);

        return params;
    }

    public d buildNameRegionTypeParams(String text1,
                                       String text,
                                       String cityName,
                                       String text2,
                                       String text3) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        // name and type are always added, even when null or empty. Only the three region fields
        // are optional.
        params.b("name", text1);
        params.b("type", text3);

        if (!TextUtils.isEmpty(text)) {
            params.b("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.b("city", cityName);
        }
        if (!TextUtils.isEmpty(text2)) {
            params.b("county", text2);
        }

        return params;
    }

    /**
     * Arguments map in order: text2 to name, text3 to state, text to province, cityName to city,
     * text1 to county and text4 to dateType. Each key is left out when its value is null or empty.
     */
    public d buildStateSearchParams(String text2,
                                    String text3,
                                    String text,
                                    String cityName,
                                    String text1,
                                    String text4) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);
        params.b("accessKey", "YOUR_ACCESS_KEY");

        if (!TextUtils.isEmpty(text2)) {
            params.b("name", text2);
        }
        if (!TextUtils.isEmpty(text)) {
            params.b("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.b("city", cityName);
        }
        if (!TextUtils.isEmpty(text1)) {
            params.b("county", text1);
        }
        if (!TextUtils.isEmpty(text3)) {
            params.b("state", text3);
        }

        if (!TextUtils.isEmpty(text4)) {
            params.b("dateType", text4);
        }

        return params;
    }

    /**
     * Unlike buildStateSearchParams, the arguments here follow the key names. page is always sent.
     */
    public d buildStatePagedSearchParams(String name,
                                         String state,
                                         String province,
                                         String city,
                                         String county,
                                         String dateType,
                                         int page) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);
        params.b("accessKey", "YOUR_ACCESS_KEY");

        if (!TextUtils.isEmpty(name)) {
            params.b("name", name);
        }

        if (!TextUtils.isEmpty(province)) {
            params.b("province", province);
        }

        if (!TextUtils.isEmpty(city)) {
            params.b("city", city);
        }

        if (!TextUtils.isEmpty(county)) {
            params.b("county", county);
        }

        if (!TextUtils.isEmpty(state)) {
            params.b("state", state);
        }

        if (!TextUtils.isEmpty(dateType)) {
            params.b("dateType", dateType);
        }

        params.a("page", page);

        return params;
    }

    public d buildActivityParams(String text) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("activityId", text);
        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);

        return params;
    }

    public d buildStudentIdParams(String text) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("studentId", text);
        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);

        return params;
    }

    public d buildRegionTokenParams(String text,
                                    String cityName,
                                    String text1) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.a("cookie", Myapplication.cookie);

        if (!TextUtils.isEmpty(text)) {
            params.b("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.b("city", cityName);
        }
        if (!TextUtils.isEmpty(text1)) {
            params.b("county", text1);
        }

        params.b("token", Myapplication.token);

        return params;
    }

    /**
     * Arguments map in order: temp to name, text to province, cityName to city, text1 to county
     * and text2 to dateType. Each is optional, and page is always sent.
     */
    public d buildNameRegionPagedParams(String temp,
                                        String text,
                                        String cityName,
                                        String text1,
                                        String text2,
                                        int page) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.a("cookie", Myapplication.cookie);

        if (!TextUtils.isEmpty(temp)) {
            params.b("name", temp);
        }
        if (!TextUtils.isEmpty(text)) {
            params.b("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.b("city", cityName);
        }
        if (!TextUtils.isEmpty(text1)) {
            params.b("county", text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            params.b("dateType", text2);
        }

        params.a("page", page);
        params.b("token", Myapplication.token);

        return params;
    }

    /**
     * role is always sent. The other arguments map in order: text to name, cityName to province,
     * text1 to city and text2 to county.
     */
    public d buildRoleNameRegionParams(String temp,
                                       String text,
                                       String cityName,
                                       String text1,
                                       String text2) {
        d params = new d();

        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("token", Myapplication.token);
        params.b("role", temp);

        if (!TextUtils.isEmpty(text)) {
            params.b("name", text);
        }

        if (!TextUtils.isEmpty(cityName)) {
            params.b("province", cityName);
        }

        if (!TextUtils.isEmpty(text1)) {
            params.b("city", text1);
        }

        if (!TextUtils.isEmpty(text2)) {
            params.b("county", text2);
        }

        return params;
    }

    /**
     * Same mapping as buildRoleNameRegionParams: text to name, cityName to province, text1 to city
     * and text2 to county.
     */
    public d buildRolePagedParams(String temp,
                                  String text,
                                  String cityName,
                                  String text1,
                                  String text2,
                                  int page) {
        d params = new d();

        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("token", Myapplication.token);
        params.b("role", temp);

        if (!TextUtils.isEmpty(text)) {
            params.b("name", text);
        }

        if (!TextUtils.isEmpty(cityName)) {
            params.b("province", cityName);
        }

        if (!TextUtils.isEmpty(text1)) {
            params.b("city", text1);
        }

        if (!TextUtils.isEmpty(text2)) {
            params.b("county", text2);
        }

        // page is sent only when it is zero or positive, so a negative page leaves the key out.
        // The other paged builders here send page unconditionally.
        if (page >= 0) {
            params.a("page", page);
        }

        return params;
    }

    public d buildActivityBlankNameParams(String text) {
        d params = new d();

        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("name", "");
        params.b("activityId", text);
        params.b("token", Myapplication.token);

        return params;
    }

    public d buildActivityStudentParams(String text,
                                        String text1) {
        d params = new d();

        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("activityId", text);
        params.b("studentId", text1);
        params.b("token", Myapplication.token);

        return params;
    }

    public d buildBlankSearchParams(String temp,
                                    String text) {
        d params = new d();

        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("name", "");
        params.b("page", "");
        params.b("token", Myapplication.token);

        return params;
    }

    /**
     * Arguments map in order: temp to name, text to content, cityName to beginTime, text1 to
     * endTime, text2 to ldsId, text3 to studentId, text4 to activityId, text5 to activityName,
     * text6 to ldsName and text7 to times.
     */
    public d buildStudentTimeRecordParams(String temp,
                                          String text,
                                          String cityName,
                                          String text1,
                                          String text2,
                                          String text3,
                                          String text4,
                                          String text5,
                                          String text6,
                                          String text7) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("name", temp);
        params.b("content", text);
        params.b("beginTime", cityName);
        params.b("endTime", text1);
        params.b("ldsId", text2);
        params.b("studentId", text3);
        params.b("activityId", text4);
        params.b("activityName", text5);
        params.b("ldsName", text6);
        // text7 must be a decimal integer string. Anything else, including null, throws
        // NumberFormatException here, and no params are returned. "05" is sent as 5.
        params.a("times", Integer.valueOf(text7).intValue());

        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);

        return params;
    }

    public d buildIdOnlyParams(String text) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("id", text);
        params.b("token", Myapplication.token);

        return params;
    }

    public d buildChangePasswordParams(String temp,
                                       String oldPassword,
                                       String newPassword) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("username", temp);
        // Both passwords pass through CommonUtil.md5 before being added, so the plain values are
        // not placed in params.
        params.b("oldPassword", CommonUtil.md5(oldPassword));
        params.b("newPassword", CommonUtil.md5(newPassword));
        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);

        return params;
    }

    public d buildDayStatParams(String text,
                                String text1,
                                int year,
                                int month,
                                int text2) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");

        // No zero padding is applied, so month 3 and day 5 produce "-3-5", not "-03-05". month is
        // used exactly as passed, with no offset.
        params.b("dateStr", year + "-" + month + "-" + text2);
        params.b("dateType", "day");
        params.b("role", text);
        params.b("userId", text1);

        params.b("token", Myapplication.token);

        return params;
    }

    public d buildMonthStatParams(String text,
                                  String text1,
                                  int year, int month) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");

        // Same unpadded form as the day builder: month 7 gives "-7", not "-07".
        params.b("dateStr", year + "-" + month);
        params.b("dateType", "month");
        params.b("role", text);
        params.b("userId", text1);

        params.b("token", Myapplication.token);

        return params;
    }

    public d buildRoleUserParams(String text,
                                 String text1) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("role", text);
        params.b("userId", text1);
        params.b("token", Myapplication.token);

        return params;
    }

    public d buildYearStatParams(String text,
                                 String text1,
                                 int year) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        // Here dateStr is the int year itself, whereas the day and month builders send a
        // hyphen-joined string.
        params.a("dateStr", year);
        params.b("dateType", "year");
        params.b("role", text);
        params.b("userId", text1);

        params.b("token", Myapplication.token);

        return params;
    }

    /**
     * Only accessKey, phone and username are sent. No token or cookie is added.
     */
    public d buildPhoneUsernameParams(String text,
                                      String text1) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("phone", text);
        params.b("username", text1);

        return params;
    }

    public d buildStudentQueryParams(String text) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("studentId", text);

        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);
        return params;
    }

    public d buildPidParams(String text) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("pid", text);
        params.b("token", Myapplication.token);

        return params;
    }

    public d buildRegionIdParams(String text,
                                 String cityName) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("provinceId", text);
        params.b("cityId", cityName);
        params.b("token", Myapplication.token);

        return params;
    }

    public d buildCourseIdParams(String text) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("courseId", text);

        params.b("token", Myapplication.token);

        return params;
    }

    public d buildTeacherIdParams(String text) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("teacherId", text);
        params.b("token", Myapplication.token);

        return params;
    }

    public d buildLeaveRequestParams(String temp,
                                          String text1,
                                          String text2,
                                          String text3) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("teacherId", temp);
        params.b("courseName", text1);
        params.b("classPeriod", text2);
        params.b("reason", text3);
        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);

        return params;
    }

    /**
     * temp is sent as "contract", text as "filenames" and cityName as "studentId".
     */
    public d buildContractFileParams(String temp,
                                     String text,
                                     String cityName) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("contract", temp);

        params.b("filenames", text);
        params.b("studentId", cityName);

        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);
        return params;
    }

    /**
     * text1 goes to dateStr and cityName goes to dateType, each left out when empty. role is
     * always sent.
     */
    public d buildRoleDateParams(String text,
                                 String cityName,
                                 String text1) {
        d params = new d();

        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("role", text);

        if (!TextUtils.isEmpty(text1)) {
            params.b("dateStr", text1);
        }

        if (!TextUtils.isEmpty(cityName)) {
            params.b("dateType", cityName);
        }
        return params;
    }

    public d buildStudentFullParams(String name,
                                    String sex,
                                    String phone,
                                    String idCard,
                                    String companyName,
                                    String office,
                                    String provinceName,
                                    String cityName,
                                    String countryName,
                                    String address,
                                    String imageName,
                                    String homeProvince,
                                    String homeCity,
                                    String homeCounty,
                                    String homeAddr,
                                    String hobby,
                                    String remark) {
        d params = new d();

        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("name", name);
        params.b("sex", sex);
        params.b("phone", phone);

        params.b("idCard", idCard);
        params.b("companyName", companyName);
        params.b("office", office);

        params.b("provinceName", provinceName);
        params.b("cityName", cityName);
        params.b("countryName", countryName);

        params.b("address", address);
        // imageName is the only optional field here. All the others are sent even when null or
        // empty.
        if (!TextUtils.isEmpty(imageName))
            params.b("imageName", imageName);

        params.b("homeProvince", homeProvince);
        params.b("homeCity", homeCity);
        params.b("homeCounty", homeCounty);
        params.b("homeAddr", homeAddr);
        params.b("hobby", hobby);
        params.b("remark", remark);

        return params;
    }

    /**
     * student must not be null, because its fields are read directly. remark, imageName and
     * idCardPics are left out when null or empty, and every other field is always sent. This
     * differs from buildStudentFullParams, which always sends remark and has no id or idCardPics.
     */
    public d buildAddStudentParams(AddStudent student) {
        d params = new d();
        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("id", student.id);
        params.b("name", student.name);
        params.b("sex", student.sex);
        params.b("phone", student.phone);

        params.b("idCard", student.idCard);
        params.b("companyName", student.companyName);
        params.b("office", student.office);

        params.b("provinceName", student.provinceName);
        params.b("cityName", student.cityName);
        params.b("countryName", student.countryName);

        params.b("address", student.address);
        if (!TextUtils.isEmpty(student.remark)) {
            params.b("remark", student.remark);
        }
        if (!TextUtils.isEmpty(student.imageName)) {
            params.b("imageName", student.imageName);
        }
        String idCardPics = student.idCardPics;
        if (!TextUtils.isEmpty(idCardPics)) {
            params.b("idCardPics", idCardPics);
        }

        params.b("homeProvince", student.homeProvince);
        params.b("homeCity", student.homeCity);
        params.b("homeCounty", student.homeCounty);
        params.b("homeAddr", student.homeAddr);
        params.b("hobby", student.hobby);

        return params;
    }

    public d buildIdTokenParams(String text) {
        d params = new d();

        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("id", text);

        return params;
    }

    public d buildActivityRegionParams(String tempName,
                                       String activityId,
                                       String province,
                                       String cityName,
                                       String county) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        if (!TextUtils.isEmpty(tempName)) {
            params.b("name", tempName);
        }
        params.b("activityId", activityId);
        if (!TextUtils.isEmpty(province)) {
            params.b("province", province);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.b("city", cityName);
        }
        if (!TextUtils.isEmpty(county)) {
            params.b("county", county);
        }

        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);

        return params;
    }

    public d buildImageUploadParams(String tempName, String filepath) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.b("imageName", tempName);
        // new File only wraps the path and does not check that the file exists. A null filepath
        // throws NullPointerException here. No cookie is added in this builder.
        params.a("file", new File(filepath));

        return params;
    }

    public d buildVerifyCodeParams(String tempStr,
                                   String phone,
                                   String name) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("phone", tempStr);
        // phone is parsed as a decimal int and sent under "code", while tempStr is what goes under
        // "phone". A null or non-numeric value, or one above Integer.MAX_VALUE, throws
        // NumberFormatException out of this method. Leading zeros are lost, so "0123" is sent as
        // 123.
        params.a("code", Integer.valueOf(phone).intValue());
        params.b("username", name);

        return params;
    }

    public d buildRegisterParams(String phone,
                                 String code,
                                 String username,
                                 String password) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("phone", phone);
        // password passes through CommonUtil.md5, while code is sent as the raw string.
        // buildVerifyCodeParams, by contrast, parses its code to an int.
        params.b("password", CommonUtil.md5(password));
        params.b("code", code);
        params.b("username", username);

        return params;
    }

    /**
     * Arguments map in order: text to name, tempStr to phoneNum, idCard to idCardNum, address to
     * homeAddress, cityName to portraitName, text1 to province, text2 to city and text3 to county.
     * No cookie is added.
     */
    public d buildPersonInfoParams(String text,
                                   String tempStr,
                                   String idCard,
                                   String sex,
                                   String address,
                                   String cityName,
                                   String text1,
                                   String text2,
                                   String text3) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("name", text);
        params.b("sex", sex);
        params.b("phoneNum", tempStr);
        params.b("idCardNum", idCard);
        params.b("homeAddress", address);
        params.b("portraitName", cityName);
        params.b("province", text1);
        params.b("city", text2);
        params.b("county", text3);
        params.b("token", Myapplication.token);

        return params;
    }

    /**
     * cityName is sent as "attach" and text1 as "remark".
     */
    public d buildStudentActivityRemarkParams(String temp,
                                              String text,
                                              String cityName,
                                              String text1) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);

        params.b("studentId", temp);
        params.b("activityId", text);
        params.b("remark", text1);
        params.b("attach", cityName);

        return params;
    }

    public d buildFilenamesParams(String text) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);

        params.b("filenames", text);

        return params;
    }

    public d buildActivityOnlyParams(String text) {
        d params = new d();

        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.b("activityId", text);

        return params;
    }

    public d buildIdCardParams(String text,
                               String idCard) {
        d params = new d();

        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        // id is optional, while idCard is always sent.
        if (!TextUtils.isEmpty(text)) {
            params.b("id", text);
        }
        params.b("idCard", idCard);

        return params;
    }

    public d buildActivityNameParams(String text,
                                     String temp) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("activityId", text);
        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);
        if (!TextUtils.isEmpty(temp)) {
            params.b("name", temp);
        }

        return params;
    }

    public d buildRecordUpdateParams(String text,
                                     String text1,
                                     String cityName,
                                     String text2) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");

        // text is sent under "recodeId", the same key that buildRecordIdParams uses. cityName is
        // sent as beginTime and text2 as endTime.
        params.b("recodeId", text);
        params.b("content", text1);
        params.b("beginTime", cityName);
        params.b("endTime", text2);
        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);

        return params;
    }

    public d buildRecordIdParams(String text) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.b("recodeId", text);

        return params;
    }

    /**
     * type is always sent as an int. userId is added without encoding, while name and the region
     * fields are URL-encoded.
     */
    public d buildEncodedSearchParams(int type,
                                      String text,
                                      String temp,
                                      String text1,
                                      String cityName,
                                      String text2) {
        d params = new d();

        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.a("type", type);
        if (!TextUtils.isEmpty(text)) {
            params.b("userId", text);
        }

        // All four fields share one try block. If an encode call threw, the fields after it would
        // be left out and the earlier ones would stay. Every Java platform must support UTF-8, so
        // this catch is not expected to run.
        try {
            if (!TextUtils.isEmpty(temp)) {
                // URLEncoder turns a space into "+" and each non-ASCII character into %XX escapes
                // of its UTF-8 bytes, so "a b" is sent as "a+b". userId above is added without
                // encoding.
                params.b("name", URLEncoder.encode(temp, "utf-8"));
            }
            if (!TextUtils.isEmpty(text1)) {
                params.b("province", URLEncoder.encode(text1, "utf-8"));
            }
            if (!TextUtils.isEmpty(cityName)) {
                params.b("city", URLEncoder.encode(cityName, "utf-8"));
            }
            if (!TextUtils.isEmpty(text2)) {
                params.b("county", URLEncoder.encode(text2, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Same as buildEncodedSearchParams, except that isAdmin is also sent, as the int "fromType".
     */
    public d buildEncodedTypedSearchParams(int type,
                                           int isAdmin,
                                           String text,
                                           String temp,
                                           String text1,
                                           String cityName,
                                           String text2) {
        d params = new d();

        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.a("type", type);
        params.a("fromType", isAdmin);

        if (!TextUtils.isEmpty(text)) {
            params.b("userId", text);
        }

        // As in buildEncodedSearchParams, one try block covers all four fields, so a throw would
        // drop every field after the one that failed.
        try {
            if (!TextUtils.isEmpty(temp)) {
                params.b("name", URLEncoder.encode(temp, "utf-8"));
            }
            if (!TextUtils.isEmpty(text1)) {
                params.b("province", URLEncoder.encode(text1, "utf-8"));
            }
            if (!TextUtils.isEmpty(cityName)) {
                params.b("city", URLEncoder.encode(cityName, "utf-8"));
            }
            if (!TextUtils.isEmpty(text2)) {
                params.b("county", URLEncoder.encode(text2, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * text goes to studentId and text1 to userId, and both are always sent. text2 goes to dateStr
     * and cityName to dateType, and each is left out when empty.
     */
    public d buildStudentDateParams(String text,
                                    String text1,
                                    String text2,
                                    String cityName) {
        d params = new d();

        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.b("studentId", text);
        params.b("userId", text1);
        if (!TextUtils.isEmpty(text2)) {
            params.b("dateStr", text2);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.b("dateType", cityName);
        }

        return params;
    }

    public d buildStudentRemarkEncodedParams(String studentId,
                                             String userId,
                                             String id, String remark) {
        d params = new d();

        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.b("studentId", studentId);
        params.b("userId", userId);
        // id is optional. studentId and userId are always sent, even when null or empty.
        if (!TextUtils.isEmpty(id)) {
            params.b("id", id);
        }
        if (!TextUtils.isEmpty(remark)) {
            // Only remark is URL-encoded here. A null or empty remark leaves the key out entirely,
            // rather than sending an encoded empty string.
            try {
                params.b("remark", URLEncoder.encode(remark, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return params;
    }

    public d buildStudentOnlyParams(String text) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.b("studentId", text);

        return params;
    }

    public d buildTypeIdParams(String type,
                               String id) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.b("id", id);
        params.b("type", type);

        return params;
    }

    /**
     * activityId, courseId and userId are always sent. name and the three region fields are left
     * out when empty.
     */
    public d buildCourseUserParams(String activityId,
                                   String courseId, String userId, String name,
                                   String province,
                                   String city,
                                   String county) {
        d params = new d();

        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("activityId", activityId);
        params.b("courseId", courseId);
        params.b("userId", userId);

        if (!TextUtils.isEmpty(name)) {
            params.b("name", name);
        }

        if (!TextUtils.isEmpty(province)) {
            params.b("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.b("city", city);
        }
        if (!TextUtils.isEmpty(county)) {
            params.b("county", county);
        }

        return params;
    }

    public d buildRegionTypeNameParams(String text,
                                       String cityName,
                                       String text1,
                                       String text2,
                                       String temp) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);

        if (!TextUtils.isEmpty(text)) {
            params.b("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.b("city", cityName);
        }
        if (!TextUtils.isEmpty(text1)) {
            params.b("county", text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            params.b("type", text2);
        }
        if (!TextUtils.isEmpty(temp)) {
            params.b("name", temp);
        }

        return params;
    }

    public d buildTypePageParams(int type, int page) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);

        params.a("type", type);
        params.a("page", page);

        return params;
    }

    public d buildStateParams(int state) {
        d params = new d();
        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);

        params.a("state", state);

        return params;
    }

    public d buildStateTypeParams(int text, int type) {
        d params = new d();

        params.a("cookie", Myapplication.cookie);
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);

        params.a("state", text);
        params.a("type", type);

        return params;
    }

    /**
     * type, beginTime and endTime are always sent, even when null. id is added only when it is
     * non-empty.
     */
    public d buildTimeRangeParams(String text1,
                                  String id,
                                  String beginTime,
                                  String endTime) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.b("type", text1);

        if (!TextUtils.isEmpty(id)) {
            params.b("id", id);
        }
        params.b("beginTime", beginTime);
        params.b("endTime", endTime);
        params.b("token", Myapplication.token);
        params.a("cookie", Myapplication.cookie);

        return params;
    }

    public d buildIdQueryParams(String id) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.b("id", id);
        params.a("cookie", Myapplication.cookie);

        return params;
    }

    /**
     * phone is always sent. id is added only when it is non-empty.
     */
    public d buildPhoneIdParams(String phone,
                                String id) {
        d params = new d();

        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.b("token", Myapplication.token);
        params.b("phone", phone);
        if (!TextUtils.isEmpty(id)) {
            params.b("id", id);
        }

        params.a("cookie", Myapplication.cookie);
        return params;
    }

    public d buildTypeRegionParams(String type,
                                   String province,
                                   String city,
                                   String county) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");
        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);

        if (!TextUtils.isEmpty(type)) {
            params.b("type", type);
        }
        if (!TextUtils.isEmpty(province)) {
            params.b("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.b("city", city);
        }
        if (!TextUtils.isEmpty(county)) {
            params.b("county", county);
        }

        return params;
    }

    public d buildIdCardQueryParams(String idCard) {
        d params = new d();
        params.b("accessKey", "YOUR_ACCESS_KEY");

        params.a("cookie", Myapplication.cookie);
        params.b("token", Myapplication.token);
        params.b("idCard", idCard);

        return params;
    }

}
