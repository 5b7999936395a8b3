/*
 * Account endpoints of the backend stand-in: the login, and the reset of a forgotten
 * password by an SMS code.
 *
 * A user record keeps the md5 (lower-case hex) of its password in "password", which is what the
 * app sends (LoginActivity and ForgetPwdActivity send CommonUtil.md5 of what was typed); the seed
 * users' password is 123456. The login answers the user record without its password, the
 * LoginActivity's Accountor, and a session cookie in Set-Cookie.
 *
 * An SMS code is a record of kind "smsCodes": {"username", "phone", "code"} (six digits, kept until
 * the password is set with it). There is no phone here: a test reads the code from that record.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Accounts {

    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    /** POST /app/login (username, password = md5, SN, version, type): the user's Accountor. */
    static Reply login(Request request) {
        Map<String, Object> user = Backend.find("users", "username", request.param("username"));
        if (user == null) {
            return Reply.error("101", "用户名不存在");
        }
        if (!String.valueOf(user.get("password")).equals(request.param("password"))) {
            return Reply.error("101", "密码错误");
        }
        Map<String, Object> account = new LinkedHashMap<>(user);
        account.remove("password");
        return Reply.ok(account).header("Set-Cookie", "session=" + user.get("username") + "; Path=/");
    }

    /** POST /app/get/smscode (phone, username): a new code for a user whose phone this is. */
    static Reply sendCode(Request request) {
        String username = request.param("username", "");
        String phone = request.param("phone", "");
        Map<String, Object> user = Backend.find("users", "username", username);
        if (user == null || !phone.equals(user.get("phoneNum"))) {
            return Reply.error("101", "用户名与手机号码不匹配");
        }
        List<Map<String, Object>> codes = Backend.records("smsCodes");
        codes.removeIf(code -> username.equals(code.get("username")));
        Map<String, Object> code = new LinkedHashMap<>();
        code.put("username", username);
        code.put("phone", phone);
        code.put("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
        codes.add(code);
        return Reply.json().with("code", "100");
    }

    /** POST /app/code/confirm (phone, code, username): whether it is the code sent to that phone. */
    static Reply confirmCode(Request request) {
        if (sentCode(request) == null) {
            return Reply.error("101", "验证码错误");
        }
        return Reply.json().with("code", "100");
    }

    /** POST /app/password/update (phone, code, username, password = md5): sets the password. */
    static Reply updatePassword(Request request) {
        Map<String, Object> code = sentCode(request);
        if (code == null) {
            return Reply.error("101", "验证码错误");
        }
        String password = request.param("password", "");
        if (password.isEmpty()) {
            return Reply.error("101", "密码不能为空");
        }
        Backend.find("users", "username", code.get("username")).put("password", password);
        Backend.records("smsCodes").remove(code);
        return Reply.json().with("code", "100");
    }

    private static Map<String, Object> sentCode(Request request) {
        for (Map<String, Object> code : Backend.records("smsCodes")) {
            if (code.get("username").equals(request.param("username"))
                    && code.get("phone").equals(request.param("phone"))
                    && code.get("code").equals(request.param("code"))) {
                return code;
            }
        }
        return null;
    }
}
