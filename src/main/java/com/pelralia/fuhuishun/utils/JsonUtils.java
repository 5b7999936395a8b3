/*
 * Returns fallback when the key is absent or holds JSON null; otherwise optString converts the
 * value, so the number 5 becomes "5".
 */
package com.pelralia.fuhuishun.utils;

import org.json.JSONObject;

public class JsonUtils {

    private static final String TAG = JsonUtils.class.getSimpleName();

    public static String optStringOrDefault(JSONObject json, String key, String fallback) {
        if(json.opt(key) == null || json.opt(key).equals(JSONObject.NULL)) {
            return fallback;
        }
        else {
            return json.optString(key);
        }
    }
}
