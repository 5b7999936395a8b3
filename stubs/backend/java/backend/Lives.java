/*
 * Live broadcast endpoints of the backend stand-in: SandboxApi, MuduApi, the live
 * parts of TransformApi and LiveArticleApi's message centre, the watch page and the invitation
 * card images.
 *
 * Records (data.json):
 * - lives: {actId, name, type (1 live, 2 recorded), state (1 预告, 2 未开始, 3 已结束, 4 回放),
 *   startTime, createTime, self_image_url, watch_url:{mobile}, shareTitle, shareDes};
 * - muduActivities: {id} the live platform's running activities (the app marks those lives state 5);
 * - liveFavorites {userId, actId}; liveHistory {userId, actId, time};
 * - invitations {picId, actId, userId, picName, picUrl, createTime}; invitationTemplates {url};
 *   invitationViews {picId, username, phone, time};
 * - liveTransfers {actId, picId, userId (the sharer), username, phone, watchTime, transferTime,
 *   transferType 201 下单购买 / 202 创客};
 * - liveMessages {id, userId, messageType (0 live, 1 article), content, createTime, readed}.
 * The caller is the user whose token the request carries; an unknown token gets code 102.
 * Pages are 1-based, 10 rows unless the request gives pageSize.
 */
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

final class Lives {

    static final int PAGE_SIZE = 10;

    private Lives() {
    }

    // ---- SandboxApi: lists ----

    /**
     * GET /api/broadcast/list (token, page, type 0 all / 1 live, title): enveloped
     * {"activities":[live...]}.
     */
    static Reply liveList(Request request) {
        if (user(request) == null) {
            return notLoggedIn();
        }
        return Reply.ok(activities(lives(request)));
    }

    /** GET /api/broadcast/activities (token, page, type 2 recorded, title): {"activities":[...]}, no envelope. */
    static Reply liveActivities(Request request) {
        if (user(request) == null) {
            return notLoggedIn();
        }
        return Reply.json().with("activities", lives(request));
    }

