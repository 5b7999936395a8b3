/*
 * Text helpers for the chart: one sizes a string by its font's ascent-to-descent height and
 * measured width, and the other finds the baseline that centers text between top and bottom.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.chart;

import android.graphics.Paint;
import android.graphics.RectF;

public class Util {
	
	/**
	 * TextView测量使用
	 */
	public static void getTextBounds(Paint paint, RectF outRect, String text) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		int height = (int) (fm.descent - fm.ascent + 0.5);
		int width = (int) (paint.measureText(text) + 0.5);
		outRect.set(0, 0, width, height);
	}
	
	/**
	 * Canvas左上角重绘时使用
	 */
	public static int getBaseline(Paint paint, float top, float bottom) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) ((bottom + top - fm.bottom - fm.top) / 2 + 0.5);
	}

}
