/*
 * Student sign-up endpoints of the backend stand-in: the students an
 * activity can still take and those it has, signing students up (from the activity centre and
 * from a student's page), the pay proof, and the assistant's own students by type.
 *
 * A student signs up for an activity by getting its id in "activityIds" (what the contract
 * screens read) and a row in "actiList" (what the student's detail shows): {"id", "name",
 * "publishTime", "free" ("true" when the chosen courses cost nothing), "payState" 1,
 * "checkResult" (3 no pay proof yet, 0 proof in review, 1 passed, 2 refused), "refuseReason",
 * "payProof" (image names), "contractState" (0 none, 1 in review, 2 passed, 3 refused),
 * "contractId", "contractPic", "contractReason"}. Each sign-up is also kept as a "signUps"
 * record, each pay proof as a "payProofs" record. A customer of the customer centre signing up
 * from their profile becomes a student record of the same id the first time: of their
 * staff member (assistantId), of their stage, or an official student (3) when they were a
 * potential customer or an intention student (the choice of this stand-in).
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Enrolments {

    private Enrolments() {
    }

    /**
     * POST /api/student/query (activityId, name): the asking user's students (assistantId) whose
     * name holds the name and who have not signed up for the activity yet.
     */
    static Reply registrable(Request request) {
        Map<String, Object> user = user(request);
        Object userId = user == null ? null : user.get("id");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> student : candidates(request)) {
            if (userId != null && userId.equals(student.get("assistantId"))) {
                found.add(student);
            }
        }
        return Reply.ok(found);
    }

    /**
     * POST /api/student/zsb/query (activityId, name, page) for the investment department: every
     * student whose name holds the name and who has not signed up for the activity yet.
     */
    static Reply zsbRegistrable(Request request) {
        return Reply.ok(Lecturers.page(candidates(request), request.param("page")));
    }

    /**
     * POST /api/student/zsb/sign/query (activityId, name, page, province, city, county): the
     * students signed up for the activity, each with the pay, pay-check and contract state of
     * that sign-up.
     */
    static Reply signed(Request request) {
        String activityId = request.param("activityId", "");
        String name = request.param("name", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> student : signedUp(activityId)) {
            if (!String.valueOf(student.get("name")).contains(name) || !Lecturers.inArea(student, request)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>(student);
            Map<String, Object> entry = entry(student, activityId);
            if (entry != null) {
                row.put("payState", entry.get("payState"));
                row.put("checkResult", entry.get("checkResult"));
                row.put("contractState", entry.get("contractState"));
            }
            found.add(row);
        }
        return Reply.ok(Lecturers.page(found, request.param("page")));
    }

    /**
     * POST /api/student/sign/save (activityId, mainCourses and students: comma lists of ids,
     * remark): signs the students up for the chosen courses; code 101 when one has signed up
     * already.
     */
    static Reply save(Request request) {
        Map<String, Object> activity = Backend.find("activities", "id", request.param("activityId"));
        if (activity == null) {
            return Reply.error("101", "活动不存在");
        }
        List<Map<String, Object>> students = new ArrayList<>();
        for (String id : request.param("students", "").split(",")) {
            Map<String, Object> student = Backend.find("students", "id", id);
            if (student == null) {
                return Reply.error("101", "学员不存在");
            }
            if (isSignedUp(student, String.valueOf(activity.get("id")))) {
                return Reply.error("101", student.get("name") + "已报名该活动");
            }
            students.add(student);
        }
        if (students.isEmpty()) {
            return Reply.error("101", "请选择学员");
        }
        List<String> courses = ids(request.param("mainCourses", ""));
        for (Map<String, Object> student : students) {
            signUp(student, activity, courses, request);
        }
        return Reply.ok("报名成功");
    }

    /**
     * POST /api/activity/saveSignForYm (dealers, county shareholders: type and id) and
     * /api/activity/saveStuActivity (students: studentId), with studentName, remark and ids
     * ("activityId,courseId,courseId;activityId,courseId"): signs the student up for each
     * activity's chosen courses; data is the student's id.
     */
    static Reply saveForStudent(Request request) {
        String id = request.param("id", request.param("studentId", ""));
        Map<String, Object> student = Backend.find("students", "id", id);
        Map<String, Object> customer = Backend.find("customers", "id", id);
        boolean fromCustomer = student == null && customer != null;
        if (fromCustomer) {
            student = new LinkedHashMap<>(customer);
            student.put("name", customer.get("realName"));
            student.put("assistantId", customer.get("userId"));
            long stage = Long.parseLong(Contracts.number(customer.get("type")));
            student.put("type", stage <= 3 ? stage : 3L);
        }
        if (student == null) {
            return Reply.error("101", "学员不存在");
        }
        List<Map<String, Object>> activities = new ArrayList<>();
        List<List<String>> courses = new ArrayList<>();
        for (String part : request.param("ids", "").split(";")) {
            List<String> ids = ids(part);
            if (ids.isEmpty()) {
                continue;
            }
            Map<String, Object> activity = Backend.find("activities", "id", ids.get(0));
            if (activity == null) {
                return Reply.error("101", "活动不存在");
            }
            if (isSignedUp(student, ids.get(0))) {
                return Reply.error("101", student.get("name") + "已报名" + activity.get("name"));
            }
            activities.add(activity);
            courses.add(ids.subList(1, ids.size()));
        }
        if (activities.isEmpty()) {
            return Reply.error("101", "请选择活动课程");
        }
        if (fromCustomer) {
            Backend.records("students").add(student);
        }
        for (int i = 0; i < activities.size(); i++) {
            signUp(student, activities.get(i), courses.get(i), request);
        }
        return Reply.ok(student.get("id"));
    }

    /**
     * POST /api/student/pay/upload as the app sends it (studentId, userId: the activity's id, id:
     * the image names comma-joined, remark): the sign-up's pay proof, now in review.
     */
    static Reply payProof(Request request) {
        Map<String, Object> student = Backend.find("students", "id", request.param("studentId"));
        String activityId = request.param("userId", "");
        Map<String, Object> entry = student == null ? null : entry(student, activityId);
        if (entry == null) {
            return Reply.error("101", "学员未报名该活动");
        }
        List<String> images = ids(request.param("id", ""));
        entry.put("payProof", images);
        entry.put("checkResult", 0);
        entry.put("refuseReason", "");
        Map<String, Object> proof = new LinkedHashMap<>();
        proof.put("studentId", student.get("id"));
        proof.put("activityId", activityId);
        proof.put("images", images);
        proof.put("remark", decode(request.param("remark", "")));
        Backend.records("payProofs").add(proof);
        return Reply.ok("上传成功");
    }

    /**
     * POST /api/student/assis/find (province, city, county, type "1" dealer / "2" county
     * shareholder / "3" student, and for the student manager "4" potential / "5" intention; the
     * search adds name; the student manager adds fromType and page): the asking assistant's
     * students of that type in the area, a page of them when a page is given.
     */
    static Reply assistantStudents(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return Reply.ok(new ArrayList<>());
        }
        return Reply.ok(Lecturers.page(Students.rows(Students.matching(request, user.get("id"))), request.param("page")));
    }

    /**
     * GET /api/student/fetchMainAssistant (idCard): the assistant the student with that ID number
     * belongs to (mainAssistantId, else assistantId), as SecondaryAssistant: {"realName", "sex",
     * "phoneNum", "province", "city", "county", "companyName", "companyAddress"}.
     */
    static Reply mainAssistant(Request request) {
        Map<String, Object> student = Backend.find("students", "idCard", request.param("idCard"));
        if (student == null) {
            return Reply.error("101", "学员不存在");
        }
        Object id = student.get("mainAssistantId") != null ? student.get("mainAssistantId") : student.get("assistantId");
        Map<String, Object> user = Backend.find("users", "id", id);
        if (user == null) {
            return Reply.error("101", "没有找到该学员的助理");
        }
        Map<String, Object> assistant = new LinkedHashMap<>();
        for (String field : new String[]{"realName", "sex", "phoneNum", "province", "city", "county", "companyName"}) {
            assistant.put(field, user.get(field));
        }
        Map<String, Object> company = Backend.find("companies", "companyName", user.get("companyName"));
        assistant.put("companyAddress", company == null ? "" : company.get("address"));
        return Reply.ok(assistant);
    }

    /** The students whose activityIds hold the activity. */
    static List<Map<String, Object>> signedUp(String activityId) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> student : Backend.records("students")) {
            Object ids = student.get("activityIds");
            if (ids instanceof List && ((List<?>) ids).contains(activityId)) {
                found.add(student);
            }
        }
        return found;
    }

    /** Students whose name holds the request's name and who have not signed up for its activity. */
    private static List<Map<String, Object>> candidates(Request request) {
        String activityId = request.param("activityId", "");
        String name = request.param("name", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> student : Backend.records("students")) {
            if (!isSignedUp(student, activityId) && String.valueOf(student.get("name")).contains(name)) {
                found.add(student);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static void signUp(Map<String, Object> student, Map<String, Object> activity, List<String> courseIds,
                               Request request) {
        String activityId = String.valueOf(activity.get("id"));
        List<Object> ids = student.get("activityIds") instanceof List
                ? (List<Object>) student.get("activityIds") : new ArrayList<>();
        ids.add(activityId);
        student.put("activityIds", ids);
        double fees = 0;
        for (Map<String, Object> course : Activities.coursesOf(activity)) {
            if (courseIds.contains(String.valueOf(course.get("id")))) {
                try {
                    fees += Double.parseDouble(String.valueOf(course.get("fees")));
                } catch (NumberFormatException e) {
                    // a fee that is no number costs nothing
                }
            }
        }
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("id", activityId);
        entry.put("name", activity.get("name"));
        entry.put("publishTime", activity.get("publishTime"));
        entry.put("free", fees == 0 ? "true" : "false");
        entry.put("payState", 1);
        entry.put("checkResult", 3);
        entry.put("refuseReason", "");
        entry.put("payProof", new ArrayList<>());
        entry.put("contractState", 0);
        entry.put("contractId", "");
        entry.put("contractPic", new ArrayList<>());
        entry.put("contractReason", "");
        List<Object> list = student.get("actiList") instanceof List
                ? (List<Object>) student.get("actiList") : new ArrayList<>();
        list.add(entry);
        student.put("actiList", list);
        student.put("hasSignUp", true);
        Map<String, Object> user = user(request);
        Map<String, Object> signUp = new LinkedHashMap<>();
        signUp.put("activityId", activityId);
        signUp.put("studentId", student.get("id"));
        signUp.put("courseIds", new ArrayList<>(courseIds));
        signUp.put("remark", request.param("remark", ""));
        signUp.put("userId", user == null ? null : user.get("id"));
        Backend.records("signUps").add(signUp);
    }

    /** The student's actiList row for the activity, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> entry(Map<String, Object> student, String activityId) {
        Object list = student.get("actiList");
        if (list instanceof List) {
            for (Object row : (List<?>) list) {
                if (row instanceof Map && activityId.equals(String.valueOf(((Map<?, ?>) row).get("id")))) {
                    return (Map<String, Object>) row;
                }
            }
        }
        return null;
    }

    /** Whether the student has signed up for the activity (activityIds or actiList). */
    private static boolean isSignedUp(Map<String, Object> student, String activityId) {
        Object ids = student.get("activityIds");
        return ids instanceof List && ((List<?>) ids).contains(activityId) || entry(student, activityId) != null;
    }

    private static Map<String, Object> user(Request request) {
        return Backend.find("users", "token", request.param("token"));
    }

    private static List<String> ids(String commaList) {
        List<String> ids = new ArrayList<>();
        for (String id : Arrays.asList(commaList.split(","))) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** The remark arrives URL-encoded inside the form (ApiParams.buildStudentRemarkEncodedParams). */
    private static String decode(String text) {
        try {
            return java.net.URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
