/*
 * Student endpoints of the backend stand-in used by the all-students list and the add-student
 * form: find by area or name, one student's detail, delete, add, and the checks the
 * form makes first (phone free, ID number not yet registered, pushers to pick).
 *
 * A student record: the Student/StudentInfo fields ({"id", "name", "sex", "phone", "idCard",
 * "companyName", "office", "portraitName", "province", "city", "county", "address", "homeProvince",
 * "homeCity", "homeCounty", "homeAddr", "hobby", "remark", "type", "hasSignUp", "actiList", ...}).
 * type as the list sends it: 1 dealer, 2 county shareholder, 3 student; the student manager
 * also asks for 4 potential customers and 5 intention students. fromType: where the student came
 * from ("1" potential customer, "2" dealer, "3" county shareholder), which its lists filter by
 * ("0" or nothing: all). List rows carry "studentId" (= id), which the student detail reads.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Students {

    /** Role id of 智慧推手, the pushers a new student can be given to. */
    private static final String PUSHER_ROLE_ID = "580869395427994250c97e6c";

    private Students() {
    }

    /**
     * POST /api/student/find (province, city, county, type, page; the search sends name instead
     * of page; the student manager adds fromType): the students of that type in the area whose
     * name holds the name and who came from that source, a page of Lecturers.PAGE_SIZE when a page
     * is given.
     */
    static Reply find(Request request) {
        return Reply.ok(Lecturers.page(rows(matching(request, null)), request.param("page")));
    }

    /**
     * POST /api/student/zsb/find (province, city, county, name, type 1-5, fromType, page), the
     * investment department's lists: as find, every student of the type in the area.
     */
    static Reply zsbFind(Request request) {
        return Reply.ok(Lecturers.page(rows(matching(request, null)), request.param("page")));
    }

    /**
     * The students of the request's type (all when none) in its area whose name holds its name and
     * whose fromType is its fromType (all when none or "0"); only the assistant's own when an
     * assistant id is given.
     */
    static List<Map<String, Object>> matching(Request request, Object assistantId) {
        String type = request.param("type", "");
        String name = request.param("name", "");
        String fromType = request.param("fromType", "0");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> student : Backend.records("students")) {
            if (Lecturers.inArea(student, request) && String.valueOf(student.get("name")).contains(name)
                    && (type.isEmpty() || type.equals(number(student.get("type"))))
                    && ("0".equals(fromType) || fromType.equals(student.get("fromType")))
                    && (assistantId == null || assistantId.equals(student.get("assistantId")))) {
                found.add(student);
            }
        }
        return found;
    }

    /** The rows as a list reply gives them: each with "studentId" (its id) when it has none. */
    static List<Map<String, Object>> rows(List<Map<String, Object>> students) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> student : students) {
            Map<String, Object> row = new LinkedHashMap<>(student);
            row.putIfAbsent("studentId", student.get("id"));
            rows.add(row);
        }
        return rows;
    }

    /** GET /api/student/detail (studentId): the student with their activities (actiList, [] if none). */
    static Reply detail(Request request) {
        Map<String, Object> student = Backend.find("students", "id", request.param("studentId"));
        if (student == null) {
            return Reply.error("101", "学员不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>(student);
        if (info.get("actiList") == null) {
            info.put("actiList", new ArrayList<>());
        }
        Map<String, Object> pusher = Backend.find("users", "id", student.get("pushHandId"));
        if (pusher != null) {
            info.put("pushHandName", pusher.get("realName"));
            info.put("pushHandContact", pusher.get("phoneNum"));
            info.put("pushHandAddress", pusher.get("homeAddress"));
        }
        return Reply.ok(info);
    }

    /** POST /api/student/delete (id): code 203 for an unknown student or one who signed up. */
    static Reply delete(Request request) {
        Map<String, Object> student = Backend.find("students", "id", request.param("id"));
        if (student == null) {
            return Reply.error("203", "学员不存在");
        }
        if (Boolean.TRUE.equals(student.get("hasSignUp"))) {
            return Reply.error("203", "已报名学员不能删除");
        }
        Backend.records("students").remove(student);
        return Reply.ok("删除成功");
    }

    /**
     * POST /api/student/add (name, sex, phone, idCard, companyName, office, provinceName, cityName,
     * countryName, address, imageName, homeProvince, homeCity, homeCounty, homeAddr, hobby, remark):
     * a new potential customer (type 4, the tab the form is opened from) of the user found by
     * token, who is their pusher.
     */
    static Reply add(Request request) {
        String name = request.param("name", "");
        String phone = request.param("phone", "");
        if (name.isEmpty() || phone.isEmpty()) {
            return Reply.error("101", "学员名称和手机号不能为空");
        }
        if (Backend.find("students", "phone", phone) != null) {
            return Reply.error("101", "手机号已存在");
        }
        Map<String, Object> user = Backend.find("users", "token", request.param("token"));
        Map<String, Object> student = new LinkedHashMap<>();
        student.put("id", "s" + System.nanoTime());
        student.put("name", name);
        student.put("sex", request.param("sex", "男"));
        student.put("phone", phone);
        student.put("idCard", request.param("idCard", ""));
        student.put("companyName", request.param("companyName", ""));
        student.put("office", request.param("office", ""));
        student.put("province", request.param("provinceName", ""));
        student.put("city", request.param("cityName", ""));
        student.put("county", request.param("countryName", ""));
        student.put("address", request.param("address", ""));
        student.put("portraitName", request.param("imageName", ""));
        student.put("homeProvince", request.param("homeProvince", ""));
        student.put("homeCity", request.param("homeCity", ""));
        student.put("homeCounty", request.param("homeCounty", ""));
        student.put("homeAddr", request.param("homeAddr", ""));
        student.put("hobby", request.param("hobby", ""));
        student.put("remark", request.param("remark", ""));
        student.put("pushHandId", user == null ? "" : user.get("id"));
        student.put("type", 4L);
        student.put("hasSignUp", false);
        Backend.records("students").add(student);
        return Reply.ok("添加成功");
    }

    /** GET /api/student/validatePhone (phone, id): data true when no other student has the phone. */
    static Reply validatePhone(Request request) {
        Map<String, Object> owner = Backend.find("students", "phone", request.param("phone"));
        return Reply.ok(owner == null || String.valueOf(owner.get("id")).equals(request.param("id")));
    }

    /** GET /api/student/isIdCardExisit (id, idCard): code 100 when free, 101 when another student has it. */
    static Reply idCardExists(Request request) {
        Map<String, Object> owner = Backend.find("students", "idCard", request.param("idCard"));
        if (owner != null && !String.valueOf(owner.get("id")).equals(request.param("id"))) {
            return Reply.error("101", "身份证已存在");
        }
        return Reply.ok("可以使用");
    }

    /** GET /api/user/getPushHand: the pushers ({"id", "realName"}) to give a new student to. */
    static Reply pushHands(Request request) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> user : Backend.records("users")) {
            Object roles = user.get("roleIds");
            if (roles instanceof List && ((List<?>) roles).contains(PUSHER_ROLE_ID)) {
                Map<String, Object> role = new LinkedHashMap<>();
                role.put("id", user.get("id"));
                role.put("realName", user.get("realName"));
                result.add(role);
            }
        }
        return Reply.ok(result);
    }

    /** A number as the app sends it ("3" for 3, also when the record holds 3.0). */
    private static String number(Object value) {
        if (value instanceof Number) {
            return String.valueOf(((Number) value).longValue());
        }
        return String.valueOf(value);
    }
}
