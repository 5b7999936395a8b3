package com.pelralia.fuhuishun.engines_and_services.api;

import com.kymjs.rxvolley.a.c;
import com.kymjs.rxvolley.a.d;

/**
 * Static wrappers that build one request at a time with identical timeout and retry settings.
 */
public class RequestHelper {

    public static void get(String url, d params, c callback) {

        // Uses a 15000 timeout and a retry policy of 3000, 5 and a 1f multiplier, the same values
        // as post.
        new com.kymjs.rxvolley.a_2.a_3().a(15000)
                .a(new com.kymjs.rxvolley.http.b_2(3000, 5, 1f))
                .a(false).a(url).a(params).a(callback).a();
    }

    public static void post(String url, d params, c callback) {

        // Identical to get except for b(1), which sets the request method.
        new com.kymjs.rxvolley.a_2.a_3().a(15000)
                .a(new com.kymjs.rxvolley.http.b_2(3000, 5, 1f))
                .a(false).a(url).a(params).b(1).a(callback).a();
    }
}
