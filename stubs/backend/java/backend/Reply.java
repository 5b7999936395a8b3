/*
 * A reply from the backend stand-in: a JSON object (the app's envelope, or a bare object where
 * the app reads one) or raw bytes, with its HTTP status.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Reply {

    int status = 200;
    String contentType = "application/json;charset=UTF-8";
    private Map<String, Object> json;
    private byte[] bytes;
    /** Response headers besides Content-Type (e.g. Set-Cookie). */
    final Map<String, String> headers = new LinkedHashMap<>();

    private Reply() {
    }

    /** {"code":"100","data":data}. */
    public static Reply ok(Object data) {
        return json().with("code", "100").with("data", data);
    }

    /** {"code":code,"data":message}: the app shows the message in "data". */
    public static Reply error(String code, String message) {
        return json().with("code", code).with("data", message);
    }

    /** An empty JSON object to fill with with(...), for replies outside the envelope. */
    public static Reply json() {
        Reply reply = new Reply();
        reply.json = new LinkedHashMap<>();
        return reply;
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        Reply reply = new Reply();
        reply.contentType = contentType;
        reply.bytes = bytes;
        return reply;
    }

    public static Reply notFound(String path) {
        return error("404", "没有这个接口: " + path).status(404);
    }

    /** Adds a top-level field (e.g. "version" next to "code" and "data"). */
    public Reply with(String name, Object value) {
        json.put(name, value);
        return this;
    }

    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Reply status(int status) {
        this.status = status;
        return this;
    }

    byte[] body() {
        return json != null ? Backend.GSON.toJson(json).getBytes(StandardCharsets.UTF_8) : bytes;
    }
}
