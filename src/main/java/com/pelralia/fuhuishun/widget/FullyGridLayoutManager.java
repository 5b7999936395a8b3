/*
 * A GridLayoutManager that sizes the RecyclerView large enough to hold every item. onMeasure
 * measures one item through the recycler and adds its size once per line along the main axis. It
 * takes the cross size from that same item. An EXACTLY spec replaces the computed size on its
 * axis, and the result is stored in two fields and passed to setMeasuredDimension.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {
	
	private int measuredWidth = 0;
	private int measuredHeight = 0;
	
	/**
	 * Scratch array filled by measureItem and reused on each call: [0] is the width and [1] the
	 * height of the measured item, margins included.
	 */
	private int[] childSize = new int[2];

	public FullyGridLayoutManager(Context context, int columns) {
		super(context, columns);
	}
	
	public FullyGridLayoutManager(Context context, int columns, int orentation, boolean reverseLayout) {
		super(context, columns, orentation, reverseLayout);
	}
	
	public void setMeasuredWidth(int w){
		measuredWidth = w;
	}
	
	public void setMeasuredHeight(int h){
		measuredHeight = h;
	}
	
	// Sizes the grid to fit all of its items, using the first item's size for every cell
	@Override
	public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
		int widthMode = View.MeasureSpec.getMode(widthSpec);
		int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        
        int width = 0;
        int height = 0;
        
        int count = getItemCount();
        int columns = getSpanCount();
        
        for (int i = 0; i < count; i++) {
			int widthSpec1 = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
			int heightSpec1 = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
			
			measureItem(recycler, i, widthSpec1, heightSpec1, childSize);
			// The main axis grows by one item size whenever i % columns == 0, which is the first
			// item of each line. For example, 7 items over 3 spans add the size 3 times (i = 0, 3,
			// 6). With no items, width and height stay 0.
			if(getOrientation() == HORIZONTAL){
				if(i % columns == 0){
					width += childSize[0];
				}
				if(i == 0){
					height = childSize[1];
				}
			} else {
				if(i % columns == 0){
					height += childSize[1];
				}
				if(i == 0){
					width = childSize[0];
				}
			}

        }
        
        // EXACTLY falls through to the empty cases, so only it replaces the computed width.
        // AT_MOST and UNSPECIFIED keep the sum even if it exceeds widthSize.
        switch (widthMode) {
			case View.MeasureSpec.EXACTLY:
			    width = widthSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
        }
        
        // Same rule for height: only EXACTLY overrides the summed rows.
        switch (heightMode) {
			case View.MeasureSpec.EXACTLY:
			    height =  heightSize;
			case View.MeasureSpec.AT_MOST:
			case View.MeasureSpec.UNSPECIFIED:
        }
        
        // Stores the final size in this manager's own fields before reporting it to the
        // RecyclerView.
        setMeasuredHeight(height);
        setMeasuredWidth(width);
        
        setMeasuredDimension(width, height);
	}
	
	/**
	 * Always measures the view for position 0; position only gates whether it measures at all.
	 * Sizes include margins. If an exception is thrown, size keeps the values from the previous
	 * call.
	 */
	private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] size){
		if(position < getItemCount()){  //prevents IndexOutOfBounds error
    		try {
    			View child = recycler.getViewForPosition(0);     //get view from recycler
    			if (child != null){
    				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
    				child.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), params.width), 
    						ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), params.height));
    				size[0] = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
    				size[1] = child.getMeasuredHeight() + params.bottomMargin + params.topMargin;
    				recycler.recycleView(child);   //add the child back to cache
    			}
    		} catch (Exception e){
    				e.printStackTrace();
    		}
    	}
	}

}
