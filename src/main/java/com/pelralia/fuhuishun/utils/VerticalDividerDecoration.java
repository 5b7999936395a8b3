package com.pelralia.fuhuishun.utils;

import android.content.Context;

import com.pelralia.fuhuishun.view.DividerItemDecoration;

/**
 * The vertical-list divider of view.DividerItemDecoration (theme listDivider, 16dp inset on each
 * side) under the name the profit lists use.
 */
public class VerticalDividerDecoration extends DividerItemDecoration {

    /**
     * Adds nothing to the parent, so changing the parent's divider changes these lists too.
     */
    public VerticalDividerDecoration(Context context) {
        super(context);
    }
}
