package com.pelralia.fuhuishun.bean.live;

/** Whether sharing is allowed; null when the reply does not say. */
public class ShareBean {
    private Boolean share;

    /**
     * Returns the boxed value. Unboxing a null result throws NullPointerException.
     */
    public Boolean getShare() {
        return share;
    }
}
