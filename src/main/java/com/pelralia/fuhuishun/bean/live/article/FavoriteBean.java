package com.pelralia.fuhuishun.bean.live.article;

/** Whether the article is a favourite. */
public class FavoriteBean {
    /**
     * Reads false when unset.
     */
    private boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }
}
