/*
 * Sends HTTP requests through RxVolley with shared settings and passes results to the caller's
 * callback. Each request uses a 15000 ms timeout, no response caching, and a DefaultRetryPolicy
 * built from 3000, 5 and 1f.
 */
package com.pelralia.fuhuishun.engines_and_services.api;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

public class RequestHelper {

    /**
     * No httpMethod is set here, so the builder's default method applies.
     */
    public static void get(String url, HttpParams params, HttpCallback callback) {

        new com.kymjs.rxvolley.RxVolley.Builder().timeout(15000)
                .retryPolicy(new com.kymjs.rxvolley.http.DefaultRetryPolicy(3000, 5, 1f))
                .shouldCache(false).url(url).params(params).callback(callback).doTask();
    }

    public static void post(String url, HttpParams params, HttpCallback callback) {

        // Identical to get except for httpMethod(1), which sets the request method.
        new com.kymjs.rxvolley.RxVolley.Builder().timeout(15000)
                .retryPolicy(new com.kymjs.rxvolley.http.DefaultRetryPolicy(3000, 5, 1f))
                .shouldCache(false).url(url).params(params).httpMethod(1).callback(callback).doTask();
    }
}
