package com.pelralia.fuhuishun.bean.myself;

/** One announcement. */
public class Notice {
    private String id;
    private String title;
    private long createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }
}
