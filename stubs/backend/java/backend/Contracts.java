/*
 * Contract endpoints of the backend stand-in, with the activity and student calls the
 * contract screens make on the way: the activity picker (ActivitySearchDialog), the student picker
 * (StudentPopDialog), the ID-card check (AddIdCardActivity) and the student detail and edit
 * (CompleteStudentActivity).
 *
 * A contract record is a ContractData as the app reads it: {"id", "number", "name", "companyName",
 * "amount", "connect", "phone", "beginTime", "endTime", "remark", "reason", "type" (1 personal,
 * 2 company), "state" (1 in review, 2 approved, 3 rejected), "studentId", "studentName",
 * "activityId", "activityName", "images": [{"fileId"}]}. The photos themselves go up through
 * /web/image/upload (Uploads) under the names in "images". A student's "activityIds" are the
 * activities it signed up for.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Contracts {

    private static final int PAGE_SIZE = 10;

    /** The contract fields the add and edit screens send in their "contract" JSON. */
    private static final List<String> FIELDS = Arrays.asList("number", "name", "companyName", "amount",
            "connect", "phone", "beginTime", "endTime", "remark", "type", "studentName", "activityId");

    private Contracts() {
    }

    /**
     * POST /api/contract/query (name, province, city, county, dateType, page): the contracts whose
     * name, number or student name holds the name, of students in the given area, ten a page
     * (pages 0 and 1 are both the first). dateType is not sent by the screens' openers and is not
     * used.
     */
    static Reply query(Request request) {
        String name = request.param("name", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> contract : Backend.records("contracts")) {
            if (!name.isEmpty() && !contains(contract, "name", name) && !contains(contract, "number", name)
                    && !contains(contract, "studentName", name)) {
                continue;
            }
            Map<String, Object> student = Backend.find("students", "id", contract.get("studentId"));
            if (!inArea(student, request, "province") || !inArea(student, request, "city")
                    || !inArea(student, request, "county")) {
                continue;
            }
            found.add(contract);
        }
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        int from = Math.min(found.size(), (page - 1) * PAGE_SIZE);
        return Reply.ok(new ArrayList<>(found.subList(from, Math.min(found.size(), from + PAGE_SIZE))));
    }

    /** GET /api/contract/detail (id): the contract. */
    static Reply detail(Request request) {
        Map<String, Object> contract = Backend.find("contracts", "id", request.param("id"));
        return contract == null ? Reply.error("101", "合同不存在") : Reply.ok(contract);
    }

    /**
     * POST /api/contract/save (contract JSON, filenames, studentId): a new contract in review,
     * its photos named by filenames (comma-joined).
     */
    static Reply save(Request request) {
        Map<String, Object> contract = new LinkedHashMap<>();
        contract.put("id", nextId());
        fill(contract, request);
        Map<String, Object> user = Backend.find("users", "token", request.param("token"));
        contract.put("userId", user == null ? null : user.get("id"));
        Backend.records("contracts").add(contract);
        return Reply.ok(contract.get("id"));
    }

    /**
     * POST /api/contract/edit (contract JSON with its id, filenames, studentId): the contract
     * takes the sent fields and photos and goes back into review.
     */
    @SuppressWarnings("unchecked")
    static Reply edit(Request request) {
        Map<String, Object> sent = Backend.GSON.fromJson(request.param("contract", "{}"), Map.class);
        Map<String, Object> contract = Backend.find("contracts", "id", sent.get("id"));
        if (contract == null) {
            return Reply.error("101", "合同不存在");
        }
        fill(contract, request);
        return Reply.ok(contract.get("id"));
    }

    /** POST /app/image/delete (filenames, comma-joined): drops those uploads. */
    static Reply deleteImages(Request request) {
        for (String name : request.param("filenames", "").split(",")) {
            if (!name.isEmpty()) {
                Backend.uploads.remove(name);
            }
        }
        return Reply.ok("删除成功");
    }

    /**
     * POST /api/contract/getContractStudent (activityId): the students signed up for the activity
     * who have no contract for it yet.
     */
    static Reply contractStudents(Request request) {
        String activityId = request.param("activityId", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> student : Backend.records("students")) {
            Object activities = student.get("activityIds");
            if (activities instanceof List && ((List<?>) activities).contains(activityId)
                    && !hasContract(student.get("id"), activityId)) {
                found.add(student);
            }
        }
        return Reply.ok(found);
    }

    /**
     * POST /api/activity/query as the contract screens send it (state, type): the activities in
     * one of the states whose digits make up state (24: enrolling or under way; -1 or none: all)
     * and of the type when one is given. The activity centre also sends name (part of
     * the activity's name), province, city, county (an absent part matches any) and page (ten a
     * page; without it, all). Its dateType is not used.
     */
    static Reply activities(Request request) {
        String state = request.param("state", "-1");
        String type = request.param("type", "");
        String name = request.param("name", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> activity : Backend.records("activities")) {
            if (!state.equals("-1") && !state.contains(number(activity.get("state")))) {
                continue;
            }
            if (!type.isEmpty() && !type.equals(number(activity.get("type")))) {
                continue;
            }
            if (!contains(activity, "name", name) || !Lecturers.inArea(activity, request)) {
                continue;
            }
            found.add(activity);
        }
        return Reply.ok(Lecturers.page(found, request.param("page")));
    }

    /**
     * POST /api/student/edit/add (id and the student's fields, ApiParams.buildAddStudentParams):
     * edits the student with that id; without an id, adds one for the asking user. Code 101 when
     * another student has the ID number.
     */
    static Reply studentEdit(Request request) {
        Map<String, Object> student = Backend.find("students", "id", request.param("id"));
        Map<String, Object> owner = Backend.find("students", "idCard", request.param("idCard", null));
        if (owner != null && owner != student) {
            return Reply.error("101", "身份证已存在");
        }
        if (student == null) {
            if (!request.param("id", "").isEmpty()) {
                return Reply.error("101", "学员不存在");
            }
            student = new LinkedHashMap<>();
            student.put("id", "s" + System.nanoTime());
            Map<String, Object> user = Backend.find("users", "token", request.param("token"));
            student.put("assistantId", user == null ? null : user.get("id"));
            Backend.records("students").add(student);
        }
        String[][] names = {{"name", "name"}, {"sex", "sex"}, {"phone", "phone"}, {"idCard", "idCard"},
                {"companyName", "companyName"}, {"office", "office"}, {"provinceName", "province"},
                {"cityName", "city"}, {"countryName", "county"}, {"address", "address"}, {"remark", "remark"},
                {"imageName", "portraitName"}, {"homeProvince", "homeProvince"}, {"homeCity", "homeCity"},
                {"homeCounty", "homeCounty"}, {"homeAddr", "homeAddr"}, {"hobby", "hobby"}};
        for (String[] name : names) {
            String value = request.param(name[0]);
            if (value != null) {
                student.put(name[1], value);
            }
        }
        String pics = request.param("idCardPics");
        if (pics != null) {
            List<String> list = new ArrayList<>(Arrays.asList(pics.split(",")));
            if (!list.equals(student.get("idCardPics"))) {
                // New ID photos wait for the ID check (StudentDetailsPayContentActivity: 1 in review).
                student.put("idcheckResult", 1);
            }
            student.put("idCardPics", list);
        }
        return Reply.ok("修改成功");
    }

    /** Sets the fields of the sent contract JSON, the student, the photos, and the review state. */
    @SuppressWarnings("unchecked")
    private static void fill(Map<String, Object> contract, Request request) {
        Map<String, Object> sent = Backend.GSON.fromJson(request.param("contract", "{}"), Map.class);
        for (String field : FIELDS) {
            if (sent.containsKey(field)) {
                contract.put(field, sent.get(field));
            }
        }
        contract.put("studentId", request.param("studentId"));
        Map<String, Object> activity = Backend.find("activities", "id", contract.get("activityId"));
        contract.put("activityName", activity != null ? activity.get("name") : sent.get("activityName"));
        List<Map<String, Object>> images = new ArrayList<>();
        for (String name : request.param("filenames", "").split(",")) {
            if (!name.isEmpty()) {
                Map<String, Object> image = new LinkedHashMap<>();
                image.put("fileId", name);
                images.add(image);
            }
        }
        contract.put("images", images);
        contract.put("state", 1);
        contract.put("reason", "");
        // The student's sign-up for the activity shows the contract in review.
        Map<String, Object> student = Backend.find("students", "id", contract.get("studentId"));
        Map<String, Object> signUp = student == null ? null : Enrolments.entry(student, String.valueOf(contract.get("activityId")));
        if (signUp != null) {
            List<Object> names = new ArrayList<>();
            for (Map<String, Object> image : images) {
                names.add(image.get("fileId"));
            }
            signUp.put("contractState", 1);
            signUp.put("contractId", contract.get("id"));
            signUp.put("contractPic", names);
            signUp.put("contractReason", "");
        }
    }

    private static boolean hasContract(Object studentId, String activityId) {
        for (Map<String, Object> contract : Backend.records("contracts")) {
            if (String.valueOf(studentId).equals(contract.get("studentId")) && activityId.equals(contract.get("activityId"))) {
                return true;
            }
        }
        return false;
    }

    private static String nextId() {
        int n = Backend.records("contracts").size() + 1;
        while (Backend.find("contracts", "id", String.format("k%03d", n)) != null) {
            n++;
        }
        return String.format("k%03d", n);
    }

    private static boolean contains(Map<String, Object> record, String field, String text) {
        Object value = record.get(field);
        return value != null && value.toString().contains(text);
    }

    /** True when no value for the field is asked for, or the student's matches it. */
    private static boolean inArea(Map<String, Object> student, Request request, String field) {
        String wanted = request.param(field, "");
        return wanted.isEmpty() || (student != null && wanted.equals(student.get(field)));
    }

    /** A JSON number as its integer text (Gson reads 2 as 2 or 2.0), or "" when absent. */
    static String number(Object value) {
        if (value instanceof Number) {
            return String.valueOf(((Number) value).longValue());
        }
        return value == null ? "" : value.toString();
    }
}
