/*
 * Course-centre endpoints of the backend stand-in (and the lecturers' course lists): main and
 * child courses, a lecturer's applications to teach a course or to add a new one, and who teaches
 * what.
 *
 * A course record: {"id", "name", "pid", "pCourseName", "classPeriod", "teacherIds"}; main courses
 * have pid "-1", a child course the id of its main course (pCourseName its main course's name).
 * teacherIds are the lecturers (records of "lecturers", ids of their users) who teach it.
 * An application ("courseApplies"): {"id", "teacherId", "courseId", "name", "pCourseName",
 * "classPeriod", "applyState", "applyReason", "applyTime", "checkTime", "checkReason"}; applyState
 * "1" pending, "2" approved, "3" rejected; a proposed new course has courseId "".
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Courses {

    private Courses() {
    }

    /**
     * GET /api/course/query (pid): pid "-1" the main courses, "0" every child course, a main
     * course's id its child courses. Each course carries the applyState of the asking lecturer's
     * latest application for it (found by token), absent when they never applied.
     */
    static Reply query(Request request) {
        String pid = request.param("pid", "-1");
        Map<String, Object> user = Backend.find("users", "token", request.param("token"));
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> course : Backend.records("courses")) {
            String coursePid = String.valueOf(course.get("pid"));
            boolean wanted = "0".equals(pid) ? !"-1".equals(coursePid) : pid.equals(coursePid);
            if (wanted) {
                Map<String, Object> row = courseRow(course);
                Map<String, Object> apply = user == null ? null : latestApply(String.valueOf(user.get("id")), String.valueOf(course.get("id")));
                if (apply != null) {
                    row.put("applyState", apply.get("applyState"));
                }
                result.add(row);
            }
        }
        return Reply.ok(result);
    }

    /** POST /api/course/apply/old (teacherId, courseId, reason): applies to teach a child course. */
    static Reply applyOld(Request request) {
        String teacherId = request.param("teacherId", "");
        Map<String, Object> course = Backend.find("courses", "id", request.param("courseId"));
        String reason = request.param("reason", "");
        if (teacherId.isEmpty() || course == null) {
            return Reply.error("101", "课程不存在");
        }
        if (reason.isEmpty()) {
            return Reply.error("101", "申请原因不能为空");
        }
        Map<String, Object> last = latestApply(teacherId, String.valueOf(course.get("id")));
        if (last != null && !"3".equals(String.valueOf(last.get("applyState")))) {
            return Reply.error("101", "已申请过该课程");
        }
        Backend.records("courseApplies").add(apply(teacherId, String.valueOf(course.get("id")), String.valueOf(course.get("name")),
                String.valueOf(course.get("pCourseName")), String.valueOf(course.get("classPeriod")), reason));
        return Reply.ok("申请成功");
    }

    /** POST /api/course/apply/new (teacherId, courseName, classPeriod, reason): proposes a new course. */
    static Reply applyNew(Request request) {
        String teacherId = request.param("teacherId", "");
        String name = request.param("courseName", "");
        String hours = request.param("classPeriod", "");
        String reason = request.param("reason", "");
        if (teacherId.isEmpty()) {
            return Reply.error("101", "讲师不存在");
        }
        if (name.isEmpty() || hours.isEmpty() || reason.isEmpty()) {
            return Reply.error("101", "课程名、课时和申请原因不能为空");
        }
        Backend.records("courseApplies").add(apply(teacherId, "", name, "", hours, reason));
        return Reply.ok("申请成功");
    }

    /** POST /api/course/apply/query (teacherId): the lecturer's applications, newest first. */
    static Reply applyQuery(Request request) {
        String teacherId = request.param("teacherId", "");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> apply : Backend.records("courseApplies")) {
            if (teacherId.equals(String.valueOf(apply.get("teacherId")))) {
                result.add(0, apply);
            }
        }
        return Reply.ok(result);
    }

    /** GET /api/course/apply/detail (id): one application, with the course name as courseName. */
    static Reply applyDetail(Request request) {
        Map<String, Object> apply = Backend.find("courseApplies", "id", request.param("id"));
        if (apply == null) {
            return Reply.error("101", "申请记录不存在");
        }
        Map<String, Object> detail = new LinkedHashMap<>(apply);
        detail.put("courseName", apply.get("name"));
        return Reply.ok(detail);
    }

    /** GET /api/course/teacher/query (teacherId): the courses the lecturer teaches. */
    static Reply teacherCourses(Request request) {
        String teacherId = request.param("teacherId", "");
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> course : Backend.records("courses")) {
            if (teachers(course).contains(teacherId)) {
                result.add(courseRow(course));
            }
        }
        return Reply.ok(result);
    }

    /** GET /api/lecturer/queryBycourseId (courseId): the lecturers who teach the course. */
    static Reply lecturersOfCourse(Request request) {
        Map<String, Object> course = Backend.find("courses", "id", request.param("courseId"));
        List<Map<String, Object>> result = new ArrayList<>();
        if (course != null) {
            for (Map<String, Object> lecturer : Backend.records("lecturers")) {
                if (teachers(course).contains(String.valueOf(lecturer.get("id")))) {
                    result.add(lecturer);
                }
            }
        }
        return Reply.ok(result);
    }

    private static Map<String, Object> courseRow(Map<String, Object> course) {
        Map<String, Object> row = new LinkedHashMap<>(course);
        row.remove("teacherIds");
        return row;
    }

    private static List<String> teachers(Map<String, Object> course) {
        List<String> ids = new ArrayList<>();
        Object value = course.get("teacherIds");
        if (value instanceof List) {
            for (Object id : (List<?>) value) {
                ids.add(String.valueOf(id));
            }
        }
        return ids;
    }

    private static Map<String, Object> latestApply(String teacherId, String courseId) {
        Map<String, Object> latest = null;
        for (Map<String, Object> apply : Backend.records("courseApplies")) {
            if (teacherId.equals(String.valueOf(apply.get("teacherId"))) && courseId.equals(String.valueOf(apply.get("courseId")))) {
                latest = apply;
            }
        }
        return latest;
    }

    private static Map<String, Object> apply(String teacherId, String courseId, String name, String pCourseName,
                                             String classPeriod, String reason) {
        Map<String, Object> apply = new LinkedHashMap<>();
        apply.put("id", "ca" + System.nanoTime());
        apply.put("teacherId", teacherId);
        apply.put("courseId", courseId);
        apply.put("name", name);
        apply.put("pCourseName", pCourseName);
        apply.put("classPeriod", classPeriod);
        apply.put("applyState", "1");
        apply.put("applyReason", reason);
        apply.put("applyTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        apply.put("checkTime", "");
        apply.put("checkReason", "");
        return apply;
    }
}
