/*
 * Stand-in for RxVolley 1.1.x's DefaultRetryPolicy: the time allowed for the
 * first try, how many times a timed-out request is tried again, and by what share of itself the
 * allowed time grows each time.
 */
package com.kymjs.rxvolley.http;

public class DefaultRetryPolicy {

    private final int initialTimeoutMs;
    private final int maxNumRetries;
    private final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }

    public int getInitialTimeoutMs() {
        return initialTimeoutMs;
    }

    public int getMaxNumRetries() {
        return maxNumRetries;
    }

    public float getBackoffMultiplier() {
        return backoffMultiplier;
    }
}
