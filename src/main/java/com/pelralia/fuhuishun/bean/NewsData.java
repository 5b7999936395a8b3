package com.pelralia.fuhuishun.bean;

/** One company news item (a row of POST /api/news/query). */
public class NewsData {
    /**
     * No setters; each field is null when the row leaves it out.
     */
    private String id;
    private String title;
    /** The publishing date as the server writes it, e.g. "2017-06-01". */
    private String createTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }
}
