/*
 * Staff endpoints of the backend stand-in: the staff centre's list of one role by
 * area, name and page, an agent's assistants, and the investment department's assistant list.
 *
 * Staff are the "users" records; a reply carries only the fields of the app's StaffData and
 * WitAssistant beans: {"id", "number", "username", "realName", "sex", "phoneNum",
 * "portraitName", "companyName", "province", "city", "county", "homeAddress", "regTime",
 * "roleIds"} (never a password or token).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Staff {

    static final String ASSISTANT_ROLE_ID = "57e6265c0afee9c2de98f2e6";

    private static final String[] FIELDS = {"id", "number", "username", "realName", "sex", "phoneNum",
            "portraitName", "companyName", "province", "city", "county", "homeAddress", "regTime", "roleIds"};

    private Staff() {
    }

    /**
     * POST /api/user/query (role, name, province, city, county, page; userId from a province
     * manager): the users of that role whose name holds the name, in the area given (an absent
     * part matches any) and, with a userId, in that user's own area; with a page, that page.
     */
    static Reply query(Request request) {
        Map<String, Object> viewer = Backend.find("users", "id", request.param("userId"));
        if (request.param("userId") != null && viewer == null) {
            return Reply.error("101", "用户不存在");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> user : of(request.param("role"), request.param("name", ""))) {
            if (Lecturers.inArea(user, request) && (viewer == null || inAreaOf(user, viewer))) {
                found.add(user);
            }
        }
        return Reply.ok(Lecturers.page(found, request.param("page")));
    }

    /** GET /api/customer/getAssistant (token): the assistants in the asking user's area. */
    static Reply agentAssistants(Request request) {
        Map<String, Object> agent = Backend.find("users", "token", request.param("token"));
        if (agent == null) {
            return Reply.error("101", "请重新登录");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> assistant : of(ASSISTANT_ROLE_ID, "")) {
            if (inAreaOf(assistant, agent)) {
                found.add(assistant);
            }
        }
        return Reply.ok(found);
    }

    /**
     * GET /api/user/zsb/queryAssitants (province, city, county, name, page): the assistants of
     * the area whose name holds the name, that page.
     */
    static Reply zsbAssistants(Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> assistant : of(ASSISTANT_ROLE_ID, request.param("name", ""))) {
            if (Lecturers.inArea(assistant, request)) {
                found.add(assistant);
            }
        }
        return Reply.ok(Lecturers.page(found, request.param("page")));
    }

    /** The users holding the role whose real name holds the text, as staff rows. */
    private static List<Map<String, Object>> of(String roleId, String name) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> user : Backend.records("users")) {
            Object roles = user.get("roleIds");
            if (roles instanceof List && ((List<?>) roles).contains(roleId)
                    && String.valueOf(user.get("realName")).contains(name)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String field : FIELDS) {
                    row.put(field, user.get(field));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    /** Whether the user lies in the other's area: each part the other has set must match. */
    private static boolean inAreaOf(Map<String, Object> user, Map<String, Object> other) {
        for (String part : new String[]{"province", "city", "county"}) {
            Object wanted = other.get(part);
            if (wanted != null && !wanted.toString().isEmpty() && !wanted.equals(user.get(part))) {
                return false;
            }
        }
        return true;
    }
}
