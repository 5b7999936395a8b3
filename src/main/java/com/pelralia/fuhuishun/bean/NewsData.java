package com.pelralia.fuhuishun.bean;

/** One company news item. */
public class NewsData {
    private String id;

    public String getId() {
        return id;
    }
}
