/* Stand-in for RxVolley 1.1.x's VolleyError: a failed request, with its HTTP status or -1. */
package com.kymjs.rxvolley.http;

public class VolleyError extends Exception {

    private final int errorNo;

    public VolleyError(int errorNo, String message) {
        super(message);
        this.errorNo = errorNo;
    }

    public int getErrorNo() {
        return errorNo;
    }
}
