/*
 * Material endpoints of the backend stand-in: the materials in stock and their
 * search, one material's stock movements, and the materials used by each activity.
 *
 * A "materials" record is a MaterialData as the app reads it: {"id", "name", "specifications",
 * "number" (in stock), "units", "price", "manager"}. A "materialHistory" record is one stock
 * movement as MaterialHistory reads it, with the material it moves: {"id", "materialId",
 * "activityName" (empty for a movement not tied to an activity), "source", "actiTime", "address",
 * "number" (signed: + in, - out), "userName", "time", "stockType" (入库/出库)}.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Materials {

    private Materials() {
    }

    /** POST /api/material/query (name, optional): the materials whose name holds the name. */
    static Reply query(Request request) {
        String name = request.param("name", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> material : Backend.records("materials")) {
            if (String.valueOf(material.get("name")).contains(name)) {
                found.add(material);
            }
        }
        return Reply.ok(found);
    }

    /** GET /api/material/detail/history (id): the movements of that material, the newest first. */
    static Reply detailHistory(Request request) {
        String id = request.param("id");
        if (Backend.find("materials", "id", id) == null) {
            return Reply.error("101", "物资不存在");
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> movement : Backend.records("materialHistory")) {
            if (String.valueOf(movement.get("materialId")).equals(id)) {
                found.add(0, movement);
            }
        }
        return Reply.ok(found);
    }

    /**
     * GET /api/material/activity/history (name, optional): the activities materials went out to,
     * as MaterialHistoryData reads them: {"actiName", "address", "endTime" (from the activity
     * record of that name, if any), "mar": [{"name", "number" (the count that went out),
     * "units", "specifications"}]}. With a name, only the activities whose name, or the name of
     * one of whose materials, holds it.
     */
    static Reply activityHistory(Request request) throws Exception {
        String name = request.param("name", "");
        Map<String, Map<String, Object>> activities = new LinkedHashMap<>();
        for (Map<String, Object> movement : Backend.records("materialHistory")) {
            String actiName = String.valueOf(movement.get("activityName"));
            Map<String, Object> material = Backend.find("materials", "id", movement.get("materialId"));
            if (actiName.isEmpty() || "null".equals(actiName) || material == null) {
                continue;
            }
            Map<String, Object> activity = activities.get(actiName);
            if (activity == null) {
                Map<String, Object> record = Backend.find("activities", "name", actiName);
                activity = new LinkedHashMap<>();
                activity.put("actiName", actiName);
                activity.put("address", movement.get("address"));
                activity.put("endTime", record == null ? null : record.get("endTime"));
                activity.put("mar", new ArrayList<Map<String, Object>>());
                activities.put(actiName, activity);
            }
            add(activity, material, Math.abs(((Number) movement.get("number")).longValue()));
        }
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> activity : activities.values()) {
            if (activity.get("actiName").toString().contains(name) || usesMaterialNamed(activity, name)) {
                found.add(activity);
            }
        }
        return Reply.ok(found);
    }

    /** Adds count of the material to the activity's list, to its row if it has one already. */
    @SuppressWarnings("unchecked")
    private static void add(Map<String, Object> activity, Map<String, Object> material, long count) {
        List<Map<String, Object>> mar = (List<Map<String, Object>>) activity.get("mar");
        for (Map<String, Object> used : mar) {
            if (used.get("name").equals(material.get("name"))) {
                used.put("number", (Long) used.get("number") + count);
                return;
            }
        }
        Map<String, Object> used = new LinkedHashMap<>();
        used.put("name", material.get("name"));
        used.put("number", count);
        used.put("units", material.get("units"));
        used.put("specifications", material.get("specifications"));
        mar.add(used);
    }

    @SuppressWarnings("unchecked")
    private static boolean usesMaterialNamed(Map<String, Object> activity, String name) {
        for (Map<String, Object> used : (List<Map<String, Object>>) activity.get("mar")) {
            if (String.valueOf(used.get("name")).contains(name)) {
                return true;
            }
        }
        return false;
    }
}
