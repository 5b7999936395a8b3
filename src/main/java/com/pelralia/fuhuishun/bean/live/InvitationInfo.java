/*
 * Carries the text and link for sharing a live invitation as plain strings with getters and
 * setters: description, title, activity name, watch URL and user name. It is Serializable, so it
 * can be passed whole in an Intent extra or Bundle.
 */
package com.pelralia.fuhuishun.bean.live;

import java.io.Serializable;

public class InvitationInfo implements Serializable {

    /**
     * With no serialVersionUID declared, Java derives one from the class shape, so adding or
     * removing fields changes it.
     */
    private String shareDes;
    private String shareTitle;
    private String actName;
    private String watchUrl;
    private String userName;

    public String getShareDes() {
        return shareDes;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getWatchUrl() {
        return watchUrl;
    }

    public void setWatchUrl(String watchUrl) {
        this.watchUrl = watchUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
