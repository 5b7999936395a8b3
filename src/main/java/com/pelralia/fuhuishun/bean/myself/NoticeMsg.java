/*
 * Holds one notice's time text, content text and read flag through plain getters and setters, with
 * no checks or conversion of any value.
 */
package com.pelralia.fuhuishun.bean.myself;

public class NoticeMsg {
    private String mNoticeTime;
    private String mNoticeContent;
    /**
     * Defaults to false until setRead is called.
     */
    private boolean isRead;

    public String getNoticeTime() {
        return mNoticeTime;
    }

    public void setNoticeTime(String mNoticeTime) {
        this.mNoticeTime = mNoticeTime;
    }

    public String getNoticeContent() {
        return mNoticeContent;
    }

    public void setNoticeContent(String mNoticeContent) {
        this.mNoticeContent = mNoticeContent;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
