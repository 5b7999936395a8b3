/*
 * A ScrollView that acts as a nested scrolling parent for vertical scrolls. In onNestedPreScroll
 * it consumes the child's scroll, so this view moves first within its own range. Flings are never
 * taken, and onNestedScroll and onStopNestedScroll do nothing, so leftover distance is not handled
 * here.
 */
package com.pelralia.fuhuishun.widget;

import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PreNestedScrollView  extends ScrollView implements NestedScrollingParent{

	private NestedScrollingParentHelper scrollHelper = new NestedScrollingParentHelper(this);

	@Override
	public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
		// A scroll is accepted only when the axes equal vertical exactly.
		return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
	}
	@Override
	public void onNestedScrollAccepted(View child, View target, int axes) {
		scrollHelper.onNestedScrollAccepted(child, target, axes);
	}
	@Override
	public void onStopNestedScroll(View target) {
		
	}
	@Override
	public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
		// The maximum scroll offset is the height of the child at index 0 minus this view's
		// height, for example 2000 - 800 = 1200.
		int containerHeight = getChildAt(0).getHeight() - getHeight();
		int currentY = getScrollY();
		if (dy > 0) { // up
			if (currentY < containerHeight) {
				// The move is clamped to the range. A dy of 300 at offset 1000 moves only 200 and
				// reports 200 consumed, and the rest stays with the child.
				int willScrollY = Math.min(currentY + dy, containerHeight);
				int realScrollY = willScrollY - currentY;
				scrollBy(0, realScrollY);
				consumed[1] = realScrollY;
			}
		} else if (dy < 0) { // down
            if (currentY != containerHeight) {
                // The move is clamped at 0. A dy of -300 at offset 100 moves -100 and reports -100
                // consumed.
                int willScrollY = Math.max(currentY + dy, 0);
                int realScrollY = willScrollY - currentY;
                scrollBy(0, realScrollY);
                consumed[1] = realScrollY;
            }
        }
	}
	@Override
	public void onNestedScroll(View target, int dxConsumed, int dyConsumed,
			int dxUnconsumed, int dyUnconsumed) {
		
	}
	@Override
	public boolean onNestedFling(View target, float velocityX, float velocityY,
			boolean consumed) {
		return false;
	}
	@Override
	public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
		return false;
	}
	@Override
	public int getNestedScrollAxes() {
		return scrollHelper.getNestedScrollAxes();
	}

	protected PreNestedScrollView() {
		super(null);
	}

	public PreNestedScrollView(Context context) {
		super(context);
	}

	public PreNestedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
