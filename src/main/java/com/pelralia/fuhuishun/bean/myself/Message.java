package com.pelralia.fuhuishun.bean.myself;

/** One message of the message list; type and contentId say what it opens. */
public class Message {
    private String type;
    private String contentId;
    private String content;
    private long createTime;
    /**
     * read is false when unset, so a message with no value counts as unread.
     */
    private boolean read;

    public String getType() {
        return type;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Changes only this object.
     */
    public void setRead(boolean read) {
        this.read = read;
    }
}
