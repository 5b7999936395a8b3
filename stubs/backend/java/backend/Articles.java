/*
 * Article (软文) endpoints of the backend stand-in: LiveArticleApi's article list,
 * favourites, share relation and conversions, and the article page ArticleDetailActivity opens.
 *
 * Records (data.json):
 * - articles: {id, title, abstractContent, smallPic, author, createTime, readCount, essence,
 *   type (an articleTypes id), labels [articleLabels ids]};
 * - articleTypes {id, code, name, cnName}; articleLabels {id, cnName};
 * - articleFavorites {userId, advId}; articleShares {userId, advId, time} (kept by /api/adv/relation);
 * - articleTransfers {advId, userId (the sharer), shareName, samePerson, username, phone,
 *   transferTime, transferType 201 下单购买 / 202 创客, transferTypeName}.
 * In the replies an article's labels are their names, as the list adapter shows them.
 * The caller is the user whose token the request carries (see Lives).
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Articles {

    private Articles() {
    }

    /**
     * GET /api/adv/list (token, type, title, page, labelId): {"advs":[...], "types":[...],
     * "labels":[...]}; type "all" or none means every type.
     */
    static Reply list(Request request) {
        Map<String, Object> user = Lives.user(request);
        if (user == null) {
            return Lives.notLoggedIn();
        }
        String type = request.param("type");
        String labelId = request.param("labelId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> article : Lives.sorted(new ArrayList<>(Backend.records("articles")), "createTime")) {
            if ((type == null || type.isEmpty() || "all".equals(type) || Lives.same(article.get("type"), type))
                    && (labelId == null || labelId.isEmpty() || labelIds(article).contains(labelId))
                    && Lives.matches(article.get("title"), request.param("title"))) {
                rows.add(advert(article, user));
            }
        }
        return Reply.ok(Lives.map("advs", Lives.page(rows, request),
                "types", new ArrayList<>(Backend.records("articleTypes")),
                "labels", new ArrayList<>(Backend.records("articleLabels"))));
    }

    /** GET /api/adv/favorite/list (token, page, title): the user's favourite articles, {"advs":[...]}. */
    static Reply favorites(Request request) {
        Map<String, Object> user = Lives.user(request);
        if (user == null) {
            return Lives.notLoggedIn();
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> favorite : Lives.mine("articleFavorites", user)) {
            Map<String, Object> article = Backend.find("articles", "id", favorite.get("advId"));
            if (article != null && Lives.matches(article.get("title"), request.param("title"))) {
                rows.add(advert(article, user));
            }
        }
        return Reply.ok(Lives.map("advs", Lives.page(rows, request)));
    }

    /** GET /api/adv/favorite/state (token, advId): {"favorite":bool}. */
    static Reply favoriteState(Request request) {
        Map<String, Object> user = Lives.user(request);
        if (user == null) {
            return Lives.notLoggedIn();
        }
        return Reply.ok(Lives.map("favorite", favorite(user, request.param("advId")) != null));
    }

    /** POST /api/adv/favorite (token, advId): adds the article to the favourites, or takes it out. */
    static Reply toggleFavorite(Request request) {
        Map<String, Object> user = Lives.user(request);
        if (user == null) {
            return Lives.notLoggedIn();
        }
        String advId = request.param("advId");
        if (Backend.find("articles", "id", advId) == null) {
            return Reply.error("101", "文章不存在");
        }
        Map<String, Object> favorite = favorite(user, advId);
        if (favorite != null) {
            Backend.records("articleFavorites").remove(favorite);
            return Reply.ok("取消收藏");
        }
        Backend.records("articleFavorites").add(Lives.map("userId", user.get("id"), "advId", advId));
        return Reply.ok("收藏成功");
    }

    /** POST /api/adv/relation (token, advId): notes that the user shared the article. */
    static Reply relation(Request request) {
        Map<String, Object> user = Lives.user(request);
        if (user == null || Backend.find("articles", "id", request.param("advId")) == null) {
            return Reply.error("101", "分享记录失败");
        }
        Backend.records("articleShares").add(Lives.map("userId", user.get("id"), "advId", request.param("advId"),
                "time", System.currentTimeMillis()));
        return Reply.ok("");
    }

    /** GET /api/adv/detail (accessKey, token, advId): the article page; each read counts. */
    static Reply detailPage(Request request) {
        Map<String, Object> article = Backend.find("articles", "id", request.param("advId"));
        if (article == null) {
            return Lives.html("<p>文章不存在</p>").status(404);
        }
        Object reads = article.get("readCount");
        article.put("readCount", (reads instanceof Number ? ((Number) reads).longValue() : 0L) + 1);
        return Lives.html("<h3>" + article.get("title") + "</h3><p>" + article.get("abstractContent") + "</p>");
    }

    /**
     * GET /api/transfer/advs/self (token, page, title): the articles with conversions the user
     * brought, {"total": their conversions, "advs":[{advId, title, author, createTime,
     * readCount, transferCount}]}.
     */
    static Reply selfConversions(Request request) {
        Map<String, Object> user = Lives.user(request);
        return user == null ? Lives.notLoggedIn() : conversions(request, user.get("id"));
    }

    /** GET /api/transfer/advs (token, page, title): the same over everyone's conversions. */
    static Reply allConversions(Request request) {
        return Lives.user(request) == null ? Lives.notLoggedIn() : conversions(request, null);
    }

    /**
     * GET /api/transfer/advs/self/list (token, advId, transferType "" / 201 / 202, username,
     * page): the user's conversions, of one article when advId is given,
     * {"transforms":[{username, phone, actName, shareName, samePerson, transferTime, transferTypeName}]}.
     */
    static Reply selfConversionDetails(Request request) {
        Map<String, Object> user = Lives.user(request);
        return user == null ? Lives.notLoggedIn() : details(request, user.get("id"));
    }

    /** GET /api/transfer/advs/list: the same over everyone's conversions. */
    static Reply allConversionDetails(Request request) {
        return Lives.user(request) == null ? Lives.notLoggedIn() : details(request, null);
    }

    private static Reply conversions(Request request, Object userId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        int total = 0;
        for (Map<String, Object> article : Lives.sorted(new ArrayList<>(Backend.records("articles")), "createTime")) {
            int n = Lives.count("articleTransfers", r -> Lives.same(r.get("advId"), article.get("id"))
                    && (userId == null || Lives.same(r.get("userId"), userId)));
            total += n;
            if (n > 0 && Lives.matches(article.get("title"), request.param("title"))) {
                rows.add(Lives.map("advId", article.get("id"), "title", article.get("title"), "author", article.get("author"),
                        "createTime", article.get("createTime"), "readCount", article.get("readCount"), "transferCount", n));
            }
        }
        return Reply.ok(Lives.map("total", total, "advs", Lives.page(rows, request)));
    }

    private static Reply details(Request request, Object userId) {
        String advId = request.param("advId");
        String type = request.param("transferType");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> r : Lives.sorted(new ArrayList<>(Backend.records("articleTransfers")), "transferTime")) {
            if ((userId == null || Lives.same(r.get("userId"), userId))
                    && (advId == null || advId.isEmpty() || Lives.same(r.get("advId"), advId))
                    && (type == null || type.isEmpty() || Lives.same(r.get("transferType"), type))
                    && Lives.matches(r.get("username"), request.param("username"))) {
                Map<String, Object> article = Backend.find("articles", "id", r.get("advId"));
                rows.add(Lives.map("username", r.get("username"), "phone", r.get("phone"),
                        "actName", article == null ? null : article.get("title"), "shareName", r.get("shareName"),
                        "samePerson", r.get("samePerson"), "transferTime", r.get("transferTime"),
                        "transferTypeName", r.get("transferTypeName")));
            }
        }
        return Reply.ok(Lives.map("transforms", Lives.page(rows, request)));
    }

    /** An article as the app reads it: label names, and whether the user keeps it. */
    private static Map<String, Object> advert(Map<String, Object> article, Map<String, Object> user) {
        Map<String, Object> row = new LinkedHashMap<>(article);
        List<Object> names = new ArrayList<>();
        for (String id : labelIds(article)) {
            Map<String, Object> label = Backend.find("articleLabels", "id", id);
            if (label != null) {
                names.add(label.get("cnName"));
            }
        }
        row.put("labels", names);
        row.put("createTime", String.valueOf(article.get("createTime")));
        row.put("favorite", favorite(user, String.valueOf(article.get("id"))) != null);
        return row;
    }

    private static List<String> labelIds(Map<String, Object> article) {
        List<String> ids = new ArrayList<>();
        if (article.get("labels") instanceof List) {
            for (Object id : (List<?>) article.get("labels")) {
                ids.add(String.valueOf(id));
            }
        }
        return ids;
    }

    private static Map<String, Object> favorite(Map<String, Object> user, String advId) {
        for (Map<String, Object> f : Backend.records("articleFavorites")) {
            if (Lives.same(f.get("userId"), user.get("id")) && Lives.same(f.get("advId"), advId)) {
                return f;
            }
        }
        return null;
    }
}
