/*
 * Builds the request parameter sets for the app's server calls, one method per request shape, each
 * returning a new RxVolley HttpParams. Every builder adds a fixed accessKey field. Most also add
 * the session token from Myapplication.token and a cookie header from Myapplication.cookie; the
 * registration, phone, verify-code, upload and person-info builders leave out the cookie, the
 * token or both. Callers get the shared ApiParams from getInstance, call one builder per request
 * and pass the result to their request, because each call creates a fresh HttpParams. Most
 * optional text filters are checked with TextUtils.isEmpty and skipped when null or empty, so the
 * key is left out rather than sent blank.
 */
package com.pelralia.fuhuishun.engines_and_services.api;

import android.text.TextUtils;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiParams {
    /**
     * Created lazily by getInstance. The class keeps no other fields, so every builder works only
     * from its arguments and from the static session values in Myapplication.
     */
    private static ApiParams instance = null;

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private ApiParams() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards. The builders
     * hold no state, so callers may keep the reference or call this each time.
     */
    public static ApiParams getInstance() {
        if (instance == null) {
            instance = new ApiParams();
        }
        return instance;
    }

    /**
     * studentName, ids and remark are sent as given, and type decides how temp is keyed. A
     * positive type such as 2 sends type=2 and puts temp under id. Zero or a negative type sends
     * no type key and puts temp under studentId instead.
     */
    public HttpParams buildStudentRemarkParams(String temp,
                                      String text,
                                      String ids,
                                      String remark, int type) {
        HttpParams params = new HttpParams();
        // The cookie goes out as an HTTP header while the token is a form field. Both are read
        // from Myapplication when this method runs, so the params carry whichever session values
        // are current at build time.
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("studentName", text);
        params.put("ids", ids);
        params.put("remark", remark);

        if (type > 0) {
            params.put("type", type);
            params.put("id", temp);
        } else {
            params.put("studentId", temp);
        }

        return params;
    }

    /**
     * The four arguments fill activityId, mainCourses, students and remark in that order. None is
     * checked, so null values go straight to HttpParams.
     */
    public HttpParams buildActivityCourseParams(String temp,
                                       String tempStr,
                                       String ids, String text) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("activityId", temp);
        params.put("mainCourses", tempStr);
        params.put("students", ids);
        params.put("remark", text);

        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);

        return params;
    }

    /**
     * Sends teacherId and the session fields, nothing else.
     */
    public HttpParams buildTeacherParams(String text) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("teacherId", text);
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);

        return params;
    }

    /**
     * Arguments map in order to province, city, county and type, and each is added only when
     * non-empty. For example, a province with the other three null gives just province next to
     * accessKey and token.
     */
    public HttpParams buildRegionTypeParams(String text,
                                   String cityName,
                                   String text1,
                                   String text2) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);

        if (!TextUtils.isEmpty(text)) {
            params.put("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.put("city", cityName);
        }
        if (!TextUtils.isEmpty(text1)) {
            params.put("county", text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            params.put("type", text2);
        }

        return params;
    }

    /**
     * Same filters as buildRegionTypeParams plus page, which is sent whatever its value, zero or
     * negative included.
     */
    public HttpParams buildRegionPageParams(String text,
                                   String cityName,
                                   String text1,
                                   String text2,
                                   int page) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);

        if (!TextUtils.isEmpty(text)) {
            params.put("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.put("city", cityName);
        }
        if (!TextUtils.isEmpty(text1)) {
            params.put("county", text1);
        }
        params.put("page", page);
        if (!TextUtils.isEmpty(text2)) {
            params.put("type", text2);
        }

        return params;
    }

    /**
     * Lookup by id; text is sent under id without any empty check.
     */
    public HttpParams buildIdParams(String text) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("id", text);
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);

        return params;
    }

    /**
     * Only accessKey, token and the cookie header, for calls that need no arguments.
     */
    public HttpParams buildBaseParams() {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);

        return params;
    }

    /**
     * page is sent as given, with no range check.
     */
    public HttpParams buildPageParams(int page) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("page", page);

        return params;
    }

    /**
     * userId comes from the LoginUser singleton, so that object must already hold the logged-in
     * user when this runs. role is a fixed value, not an argument. page is always sent, and the
     * four text filters are dropped when null or empty.
     */
    public HttpParams buildUserRolePageParams(String province,
                                     String city,
                                     String county,
                                     String name,
                                     int page) {
        LoginUser user = LoginUser.getInstance();

        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.put("userId", user.getId());
        params.put("role", "57e6265c0afee9c2de98f2e6");
        params.put("page", page);

        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(county)) {
            params.put("county", county);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }

        return params;
    }

    /**
     * name is sent even when empty or null, unlike in the filtered search builders.
     */
    public HttpParams buildNameParams(String text1) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("name", text1);

        return params;
    }

    /**
     * name comes from text1 and type from text3, and both are always sent. The region keys come
     * from text, cityName and text2 and are added only when non-empty.
     */
    public HttpParams buildNameRegionTypeParams(String text1,
                                       String text,
                                       String cityName,
                                       String text2,
                                       String text3) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("name", text1);
        params.put("type", text3);

        if (!TextUtils.isEmpty(text)) {
            params.put("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.put("city", cityName);
        }
        if (!TextUtils.isEmpty(text2)) {
            params.put("county", text2);
        }

        return params;
    }

    /**
     * Argument order differs from key order: text2 is name, text3 is state, text, cityName and
     * text1 are province, city and county, and text4 is dateType. Every key is optional, so with
     * all arguments empty only accessKey, token and the cookie header remain.
     */
    public HttpParams buildStateSearchParams(String text2,
                                    String text3,
                                    String text,
                                    String cityName,
                                    String text1,
                                    String text4) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);
        params.put("accessKey", "YOUR_ACCESS_KEY");

        if (!TextUtils.isEmpty(text2)) {
            params.put("name", text2);
        }
        if (!TextUtils.isEmpty(text)) {
            params.put("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.put("city", cityName);
        }
        if (!TextUtils.isEmpty(text1)) {
            params.put("county", text1);
        }
        if (!TextUtils.isEmpty(text3)) {
            params.put("state", text3);
        }

        if (!TextUtils.isEmpty(text4)) {
            params.put("dateType", text4);
        }

        return params;
    }

    /**
     * Counterpart of buildStateSearchParams with named arguments and a page. page is always sent,
     * and each of the six text filters is dropped when null or empty.
     */
    public HttpParams buildStatePagedSearchParams(String name,
                                         String state,
                                         String province,
                                         String city,
                                         String county,
                                         String dateType,
                                         int page) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);
        params.put("accessKey", "YOUR_ACCESS_KEY");

        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }

        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }

        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }

        if (!TextUtils.isEmpty(county)) {
            params.put("county", county);
        }

        if (!TextUtils.isEmpty(state)) {
            params.put("state", state);
        }

        if (!TextUtils.isEmpty(dateType)) {
            params.put("dateType", dateType);
        }

        params.put("page", page);

        return params;
    }

    /**
     * Sends activityId and the session fields.
     */
    public HttpParams buildActivityParams(String text) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("activityId", text);
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);

        return params;
    }

    /**
     * Sends studentId and the session fields.
     */
    public HttpParams buildStudentIdParams(String text) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("studentId", text);
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);

        return params;
    }

    /**
     * Region-only filter with no type key. Province, city and county are each optional, and token
     * is always added.
     */
    public HttpParams buildRegionTokenParams(String text,
                                    String cityName,
                                    String text1) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.putHeaders("cookie", Myapplication.cookie);

        if (!TextUtils.isEmpty(text)) {
            params.put("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.put("city", cityName);
        }
        if (!TextUtils.isEmpty(text1)) {
            params.put("county", text1);
        }

        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * temp is the name filter and text2 the dateType filter. Both, and the region keys, are
     * optional, while page and token are always sent.
     */
    public HttpParams buildNameRegionPagedParams(String temp,
                                        String text,
                                        String cityName,
                                        String text1,
                                        String text2,
                                        int page) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.putHeaders("cookie", Myapplication.cookie);

        if (!TextUtils.isEmpty(temp)) {
            params.put("name", temp);
        }
        if (!TextUtils.isEmpty(text)) {
            params.put("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.put("city", cityName);
        }
        if (!TextUtils.isEmpty(text1)) {
            params.put("county", text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            params.put("dateType", text2);
        }

        params.put("page", page);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * Argument names do not match the keys they fill. temp is role and is always sent. text is
     * name, cityName is province, text1 is city and text2 is county, and these four are sent only
     * when non-empty.
     */
    public HttpParams buildRoleNameRegionParams(String temp,
                                       String text,
                                       String cityName,
                                       String text1,
                                       String text2) {
        HttpParams params = new HttpParams();

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("token", Myapplication.token);
        params.put("role", temp);

        if (!TextUtils.isEmpty(text)) {
            params.put("name", text);
        }

        if (!TextUtils.isEmpty(cityName)) {
            params.put("province", cityName);
        }

        if (!TextUtils.isEmpty(text1)) {
            params.put("city", text1);
        }

        if (!TextUtils.isEmpty(text2)) {
            params.put("county", text2);
        }

        return params;
    }

    /**
     * Same mapping as buildRoleNameRegionParams plus page, which is sent only when it is zero or
     * more. A negative value such as -1 leaves the page key out entirely.
     */
    public HttpParams buildRolePagedParams(String temp,
                                  String text,
                                  String cityName,
                                  String text1,
                                  String text2,
                                  int page) {
        HttpParams params = new HttpParams();

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("token", Myapplication.token);
        params.put("role", temp);

        if (!TextUtils.isEmpty(text)) {
            params.put("name", text);
        }

        if (!TextUtils.isEmpty(cityName)) {
            params.put("province", cityName);
        }

        if (!TextUtils.isEmpty(text1)) {
            params.put("city", text1);
        }

        if (!TextUtils.isEmpty(text2)) {
            params.put("county", text2);
        }

        if (page >= 0) {
            params.put("page", page);
        }

        return params;
    }

    /**
     * name is always sent as an empty value here, and activityId comes from the argument.
     */
    public HttpParams buildActivityBlankNameParams(String text) {
        HttpParams params = new HttpParams();

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("name", "");
        params.put("activityId", text);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * text fills activityId and text1 fills studentId; neither is checked.
     */
    public HttpParams buildActivityStudentParams(String text,
                                        String text1) {
        HttpParams params = new HttpParams();

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("activityId", text);
        params.put("studentId", text1);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * Sends name and page as empty values along with the session fields.
     */
    public HttpParams buildBlankSearchParams(String temp,
                                    String text) {
        HttpParams params = new HttpParams();

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("name", "");
        params.put("page", "");
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * The strings map by position: temp is name, text is content, cityName is beginTime, text1 is
     * endTime, text2 is ldsId, text3 is studentId, text4 is activityId, text5 is activityName,
     * text6 is ldsName and text7 is times.
     */
    public HttpParams buildStudentTimeRecordParams(String temp,
                                          String text,
                                          String cityName,
                                          String text1,
                                          String text2,
                                          String text3,
                                          String text4,
                                          String text5,
                                          String text6,
                                          String text7) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("name", temp);
        params.put("content", text);
        params.put("beginTime", cityName);
        params.put("endTime", text1);
        params.put("ldsId", text2);
        params.put("studentId", text3);
        params.put("activityId", text4);
        params.put("activityName", text5);
        params.put("ldsName", text6);
        // times is parsed to an int, so text7 must hold a decimal integer such as "3". Null or
        // non-numeric text throws NumberFormatException, and no params are returned.
        params.put("times", Integer.valueOf(text7).intValue());

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * Same keys as buildIdParams; only the order of the puts differs.
     */
    public HttpParams buildIdOnlyParams(String text) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("id", text);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * temp is the username. Both passwords go through CommonUtil.md5, so the values put are its
     * results, not the arguments themselves.
     */
    public HttpParams buildChangePasswordParams(String temp,
                                       String oldPassword,
                                       String newPassword) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("username", temp);
        params.put("oldPassword", CommonUtil.md5(oldPassword));
        params.put("newPassword", CommonUtil.md5(newPassword));
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * text fills role, text1 fills userId and text2 is the day of the month, with dateType fixed
     * to "day".
     */
    public HttpParams buildDayStatParams(String text,
                                String text1,
                                int year,
                                int month,
                                int text2) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");

        // The three ints are joined with hyphens and no zero padding, so month 5 and day 7 give a
        // dateStr ending in "-5-7", not "-05-07".
        params.put("dateStr", year + "-" + month + "-" + text2);
        params.put("dateType", "day");
        params.put("role", text);
        params.put("userId", text1);

        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * Month version of the stat builder: dateStr is the year and month joined by a hyphen, so
     * month 11 gives text ending in "-11", and dateType is "month".
     */
    public HttpParams buildMonthStatParams(String text,
                                  String text1,
                                  int year, int month) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("dateStr", year + "-" + month);
        params.put("dateType", "month");
        params.put("role", text);
        params.put("userId", text1);

        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * Sends role and userId with no date fields.
     */
    public HttpParams buildRoleUserParams(String text,
                                 String text1) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("role", text);
        params.put("userId", text1);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * Year version: dateStr is the int year itself, not a built string, and dateType is "year".
     */
    public HttpParams buildYearStatParams(String text,
                                 String text1,
                                 int year) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("dateStr", year);
        params.put("dateType", "year");
        params.put("role", text);
        params.put("userId", text1);

        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * Sends no cookie header and no token, only accessKey, phone and username.
     */
    public HttpParams buildPhoneUsernameParams(String text,
                                      String text1) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("phone", text);
        params.put("username", text1);

        return params;
    }

    /**
     * Sends studentId and the session fields.
     */
    public HttpParams buildStudentQueryParams(String text) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("studentId", text);

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);
        return params;
    }

    /**
     * Sends pid and the session fields.
     */
    public HttpParams buildPidParams(String text) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("pid", text);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * text fills provinceId and cityName fills cityId; both are sent without checks.
     */
    public HttpParams buildRegionIdParams(String text,
                                 String cityName) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("provinceId", text);
        params.put("cityId", cityName);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * Sends courseId and the session fields.
     */
    public HttpParams buildCourseIdParams(String text) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("courseId", text);

        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * Same keys as buildTeacherParams.
     */
    public HttpParams buildTeacherIdParams(String text) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("teacherId", text);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * temp fills teacherId, and text1, text2 and text3 fill courseName, classPeriod and reason.
     */
    public HttpParams buildLeaveRequestParams(String temp,
                                          String text1,
                                          String text2,
                                          String text3) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("teacherId", temp);
        params.put("courseName", text1);
        params.put("classPeriod", text2);
        params.put("reason", text3);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * temp fills contract, text fills filenames and cityName fills studentId.
     */
    public HttpParams buildContractFileParams(String temp,
                                     String text,
                                     String cityName) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("contract", temp);

        params.put("filenames", text);
        params.put("studentId", cityName);

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);
        return params;
    }

    /**
     * text is role and is always sent. text1 becomes dateStr and cityName becomes dateType, each
     * only when non-empty.
     */
    public HttpParams buildRoleDateParams(String text,
                                 String cityName,
                                 String text1) {
        HttpParams params = new HttpParams();

        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("role", text);

        if (!TextUtils.isEmpty(text1)) {
            params.put("dateStr", text1);
        }

        if (!TextUtils.isEmpty(cityName)) {
            params.put("dateType", cityName);
        }
        return params;
    }

    /**
     * Each field is sent as given except imageName, which is added only when non-empty; remark is
     * sent even when empty. No id key is sent, unlike in buildAddStudentParams.
     */
    public HttpParams buildStudentFullParams(String name,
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
        HttpParams params = new HttpParams();

        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("name", name);
        params.put("sex", sex);
        params.put("phone", phone);

        params.put("idCard", idCard);
        params.put("companyName", companyName);
        params.put("office", office);

        params.put("provinceName", provinceName);
        params.put("cityName", cityName);
        params.put("countryName", countryName);

        params.put("address", address);
        if (!TextUtils.isEmpty(imageName))
            params.put("imageName", imageName);

        params.put("homeProvince", homeProvince);
        params.put("homeCity", homeCity);
        params.put("homeCounty", homeCounty);
        params.put("homeAddr", homeAddr);
        params.put("hobby", hobby);
        params.put("remark", remark);

        return params;
    }

    /**
     * Reads fields straight from student, so it must not be null. id and the profile fields are
     * always sent, while remark, imageName and idCardPics are added only when non-empty, so a
     * blank value leaves that key out.
     */
    public HttpParams buildAddStudentParams(AddStudent student) {
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("id", student.id);
        params.put("name", student.name);
        params.put("sex", student.sex);
        params.put("phone", student.phone);

        params.put("idCard", student.idCard);
        params.put("companyName", student.companyName);
        params.put("office", student.office);

        params.put("provinceName", student.provinceName);
        params.put("cityName", student.cityName);
        params.put("countryName", student.countryName);

        params.put("address", student.address);
        if (!TextUtils.isEmpty(student.remark)) {
            params.put("remark", student.remark);
        }
        if (!TextUtils.isEmpty(student.imageName)) {
            params.put("imageName", student.imageName);
        }
        String idCardPics = student.idCardPics;
        if (!TextUtils.isEmpty(idCardPics)) {
            params.put("idCardPics", idCardPics);
        }

        params.put("homeProvince", student.homeProvince);
        params.put("homeCity", student.homeCity);
        params.put("homeCounty", student.homeCounty);
        params.put("homeAddr", student.homeAddr);
        params.put("hobby", student.hobby);

        return params;
    }

    /**
     * Same keys as buildIdParams, put in a different order.
     */
    public HttpParams buildIdTokenParams(String text) {
        HttpParams params = new HttpParams();

        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("id", text);

        return params;
    }

    /**
     * activityId is always sent. name and the three region keys are added only when non-empty.
     */
    public HttpParams buildActivityRegionParams(String tempName,
                                       String activityId,
                                       String province,
                                       String cityName,
                                       String county) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        if (!TextUtils.isEmpty(tempName)) {
            params.put("name", tempName);
        }
        params.put("activityId", activityId);
        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.put("city", cityName);
        }
        if (!TextUtils.isEmpty(county)) {
            params.put("county", county);
        }

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * No cookie header is added. The file value is a File built from filepath; constructing a File
     * does not check that the path exists.
     */
    public HttpParams buildImageUploadParams(String tempName, String filepath) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.put("imageName", tempName);
        params.put("file", new File(filepath));

        return params;
    }

    /**
     * Parameter names are shifted: tempStr fills phone, phone fills code and name fills username.
     * No cookie or token is sent.
     */
    public HttpParams buildVerifyCodeParams(String tempStr,
                                   String phone,
                                   String name) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("phone", tempStr);
        // The code is parsed with Integer.valueOf, so it must be digits that fit an int. A leading
        // zero is lost, so "0123" is sent as 123, and non-numeric or null text throws
        // NumberFormatException.
        params.put("code", Integer.valueOf(phone).intValue());
        params.put("username", name);

        return params;
    }

    /**
     * Sends no cookie or token. password is put as the result of CommonUtil.md5, and code stays a
     * string here, unlike in buildVerifyCodeParams, which parses it.
     */
    public HttpParams buildRegisterParams(String phone,
                                 String code,
                                 String username,
                                 String password) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("phone", phone);
        params.put("password", CommonUtil.md5(password));
        params.put("code", code);
        params.put("username", username);

        return params;
    }

    /**
     * Sends the token but no cookie header. text is name, tempStr is phoneNum, idCard is
     * idCardNum, address is homeAddress, cityName is portraitName, and text1, text2 and text3 are
     * province, city and county.
     */
    public HttpParams buildPersonInfoParams(String text,
                                   String tempStr,
                                   String idCard,
                                   String sex,
                                   String address,
                                   String cityName,
                                   String text1,
                                   String text2,
                                   String text3) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("name", text);
        params.put("sex", sex);
        params.put("phoneNum", tempStr);
        params.put("idCardNum", idCard);
        params.put("homeAddress", address);
        params.put("portraitName", cityName);
        params.put("province", text1);
        params.put("city", text2);
        params.put("county", text3);
        params.put("token", Myapplication.token);

        return params;
    }

    /**
     * temp fills studentId and text fills activityId, while cityName fills attach and text1 fills
     * remark.
     */
    public HttpParams buildStudentActivityRemarkParams(String temp,
                                              String text,
                                              String cityName,
                                              String text1) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);

        params.put("studentId", temp);
        params.put("activityId", text);
        params.put("remark", text1);
        params.put("attach", cityName);

        return params;
    }

    /**
     * Sends filenames and the session fields.
     */
    public HttpParams buildFilenamesParams(String text) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);

        params.put("filenames", text);

        return params;
    }

    /**
     * Same keys as buildActivityParams, in a different put order.
     */
    public HttpParams buildActivityOnlyParams(String text) {
        HttpParams params = new HttpParams();

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.put("activityId", text);

        return params;
    }

    /**
     * id is added only when non-empty, while idCard is always sent, even when null.
     */
    public HttpParams buildIdCardParams(String text,
                               String idCard) {
        HttpParams params = new HttpParams();

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        if (!TextUtils.isEmpty(text)) {
            params.put("id", text);
        }
        params.put("idCard", idCard);

        return params;
    }

    /**
     * activityId is always sent, and name only when temp is non-empty.
     */
    public HttpParams buildActivityNameParams(String text,
                                     String temp) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("activityId", text);
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        if (!TextUtils.isEmpty(temp)) {
            params.put("name", temp);
        }

        return params;
    }

    /**
     * text fills recodeId, text1 fills content, cityName fills beginTime and text2 fills endTime.
     */
    public HttpParams buildRecordUpdateParams(String text,
                                     String text1,
                                     String cityName,
                                     String text2) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("recodeId", text);
        params.put("content", text1);
        params.put("beginTime", cityName);
        params.put("endTime", text2);
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);

        return params;
    }

    /**
     * Sends recodeId and the session fields.
     */
    public HttpParams buildRecordIdParams(String text) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.put("recodeId", text);

        return params;
    }

    /**
     * type is always sent as an int, and userId (text) is optional. The name (temp), province
     * (text1), city (cityName) and county (text2) filters are URL-encoded as UTF-8 before being
     * put, so "a b" becomes "a+b" and non-ASCII characters become percent escapes.
     */
    public HttpParams buildEncodedSearchParams(int type,
                                      String text,
                                      String temp,
                                      String text1,
                                      String cityName,
                                      String text2) {
        HttpParams params = new HttpParams();

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.put("type", type);
        if (!TextUtils.isEmpty(text)) {
            params.put("userId", text);
        }

        // One try block covers all four encodings, so an exception would skip the remaining
        // filters and still return the params built so far. UTF-8 is a charset every Java platform
        // must support.
        try {
            if (!TextUtils.isEmpty(temp)) {
                params.put("name", URLEncoder.encode(temp, "utf-8"));
            }
            if (!TextUtils.isEmpty(text1)) {
                params.put("province", URLEncoder.encode(text1, "utf-8"));
            }
            if (!TextUtils.isEmpty(cityName)) {
                params.put("city", URLEncoder.encode(cityName, "utf-8"));
            }
            if (!TextUtils.isEmpty(text2)) {
                params.put("county", URLEncoder.encode(text2, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Same as buildEncodedSearchParams plus fromType, which takes isAdmin's int value as given.
     */
    public HttpParams buildEncodedTypedSearchParams(int type,
                                           int isAdmin,
                                           String text,
                                           String temp,
                                           String text1,
                                           String cityName,
                                           String text2) {
        HttpParams params = new HttpParams();

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.put("type", type);
        params.put("fromType", isAdmin);

        if (!TextUtils.isEmpty(text)) {
            params.put("userId", text);
        }

        try {
            if (!TextUtils.isEmpty(temp)) {
                params.put("name", URLEncoder.encode(temp, "utf-8"));
            }
            if (!TextUtils.isEmpty(text1)) {
                params.put("province", URLEncoder.encode(text1, "utf-8"));
            }
            if (!TextUtils.isEmpty(cityName)) {
                params.put("city", URLEncoder.encode(cityName, "utf-8"));
            }
            if (!TextUtils.isEmpty(text2)) {
                params.put("county", URLEncoder.encode(text2, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * studentId and userId are always sent. text2 becomes dateStr and cityName becomes dateType,
     * each only when non-empty.
     */
    public HttpParams buildStudentDateParams(String text,
                                    String text1,
                                    String text2,
                                    String cityName) {
        HttpParams params = new HttpParams();

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.put("studentId", text);
        params.put("userId", text1);
        if (!TextUtils.isEmpty(text2)) {
            params.put("dateStr", text2);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.put("dateType", cityName);
        }

        return params;
    }

    /**
     * id is added only when non-empty. remark is URL-encoded as UTF-8 only when non-empty, and if
     * encoding threw, remark alone would be missing while the other keys stay.
     */
    public HttpParams buildStudentRemarkEncodedParams(String studentId,
                                             String userId,
                                             String id, String remark) {
        HttpParams params = new HttpParams();

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.put("studentId", studentId);
        params.put("userId", userId);
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!TextUtils.isEmpty(remark)) {
            try {
                params.put("remark", URLEncoder.encode(remark, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return params;
    }

    /**
     * Same keys as buildStudentIdParams.
     */
    public HttpParams buildStudentOnlyParams(String text) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.put("studentId", text);

        return params;
    }

    /**
     * type is put as a string here, whereas other builders put an int type.
     */
    public HttpParams buildTypeIdParams(String type,
                               String id) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.put("id", id);
        params.put("type", type);

        return params;
    }

    /**
     * activityId, courseId and userId are always sent, while name and the three region keys are
     * added only when non-empty.
     */
    public HttpParams buildCourseUserParams(String activityId,
                                   String courseId, String userId, String name,
                                   String province,
                                   String city,
                                   String county) {
        HttpParams params = new HttpParams();

        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("activityId", activityId);
        params.put("courseId", courseId);
        params.put("userId", userId);

        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }

        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(county)) {
            params.put("county", county);
        }

        return params;
    }

    /**
     * Same as buildRegionTypeParams plus an optional name taken from temp.
     */
    public HttpParams buildRegionTypeNameParams(String text,
                                       String cityName,
                                       String text1,
                                       String text2,
                                       String temp) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);

        if (!TextUtils.isEmpty(text)) {
            params.put("province", text);
        }
        if (!TextUtils.isEmpty(cityName)) {
            params.put("city", cityName);
        }
        if (!TextUtils.isEmpty(text1)) {
            params.put("county", text1);
        }
        if (!TextUtils.isEmpty(text2)) {
            params.put("type", text2);
        }
        if (!TextUtils.isEmpty(temp)) {
            params.put("name", temp);
        }

        return params;
    }

    /**
     * type and page are both ints, sent as given without range checks.
     */
    public HttpParams buildTypePageParams(int type, int page) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);

        params.put("type", type);
        params.put("page", page);

        return params;
    }

    /**
     * Sends the int state and the session fields.
     */
    public HttpParams buildStateParams(int state) {
        HttpParams params = new HttpParams();
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);

        params.put("state", state);

        return params;
    }

    /**
     * The int argument text fills state, and type is sent alongside it.
     */
    public HttpParams buildStateTypeParams(int text, int type) {
        HttpParams params = new HttpParams();

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);

        params.put("state", text);
        params.put("type", type);

        return params;
    }

    /**
     * text1 fills type and is always sent. id is added only when non-empty, and beginTime and
     * endTime are sent as given.
     */
    public HttpParams buildTimeRangeParams(String text1,
                                  String id,
                                  String beginTime,
                                  String endTime) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.put("type", text1);

        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);

        return params;
    }

    /**
     * Same keys as buildIdParams.
     */
    public HttpParams buildIdQueryParams(String id) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.put("id", id);
        params.putHeaders("cookie", Myapplication.cookie);

        return params;
    }

    /**
     * phone is always sent, and id only when non-empty.
     */
    public HttpParams buildPhoneIdParams(String phone,
                                String id) {
        HttpParams params = new HttpParams();

        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("token", Myapplication.token);
        params.put("phone", phone);
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }

        params.putHeaders("cookie", Myapplication.cookie);
        return params;
    }

    /**
     * All four filters are optional; with every argument empty, only accessKey, token and the
     * cookie header remain.
     */
    public HttpParams buildTypeRegionParams(String type,
                                   String province,
                                   String city,
                                   String county) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);

        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(province)) {
            params.put("province", province);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("city", city);
        }
        if (!TextUtils.isEmpty(county)) {
            params.put("county", county);
        }

        return params;
    }

    /**
     * idCard is sent without an empty check, along with the session fields.
     */
    public HttpParams buildIdCardQueryParams(String idCard) {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");

        params.putHeaders("cookie", Myapplication.cookie);
        params.put("token", Myapplication.token);
        params.put("idCard", idCard);

        return params;
    }

}
