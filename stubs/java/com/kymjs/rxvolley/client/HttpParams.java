/*
 * Stand-in for RxVolley 1.1.x's HttpParams (not served by Maven Central). Holds the form fields,
 * the files (which make a POST multipart) and the request headers.
 */
package com.kymjs.rxvolley.client;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {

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
