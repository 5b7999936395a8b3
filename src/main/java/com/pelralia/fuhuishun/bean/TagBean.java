package com.pelralia.fuhuishun.bean;

/** One tag icon: its code and the image file name. */
public class TagBean {
    /**
     * No constructor or setters, so code stays 0 and filename stays null unless they are filled by
     * field access.
     */
    private int code;
    private String filename;

    public int getCode() {
        return code;
    }

    public String getFilename() {
        return filename;
    }
}
