package com.pelralia.fuhuishun.engines_and_services.net;

import android.content.Context;

import com.kymjs.rxvolley.a.c;

/**
 * A raw callback: subclasses read the reply text in onSuccess(String) themselves.
 */
public class ResponseCallback extends c {

    /**
     * Held as given. The object it refers to stays reachable for as long as this callback does.
     */
    protected Context context;

    public ResponseCallback(Context context) {
        this.context = context;
    }
}
