/*
 * Collision-meeting (碰撞会) endpoints of the backend stand-in: the meetings of the
 * asking user, creating one from a company-self (企业自传) activity and one of its students with a
 * lander, the lander accepting it and keeping its records, the completion request and its approval
 * or refusal, and the meeting's web page. The user is the one whose login token the request
 * carries.
 *
 * A "meetings" record is one meeting as bean.gather_manager.Gather reads it: {"id", "name"
 * ("第<times>期" + theme), "content", "state" (1 审核中, 2 未接受, 3 进行中, 4 未通过, 5 completion
 * requested, 6 已完结), "beginTime", "endTime" ("yyyy-MM-dd HH:mm:ss"), "lds" (the lander's name),
 * "ldsId", "studentId", "activityId", "activityName", "times", "userId" (who created it)}.
 * A "meetingRecords" record is one record of a meeting as bean.gather_manager.Record reads it:
 * {"id", "meetingId", "beginTime", "endTime", "content"}.
 * Company-self activities are the "activities" of type 3; their students are the "students"
 * whose activityIds hold the activity; landers are the "users" with the lander role.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class Meetings {

    /** Role id of 省经理: sees the meetings they created; everyone else those they lead. */
    private static final String PROVINCE_ROLE_ID = "57eb688da459971ec8371f00";
    /** Role id of 落地师, the people who can lead a meeting. */
    private static final String LANDER_ROLE_ID = "57e626410afee9c2de98f2e4";
    /** Activity type of 企业自传 activities, the ones a meeting can be held for. */
    private static final String SELF_ACTIVITY_TYPE = "3";
    /** A student may hold at most this many meetings for the same activity. */
    private static final int MAX_TIMES = 9;

    private static final AtomicInteger nextId = new AtomicInteger(100);

    private Meetings() {
    }

    /**
     * POST /api/meeting/query (name, page): the meetings of the user whose name holds the name,
     * newest first: those a province manager created, or those a lander leads.
     */
    static Reply query(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        boolean province = hasRole(user, PROVINCE_ROLE_ID);
        String name = request.param("name", "");
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (Backend.records("meetings")) {
            for (Map<String, Object> meeting : Backend.records("meetings")) {
                Object owner = province ? meeting.get("userId") : meeting.get("ldsId");
                if (user.get("id").equals(owner) && String.valueOf(meeting.get("name")).contains(name)) {
                    found.add(meeting);
                }
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("beginTime"))).reversed());
        return Reply.ok(Lecturers.page(found, request.param("page")));
    }

    /** POST /api/activity/getMeetingActi (name): the company-self activities whose name holds the name. */
    static Reply activities(Request request) {
        String name = request.param("name", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> activity : Backend.records("activities")) {
            if (SELF_ACTIVITY_TYPE.equals(number(activity.get("type")))
                    && String.valueOf(activity.get("name")).contains(name)) {
                found.add(activity);
            }
        }
        return Reply.ok(found);
    }

    /** POST /api/student/getMeetingStudent (name, activityId): the activity's students whose name holds the name. */
    static Reply students(Request request) {
        String activityId = request.param("activityId", "");
        String name = request.param("name", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> student : Backend.records("students")) {
            Object activities = student.get("activityIds");
            if (activities instanceof List && ((List<?>) activities).contains(activityId)
                    && String.valueOf(student.get("name")).contains(name)) {
                found.add(student);
            }
        }
        return Reply.ok(found);
    }

    /**
     * GET /api/meeting/getTimes (activityId, studentId): the serial of the student's next meeting
     * for the activity, read by the app from "times" beside "code".
     */
    static Reply times(Request request) {
        if (Backend.find("activities", "id", request.param("activityId")) == null
                || Backend.find("students", "id", request.param("studentId")) == null) {
            return Reply.error("101", "活动或学员不存在");
        }
        int times = countOf(request.param("activityId"), request.param("studentId")) + 1;
        return Reply.ok(times).with("times", times);
    }

    /** GET /api/meeting/getLds (province, city, county; each optional): the landers of the area. */
    static Reply landers(Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : Backend.records("users")) {
            if (hasRole(user, LANDER_ROLE_ID) && Lecturers.inArea(user, request)) {
                Map<String, Object> lander = new LinkedHashMap<>();
                lander.put("id", user.get("id"));
                lander.put("realName", user.get("realName"));
                found.add(lander);
            }
        }
        return Reply.ok(found);
    }

    /**
     * POST /api/meeting/add (name, content, beginTime, endTime, ldsId, studentId, activityId,
     * activityName, ldsName, times): a new meeting of the asking user, in review (state 1). Refused
     * (102) when the lander already leads a meeting at that time, or (103) when the student has
     * reached the limit for the activity.
     */
    static Reply add(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        String begin = request.param("beginTime", "");
        String end = request.param("endTime", "");
        Map<String, Object> lander = Backend.find("users", "id", request.param("ldsId"));
        if (request.param("name", "").isEmpty() || begin.isEmpty() || end.isEmpty() || lander == null
                || Backend.find("students", "id", request.param("studentId")) == null
                || Backend.find("activities", "id", request.param("activityId")) == null) {
            return Reply.error("101", "碰撞会信息不完整");
        }
        if (countOf(request.param("activityId"), request.param("studentId")) >= MAX_TIMES) {
            return Reply.error("103", "该学员申请同一碰撞会次数达到上限");
        }
        synchronized (Backend.records("meetings")) {
            for (Map<String, Object> other : Backend.records("meetings")) {
                if (lander.get("id").equals(other.get("ldsId")) && !"4".equals(number(other.get("state")))
                        && String.valueOf(other.get("beginTime")).compareTo(end) < 0
                        && begin.compareTo(String.valueOf(other.get("endTime"))) < 0) {
                    return Reply.error("102", "该落地师在此时间段已有碰撞会");
                }
            }
        }
        Map<String, Object> meeting = new LinkedHashMap<>();
        meeting.put("id", "gm" + nextId.incrementAndGet());
        meeting.put("name", request.param("name"));
        meeting.put("content", request.param("content", ""));
        meeting.put("state", 1L);
        meeting.put("beginTime", begin);
        meeting.put("endTime", end);
        meeting.put("lds", lander.get("realName"));
        meeting.put("ldsId", lander.get("id"));
        meeting.put("studentId", request.param("studentId"));
        meeting.put("activityId", request.param("activityId"));
        meeting.put("activityName", request.param("activityName", ""));
        meeting.put("times", Long.parseLong(request.param("times", "1")));
        meeting.put("userId", user.get("id"));
        Backend.records("meetings").add(meeting);
        return Reply.ok(meeting.get("id"));
    }

    /** GET /api/meeting/accepted (id): the lander takes on a meeting not yet accepted (2 → 3). */
    static Reply accept(Request request) {
        return move(request, "ldsId", 2, 3, "该碰撞会不能接受");
    }

    /** GET /api/meeting/applyDone (id): the lander asks to complete a running meeting with records (3 → 5). */
    static Reply applyDone(Request request) {
        if (recordsOf(request.param("id")).isEmpty()) {
            return Reply.error("101", "当前记录为空，无法完结");
        }
        return move(request, "ldsId", 3, 5, "该碰撞会不能申请完结");
    }

    /** GET /api/meeting/done (id): the province manager approves a completion request (5 → 6). */
    static Reply done(Request request) {
        return move(request, "userId", 5, 6, "该碰撞会没有完结申请");
    }

    /** GET /api/meeting/refuse (id): the province manager refuses it; the meeting runs on (5 → 3). */
    static Reply refuse(Request request) {
        return move(request, "userId", 5, 3, "该碰撞会没有完结申请");
    }

    /** GET /api/meeting/queryRecord (id): the meeting's records, newest first. */
    static Reply records(Request request) {
        if (Backend.find("meetings", "id", request.param("id")) == null) {
            return Reply.error("101", "该碰撞会不存在");
        }
        return Reply.ok(recordsOf(request.param("id")));
    }

    /** POST /api/meeting/addRecord (id, content, beginTime, endTime): a record of a running meeting its lander leads. */
    static Reply addRecord(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> meeting = Backend.find("meetings", "id", request.param("id"));
        if (meeting == null || !user.get("id").equals(meeting.get("ldsId"))
                || !"3".equals(number(meeting.get("state")))) {
            return Reply.error("101", "该碰撞会不能添加记录");
        }
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", "r" + nextId.incrementAndGet());
        record.put("meetingId", meeting.get("id"));
        Reply invalid = fill(record, request);
        if (invalid != null) {
            return invalid;
        }
        Backend.records("meetingRecords").add(record);
        return Reply.ok(record.get("id"));
    }

    /** POST /api/meeting/editRecord (recodeId, content, beginTime, endTime). */
    static Reply editRecord(Request request) {
        Map<String, Object> record = ownRecord(request);
        if (record == null) {
            return Reply.error("101", "该记录不存在");
        }
        Map<String, Object> changed = new LinkedHashMap<>(record);
        Reply invalid = fill(changed, request);
        if (invalid != null) {
            return invalid;
        }
        record.putAll(changed);
        return Reply.ok(record.get("id"));
    }

    /** POST /api/meeting/delelte (recodeId; the path is spelled so in the app). */
    static Reply deleteRecord(Request request) {
        Map<String, Object> record = ownRecord(request);
        if (record == null) {
            return Reply.error("101", "该记录不存在");
        }
        Backend.records("meetingRecords").remove(record);
        return Reply.ok(record.get("id"));
    }

    /** GET /web/meeting/detail (id): the meeting's page, which the app shows and shares. */
    static Reply page(Request request) {
        Map<String, Object> meeting = Backend.find("meetings", "id", request.param("id"));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>碰撞会详情</title></head><body>");
        if (meeting == null) {
            html.append("<p>该碰撞会不存在</p>");
        } else {
            Map<String, Object> student = Backend.find("students", "id", meeting.get("studentId"));
            html.append("<h2>").append(escape(meeting.get("name"))).append("</h2>")
                    .append("<p>活动: ").append(escape(meeting.get("activityName"))).append("</p>")
                    .append("<p>企业: ").append(escape(student == null ? "" : student.get("companyName"))).append("</p>")
                    .append("<p>落地师: ").append(escape(meeting.get("lds"))).append("</p>")
                    .append("<p>时间: ").append(escape(meeting.get("beginTime"))).append(" 至 ")
                    .append(escape(meeting.get("endTime"))).append("</p>")
                    .append("<p>").append(escape(meeting.get("content"))).append("</p><ul>");
            for (Map<String, Object> record : recordsOf(String.valueOf(meeting.get("id")))) {
                html.append("<li>").append(escape(record.get("beginTime"))).append(" 至 ")
                        .append(escape(record.get("endTime"))).append(": ").append(escape(record.get("content")))
                        .append("</li>");
            }
            html.append("</ul>");
        }
        html.append("</body></html>");
        return Reply.bytes("text/html;charset=UTF-8", html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Moves a meeting of the user (by the given owner field) from one state to the next. */
    private static Reply move(Request request, String ownerField, int from, int to, String refused) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> meeting = Backend.find("meetings", "id", request.param("id"));
        if (meeting == null || !user.get("id").equals(meeting.get(ownerField))
                || !String.valueOf(from).equals(number(meeting.get("state")))) {
            return Reply.error("101", refused);
        }
        meeting.put("state", (long) to);
        return Reply.ok(meeting.get("id"));
    }

    /** Times and content from the request into the record, or the error reply. */
    private static Reply fill(Map<String, Object> record, Request request) {
        String begin = request.param("beginTime", "");
        String end = request.param("endTime", "");
        if (begin.isEmpty() || end.isEmpty() || request.param("content", "").isEmpty()) {
            return Reply.error("101", "请填写完整的记录");
        }
        if (begin.compareTo(end) > 0) {
            return Reply.error("101", "结束时间不能先于开始时间!");
        }
        record.put("beginTime", begin);
        record.put("endTime", end);
        record.put("content", request.param("content"));
        return null;
    }

    /** The record named by recodeId, when the asking user leads its meeting. */
    private static Map<String, Object> ownRecord(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> record = Backend.find("meetingRecords", "id", request.param("recodeId"));
        if (user == null || record == null) {
            return null;
        }
        Map<String, Object> meeting = Backend.find("meetings", "id", record.get("meetingId"));
        return meeting != null && user.get("id").equals(meeting.get("ldsId")) ? record : null;
    }

    private static List<Map<String, Object>> recordsOf(String meetingId) {
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (Backend.records("meetingRecords")) {
            for (Map<String, Object> record : Backend.records("meetingRecords")) {
                if (String.valueOf(meetingId).equals(record.get("meetingId"))) {
                    found.add(record);
                }
            }
        }
        found.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("beginTime"))).reversed());
        return found;
    }

    /** How many meetings not refused the student has for the activity. */
    private static int countOf(String activityId, String studentId) {
        int count = 0;
        synchronized (Backend.records("meetings")) {
            for (Map<String, Object> meeting : Backend.records("meetings")) {
                if (String.valueOf(activityId).equals(meeting.get("activityId"))
                        && String.valueOf(studentId).equals(meeting.get("studentId"))
                        && !"4".equals(number(meeting.get("state")))) {
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean hasRole(Map<String, Object> user, String roleId) {
        Object roles = user.get("roleIds");
        return roles instanceof List && ((List<?>) roles).contains(roleId);
    }

    private static Map<String, Object> user(Request request) {
        return Backend.find("users", "token", request.param("token"));
    }

    private static Reply notLoggedIn() {
        return Reply.error("104", "登录已失效，请重新登录");
    }

    private static String number(Object value) {
        return value instanceof Number ? String.valueOf(((Number) value).longValue()) : String.valueOf(value);
    }

    private static String escape(Object value) {
        return String.valueOf(value == null ? "" : value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
