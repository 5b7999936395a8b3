package com.pelralia.fuhuishun.bean.live;

/** Whether the broadcast is a favourite. */
public class BroadcastFavoriteStateBean {
    /**
     * Reads false when unset.
     */
    private boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }
}
