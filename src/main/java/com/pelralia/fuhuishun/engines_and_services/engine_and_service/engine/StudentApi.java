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

import retrofit2.b.k;
import retrofit2.b.o;
import retrofit2.b.t;

public interface StudentApi {

    @o(a = "/api/profit/getProfitByUserId")
    rx.c_2<HttpResult<ProfitSumBean>> getProfitSummary(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token);

    @retrofit2.b.f(a = "/api/customer/getCustomers")
    rx.c_2<HttpResult<List<CustomerManager>>> getCustomerList(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "type") int type,
            @t(a = "fromType") int role,
            @t(a = "userId") String userId,
            @t(a = "province") String province,
            @t(a = "city") String city,
            @t(a = "county") String county,
            @t(a = "page") int page,
            @t(a = "name") String name);

    @retrofit2.b.f(a = "/api/student/fetchMainAssistant")
    rx.c_2<HttpResult<SecondaryAssistant>> getMainAssistant(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "idCard") String idCard);

    @o(a = "/app/area/getPermittedArea")
    rx.c_2<AreaBean> getPermittedAreas(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "province") String province,
            @t(a = "city") String city);

    @retrofit2.b.f(a = "/api/user/zsb/queryAssitants")
    rx.c_2<HttpResult<List<WitAssistant>>> getAssistantList(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "province") String province,
            @t(a = "city") String city,
            @t(a = "county") String county,
            @t(a = "name") String name,
            @t(a = "page") int page);

    @o(a = "/api/student/find")
    rx.c_2<HttpResult<List<Student>>> findStudents(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "province") String province,
            @t(a = "city") String city,
            @t(a = "county") String county,
            @t(a = "name") String name,
            @t(a = "page") int page,
            @t(a = "type") int type,
            @t(a = "fromType") String fromType);

    @o(a = "/api/student/zsb/sign/query")
    rx.c_2<HttpResult<List<Student>>> querySignedStudents(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "province") String province,
            @t(a = "city") String city,
            @t(a = "county") String county,
            @t(a = "name") String name,
            @t(a = "page") int page,
            @t(a = "activityId") String activityId);

    @o(a = "/api/student/zsb/find")
    rx.c_2<HttpResult<List<Student>>> findZsbStudents(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "province") String province,
            @t(a = "city") String city,
            @t(a = "county") String county,
            @t(a = "name") String name,
            @t(a = "type") int type,
            @t(a = "fromType") String fromType,
            @t(a = "page") int page);

    @retrofit2.b.f(a = "/api/customer/zsb/getCustomers")
    rx.c_2<HttpResult<List<CustomerManager>>> getZsbCustomers(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "province") String province,
            @t(a = "city") String city,
            @t(a = "county") String county,
            @t(a = "name") String name,
            @t(a = "type") int type,
            @t(a = "fromType") String fromType,
            @t(a = "page") int page,
            @t(a = "userId") String userId);

    @o(a = "/api/student/assis/find")
    rx.c_2<HttpResult<List<Student>>> findAssistantStudents(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "province") String province,
            @t(a = "city") String city,
            @t(a = "county") String county,
            @t(a = "name") String name,
            @t(a = "page") int page,
            @t(a = "type") String id,
            @t(a = "fromType") String fromType);

    @retrofit2.b.f(a = "/api/customer/zsb/getCustomers")
    rx.c_2<HttpResult<List<CustomerManager>>> getZsbCustomersWithZsb(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "province") String province,
            @t(a = "city") String city,
            @t(a = "county") String county,
            @t(a = "name") String name,
            @t(a = "type") int type,
            @t(a = "fromType") String fromType,
            @t(a = "zsbId") String zsbId,
            @t(a = "page") int page,
            @t(a = "userId") String userId);

    @o(a = "/api/user/query")
    rx.c_2<HttpResult<List<StaffData>>> queryStaff(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "userId") String userId,
            @t(a = "role") String role,
            @t(a = "province") String province,
            @t(a = "city") String city,
            @t(a = "county") String county,
            @t(a = "name") String name,
            @t(a = "page") String page);

    @retrofit2.b.f(a = "/api/customer/getCallList")
    rx.c_2<HttpResult<List<CallRecord>>> getCallRecords(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "userId") String userId,
            @t(a = "studentId") String customerId,
            @t(a = "dateStr") String day,
            @t(a = "dateType") String dateType,
            @t(a = "type") String callType,
            @t(a = "role") String role,
            @t(a = "page") String page,
            @t(a = "name") String name,
            @t(a = "beginTime") String startTime,
            @t(a = "endTime") String endTime,
            @t(a = "remark") String remark);

    @retrofit2.b.f(a = "/web/image/stuType")
    @k(a = "cache-control:public,max-age=21600")
    rx.c_2<HttpResult<List<TagBean>>> getStudentTags(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token);

    @o(a = "/api/student/delete")
    rx.c_2<HttpResult<String>> deleteStudent(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "id") String studentId);

    @retrofit2.b.f(a = "/api/student/detail")
    rx.c_2<HttpResult<StudentInfo>> getStudentDetail(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "studentId") String studentId,
            @t(a = "type") String role);

    @o(a = "/api/student/sign/query")
    rx.c_2<HttpResult<List<Student>>> querySignStudents(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "province") String province,
            @t(a = "city") String city,
            @t(a = "county") String county,
            @t(a = "name") String name,
            @t(a = "page") int page,
            @t(a = "activityId") String activityId);

    @retrofit2.b.f(a = "/api/customer/clearRed")
    rx.c_2<HttpResult<String>> clearRed(@t(a = "accessKey") String accessKey,
                                        @t(a = "token") String token,
                                        @t(a = "studentId") String studentId);

    @o(a = "/api/student/zsb/query")
    rx.c_2<HttpResult<List<Student>>> queryZsbStudents(
            @t(a = "accessKey") String accessKey,
            @t(a = "token") String token,
            @t(a = "province") String prov,
            @t(a = "city") String city,
            @t(a = "county") String area,
            @t(a = "name") String keyWord,
            @t(a = "page") int pageIndex,
            @t(a = "activityId") String activityId);
}
