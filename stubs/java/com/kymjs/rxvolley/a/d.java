/*
 * Stand-in for RxVolley 1.1.x's HttpParams (not served by Maven Central), under the obfuscated
 * name the app uses most; client.HttpParams is the real name, a sub-type of this one. Holds the
 * form fields, the files (which make a POST multipart) and the request headers.
 */
package com.kymjs.rxvolley.a;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class d {

    private final Map<String, String> params = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    private final Map<String, String> headers = new LinkedHashMap<String, String>();

    /** A null value leaves the field out. */
    public void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        if (file != null) {
            files.put(key, file);
        }
    }

    /** A null value leaves the header out. */
    public void putHeaders(String key, String value) {
        if (value != null) {
            headers.put(key, value);
        }
    }

    /** put(String, String). */
    public void b(String key, String value) {
        put(key, value);
    }

    /** put(String, int). */
    public void a(String key, int value) {
        put(key, value);
    }

    /** put(String, File). */
    public void a(String key, File file) {
        put(key, file);
    }

    /** putHeaders. */
    public void a(String key, String value) {
        putHeaders(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, File> getFiles() {
        return files;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
