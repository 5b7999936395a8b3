/*
 * Lecturer endpoints of the backend stand-in: the paged list by area, the name search,
 * and one lecturer's profile.
 *
 * A lecturer record: {"id" (their user's id), "name", "sex", "portraitName", "lecturerTypes",
 * "phoneNum", "address", "longevity", "speciality", "joinTime", "number", "province", "city",
 * "county"}.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Lecturers {

    static final int PAGE_SIZE = 10;

    private Lecturers() {
    }

    /**
     * POST /api/lecturer/query (province, city, county, page; the search sends name and type "0"
     * instead of page): the lecturers of the area (an absent part matches any) whose name holds
     * the name; with a page, that page of PAGE_SIZE.
     */
    static Reply query(Request request) {
        List<Map<String, Object>> found = new ArrayList<>();
        String name = request.param("name", "");
        for (Map<String, Object> lecturer : Backend.records("lecturers")) {
            if (inArea(lecturer, request) && String.valueOf(lecturer.get("name")).contains(name)) {
                found.add(lecturer);
            }
        }
        return Reply.ok(page(found, request.param("page")));
    }

    /** GET /api/lecturer/detail (id). */
    static Reply detail(Request request) {
        Map<String, Object> lecturer = Backend.find("lecturers", "id", request.param("id"));
        return lecturer == null ? Reply.error("101", "讲师不存在") : Reply.ok(lecturer);
    }

    /** Whether the record's province, city and county match those given in the request. */
    static boolean inArea(Map<String, Object> record, Request request) {
        for (String part : new String[]{"province", "city", "county"}) {
            String wanted = request.param(part, "");
            if (!wanted.isEmpty() && !wanted.equals(String.valueOf(record.get(part)))) {
                return false;
            }
        }
        return true;
    }

    /** Page n (from 1) of PAGE_SIZE rows; everything when no page is given. */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, String page) {
        if (page == null || page.isEmpty()) {
            return rows;
        }
        int from = (Math.max(1, Integer.parseInt(page)) - 1) * PAGE_SIZE;
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE_SIZE, rows.size())));
    }
}
