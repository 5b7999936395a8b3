/*
 * Profit endpoints of the backend stand-in: a person's profit by role and period,
 * the pusher ("hand") and YiMao parts, the shareholders' company-wide counts by time, region,
 * role and campaign, and the students who paid for an activity course.
 *
 * Every amount is computed from the "profits" records for the period asked. A profit record:
 * {"id", "userId", "role" (role id), "type" ("student" = from a student's course payment, the
 * default; "global" = the pusher's share of the global pool; "yimao" = YiMao orders, with "from"
 * "jxs" (dealer) or "qxj" (county shareholder)), "activityId", "courseId", "studentId", "pay" (what
 * the student paid for the course), "amount" (this person's profit), "date" ("yyyy-MM-dd"),
 * "channel" (headquarters records only: "general", "generalProvince" or "generalCity")}.
 * Activities come from "activities" (name, beginTime, province, city, county), course names from
 * "activityCourses" ({"id", "activityId", "name"}), students from "students".
 *
 * Periods: dateType "year" / "month" / "day" with dateStr "2017" / "2017-3" / "2017-3-5" (not
 * zero-padded); no dateType means all time.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Profits {

    static final String LECTURER = "57e6264d0afee9c2de98f2e5";
    static final String ASSISTANT = "57e6265c0afee9c2de98f2e6";
    static final String HEADQUARTERS = "57e626240afee9c2de98f2e3";
    static final String LANDER = "57e626410afee9c2de98f2e4";
    static final String PROVINCE_MANAGER = "57eb688da459971ec8371f00";
    static final String CITY_MANAGER = "57eb817bb88360a0c320ec5b";
    static final String PUSHER = "580869395427994250c97e6c";
    static final String REGIONAL_MANAGER = "5825547d1537b84615fadc64";
    static final String AGENT = "5865fd370cf238ea86a8b9ce";
    static final String PROVINCIAL_MANAGER = "58c8eb747b61c5c22357fa51";

    /** Role codes of the count endpoints (ShareProfitQueryRoleActivity.keys / roles). */
    private static final Map<String, String> ROLE_CODES = new LinkedHashMap<>();
    private static final String[] ROLE_CODE_NAMES = {"", "星河湾总部", "省级公司", "代理人", "讲师", "智慧助理", "智慧推手", "落地师"};
    /** Role codes of getTotalDetails (RegionDetailProfitActivity): 2 province company, 3 agent, 5 pusher, 6 assistant. */
    private static final Map<String, Integer> REGION_CODES = new LinkedHashMap<>();

    static {
        ROLE_CODES.put(HEADQUARTERS, "1");
        ROLE_CODES.put(REGIONAL_MANAGER, "1");
        ROLE_CODES.put(PROVINCIAL_MANAGER, "1");
        ROLE_CODES.put(PROVINCE_MANAGER, "2");
        ROLE_CODES.put(CITY_MANAGER, "3");
        ROLE_CODES.put(AGENT, "3");
        ROLE_CODES.put(LECTURER, "4");
        ROLE_CODES.put(ASSISTANT, "5");
        ROLE_CODES.put(PUSHER, "6");
        ROLE_CODES.put(LANDER, "7");
        REGION_CODES.put(PROVINCE_MANAGER, 2);
        REGION_CODES.put(CITY_MANAGER, 3);
        REGION_CODES.put(AGENT, 3);
        REGION_CODES.put(PUSHER, 5);
        REGION_CODES.put(ASSISTANT, 6);
    }

    private Profits() {
    }

    /** The endpoint, answered only for a known session token (the app sends Myapplication.token). */
    static Backend.Handler signedIn(Backend.Handler handler) {
        return request -> Backend.find("users", "token", request.param("token")) == null
                ? Reply.error("102", "登录已失效，请重新登录") : handler.handle(request);
    }

    // ---- a person's profit -------------------------------------------------------------------

    /**
     * GET /api/profit/getSelfProfit (role, dateType, dateStr): the profit of the user the token
     * belongs to in that role, by activity: {"code":"100","data":{"total",list:[...]}}.
     */
    static Reply self(Request request) {
        Map<String, Object> user = Backend.find("users", "token", request.param("token"));
        return ofUser(String.valueOf(user.get("id")), request);
    }

    /** GET /api/profit/getProfitByUserId (userId, role, dateType, dateStr): as self, for userId. */
    static Reply byUserId(Request request) {
        String userId = request.param("userId");
        if (userId == null) {
            // without a user: the home's profit summary of the signed-in user (ProfitSummaryService)
            return Home.userProfit(request);
        }
        if (userId == null || Backend.find("users", "id", userId) == null) {
            return Reply.error("101", "没有这个用户");
        }
        return ofUser(userId, request);
    }

    private static Reply ofUser(String userId, Request request) {
        String role = request.param("role", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : inPeriod(request)) {
            if (userId.equals(record.get("userId")) && "student".equals(type(record))
                    && (role.isEmpty() || role.equals(record.get("role")))) {
                found.add(record);
            }
        }
        return Reply.ok(byActivity(found));
    }

    /**
     * GET /api/profit/getHandProfit (userId, dateType, dateStr): the pusher part of a user's
     * profit: "data" from students (pusher role), "avg" from the global pool, "yimao" the YiMao
     * total, all at the top level next to "code".
     */
    static Reply hand(Request request) {
        String userId = request.param("userId");
        if (userId == null || Backend.find("users", "id", userId) == null) {
            return Reply.error("101", "没有这个用户");
        }
        List<Map<String, Object>> fromStudents = new ArrayList<>();
        List<Map<String, Object>> fromGlobal = new ArrayList<>();
        double yimao = 0;
        for (Map<String, Object> record : inPeriod(request)) {
            if (!userId.equals(record.get("userId"))) {
                continue;
            }
            String type = type(record);
            if ("yimao".equals(type)) {
                yimao += amount(record);
            } else if (PUSHER.equals(record.get("role"))) {
                ("global".equals(type) ? fromGlobal : fromStudents).add(record);
            }
        }
        return Reply.ok(byActivity(fromStudents)).with("avg", byActivity(fromGlobal)).with("yimao", Math.round(yimao));
    }

    /** POST /api/profit/getYMProfitByUserId (userId, dateType, dateStr): {"total","jxsTotal","qxjTotal"}. */
    static Reply yiMao(Request request) {
        String userId = request.param("userId");
        if (userId == null || Backend.find("users", "id", userId) == null) {
            return Reply.error("101", "没有这个用户");
        }
        double jxs = 0;
        double qxj = 0;
        for (Map<String, Object> record : inPeriod(request)) {
            if (userId.equals(record.get("userId")) && "yimao".equals(type(record))) {
                if ("jxs".equals(record.get("from"))) {
                    jxs += amount(record);
                } else {
                    qxj += amount(record);
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", Math.round(jxs + qxj));
        data.put("jxsTotal", Math.round(jxs));
        data.put("qxjTotal", Math.round(qxj));
        return Reply.ok(data);
    }

    /**
     * The records grouped by activity, in the shape DataBean's parsers read: {"total", "list":
     * [{"activityId","actName","profit","time","address","courses":[{"courseId","courseName",
     * "profit","payNumbers"}],"studentVo":{...}}]}.
     */
    private static Map<String, Object> byActivity(List<Map<String, Object>> records) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        double total = 0;
        for (Map<String, Object> record : records) {
            groups.computeIfAbsent(String.valueOf(record.get("activityId")), k -> new ArrayList<>()).add(record);
            total += amount(record);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> group : groups.entrySet()) {
            Map<String, Object> activity = Backend.find("activities", "id", group.getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("activityId", group.getKey());
            row.put("actName", activity == null ? "" : activity.get("name"));
            row.put("time", activity == null ? "" : activity.get("beginTime"));
            row.put("address", activity == null ? "" : text(activity.get("province")) + text(activity.get("city")) + text(activity.get("county")));
            Map<String, List<Map<String, Object>>> byCourse = new LinkedHashMap<>();
            double profit = 0;
            for (Map<String, Object> record : group.getValue()) {
                byCourse.computeIfAbsent(String.valueOf(record.get("courseId")), k -> new ArrayList<>()).add(record);
                profit += amount(record);
            }
            row.put("profit", Math.round(profit));
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Map.Entry<String, List<Map<String, Object>>> course : byCourse.entrySet()) {
                Set<Object> students = new LinkedHashSet<>();
                double courseProfit = 0;
                for (Map<String, Object> record : course.getValue()) {
                    courseProfit += amount(record);
                    if (record.get("studentId") != null) {
                        students.add(record.get("studentId"));
                    }
                }
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("courseId", course.getKey());
                c.put("courseName", courseName(course.getKey()));
                c.put("profit", Math.round(courseProfit));
                c.put("payNumbers", students.size());
                courses.add(c);
            }
            row.put("courses", courses);
            row.put("studentVo", studentVo(group.getValue()));
            list.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", Math.round(total));
        data.put("list", list);
        return data;
    }

    /** The first paying student of an activity's records (the lander's list shows one per activity). */
    private static Map<String, Object> studentVo(List<Map<String, Object>> records) {
        Map<String, Object> vo = new LinkedHashMap<>();
        Map<String, Object> student = null;
        for (Map<String, Object> record : records) {
            student = Backend.find("students", "id", record.get("studentId"));
            if (student != null) {
                break;
            }
        }
        vo.put("studentId", student == null ? "" : student.get("id"));
        vo.put("studentName", student == null ? "" : student.get("name"));
        vo.put("commpanyName", student == null ? "" : student.get("companyName"));
        vo.put("office", student == null ? "" : student.get("office"));
        return vo;
    }

    // ---- the shareholders' counts ------------------------------------------------------------

    /** GET /api/profit/count/getAllTotal (dateType, dateStr): "total" (all) and "generalTotal" (headquarters) next to "code". */
    static Reply allTotal(Request request) {
        double total = 0;
        double headquarters = 0;
        for (Map<String, Object> record : inPeriod(request)) {
            total += amount(record);
            if ("1".equals(ROLE_CODES.get(record.get("role")))) {
                headquarters += amount(record);
            }
        }
        return Reply.json().with("code", "100").with("total", total).with("generalTotal", headquarters);
    }

    /** GET /api/profit/count/getTotalForYears (type): {year: profit}. */
    static Reply forYears(Request request) {
        Map<String, Double> byYear = new TreeMap<>();
        for (Map<String, Object> record : ofSeries(request.param("type"), Backend.records("profits"))) {
            byYear.merge(String.valueOf(dateParts(record)[0]), amount(record), Double::sum);
        }
        return Reply.ok(byYear);
    }

    /** GET /api/profit/count/getMonthTotalByYear (year, type): {month: profit} for the months with profit. */
    static Reply monthsOfYear(Request request) {
        int year = parse(request.param("year", ""));
        Map<String, Double> byMonth = new TreeMap<>();
        for (Map<String, Object> record : ofSeries(request.param("type"), Backend.records("profits"))) {
            int[] date = dateParts(record);
            if (date[0] == year) {
                byMonth.merge(String.valueOf(date[1]), amount(record), Double::sum);
            }
        }
        return Reply.ok(byMonth);
    }

    /** GET /api/profit/count/getDailyTotalByMonth (dateStr "2017-3", type): {day: profit}. */
    static Reply daysOfMonth(Request request) {
        String[] asked = request.param("dateStr", "").split("-");
        int year = parse(asked[0]);
        int month = asked.length > 1 ? parse(asked[1]) : -1;
        Map<String, Double> byDay = new TreeMap<>();
        for (Map<String, Object> record : ofSeries(request.param("type"), Backend.records("profits"))) {
            int[] date = dateParts(record);
            if (date[0] == year && date[1] == month) {
                byDay.merge(String.valueOf(date[2]), amount(record), Double::sum);
            }
        }
        return Reply.ok(byDay);
    }

    /** GET /api/profit/count/getTotalProfitDetail (dateType, dateStr): {role code "1".."7": profit}. */
    static Reply byRoleCode(Request request) {
        Map<String, Double> byCode = new TreeMap<>();
        for (Map<String, Object> record : inPeriod(request)) {
            String code = ROLE_CODES.get(record.get("role"));
            if (code != null) {
                byCode.merge(code, amount(record), Double::sum);
            }
        }
        return Reply.ok(byCode);
    }

    /** GET /api/profit/count/getProfitDetail (dateType, dateStr): headquarters by channel: general, generalProvince, generalCity. */
    static Reply headquartersDetail(Request request) {
        Map<String, Double> byChannel = new LinkedHashMap<>();
        byChannel.put("general", 0d);
        byChannel.put("generalProvince", 0d);
        byChannel.put("generalCity", 0d);
        for (Map<String, Object> record : inPeriod(request)) {
            if ("1".equals(ROLE_CODES.get(record.get("role")))) {
                String channel = record.get("channel") == null ? "general" : record.get("channel").toString();
                byChannel.merge(channel, amount(record), Double::sum);
            }
        }
        return Reply.ok(byChannel);
    }

    /** GET /api/profit/count/getTotalByRoleId (roleId "general" or "2".."7"): the people of that role with their totals. */
    static Reply byRole(Request request) {
        String code = "general".equals(request.param("roleId")) ? "1" : request.param("roleId", "");
        Map<String, Double> byUser = new LinkedHashMap<>();
        for (Map<String, Object> record : Backend.records("profits")) {
            if (code.equals(ROLE_CODES.get(record.get("role")))) {
                byUser.merge(String.valueOf(record.get("userId")), amount(record), Double::sum);
            }
        }
        List<Map<String, Object>> people = new ArrayList<>();
        for (Map.Entry<String, Double> entry : byUser.entrySet()) {
            Map<String, Object> user = Backend.find("users", "id", entry.getKey());
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("userId", entry.getKey());
            row.put("name", user == null ? "" : user.get("realName"));
            row.put("province", user == null ? "" : text(user.get("province")));
            row.put("city", user == null ? "" : text(user.get("city")));
            row.put("county", user == null ? "" : text(user.get("county")));
            row.put("total", entry.getValue());
            people.add(row);
        }
        return Reply.ok(people);
    }

    /**
     * GET /api/profit/count/getTotalByArea (province, city): {area name: profit} of the provinces,
     * of a province's cities, or of a city's counties, by where the activity took place.
     */
    static Reply byArea(Request request) {
        String province = request.param("province", "");
        String city = request.param("city", "");
        String level = province.isEmpty() ? "province" : city.isEmpty() ? "city" : "county";
        Map<String, Double> byName = new LinkedHashMap<>();
        for (Map<String, Object> record : Backend.records("profits")) {
            Map<String, Object> activity = Backend.find("activities", "id", record.get("activityId"));
            if (activity == null || (!province.isEmpty() && !province.equals(activity.get("province")))
                    || (!city.isEmpty() && !city.equals(activity.get("city")))) {
                continue;
            }
            byName.merge(text(activity.get(level)), amount(record), Double::sum);
        }
        return Reply.ok(byName);
    }

    /**
     * GET /api/profit/count/getTotalDetails (type 0 province / 1 city / 2 county, province, city,
     * county): the area's profit by role, [{"type", "profit"}] with the codes of REGION_CODES.
     */
    static Reply areaDetail(Request request) {
        int level = parse(request.param("type", "0"));
        String[] names = {request.param("province", ""), request.param("city", ""), request.param("county", "")};
        String[] fields = {"province", "city", "county"};
        Map<Integer, Double> byCode = new TreeMap<>();
        for (Map<String, Object> record : Backend.records("profits")) {
            Map<String, Object> activity = Backend.find("activities", "id", record.get("activityId"));
            Integer code = REGION_CODES.get(record.get("role"));
            if (activity == null || code == null) {
                continue;
            }
            boolean inArea = true;
            for (int i = 0; i <= level && i < names.length; i++) {
                inArea &= names[i].equals(activity.get(fields[i]));
            }
            if (inArea) {
                byCode.merge(code, amount(record), Double::sum);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<Integer, Double> entry : byCode.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("type", entry.getKey());
            row.put("profit", entry.getValue());
            rows.add(row);
        }
        return Reply.ok(rows);
    }

    /** GET /api/profit/count/getTotalForActivity: [{"id","name","total"}] per activity. */
    static Reply byCampaign(Request request) {
        Map<String, Double> byActivity = new LinkedHashMap<>();
        for (Map<String, Object> record : Backend.records("profits")) {
            if (record.get("activityId") != null) {
                byActivity.merge(record.get("activityId").toString(), amount(record), Double::sum);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Double> entry : byActivity.entrySet()) {
            Map<String, Object> activity = Backend.find("activities", "id", entry.getKey());
            rows.add(campaignRow(entry.getKey(), activity == null ? "" : activity.get("name"), entry.getValue()));
        }
        return Reply.ok(rows);
    }

    /** GET /api/profit/count/getTotalForCourse (id = activity): [{"id","name","total"}] per course. */
    static Reply byCourse(Request request) {
        String activityId = request.param("id", "");
        Map<String, Double> byCourse = new LinkedHashMap<>();
        for (Map<String, Object> record : Backend.records("profits")) {
            if (activityId.equals(record.get("activityId")) && record.get("courseId") != null) {
                byCourse.merge(record.get("courseId").toString(), amount(record), Double::sum);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Double> entry : byCourse.entrySet()) {
            rows.add(campaignRow(entry.getKey(), courseName(entry.getKey()), entry.getValue()));
        }
        return Reply.ok(rows);
    }

    /** GET /api/profit/count/getDetailByActCourse (id = activity, courseId): [{"id","name","total"}] per role. */
    static Reply byCourseRole(Request request) {
        String activityId = request.param("id", "");
        String courseId = request.param("courseId", "");
        Map<String, Double> byCode = new TreeMap<>();
        for (Map<String, Object> record : Backend.records("profits")) {
            String code = ROLE_CODES.get(record.get("role"));
            if (code != null && activityId.equals(record.get("activityId")) && courseId.equals(record.get("courseId"))) {
                byCode.merge(code, amount(record), Double::sum);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Double> entry : byCode.entrySet()) {
            rows.add(campaignRow(entry.getKey(), ROLE_CODE_NAMES[Integer.parseInt(entry.getKey())], entry.getValue()));
        }
        return Reply.ok(rows);
    }

    private static Map<String, Object> campaignRow(String id, Object name, double total) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("name", name);
        row.put("total", total);
        return row;
    }

    // ---- paid students -----------------------------------------------------------------------

    /**
     * POST /api/student/getPayStudents (activityId, courseId, userId, name, province, city,
     * county): the students whose payment for the course brought userId a profit, with what they
     * paid: [{"realName","sex","portraitName","companyName","office","pays"}].
     */
    static Reply paidStudents(Request request) {
        String activityId = request.param("activityId", "");
        String courseId = request.param("courseId", "");
        String userId = request.param("userId", "");
        Map<String, Double> pays = new LinkedHashMap<>();
        for (Map<String, Object> record : Backend.records("profits")) {
            if (activityId.equals(record.get("activityId")) && courseId.equals(record.get("courseId"))
                    && (userId.isEmpty() || userId.equals(record.get("userId"))) && record.get("studentId") != null) {
                Object pay = record.get("pay");
                pays.merge(record.get("studentId").toString(), pay instanceof Number ? ((Number) pay).doubleValue() : 0, Double::sum);
            }
        }
        String name = request.param("name", "");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map.Entry<String, Double> entry : pays.entrySet()) {
            Map<String, Object> student = Backend.find("students", "id", entry.getKey());
            if (student == null || !text(student.get("name")).contains(name)
                    || !matches(request.param("province"), student.get("province"))
                    || !matches(request.param("city"), student.get("city"))
                    || !matches(request.param("county"), student.get("county"))) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("realName", student.get("name"));
            row.put("sex", student.get("sex"));
            row.put("portraitName", student.get("portraitName"));
            row.put("companyName", student.get("companyName"));
            row.put("office", student.get("office"));
            row.put("pays", entry.getValue());
            rows.add(row);
        }
        return Reply.ok(rows);
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The profit records in the request's period (dateType, dateStr); all of them without a dateType. */
    private static List<Map<String, Object>> inPeriod(Request request) {
        String dateType = request.param("dateType", "");
        int parts = "year".equals(dateType) ? 1 : "month".equals(dateType) ? 2 : "day".equals(dateType) ? 3 : 0;
        String[] asked = request.param("dateStr", "").split("-");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : Backend.records("profits")) {
            int[] date = dateParts(record);
            boolean in = true;
            for (int i = 0; i < parts; i++) {
                in &= i < asked.length && date[i] == parse(asked[i]);
            }
            if (in) {
                found.add(record);
            }
        }
        return found;
    }

    /** "generalTotal" (the country) takes every record, anything else the headquarters'. */
    private static List<Map<String, Object>> ofSeries(String type, List<Map<String, Object>> records) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : records) {
            if ("generalTotal".equals(type) || "1".equals(ROLE_CODES.get(record.get("role")))) {
                found.add(record);
            }
        }
        return found;
    }

    private static int[] dateParts(Map<String, Object> record) {
        String[] parts = text(record.get("date")).split("-");
        int[] date = new int[3];
        for (int i = 0; i < 3 && i < parts.length; i++) {
            date[i] = parse(parts[i]);
        }
        return date;
    }

    private static String type(Map<String, Object> record) {
        return record.get("type") == null ? "student" : record.get("type").toString();
    }

    private static double amount(Map<String, Object> record) {
        Object amount = record.get("amount");
        return amount instanceof Number ? ((Number) amount).doubleValue() : 0;
    }

    private static String courseName(String courseId) {
        Map<String, Object> course = Backend.find("activityCourses", "id", courseId);
        return course == null ? "" : text(course.get("name"));
    }

    private static boolean matches(String asked, Object value) {
        return asked == null || asked.isEmpty() || asked.equals(value);
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
