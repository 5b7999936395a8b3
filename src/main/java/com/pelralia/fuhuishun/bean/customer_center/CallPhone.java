/*
 * Holds a single call time, kept as an unparsed string with a getter and setter.
 */
package com.pelralia.fuhuishun.bean.customer_center;

public class CallPhone {
    /**打电话的时间*/
    private String callTime;

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }
}
