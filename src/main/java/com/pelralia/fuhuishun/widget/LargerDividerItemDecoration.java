/*
 * Draws the line_divider drawable across the list's padded width below each attached item. It
 * reserves room for the divider by giving every item a bottom offset equal to the drawable's
 * intrinsic height. getItemOffsets creates the gap, and onDrawOver paints into it after the items
 * are drawn.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.pelralia.fuhuishun.R;

public class LargerDividerItemDecoration extends RecyclerView.ItemDecoration {
	
	private static final int[]ATTRS = new int[]{
    	android.R.attr.listDivider
    };
 
	private Drawable divider;
	
	@SuppressWarnings("unused")
	private int dividerHeight;
	
	public LargerDividerItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        dividerHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, Resources.getSystem().getDisplayMetrics());
        divider = context.getResources().getDrawable(R.drawable.line_divider);
        a.recycle();
    }
	
	@Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		super.onDrawOver(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Only attached child views are walked, so dividers appear just for items currently laid
        // out. Each divider starts below the item's bottom margin.
        for (int i = 0; i < childCount; i ++) {
            View child = parent.getChildAt(i);
            android.support.v7.widget.RecyclerView.LayoutParams params = (android.support.v7.widget.RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
	
	@Override
    public void getItemOffsets(android.graphics.Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
        // Replaces any offsets set by super with a bottom gap of the drawable's height, matching
        // the band drawn in onDrawOver. Every item, including the last, gets the gap.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

}
