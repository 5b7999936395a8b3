/*
 * Me-tab endpoints of the backend stand-in: my messages, the announcements and
 * saving my own profile. A message record is one user's message as bean.myself.Message reads it:
 * {"id", "userId", "type" ("1" opens news contentId, "2" activity contentId, other types open
 * nothing), "contentId", "content", "createTime" (ms), "read"}; an announcement (bean.myself.Notice)
 * is {"id", "title", "createTime", "content"}. The avatar itself goes through /web/image/upload
 * (Uploads).
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Myself {

    private static final String[] PROFILE = {"name", "sex", "phoneNum", "idCardNum", "homeAddress",
            "portraitName", "province", "city", "county"};

    private Myself() {
    }

    /**
     * POST /api/message/query (token, type 2 as the app sends it, not used; page): the user's
     * messages, newest first, a page at a time; an empty list past the last page.
     */
    static Reply messages(Request request) {
        Map<String, Object> user = Lives.user(request);
        if (user == null) {
            return Reply.error("101", "用户未登录");
        }
        return Reply.ok(Lives.page(Lives.sorted(Lives.mine("messages", user), "createTime"), request));
    }

    /** GET /api/notice/query (token): all announcements, newest first. */
    static Reply notices(Request request) {
        if (Lives.user(request) == null) {
            return Reply.error("101", "用户未登录");
        }
        List<Map<String, Object>> rows = new ArrayList<>(Backend.records("notices"));
        return Reply.ok(Lives.sorted(rows, "createTime"));
    }

    /**
     * POST /api/user/saveSelf (token, name, sex, phoneNum, idCardNum, homeAddress, portraitName,
     * province, city, county): stores them on the token's user ("name" as its realName);
     * {"code":"100","data":"修改成功"}.
     */
    static Reply saveSelf(Request request) {
        Map<String, Object> user = Lives.user(request);
        if (user == null) {
            return Reply.error("101", "用户未登录");
        }
        for (String field : PROFILE) {
            String value = request.param(field);
            if (value != null) {
                user.put(field.equals("name") ? "realName" : field, value);
            }
        }
        return Reply.ok("修改成功");
    }
}
