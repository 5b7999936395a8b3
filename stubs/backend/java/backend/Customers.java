/*
 * Customer-centre endpoints of the backend stand-in: customers by stage, source,
 * area and name (also the investment department's list), clearing a customer's "new" mark, the
 * customers a county shareholder or dealer brought in, a customer's course lists, the call log
 * (saving a call and its note, listing and filtering the calls) and the student tags.
 *
 * A customer record: the fields CustomerManager reads ({"id", "realName", "sex", "phone",
 * "portraitName", "companyName", "office", "address", "number", "owner" (the referrer's name the
 * dealer rows show), "callTimes", "newX" (not opened yet), "fromType" (source: "1" potential
 * customer, "2" dealer, "3" county shareholder), "formal"/"intent"/"ymstudent"/"shareholder"
 * ("1" picks a tag), "homeProvince", "homeCity", "homeCounty", "homeAddr", "hobby", "remark",
 * "pushHandName", "pushHandContact", "pushHandAddress"}) and {"type" (stage: 1 dealer, 2 county
 * shareholder, 3 official student, 4 potential customer, 5 intention student), "userId" (the
 * staff member whose customer it is), "jxsId" (the customer who brought them in), "province",
 * "city", "county", "courses" ({"1": in progress, "2": learned, "3": not learned yet; each a list
 * of {"courseName", "times"}})}.
 *
 * A call record ("callRecords"): {"id", "userId" (who called), "studentId" (the customer),
 * "name", "phone", "role" (the caller's name, phone and role name), "callTime"
 * ("yyyy-MM-dd HH:mm:ss"), "remark"}. A student tag ("studentTags"): {"code", "filename"}.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Customers {

    private Customers() {
    }

    /**
     * GET /api/customer/getCustomers (type, fromType, userId, province, city, county, page, name):
     * the customers of the stage whose staff member is userId (the asking user when absent), of
     * the source fromType ("0" or absent: any), in the area, whose name or phone holds the name.
     */
    static Reply list(Request request) {
        Map<String, Object> user = Backend.find("users", "token", request.param("token"));
        String owner = request.param("userId", user == null ? "" : String.valueOf(user.get("id")));
        return Reply.ok(Lecturers.page(matching(request, owner), request.param("page")));
    }

    /**
     * GET /api/customer/zsb/getCustomers (province, city, county, name, type, fromType, page,
     * userId or zsbId): as list, for the investment department, which sees every customer unless
     * a staff member is named.
     */
    static Reply zsbList(Request request) {
        String owner = request.param("userId", request.param("zsbId", ""));
        return Reply.ok(Lecturers.page(matching(request, owner), request.param("page")));
    }

    /** GET /api/customer/clearRed (studentId): the customer is no longer new. */
    static Reply clearRed(Request request) {
        Map<String, Object> customer = Backend.find("customers", "id", request.param("studentId"));
        if (customer == null) {
            return Reply.error("101", "客户不存在");
        }
        customer.put("newX", false);
        return Reply.ok("ok");
    }

    /**
     * GET /api/customer/getJXS (type -1, userId, name, province, city, county): the customers
     * the customer userId brought in, in the area, whose name or phone holds the name.
     */
    static Reply broughtIn(Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        String name = request.param("name", "");
        for (Map<String, Object> customer : Backend.records("customers")) {
            if (String.valueOf(customer.get("jxsId")).equals(request.param("userId"))
                    && Lecturers.inArea(customer, request) && named(customer, name)) {
                found.add(customer);
            }
        }
        return Reply.ok(found);
    }

    /**
     * GET /api/customer/getDifCourses (type, id): {"code":"100","1":[...],"2":[...],"3":[...]},
     * the customer's courses in progress, learned and not learned yet, each {"courseName",
     * "times"}.
     */
    @SuppressWarnings("unchecked")
    static Reply courses(Request request) {
        Map<String, Object> customer = Backend.find("customers", "id", request.param("id"));
        if (customer == null) {
            return Reply.error("101", "客户不存在");
        }
        Object courses = customer.get("courses");
        Map<String, Object> lists = courses instanceof Map ? (Map<String, Object>) courses : new LinkedHashMap<>();
        Reply reply = Reply.ok("");
        for (String key : new String[]{"1", "2", "3"}) {
            reply.with(key, lists.containsKey(key) ? lists.get(key) : new ArrayList<>());
        }
        return reply;
    }

    /**
     * GET or POST /api/customer/saveOneCall (studentId, userId, id, remark): without an id a new
     * call of userId to the customer (data: its id; the customer's call count goes up); with an
     * id, the note of that call, which must be userId's own. The remark comes URL-encoded by the
     * app (ApiParams.buildStudentRemarkEncodedParams), so a form body holds it encoded twice.
     */
    static Reply saveCall(Request request) {
        Map<String, Object> customer = Backend.find("customers", "id", request.param("studentId"));
        Map<String, Object> caller = Backend.find("users", "id", request.param("userId"));
        if (customer == null || caller == null) {
            return Reply.error("101", "客户不存在");
        }
        String remark = request.param("remark", "");
        if ("POST".equals(request.method)) {
            remark = decode(remark);
        }
        String id = request.param("id", "");
        if (!id.isEmpty()) {
            Map<String, Object> call = Backend.find("callRecords", "id", id);
            if (call == null || !String.valueOf(call.get("userId")).equals(caller.get("id"))) {
                return Reply.error("101", "只能编辑自己的沟通记录");
            }
            call.put("remark", remark);
            return Reply.ok(id);
        }
        Map<String, Object> call = new LinkedHashMap<>();
        call.put("id", "call-" + System.nanoTime());
        call.put("userId", caller.get("id"));
        call.put("studentId", customer.get("id"));
        call.put("name", caller.get("realName"));
        call.put("phone", caller.get("phoneNum"));
        List<?> roles = (List<?>) caller.get("roleNames");
        call.put("role", roles == null || roles.isEmpty() ? "" : roles.get(0));
        call.put("callTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        call.put("remark", remark);
        Backend.records("callRecords").add(call);
        Object times = customer.get("callTimes");
        customer.put("callTimes", (times instanceof Number ? ((Number) times).longValue() : 0) + 1);
        return Reply.ok(call.get("id"));
    }

    /**
     * GET /api/customer/getCallList (userId, studentId, dateStr, dateType, type, role, page, name,
     * beginTime, endTime, remark): the calls to the customer, newest first; type "0" only
     * userId's own. dateStr with dateType year/month/day ("2024", "2024-3", "2024-3-5") keeps that
     * period, beginTime/endTime ("2024-3-5") a span of days; role "0" keeps the assistants'
     * calls, "1" the investment department's; name the callers whose name holds it, remark the
     * calls whose note holds it. Page n (from 1) of 10; "0" or absent: all.
     */
    static Reply calls(Request request) {
        String studentId = request.param("studentId", "");
        String userId = request.param("userId", "");
        String role = request.param("role", "");
        String roleName = "0".equals(role) ? "智慧助理" : "1".equals(role) ? "招商部" : "";
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> call : Backend.records("callRecords")) {
            String day = String.valueOf(call.get("callTime")).split(" ")[0];
            if ((!studentId.isEmpty() && !studentId.equals(call.get("studentId")))
                    || ("0".equals(request.param("type")) && !userId.equals(call.get("userId")))
                    || (!roleName.isEmpty() && !roleName.equals(call.get("role")))
                    || !String.valueOf(call.get("name")).contains(request.param("name", ""))
                    || !String.valueOf(call.get("remark")).contains(request.param("remark", ""))
                    || !inPeriod(day, request.param("dateStr", ""), request.param("dateType", ""))
                    || before(day, request.param("beginTime", "")) || before(request.param("endTime", ""), day)) {
                continue;
            }
            found.add(call);
        }
        found.sort((a, b) -> String.valueOf(b.get("callTime")).compareTo(String.valueOf(a.get("callTime"))));
        String page = request.param("page", "0");
        return Reply.ok("0".equals(page) ? found : Lecturers.page(found, page));
    }

    /** GET /web/image/stuType: the student tags, {"code", "filename"} each. */
    static Reply tags(Request request) {
        return Reply.ok(new ArrayList<>(Backend.records("studentTags")));
    }

    private static List<Map<String, Object>> matching(Request request, String owner) {
        String type = request.param("type", "");
        String fromType = request.param("fromType", "0");
        String name = request.param("name", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> customer : Backend.records("customers")) {
            if (String.valueOf(customer.get("type")).equals(type)
                    && (owner.isEmpty() || owner.equals(customer.get("userId")))
                    && ("0".equals(fromType) || fromType.equals(customer.get("fromType")))
                    && Lecturers.inArea(customer, request) && named(customer, name)) {
                found.add(customer);
            }
        }
        return found;
    }

    private static boolean named(Map<String, Object> customer, String name) {
        return String.valueOf(customer.get("realName")).contains(name) || String.valueOf(customer.get("phone")).contains(name);
    }

    /** Whether the day ("2024-03-05") falls in the year, month or day given ("2024", "2024-3", "2024-3-5"). */
    private static boolean inPeriod(String day, String period, String unit) {
        if (period.isEmpty() || unit.isEmpty()) {
            return true;
        }
        int[] d = parts(day);
        int[] p = parts(period);
        int count = "year".equals(unit) ? 1 : "month".equals(unit) ? 2 : 3;
        for (int i = 0; i < count; i++) {
            if (i >= p.length || d[i] != p[i]) {
                return false;
            }
        }
        return true;
    }

    /** Whether day a comes before day b; false when either is empty. */
    private static boolean before(String a, String b) {
        if (a.isEmpty() || b.isEmpty()) {
            return false;
        }
        int[] x = parts(a);
        int[] y = parts(b);
        for (int i = 0; i < 3; i++) {
            if (x[i] != y[i]) {
                return x[i] < y[i];
            }
        }
        return false;
    }

    private static int[] parts(String date) {
        String[] pieces = date.split("-");
        int[] values = new int[Math.max(3, pieces.length)];
        for (int i = 0; i < pieces.length; i++) {
            values[i] = Integer.parseInt(pieces[i].trim());
        }
        return values;
    }

    private static String decode(String text) {
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
