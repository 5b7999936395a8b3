/*
 * A GradientDrawable that paints a small rounded label: a filled rounded rectangle in the given
 * colour with white text centred inside. Its size comes from the text, namely the measured text
 * width plus 6dp by a fixed 14dp height, both worked out from the system display metrics. draw
 * calls getIntrinsicWidth and getIntrinsicHeight, which also refresh the textWidth and textHeight
 * fields that draw then reads.
 */
package com.pelralia.fuhuishun.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

public class TextTagDrawable extends GradientDrawable {

    private DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
    private Paint textPaint;
    private String text;
    private int color;
    private float textHeight;
    private float textWidth;

    public TextTagDrawable(String text, int color) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is 10sp: scaledDensity follows the user's font-size setting, while density
        // below does not.
        textPaint.setTextSize(displayMetrics.scaledDensity * 10);
        textPaint.setColor(color);
        this.color=color;
        textPaint.setStyle(Paint.Style.FILL);
        this.text = text;
    }
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The paint is reset on every draw because the previous call left it in white stroke mode.
        textPaint.setTextSize(displayMetrics.scaledDensity * 10);
        textPaint.setColor(color);
        textPaint.setStyle(Paint.Style.FILL);
        RectF myrect = new RectF(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        // Corner radius is 3dp.
        canvas.drawRoundRect(myrect, displayMetrics.density * 3, displayMetrics.density * 3, textPaint);
        // With STROKE the text is drawn as white outlines of the glyphs, not filled shapes.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setColor(Color.WHITE);
        // Baseline centring: the midpoint of ascent (negative) and descent is moved to half the
        // height. With a 42px height, ascent -28 and descent 8, sy = 21 - (-10) = 31.
        float sy = (textHeight / 2.0f) - ((textPaint.ascent() + textPaint.descent()) / 2.0f);
        canvas.drawText(text, getIntrinsicWidth() / 2.0f - textPaint.measureText(text) / 2.0f, sy, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {

        textWidth = textPaint.measureText(text) + 6 * displayMetrics.density;
        return (int) textWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        textHeight = 14 * displayMetrics.density;
        return (int) textHeight;
    }

    @Override
    public void setColor(int color) {
        // Super always gets the colour stored by the constructor, so the argument is never applied
        // to the gradient fill.
        super.setColor(this.color);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter act only on the text paint, which draws both the background
        // rectangle and the text.
        textPaint.setAlpha(alpha);
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);

    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }
}
