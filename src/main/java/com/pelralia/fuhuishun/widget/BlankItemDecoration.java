package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Blank space around each cell of a grid: 4dp on every side, so neighbouring cells are 8dp apart.
 */
public class BlankItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public BlankItemDecoration(Context context) {
        // +0.5f rounds to the nearest pixel: at density 2.625, 10.5 becomes 11.
        space = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every side of every cell, so the grid's outer edge also gets 4dp.
        outRect.set(space, space, space, space);
    }
}
