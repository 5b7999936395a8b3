package com.pelralia.fuhuishun.engines_and_services.net;

import android.content.Context;

import com.kymjs.rxvolley.client.HttpCallback;

/**
 * A raw callback: subclasses read the reply text in onSuccess(String) themselves.
 */
public class ResponseCallback extends HttpCallback {

    /**
     * Stored for subclasses; this class itself never reads it.
     */
    protected Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }
}
