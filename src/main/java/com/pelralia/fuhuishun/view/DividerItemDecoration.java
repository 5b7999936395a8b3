/*
 * Item decoration for a vertical RecyclerView list. It reserves space under each item equal to the
 * theme's list-divider height and draws that divider there, inset 16dp from both sides. The
 * divider drawable is read from the theme once, in the constructor.
 */
package com.pelralia.fuhuishun.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 自定义RecyclerView的分割线
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable mDivider;
    private int padding;

    public DividerItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        // The 16dp inset uses the system display metrics: at density 2 it becomes 32px on each
        // side.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics());
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * For callers that name the orientation. Only the vertical-list divider is drawn; the one
     * caller passes LinearLayoutManager.VERTICAL.
     */
    public DividerItemDecoration(Context context, int orientation) {
        this(context);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // The horizontal bounds are the same for every row, so they are computed once, before the
        // loop.
        int left = parent.getPaddingLeft() + padding;
        int right = parent.getWidth() - parent.getPaddingRight() - padding;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider starts below the child's bottom margin and is as tall as the drawable,
            // filling the gap that getItemOffsets leaves.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The bottom offset is the divider height, so each item gets room below it for its
        // divider.
        outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
    }
}
