/*
 * Company information endpoints of the backend stand-in: the province, city and county
 * lists of CompanyInfoActivity's drill-down, the companies (service stations) of an area, and the
 * service station of a user.
 *
 * The region lists are the "areas" records (the ones Areas.java serves): the app reads each as a
 * Region {"id", "aId", "name"}, asks for the children of an area by its aId ("pid") and for
 * companies by the areas' ids. A company record is what the app reads as CompanyInfo:
 * {"companyName", "address", "province", "city", "county", "provinceId", "cityId", "countyId",
 * "managerId", "managerName", "managerPhone", "assistants": [{"id", "name", "phone"}]}.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Companies {

    private static final String PROVINCE_PARENT = "10";

    private Companies() {
    }

    /** GET /api/company/area/init: the provinces. */
    static Reply provinces(Request request) {
        return Reply.ok(areasUnder(PROVINCE_PARENT));
    }

    /** GET /api/company/area/city (pid): the cities of a province, or the counties of a city. */
    static Reply children(Request request) {
        String pid = request.param("pid", "");
        if (pid.isEmpty()) {
            return Reply.error("101", "缺少区域编号");
        }
        return Reply.ok(areasUnder(pid));
    }

    /**
     * POST /api/company/query/list (provinceId, cityId, countyId; empty ones are not filtered on):
     * the companies of the area.
     */
    static Reply list(Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> company : Backend.records("companies")) {
            if (matches(company, "provinceId", request.param("provinceId"))
                    && matches(company, "cityId", request.param("cityId"))
                    && matches(company, "countyId", request.param("countyId"))) {
                found.add(company);
            }
        }
        return Reply.ok(found);
    }

    /** GET /api/company/query/getFWZ (userId): the company the user manages or assists in. */
    @SuppressWarnings("unchecked")
    static Reply ofUser(Request request) {
        String userId = request.param("userId", "");
        for (Map<String, Object> company : Backend.records("companies")) {
            if (userId.equals(company.get("managerId"))) {
                return Reply.ok(company);
            }
            Object assistants = company.get("assistants");
            if (assistants instanceof List) {
                for (Map<String, Object> assistant : (List<Map<String, Object>>) assistants) {
                    if (userId.equals(assistant.get("id"))) {
                        return Reply.ok(company);
                    }
                }
            }
        }
        return Reply.error("101", "未找到所属服务站");
    }

    private static boolean matches(Map<String, Object> company, String field, String value) {
        return value == null || value.isEmpty() || value.equals(String.valueOf(company.get(field)));
    }

    private static List<Map<String, Object>> areasUnder(String parentAId) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> area : Backend.records("areas")) {
            if (parentAId.equals(String.valueOf(area.get("pId")))) {
                result.add(area);
            }
        }
        return result;
    }
}
