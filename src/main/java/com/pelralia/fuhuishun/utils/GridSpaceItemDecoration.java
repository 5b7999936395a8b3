package com.pelralia.fuhuishun.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid with spanCount columns: horizontalSpacing pixels between
 * columns and verticalSpacing pixels between rows, none at the outer edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpaceItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed can have no adapter position, so it gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // Every item is taken to fill one span, row by row. With 3 columns, position 7 is in
        // column 1.
        int column = position % spanCount;
        // Each cell gives up the same total width, so all columns stay equally wide.
        outRect.left = column * horizontalSpacing / spanCount;
        // With 3 columns and 30 px spacing, left/right are 0/20, 10/10 and 20/0. Each cell gives
        // up 20 px, and neighbouring gaps add to 30.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // Only the first row, positions 0 to spanCount - 1, has no gap above.
        outRect.top = position >= spanCount ? verticalSpacing : 0;
        outRect.bottom = 0;
    }
}
