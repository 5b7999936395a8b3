/*
 * Holds one inbox message as MessageDao maps it to and from table t_xg_message: row id, content,
 * message type, url, receive time, display time and read flag. Every String field starts non-null,
 * so a message that was never filled in still returns a value from its getters.
 */
package com.pelralia.fuhuishun.engines_and_services.database;

public class InboxMessage {
    private int id;

    /**
     * MessageDao neither stores nor reads a title, so every loaded message keeps this default.
     */
    private String title="系统通知";
    private String content="ffdwwwivjdsiae";
    /**
     * Filled from the cursor on load; save ignores it and stores the current time instead.
     */
    private long receiveTime;
    private String time="";
    private int msgType;
    private String url="";
    /**
     * MessageDao writes 0 on save and 1 in markRead.
     */
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }
}
