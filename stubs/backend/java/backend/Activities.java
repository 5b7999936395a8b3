/*
 * Activity endpoints of the backend stand-in for the activity centre and the sign-up screens:
 * one activity's courses and page, the activities now enrolling with their
 * courses, and the shareholder's counts per province and city. The activity list itself
 * (/api/activity/query) is Contracts.activities.
 *
 * An activity record: {"id", "name", "state" (1 in review, 2 enrolling, 3 enrolment closed,
 * 4 under way, 5 finished), "type", "publishTime", "beginTime", "endTime", "province", "city",
 * "county", "limitNumber", "actualNumber", "picId", "free" ("true"/"false"), "leftDays",
 * "reviewNews", "courses": [{"id", "name", "fees", "isYiMao", "course": [{"id", "name",
 * "beginTime", "endTime", "isYiMao"}]}]}. The students signed up for it are those whose
 * "activityIds" hold its id (Enrolments).
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Activities {

    private Activities() {
    }

    /**
     * GET /api/activity/getCourses (activityId): {"code":"100", "enteredNumber", "limitNumber",
     * "data": the activity's courses}.
     */
    static Reply courses(Request request) {
        Map<String, Object> activity = Backend.find("activities", "id", request.param("activityId"));
        if (activity == null) {
            return Reply.error("101", "活动不存在");
        }
        return Reply.ok(coursesOf(activity))
                .with("enteredNumber", Enrolments.signedUp(String.valueOf(activity.get("id"))).size())
                .with("limitNumber", activity.get("limitNumber"));
    }

    /**
     * POST /api/activity/findInActiviting: the activities now enrolling (state 2) as the sign-up
     * screen reads them: {"id", "name", "picId", "publishTime", "state", "actualNumber",
     * "limitNumber", "courseMains": [{"mainsId", "name", "fee", "yiMao", "courses": [{"id",
     * "name", "beginTime", "endTime"}]}]}.
     */
    static Reply enrolling(Request request) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> activity : Backend.records("activities")) {
            if (!"2".equals(Contracts.number(activity.get("state")))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            for (String field : new String[]{"id", "name", "picId", "publishTime", "state", "limitNumber"}) {
                row.put(field, activity.get(field));
            }
            row.put("actualNumber", Enrolments.signedUp(String.valueOf(activity.get("id"))).size());
            List<Map<String, Object>> mains = new ArrayList<>();
            for (Map<String, Object> course : coursesOf(activity)) {
                Map<String, Object> main = new LinkedHashMap<>();
                main.put("mainsId", course.get("id"));
                main.put("name", course.get("name"));
                main.put("fee", course.get("fees"));
                main.put("yiMao", "true".equals(String.valueOf(course.get("isYiMao"))));
                List<Map<String, Object>> children = new ArrayList<>();
                Object periods = course.get("course");
                if (periods instanceof List) {
                    for (Object period : (List<?>) periods) {
                        Map<?, ?> p = (Map<?, ?>) period;
                        Map<String, Object> child = new LinkedHashMap<>();
                        for (String field : new String[]{"id", "name", "beginTime", "endTime"}) {
                            child.put(field, p.get(field));
                        }
                        children.add(child);
                    }
                }
                main.put("courses", children);
                mains.add(main);
            }
            row.put("courseMains", mains);
            result.add(row);
        }
        return Reply.ok(result);
    }

    /**
     * POST /api/holder/area/activity, /student, /contract, /company (province, city, dateType ""
     * (all), "day", "month" or "year"): [{"name": province, "count"}] of the module's records,
     * one row per province that has any; with a province, one row per city of that province.
     * With a dateType only the records dated today, this month or this year count (activities by
     * publishTime, contracts by beginTime; students and companies carry no date and count only in
     * the totals).
     */
    static Reply areaActivities(Request request) {
        return Reply.ok(countByProvince(Backend.records("activities"), "publishTime", request));
    }

    static Reply areaStudents(Request request) {
        return Reply.ok(countByProvince(Backend.records("students"), null, request));
    }

    static Reply areaCompanies(Request request) {
        return Reply.ok(countByProvince(Backend.records("companies"), null, request));
    }

    /** Contracts count in the province and city of their student. */
    static Reply areaContracts(Request request) {
        List<Map<String, Object>> placed = new ArrayList<>();
        for (Map<String, Object> contract : Backend.records("contracts")) {
            Map<String, Object> student = Backend.find("students", "id", contract.get("studentId"));
            Map<String, Object> row = new LinkedHashMap<>(contract);
            row.put("province", student == null ? null : student.get("province"));
            row.put("city", student == null ? null : student.get("city"));
            placed.add(row);
        }
        return Reply.ok(countByProvince(placed, "beginTime", request));
    }

    private static List<Map<String, Object>> countByProvince(List<Map<String, Object>> records, String dateField,
                                                             Request request) {
        String prefix = datePrefix(request.param("dateType", ""));
        String province = request.param("province", "");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> record : records) {
            Object area = record.get(province.isEmpty() ? "province" : "city");
            if (area == null || area.toString().isEmpty()
                    || !province.isEmpty() && !province.equals(record.get("province"))) {
                continue;
            }
            if (prefix != null && (dateField == null || !String.valueOf(record.get(dateField)).startsWith(prefix))) {
                continue;
            }
            counts.merge(area.toString(), 1, Integer::sum);
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("name", entry.getKey());
            row.put("count", entry.getValue());
            rows.add(row);
        }
        return rows;
    }

    /** GET /web/activity/detail?id=: the activity as a web page, as Home.newsPage builds the news. */
    static Reply page(Request request) {
        Map<String, Object> activity = Backend.find("activities", "id", request.param("id"));
        String html = activity == null ? "<html><body><p>该活动不存在</p></body></html>"
                : "<html><head><meta charset=\"utf-8\"><title>" + activity.get("name") + "</title></head><body><h3>"
                + activity.get("name") + "</h3><p>" + activity.get("beginTime") + " 至 " + activity.get("endTime")
                + "</p><p>" + activity.get("province") + activity.get("city") + activity.get("county")
                + "</p></body></html>";
        return Reply.bytes("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The date text a record of the period starts with, or null for all time. */
    private static String datePrefix(String dateType) {
        String today = LocalDate.now().toString();
        switch (dateType) {
            case "day":
                return today;
            case "month":
                return today.substring(0, 7);
            case "year":
                return today.substring(0, 4);
            default:
                return null;
        }
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> coursesOf(Map<String, Object> activity) {
        Object courses = activity.get("courses");
        return courses instanceof List ? (List<Map<String, Object>>) courses : new ArrayList<>();
    }
}
