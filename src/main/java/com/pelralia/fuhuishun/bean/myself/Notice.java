/*
 * A read-only record with four fields and getters only, so reflection or the class itself fills
 * it; createTime reads 0 when unset.
 */
package com.pelralia.fuhuishun.bean.myself;

/** One announcement. */
public class Notice {
    private String id;
    private String title;
    private long createTime;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}
