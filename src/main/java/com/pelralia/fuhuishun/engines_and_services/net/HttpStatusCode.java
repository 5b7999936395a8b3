package com.pelralia.fuhuishun.engines_and_services.net;

/**
 * A reply code other than 100, as a message the user can read.
 */
public class HttpStatusCode {

    private final int code;

    private HttpStatusCode(int code) {
        this.code = code;
    }

    /**
     * A null code throws NullPointerException when it is unboxed.
     */
    public static HttpStatusCode ofCode(Integer code) {
        return new HttpStatusCode(code);
    }

    public String getMessage() {
        // For example, code 404 gives "请求失败（错误码 404）".
        return "请求失败（错误码 " + code + "）";
    }
}
