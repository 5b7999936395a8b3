/*
 * Attendance endpoints of the backend stand-in. A sign record is one user's sign-in
 * as SignResult.Item reads it: {"id", "userId", "date" (yyyy-MM-dd), "weekDay", "onWorkTime",
 * "offWorkTime", "onSignTime", "offSignTime" (HH:mm), "isLater", "isLeaveEarly" (1 yes, 2 no,
 * 0 not signed), "onWorkImage", "offWorkImage", "onRemark", "offRemark", "signLocation"}.
 *
 * Assistants keep office hours (09:00-18:00): their first sign of a day is the on-work sign, a
 * later one the off-work sign of the same record. Other roles report where they are: each sign
 * is a record of its own, with no office hours.
 */
package backend;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Signs {

    private static final String ASSISTANT = "57e6265c0afee9c2de98f2e6";
    private static final String ON_WORK = "09:00";
    private static final String OFF_WORK = "18:00";
    private static final String[] WEEK_DAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private Signs() {
    }

    /** The user named by userId, else the one the token belongs to. */
    private static Map<String, Object> user(Request request) {
        Map<String, Object> user = Backend.find("users", "id", request.param("userId", null));
        return user != null ? user : Backend.find("users", "token", request.param("token"));
    }

    private static boolean assistant(Map<String, Object> user) {
        return String.valueOf(user.get("roleIds")).contains(ASSISTANT);
    }

    /**
     * POST /api/sign/save (userId, latitude, longitude, signLocation, remark): signs now;
     * {"code":"100","data":record}.
     */
    static Reply save(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return Reply.error("101", "用户不存在");
        }
        LocalDateTime now = LocalDateTime.now();
        String date = now.toLocalDate().toString();
        String time = now.format(DateTimeFormatter.ofPattern("HH:mm"));
        Map<String, Object> record = assistant(user) ? today(user, date) : null;
        if (record != null && record.get("onSignTime") != null) {
            record.put("offSignTime", time);
            record.put("isLeaveEarly", time.compareTo(OFF_WORK) < 0 ? 1 : 2);
            record.put("offRemark", request.param("remark", ""));
            return Reply.ok(record);
        }
        record = blank(user, date);
        record.put("id", "sign" + (Backend.records("signs").size() + 1));
        record.put("onSignTime", time);
        if (assistant(user)) {
            record.put("isLater", time.compareTo(ON_WORK) > 0 ? 1 : 2);
        }
        record.put("onRemark", request.param("remark", ""));
        record.put("signLocation", request.param("signLocation", ""));
        record.put("latitude", request.param("latitude"));
        record.put("longitude", request.param("longitude"));
        Backend.records("signs").add(record);
        return Reply.ok(record);
    }

    /** GET /api/sign/getTodaySigns (userId): [today's record], unsigned when there is none yet. */
    static Reply todaySigns(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return Reply.error("101", "用户不存在");
        }
        String date = LocalDate.now().toString();
        Map<String, Object> record = today(user, date);
        List<Object> list = new ArrayList<>();
        list.add(record != null ? record : blank(user, date));
        return Reply.ok(list);
    }

    /** GET /api/sign/getLastPosition (userId, else the token's user): the user's signs, latest first. */
    static Reply lastPosition(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return Reply.error("101", "用户不存在");
        }
        List<Map<String, Object>> list = signsOf(user, "", "9999-99-99");
        if (list.isEmpty()) {
            return Reply.error("101", "暂无考勤记录");
        }
        return Reply.ok(list);
    }

    /**
     * GET or POST /api/sign/getSigns (userId, beginTime, endTime, isNormal, isLater,
     * isLearveEarly, isNoSign): the counts of each kind in the range and the records of the kinds
     * asked for, latest first: {"normal", "later", "early", "noSign", "list"}.
     */
    static Reply signs(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return Reply.error("101", "用户不存在");
        }
        String begin = request.param("beginTime", "");
        String end = request.param("endTime", "9999-99-99");
        int normal = 0, later = 0, early = 0, noSign = 0;
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : signsOf(user, begin, end)) {
            boolean isLost = empty(record.get("onSignTime")) || (!empty(record.get("offWorkTime")) && empty(record.get("offSignTime")));
            boolean isLate = number(record.get("isLater")) == 1;
            boolean isEarly = number(record.get("isLeaveEarly")) == 1;
            boolean isNormal = !isLost && !isLate && !isEarly;
            normal += isNormal ? 1 : 0;
            later += isLate ? 1 : 0;
            early += isEarly ? 1 : 0;
            noSign += isLost ? 1 : 0;
            if ((isNormal && flag(request, "isNormal")) || (isLate && flag(request, "isLater"))
                    || (isEarly && flag(request, "isLearveEarly")) || (isLost && flag(request, "isNoSign"))) {
                list.add(record);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("normal", normal);
        data.put("later", later);
        data.put("early", early);
        data.put("noSign", noSign);
        data.put("list", list);
        return Reply.ok(data);
    }

    private static Map<String, Object> today(Map<String, Object> user, String date) {
        List<Map<String, Object>> list = signsOf(user, date, date);
        return list.isEmpty() ? null : list.get(0);
    }

    /** A record of the day with nothing signed yet (office hours for assistants). */
    private static Map<String, Object> blank(Map<String, Object> user, String date) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("userId", user.get("id"));
        record.put("date", date);
        record.put("weekDay", WEEK_DAYS[LocalDate.parse(date).getDayOfWeek().getValue() - 1]);
        if (assistant(user)) {
            record.put("onWorkTime", ON_WORK);
            record.put("offWorkTime", OFF_WORK);
        }
        record.put("isLater", 0);
        record.put("isLeaveEarly", 0);
        return record;
    }

    /** The user's records dated from begin to end (yyyy-MM-dd), latest first. */
    private static List<Map<String, Object>> signsOf(Map<String, Object> user, String begin, String end) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : Backend.records("signs")) {
            String date = String.valueOf(record.get("date"));
            if (String.valueOf(user.get("id")).equals(String.valueOf(record.get("userId")))
                    && date.compareTo(begin) >= 0 && date.compareTo(end) <= 0) {
                list.add(record);
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("date")) + " " + r.get("onSignTime")).reversed());
        return list;
    }

    private static boolean flag(Request request, String name) {
        return "true".equals(request.param(name));
    }

    private static boolean empty(Object value) {
        return value == null || value.toString().isEmpty();
    }

    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }
}
