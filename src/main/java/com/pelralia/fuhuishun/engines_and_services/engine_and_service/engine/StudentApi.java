/*
 * Declares Retrofit endpoints for profit summary, customers, students, assistants, staff, call
 * records, permitted areas and student tags, each returning an RxJava 1 Observable. Every method
 * sends accessKey and token plus its filters as query parameters, the POST calls included.
 * Retrofit drops any parameter passed as null, which lets callers leave province, city or county
 * unset. Most payloads are wrapped in HttpResult; getPermittedAreas yields AreaBean directly.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine;

import com.pelralia.fuhuishun.bean.AreaBean;
import com.pelralia.fuhuishun.bean.ProfitSumBean;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.bean.TagBean;
import com.pelralia.fuhuishun.bean.assistant.SecondaryAssistant;
import com.pelralia.fuhuishun.bean.customer_center.CallRecord;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.bean.customer_center.WitAssistant;
import com.pelralia.fuhuishun.bean.staff.StaffData;

import java.util.List;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StudentApi {

    /**
     * A POST carrying only the two credentials in the query; no user id is sent.
     */
    @POST("/api/profit/getProfitByUserId")
    rx.Observable<HttpResult<ProfitSumBean>> getProfitSummary(
            @Query("accessKey") String accessKey,
            @Query("token") String token);

    /**
     * The role argument is sent as fromType and the page as an int; province, city and county
     * narrow the list only when non-null.
     */
    @retrofit2.http.GET("/api/customer/getCustomers")
    rx.Observable<HttpResult<List<CustomerManager>>> getCustomerList(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("type") int type,
            @Query("fromType") int role,
            @Query("userId") String userId,
            @Query("province") String province,
            @Query("city") String city,
            @Query("county") String county,
            @Query("page") int page,
            @Query("name") String name);

    /**
     * Looks up by idCard and returns a single SecondaryAssistant, not a list.
     */
    @retrofit2.http.GET("/api/student/fetchMainAssistant")
    rx.Observable<HttpResult<SecondaryAssistant>> getMainAssistant(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("idCard") String idCard);

    /**
     * The response type is AreaBean itself, with no HttpResult wrapper around it.
     */
    @POST("/app/area/getPermittedArea")
    rx.Observable<AreaBean> getPermittedAreas(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("province") String province,
            @Query("city") String city);

    /**
     * Region filters come before name, with page last; StudentQueryService passes null for name to
     * list assistants without a keyword.
     */
    @retrofit2.http.GET("/api/user/zsb/queryAssitants")
    rx.Observable<HttpResult<List<WitAssistant>>> getAssistantList(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("province") String province,
            @Query("city") String city,
            @Query("county") String county,
            @Query("name") String name,
            @Query("page") int page);

    /**
     * Takes page, then type, then fromType, whereas findZsbStudents puts page last, so a
     * positional caller must match the right method.
     */
    @POST("/api/student/find")
    rx.Observable<HttpResult<List<Student>>> findStudents(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("province") String province,
            @Query("city") String city,
            @Query("county") String county,
            @Query("name") String name,
            @Query("page") int page,
            @Query("type") int type,
            @Query("fromType") String fromType);

    /**
     * Same parameter list as querySignStudents, but under the zsb sign path.
     */
    @POST("/api/student/zsb/sign/query")
    rx.Observable<HttpResult<List<Student>>> querySignedStudents(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("province") String province,
            @Query("city") String city,
            @Query("county") String county,
            @Query("name") String name,
            @Query("page") int page,
            @Query("activityId") String activityId);

    /**
     * type is an int and fromType a String, both before page; StudentQueryService fills the three
     * regions from its varargs or passes null.
     */
    @POST("/api/student/zsb/find")
    rx.Observable<HttpResult<List<Student>>> findZsbStudents(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("province") String province,
            @Query("city") String city,
            @Query("county") String county,
            @Query("name") String name,
            @Query("type") int type,
            @Query("fromType") String fromType,
            @Query("page") int page);

    /**
     * userId is the final query parameter, after page.
     */
    @retrofit2.http.GET("/api/customer/zsb/getCustomers")
    rx.Observable<HttpResult<List<CustomerManager>>> getZsbCustomers(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("province") String province,
            @Query("city") String city,
            @Query("county") String county,
            @Query("name") String name,
            @Query("type") int type,
            @Query("fromType") String fromType,
            @Query("page") int page,
            @Query("userId") String userId);

    /**
     * The argument named id is sent under the type query name, as a String.
     */
    @POST("/api/student/assis/find")
    rx.Observable<HttpResult<List<Student>>> findAssistantStudents(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("province") String province,
            @Query("city") String city,
            @Query("county") String county,
            @Query("name") String name,
            @Query("page") int page,
            @Query("type") String id,
            @Query("fromType") String fromType);

    /**
     * Same path as getZsbCustomers, with an extra zsbId filter placed before page.
     */
    @retrofit2.http.GET("/api/customer/zsb/getCustomers")
    rx.Observable<HttpResult<List<CustomerManager>>> getZsbCustomersWithZsb(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("province") String province,
            @Query("city") String city,
            @Query("county") String county,
            @Query("name") String name,
            @Query("type") int type,
            @Query("fromType") String fromType,
            @Query("zsbId") String zsbId,
            @Query("page") int page,
            @Query("userId") String userId);

    /**
     * page is a String here, unlike the int pages elsewhere, so callers convert it themselves.
     */
    @POST("/api/user/query")
    rx.Observable<HttpResult<List<StaffData>>> queryStaff(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("userId") String userId,
            @Query("role") String role,
            @Query("province") String province,
            @Query("city") String city,
            @Query("county") String county,
            @Query("name") String name,
            @Query("page") String page);

    /**
     * Every filter is a String, page included; customerId goes out as studentId and callType as
     * type, and a null value drops that filter from the URL.
     */
    @retrofit2.http.GET("/api/customer/getCallList")
    rx.Observable<HttpResult<List<CallRecord>>> getCallRecords(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("userId") String userId,
            @Query("studentId") String customerId,
            @Query("dateStr") String day,
            @Query("dateType") String dateType,
            @Query("type") String callType,
            @Query("role") String role,
            @Query("page") String page,
            @Query("name") String name,
            @Query("beginTime") String startTime,
            @Query("endTime") String endTime,
            @Query("remark") String remark);

    @retrofit2.http.GET("/web/image/stuType")
    @Headers("cache-control:public,max-age=21600")
    rx.Observable<HttpResult<List<TagBean>>> getStudentTags(
            @Query("accessKey") String accessKey,
            @Query("token") String token);

    /**
     * A POST that removes one student by id and returns a String payload inside HttpResult.
     */
    @POST("/api/student/delete")
    rx.Observable<HttpResult<String>> deleteStudent(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("id") String studentId);

    /**
     * The role argument is sent under the type query name.
     */
    @retrofit2.http.GET("/api/student/detail")
    rx.Observable<HttpResult<StudentInfo>> getStudentDetail(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("studentId") String studentId,
            @Query("type") String role);

    /**
     * Counterpart of querySignedStudents on the path without zsb, taking the same parameters.
     */
    @POST("/api/student/sign/query")
    rx.Observable<HttpResult<List<Student>>> querySignStudents(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("province") String province,
            @Query("city") String city,
            @Query("county") String county,
            @Query("name") String name,
            @Query("page") int page,
            @Query("activityId") String activityId);

    /**
     * A GET that takes only a studentId beside the credentials and returns a String payload.
     */
    @retrofit2.http.GET("/api/customer/clearRed")
    rx.Observable<HttpResult<String>> clearRed(@Query("accessKey") String accessKey,
                                        @Query("token") String token,
                                        @Query("studentId") String studentId);

    /**
     * The Java names differ from the query names: prov is province, area is county and keyWord is
     * name.
     */
    @POST("/api/student/zsb/query")
    rx.Observable<HttpResult<List<Student>>> queryZsbStudents(
            @Query("accessKey") String accessKey,
            @Query("token") String token,
            @Query("province") String prov,
            @Query("city") String city,
            @Query("county") String area,
            @Query("name") String keyWord,
            @Query("page") int pageIndex,
            @Query("activityId") String activityId);
}