    /** GET /api/broadcast/history (token, page, title): the lives the user watched, latest first; no envelope. */
    static Reply history(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> watched : sorted(mine("liveHistory", user), "time")) {
            Map<String, Object> live = Backend.find("lives", "actId", watched.get("actId"));
            if (live != null && matches(live.get("name"), request.param("title")) && !containsAct(rows, live)) {
                rows.add(live);
            }
        }
        return Reply.json().with("activities", page(rows, request));
    }

    /** GET /api/broadcast/favorite/list (token, page, title): {"lives":[...]}, no envelope. */
    static Reply favorites(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> favorite : mine("liveFavorites", user)) {
            Map<String, Object> live = Backend.find("lives", "actId", favorite.get("actId"));
            if (live != null && matches(live.get("name"), request.param("title"))) {
                rows.add(live);
            }
        }
        return Reply.json().with("lives", page(rows, request));
    }

    // ---- SandboxApi: one live ----

    /** GET /api/broadcast/favorite/state (token, actId): {"favorite":bool}. */
    static Reply favoriteState(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        return Reply.ok(map("favorite", favorite(user, request.param("actId")) != null));
    }

    /** POST /api/broadcast/favorite (token, actId): adds the live to the favourites, or takes it out. */
    static Reply toggleFavorite(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        String actId = request.param("actId");
        if (Backend.find("lives", "actId", actId) == null) {
            return Reply.error("101", "直播不存在");
        }
        Map<String, Object> favorite = favorite(user, actId);
        if (favorite != null) {
            Backend.records("liveFavorites").remove(favorite);
            return Reply.ok("取消收藏");
        }
        Backend.records("liveFavorites").add(map("userId", user.get("id"), "actId", actId));
        return Reply.ok("收藏成功");
    }

    /** GET /api/broadcast/share/state (token): {"share":bool}, true for users with the invitation module (203). */
    static Reply shareState(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        Object modules = user.get("appBroadcastModules");
        return Reply.ok(map("share", modules instanceof List && ((List<?>) modules).contains("203")));
    }

    /**
     * GET /access.jsp (source, userId, actId, watchUrl): the watch page LiveActivity opens; the
     * visit goes into the user's play history.
     */
    static Reply watchPage(Request request) {
        Map<String, Object> live = Backend.find("lives", "actId", request.param("actId"));
        if (live == null) {
            return html("<p>直播不存在</p>").status(404);
        }
        if (Backend.find("users", "id", request.param("userId")) != null) {
            Backend.records("liveHistory").add(map("userId", request.param("userId"), "actId", live.get("actId"),
                    "time", System.currentTimeMillis()));
        }
        return html("<h3>" + live.get("name") + "</h3><video src=\"" + request.param("watchUrl", "") + "\" controls></video>");
    }

    // ---- MuduApi ----

    /** GET /v1/activities (page) on api.mudu.tv: {"activities":[{"id":...}]}, the platform's own reply. */
    static Reply muduActivities(Request request) {
        return Reply.json().with("activities", page(new ArrayList<>(Backend.records("muduActivities")), request));
    }

    // ---- invitations ----

    /** GET /api/invitation/list (token, userId, page, keyword): the user's cards, {"pics":[...]}, no envelope. */
    static Reply invitations(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> card : sorted(mine("invitations", user), "createTime")) {
            if (matches(card.get("picName"), request.param("keyword"))) {
                Map<String, Object> row = new LinkedHashMap<>(card);
                row.put("watch_count", String.valueOf(count("invitationViews", r -> same(r.get("picId"), card.get("picId")))));
                row.put("transfer_count", String.valueOf(count("liveTransfers", r -> same(r.get("picId"), card.get("picId")))));
                row.put("createTime", String.valueOf(card.get("createTime")));
                Map<String, Object> live = Backend.find("lives", "actId", card.get("actId"));
                row.put("live_status", live == null ? "" : String.valueOf(live.get("state")));
                rows.add(row);
            }
        }
        return Reply.json().with("pics", page(rows, request));
    }

    /** GET /api/invitation/info (token, actId, userId): the share texts of the live. */
    static Reply invitationInfo(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        Map<String, Object> live = Backend.find("lives", "actId", request.param("actId"));
        if (live == null) {
            return Reply.error("101", "直播不存在");
        }
        return Reply.ok(map("shareTitle", live.get("shareTitle"), "shareDes", live.get("shareDes"),
                "actName", live.get("name"), "watchUrl", watchUrl(live), "userName", user.get("realName")));
    }

    /** GET /api/invitation/images (token): the card templates, {"pics":[url...]}. */
    static Reply invitationImages(Request request) {
        if (user(request) == null) {
            return notLoggedIn();
        }
        List<Object> urls = new ArrayList<>();
        for (Map<String, Object> template : Backend.records("invitationTemplates")) {
            urls.add(template.get("url"));
        }
        return Reply.ok(map("pics", urls));
    }

    /**
     * POST /api/invitation/image (token, imageName, actId): keeps the card the user made from the
     * image uploaded before under imageName; {"code":100}, no envelope ("data" holds the error).
     */
    static Reply submitInvitationImage(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        String imageName = request.param("imageName", "");
        Map<String, Object> live = Backend.find("lives", "actId", request.param("actId"));
        if (live == null) {
            return Reply.error("101", "直播不存在");
        }
        if (Backend.uploaded(imageName) == null) {
            return Reply.error("101", "请先上传图片");
        }
        Backend.records("invitations").add(map("picId", UUID.randomUUID().toString(), "actId", live.get("actId"),
                "userId", user.get("id"), "picName", live.get("name"),
                "picUrl", "http://files.example/UploadedFile/" + imageName, "createTime", System.currentTimeMillis()));
        return Reply.json().with("code", 100);
    }

    /** GET /web/live/img/<name>.png: a plain coloured picture (card templates, live covers). */
    static Reply image(Request request) throws Exception {
        String name = request.path.substring("/web/live/img/".length());
        // Every name gets the same blank 360x640 picture in one flat colour; nothing of a real
        // card template or live cover is drawn. The hue comes from the low 8 bits of the name's
        // hash (0 to 255, over 255, so 0 to 1), so one name always gives the same colour.
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f)));
        g.fillRect(0, 0, 360, 640);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }

    // ---- TransformApi ----

    /**
     * GET /api/invitation/audience (token, picId, type 1 viewers / 2 conversions, page, username):
     * {"info":[{username, phone, time, transferType}]}.
     */
    static Reply audience(Request request) {
        if (user(request) == null) {
            return notLoggedIn();
        }
        String picId = request.param("picId");
        boolean conversions = "2".equals(request.param("type"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : Backend.records(conversions ? "liveTransfers" : "invitationViews")) {
            if (same(r.get("picId"), picId) && matches(r.get("username"), request.param("username"))) {
                rows.add(map("username", r.get("username"), "phone", r.get("phone"),
                        "time", r.get(conversions ? "transferTime" : "time"), "transferType", r.get("transferType")));
            }
        }
        return Reply.ok(map("info", page(sorted(rows, "time"), request)));
    }

    /**
     * GET /api/transfer/lives (userId, actName, page, pageSize): the lives with conversions the
     * user brought, {"total": their conversions, "activities":[{actId, name, startTime,
     * createTime, status 1, transferTotal}]}.
     */
    static Reply liveTransfers(Request request) {
        if (user(request) == null) {
            return notLoggedIn();
        }
        String userId = request.param("userId");
        List<Map<String, Object>> rows = new ArrayList<>();
        int total = 0;
        for (Map<String, Object> live : Backend.records("lives")) {
            int n = count("liveTransfers", r -> same(r.get("actId"), live.get("actId")) && same(r.get("userId"), userId));
            total += n;
            if (n > 0 && matches(live.get("name"), request.param("actName"))) {
                rows.add(map("actId", live.get("actId"), "name", live.get("name"),
                        "startTime", String.valueOf(live.get("startTime")), "createTime", String.valueOf(live.get("createTime")),
                        "status", 1, "transferTotal", n));
            }
        }
        return Reply.ok(map("total", total, "activities", page(rows, request)));
    }

    /**
     * GET /api/transfer/list (actId, userId, transferType 201/202 or none, username, page,
     * pageSize): the user's conversions, of one live when actId is given,
     * {"transforms":[{username, phone, actName, watchTime, transferTime, transferType}]}; the
     * type is given as 1 (order) / 2 (creator), as ConversionDetailAdapter reads it.
     */
    static Reply transferList(Request request) {
        if (user(request) == null) {
            return notLoggedIn();
        }
        String actId = request.param("actId");
        String type = request.param("transferType");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : sorted(new ArrayList<>(Backend.records("liveTransfers")), "transferTime")) {
            if (same(r.get("userId"), request.param("userId"))
                    && (actId == null || actId.isEmpty() || same(r.get("actId"), actId))
                    && (type == null || type.isEmpty() || same(r.get("transferType"), type))
                    && matches(r.get("username"), request.param("username"))) {
                Map<String, Object> live = Backend.find("lives", "actId", r.get("actId"));
                rows.add(map("username", r.get("username"), "phone", r.get("phone"),
                        "actName", live == null ? null : live.get("name"),
                        "watchTime", String.valueOf(r.get("watchTime")), "transferTime", String.valueOf(r.get("transferTime")),
                        "transferType", ((Number) r.get("transferType")).intValue() - 200));
            }
        }
        return Reply.ok(map("transforms", page(rows, request)));
    }

    // ---- LiveArticleApi: message centre ----

    /** GET /api/broadcast/msg/list (token, page, messageType 0 live / 1 article, appType 2 = the app, not used): {"info":[...]}. */
    static Reply messages(Request request) {
        Map<String, Object> user = user(request);
        if (user == null) {
            return notLoggedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> m : sorted(mine("liveMessages", user), "createTime")) {
            if (same(m.get("messageType"), request.param("messageType", "0"))) {
                rows.add(m);
            }
        }
        return Reply.ok(map("info", page(rows, request)));
    }

    /** GET /api/broadcast/msg/detail (token, id): marks the message read; the message itself, no envelope. */
    static Reply messageDetail(Request request) {
        Map<String, Object> user = user(request);
        Map<String, Object> message = Backend.find("liveMessages", "id", request.param("id"));
        if (user == null || message == null || !same(message.get("userId"), user.get("id"))) {
            return Reply.error("101", "消息不存在");
        }
        message.put("readed", true);
        return Reply.json().with("info", message);
    }

    // ---- helpers ----

    /** The user whose login token the request carries, or null. */
    static Map<String, Object> user(Request request) {
        return Backend.find("users", "token", request.param("token"));
    }

    static Reply notLoggedIn() {
        return Reply.error("102", "登录已失效，请重新登录");
    }

    /** The rows of the page asked for (1-based "page", "pageSize" rows, 10 by default). */
    static List<Map<String, Object>> page(List<Map<String, Object>> rows, Request request) {
        int page = Math.max(1, Integer.parseInt(request.param("page", "1")));
        int size = Integer.parseInt(request.param("pageSize", String.valueOf(PAGE_SIZE)));
        int from = Math.min(rows.size(), (page - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** True when no search text is given, or the value contains it. */
    static boolean matches(Object value, String text) {
        return text == null || text.isEmpty() || (value != null && value.toString().contains(text));
    }

    /** Compares record values as text (Gson reads numbers as Long, parameters arrive as text). */
    static boolean same(Object a, Object b) {
        return a != null && b != null && a.toString().equals(b.toString());
    }

    /** The records of the kind whose userId is the user's, as a new list. */
    static List<Map<String, Object>> mine(String kind, Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : Backend.records(kind)) {
            if (same(r.get("userId"), user.get("id"))) {
                rows.add(r);
            }
        }
        return rows;
    }

    /** The rows, latest first by the numeric field. */
    static List<Map<String, Object>> sorted(List<Map<String, Object>> rows, String field) {
        rows.sort(Comparator.comparingLong((Map<String, Object> r) ->
                r.get(field) instanceof Number ? ((Number) r.get(field)).longValue() : 0L).reversed());
        return rows;
    }

    static int count(String kind, Predicate<Map<String, Object>> which) {
        int n = 0;
        for (Map<String, Object> r : Backend.records(kind)) {
            if (which.test(r)) {
                n++;
            }
        }
        return n;
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    static Reply html(String body) {
        return Reply.bytes("text/html;charset=UTF-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                        .getBytes(StandardCharsets.UTF_8));
    }

    /** Lives of the requested type (0 or none: all) whose name has the title, page of them, latest first. */
    private static List<Map<String, Object>> lives(Request request) {
        String type = request.param("type", "0");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> live : Backend.records("lives")) {
            if (("0".equals(type) || same(live.get("type"), type)) && matches(live.get("name"), request.param("title"))) {
                Map<String, Object> row = new LinkedHashMap<>(live);
                row.put("startTime", String.valueOf(live.get("startTime")));
                rows.add(row);
            }
        }
        return page(sorted(rows, "createTime"), request);
    }

    private static Map<String, Object> activities(List<Map<String, Object>> rows) {
        return map("activities", rows);
    }

    private static Map<String, Object> favorite(Map<String, Object> user, String actId) {
        for (Map<String, Object> f : Backend.records("liveFavorites")) {
            if (same(f.get("userId"), user.get("id")) && same(f.get("actId"), actId)) {
                return f;
            }
        }
        return null;
    }

    private static boolean containsAct(List<Map<String, Object>> rows, Map<String, Object> live) {
        for (Map<String, Object> row : rows) {
            if (same(row.get("actId"), live.get("actId"))) {
                return true;
            }
        }
        return false;
    }

    private static Object watchUrl(Map<String, Object> live) {
        Object watch = live.get("watch_url");
        return watch instanceof Map ? ((Map<?, ?>) watch).get("mobile") : null;
    }
}
