/*
 * Holds the invitation picture addresses as strings; the list stays null until filled.
 */
package com.pelralia.fuhuishun.bean.live;

import java.util.List;

/** The invitation picture URLs. */
public class InvitationImageBean {
    private List<String> pics;

    public List<String> getPics() {
        return pics;
    }
}
