/*
 * Area endpoints of the backend stand-in: the area list that AreaRepository copies into
 * its "area" table, its version, and the names of the areas a user may see (StudentApi
 * getPermittedAreas, read by AreaService/CascadePicker).
 *
 * An area record is a row of the app's area table as AreaRepository.saveAreas reads it:
 * {"id", "aId", "name", "pId", "timestamp"}; provinces have pId "10" (AreaPicker.loadItems),
 * cities the aId of their province, counties the aId of their city.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Areas {

    private static final String PROVINCE_PARENT = "10";

    private Areas() {
    }

    /** GET /app/area/getVersion: {"code":"100","version":"1.1x"} (the app drops the last character). */
    static Reply version(Request request) {
        return Reply.json().with("code", "100").with("version", Backend.setting("areaVersion"));
    }

    /** GET /app/area/getAll: {"code":"100","data":[area...],"version":"1.1x"}. */
    static Reply all(Request request) {
        return Reply.ok(new ArrayList<>(Backend.records("areas"))).with("version", Backend.setting("areaVersion"));
    }

    /**
     * POST /app/area/getPermittedArea (accessKey, token, province, city), un-enveloped:
     * {"areas":[names]}: the provinces; with a province, its cities; with a city too, its
     * counties. A user found by token (the login token) sees only their own province and city
     * where their record has one; an unknown token sees all.
     */
    static Reply permitted(Request request) {
        Map<String, Object> user = Backend.find("users", "token", request.param("token"));
        String province = request.param("province", "");
        String city = request.param("city", "");
        List<Map<String, Object>> found = children(PROVINCE_PARENT, limit(user, "province"));
        if (!province.isEmpty()) {
            found = children(aIdOf(found, province), limit(user, "city"));
            if (!city.isEmpty()) {
                found = children(aIdOf(found, city), null);
            }
        }
        List<String> names = new ArrayList<>();
        for (Map<String, Object> area : found) {
            names.add(String.valueOf(area.get("name")));
        }
        return Reply.json().with("areas", names);
    }

    private static String limit(Map<String, Object> user, String field) {
        Object value = user == null ? null : user.get(field);
        return value == null || value.toString().isEmpty() ? null : value.toString();
    }

    /** The areas under a parent aId, only the one named onlyName when that is given. */
    private static List<Map<String, Object>> children(String parentAId, String onlyName) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (parentAId == null) {
            return result;
        }
        for (Map<String, Object> area : Backend.records("areas")) {
            if (parentAId.equals(String.valueOf(area.get("pId")))
                    && (onlyName == null || onlyName.equals(area.get("name")))) {
                result.add(area);
            }
        }
        return result;
    }

    private static String aIdOf(List<Map<String, Object>> areas, String name) {
        for (Map<String, Object> area : areas) {
            if (name.equals(area.get("name"))) {
                return String.valueOf(area.get("aId"));
            }
        }
        return null;
    }
}
