/*
 * Schedule endpoints of the backend stand-in: a user's scheduled courses, their free
 * periods (空档期) and leaves, the conflict check before adding, editing or deleting one, and the
 * add, edit and delete themselves. The user is the one whose login token the request carries.
 *
 * A "trips" record is one free period or leave as Leave.LeaveItem reads it: {"id", "userId",
 * "type" (2 事假, 3 病假, 4 休假, 5 空档期), "state" (1 审核中, 2 未通过, 3 已通过), "beginTime",
 * "endTime" ("yyyy-MM-dd HH:mm"), "content", "reason", "checkPeople"}. A "tripCourses" record is
 * one scheduled course as SchedulePlan.PlanItem reads it: {"id", "userId", "courseName",
 * "activityName", "province", "city", "beginTime", "endTime", "state"}.
 * Both lists are answered grouped by month: {"code":"100","data":{"yyyy-MM":[record...]}}.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class Trips {

    private static final AtomicInteger nextId = new AtomicInteger(100);

    private Trips() {
    }

    /** GET /api/trip/course/query (token): the user's courses by month. */
    static Reply courses(Request request) {
        Map<String, Object> user = user(request);
        return user == null ? notLoggedIn() : Reply.ok(byMonth(mine("tripCourses", user)));
    }

    /** GET /api/trip/apply/query (token): the user's free periods and leaves by month. */
    static Reply applies(Request request) {
        Map<String, Object> user = user(request);
        return user == null ? notLoggedIn() : Reply.ok(byMonth(mine("trips", user)));
    }

    /**
     * POST /api/trip/check (type 0 add, 1 edit, 2 delete; id of the entry for 1 and 2;
     * beginTime, endTime): code 100 when there is no conflict. Adding or editing conflicts with
     * another entry of the user that overlaps the range; deleting conflicts with a course of the
     * user scheduled within the range. The conflict text is in data.
     */
    static Reply check(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        String begin = time(request.param("beginTime"));
        String end = time(request.param("endTime"));
        if (begin.isEmpty() || end.isEmpty()) {
            return Reply.error("101", "请选择时间");
        }
        if ("2".equals(request.param("type"))) {
            for (Map<String, Object> course : mine("tripCourses", user)) {
                if (overlaps(course, begin, end)) {
                    return Reply.error("102", "该空档期内已安排课程" + course.get("courseName") + "，");
                }
            }
            return Reply.ok("");
        }
        String id = request.param("id", "");
        for (Map<String, Object> trip : mine("trips", user)) {
            if (!id.equals(trip.get("id")) && overlaps(trip, begin, end)) {
                return Reply.error("102", "与" + trip.get("beginTime") + "至" + trip.get("endTime") + "的日程冲突，");
            }
        }
        return Reply.ok("");
    }

    /** POST /api/trip/apply/save (type, beginTime, endTime, content): a new entry, in review. */
    static Reply save(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("id", "t" + nextId.incrementAndGet());
        trip.put("userId", user.get("id"));
        trip.put("state", 1L);
        trip.put("reason", "");
        trip.put("checkPeople", "");
        Reply invalid = fill(trip, request);
        if (invalid != null) {
            return invalid;
        }
        Backend.records("trips").add(trip);
        return Reply.ok(trip.get("id"));
    }

    /** POST /api/trip/edit/save (id, type, beginTime, endTime, content). */
    static Reply edit(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> trip = own(user, request.param("id"));
        if (trip == null) {
            return Reply.error("103", "该日程不存在");
        }
        Map<String, Object> changed = new LinkedHashMap<>(trip);
        Reply invalid = fill(changed, request);
        if (invalid != null) {
            return invalid;
        }
        trip.putAll(changed);
        return Reply.ok(trip.get("id"));
    }

    /** POST /api/trip/del (id). */
    static Reply delete(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> trip = own(user, request.param("id"));
        if (trip == null) {
            return Reply.error("103", "该日程不存在");
        }
        Backend.records("trips").remove(trip);
        return Reply.ok(trip.get("id"));
    }

    /** Type, times and content from the request into the record, or the error reply. */
    private static Reply fill(Map<String, Object> trip, Request request) {
        String begin = time(request.param("beginTime"));
        String end = time(request.param("endTime"));
        if (begin.isEmpty() || end.isEmpty()) {
            return Reply.error("101", "请选择时间");
        }
        if (begin.compareTo(end) >= 0) {
            return Reply.error("101", "结束时间不能早于开始时间");
        }
        long type;
        try {
            type = Long.parseLong(request.param("type", ""));
        } catch (NumberFormatException e) {
            return Reply.error("101", "请选择请假类型");
        }
        trip.put("type", type);
        trip.put("beginTime", begin);
        trip.put("endTime", end);
        trip.put("content", request.param("content", ""));
        return null;
    }

    /**
     * "yyyy-MM-dd HH:mm" from what the screens send: "yyyy-MM-dd HH:mm: 00" (the free-period
     * screens append ": 00"), "yyyy-MM-dd HH:mm:ss" (the leave screen) or "yyyy-MM-dd HH:mm".
     */
    private static String time(String value) {
        if (value == null) {
            return "";
        }
        String t = value.trim().replace(": ", ":");
        return t.length() > 16 ? t.substring(0, 16) : t;
    }

    private static boolean overlaps(Map<String, Object> record, String begin, String end) {
        return String.valueOf(record.get("beginTime")).compareTo(end) < 0
                && begin.compareTo(String.valueOf(record.get("endTime"))) < 0;
    }

    private static Map<String, Object> user(Request request) {
        return Backend.find("users", "token", request.param("token"));
    }

    private static Reply notLoggedIn() {
        return Reply.error("104", "登录已失效，请重新登录");
    }

    private static Map<String, Object> own(Map<String, Object> user, String id) {
        for (Map<String, Object> trip : mine("trips", user)) {
            if (trip.get("id").equals(id)) {
                return trip;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> mine(String kind, Map<String, Object> user) {
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (Backend.records(kind)) {
            for (Map<String, Object> record : Backend.records(kind)) {
                if (user.get("id").equals(record.get("userId"))) {
                    result.add(record);
                }
            }
        }
        result.sort(Comparator.comparing(r -> String.valueOf(r.get("beginTime"))));
        return result;
    }

    /** {"yyyy-MM": [records of that month]} by their beginTime. */
    private static Map<String, List<Map<String, Object>>> byMonth(List<Map<String, Object>> records) {
        Map<String, List<Map<String, Object>>> months = new LinkedHashMap<>();
        for (Map<String, Object> record : records) {
            String month = String.valueOf(record.get("beginTime")).substring(0, 7);
            months.computeIfAbsent(month, m -> new ArrayList<>()).add(record);
        }
        return months;
    }
}
