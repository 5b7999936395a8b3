/*
 * A horizontal ProgressBar drawn a quarter turn rotated so it fills upward. The superclass lays
 * out its drawable with width and height swapped, and onDraw rotates the canvas to match.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalProgressBar extends ProgressBar {
	
	public VerticalProgressBar(Context context) {
		this(context, null);
	}
	public VerticalProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public VerticalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// 宽高互换，配合 onDraw 中的旋转
		super.onSizeChanged(h, w, oldh, oldw);
	}
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// After rotating by −90° and shifting by the height, drawing x 0 lands on the bottom edge
		// and x equal to the height lands on the top edge.
		canvas.rotate(-90);
		canvas.translate(- getHeight(), 0);
		super.onDraw(canvas);
	}
}
