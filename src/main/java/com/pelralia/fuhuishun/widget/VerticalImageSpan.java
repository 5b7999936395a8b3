/*
 * An image span that sizes the line to the drawable's height and draws the image centered between
 * the line's top and bottom. It keeps the constructor's drawable as a fallback when measuring.
 */
package com.pelralia.fuhuishun.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {
	private Drawable drawable;
	public VerticalImageSpan(Drawable d) {
		super(d);
		this.drawable = d;
	}
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable drawable = getDrawable();
		// The returned width is the bounds' right edge, so the drawable's bounds must already be
		// set.
		Rect rect = drawable != null?drawable.getBounds():this.drawable.getBounds();
		if(fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			// The line metrics span the drawable height, lifted by a quarter of the font height. A
			// 40 px drawable with a 20 px font gives top −25 and bottom 15.
			int centerY = drHeight / 2 - fontHeight / 4;
			int top = - (drHeight / 2 + fontHeight / 4);
			int bottom = centerY;
			fm.ascent = top;
			fm.top = top;
			fm.bottom = bottom;
			fm.descent = bottom;
		}
		return rect.right;
	}
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		// 图片在行内垂直居中
		int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
