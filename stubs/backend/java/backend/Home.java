/*
 * Home-screen endpoints of the backend stand-in: the role panels' profit summary
 * and the unread customers badge, the shareholder's statistics tabs, the company news (cover
 * banner, paged list, detail page) and the app's version file with its APK.
 *
 * Summaries count "today", "this month" and "this year" by the server's clock, from each kind's
 * date field (profits "date", activities "publishTime", contracts "beginTime", others "createTime";
 * a record without one counts in the total only).
 * A news record: {"id", "title", "createTime" ("yyyy-MM-dd"), "cover" (an /UploadedFile/ name, or
 * empty), "content"}. An app version record: {"versionCode", "versionName"}; the last one is the
 * version offered, and its APK is served as /files/fuhuishun-<versionName>.apk.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Home {

    private static final int NEWS_PAGE_SIZE = 10;

    private Home() {
    }

    // ---- role panels ---------------------------------------------------------------------------

    /** GET /api/profit/index/queryIndexProfit (token): the user's profit {total, day, month, year}. */
    static Reply userProfit(Request request) {
        Map<String, Object> user = Backend.find("users", "token", request.param("token"));
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> profit : Backend.records("profits")) {
            if (user.get("id").equals(profit.get("userId"))) {
                own.add(profit);
            }
        }
        return Reply.ok(sums(own, "date", "amount"));
    }

    /** GET /api/customer/getNotClickNumbers (token): how many of the user's customers are not yet opened. */
    static Reply unreadCustomers(Request request) {
        Map<String, Object> user = Backend.find("users", "token", request.param("token"));
        int count = 0;
        for (Map<String, Object> customer : Backend.records("customers")) {
            if (user.get("id").equals(customer.get("owner")) && Boolean.TRUE.equals(customer.get("newX"))) {
                count++;
            }
        }
        return Reply.ok(count);
    }

    // ---- shareholder statistics (company-wide) -------------------------------------------------

    /** GET /api/profit/index/queryIndexCountProfit: all profit {total, day, month, year}. */
    static Reply allProfit(Request request) {
        return Reply.ok(sums(Backend.records("profits"), "date", "amount"));
    }

    static Reply activityCount(Request request) {
        return Reply.ok(sums(Backend.records("activities"), "publishTime", null));
    }

    static Reply userCount(Request request) {
        return Reply.ok(sums(Backend.records("users"), "createTime", null));
    }

    static Reply studentCount(Request request) {
        return Reply.ok(sums(Backend.records("students"), "createTime", null));
    }

    static Reply contractCount(Request request) {
        return Reply.ok(sums(Backend.records("contracts"), "beginTime", null));
    }

    static Reply companyCount(Request request) {
        return Reply.ok(sums(Backend.records("companies"), "createTime", null));
    }

    /**
     * {total, day, month, year}: the sum of the amount field (a count when it is null) over all
     * records, and over those dated today, this month and this year.
     */
    private static Map<String, Object> sums(List<Map<String, Object>> records, String dateField, String amountField) {
        String today = LocalDate.now().toString();
        double[] sum = new double[4];
        for (Map<String, Object> record : records) {
            double value = amountField == null ? 1 : ((Number) record.get(amountField)).doubleValue();
            String date = String.valueOf(record.get(dateField));
            sum[0] += value;
            if (date.equals(today)) {
                sum[1] += value;
            }
            if (date.startsWith(today.substring(0, 7))) {
                sum[2] += value;
            }
            if (date.startsWith(today.substring(0, 4))) {
                sum[3] += value;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        String[] keys = {"total", "day", "month", "year"};
        for (int i = 0; i < keys.length; i++) {
            result.put(keys[i], amountField == null ? (Object) (long) sum[i] : (Object) sum[i]);
        }
        return result;
    }

    // ---- company news --------------------------------------------------------------------------

    /** GET /api/news/getCover: {news id: cover file name} of the news that have a cover. */
    static Reply covers(Request request) {
        Map<String, Object> covers = new LinkedHashMap<>();
        for (Map<String, Object> news : Backend.records("news")) {
            Object cover = news.get("cover");
            if (cover != null && !cover.toString().isEmpty()) {
                covers.put(String.valueOf(news.get("id")), cover);
            }
        }
        return Reply.ok(covers);
    }

    /** POST /api/news/query (page from 1; name = words of the title): newest first, ten a page. */
    static Reply news(Request request) {
        String name = request.param("name", "");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> news : Backend.records("news")) {
            if (String.valueOf(news.get("title")).contains(name)) {
                found.add(news);
            }
        }
        found.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
        int page = Integer.parseInt(request.param("page", "1"));
        int from = Math.min((page - 1) * NEWS_PAGE_SIZE, found.size());
        return Reply.ok(new ArrayList<>(found.subList(from, Math.min(from + NEWS_PAGE_SIZE, found.size()))));
    }

    /** GET /web/news/detail?id=: the news as a web page. */
    static Reply newsPage(Request request) {
        Map<String, Object> news = Backend.find("news", "id", request.param("id"));
        String html = news == null ? "<html><body><p>该动态不存在</p></body></html>"
                : "<html><head><meta charset=\"utf-8\"><title>" + news.get("title") + "</title></head><body><h3>"
                + news.get("title") + "</h3><p>" + news.get("createTime") + "</p><p>" + news.get("content")
                + "</p></body></html>";
        return Reply.bytes("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- update --------------------------------------------------------------------------------

    /** GET /files/app-version.json: {"versionCode", "versionName"} of the version offered. */
    static Reply version(Request request) {
        List<Map<String, Object>> versions = Backend.records("appVersions");
        Map<String, Object> latest = versions.get(versions.size() - 1);
        return Reply.json().with("versionCode", latest.get("versionCode")).with("versionName", latest.get("versionName"));
    }

    /** GET /files/fuhuishun-<versionName>.apk: the APK of a version offered (stand-in bytes). */
    static Reply apk(Request request) {
        String name = request.path.substring("/files/".length());
        for (Map<String, Object> version : Backend.records("appVersions")) {
            if (name.equals("fuhuishun-" + version.get("versionName") + ".apk")) {
                // The reply body is a short UTF-8 text naming the version, not an installable
                // Android package, even though it is sent with the APK content type.
                byte[] apk = ("stand-in APK of fuhuishun " + version.get("versionName")).getBytes(StandardCharsets.UTF_8);
                return Reply.bytes("application/vnd.android.package-archive", apk);
            }
        }
        return Reply.bytes("text/plain;charset=UTF-8", ("no file " + name).getBytes(StandardCharsets.UTF_8)).status(404);
    }
}
