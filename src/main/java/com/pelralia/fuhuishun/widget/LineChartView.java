/*
 * Draws horizontal grid lines in a view whose size comes entirely from its parent's measure spec.
 * The paints are built once in the constructor. onSizeChanged caches the content size inside the
 * padding, and onDraw uses that size to space the lines evenly above a fixed 36dp bottom margin.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class LineChartView extends View {


    /**
     * Measured size minus padding, set in onSizeChanged; both are zero until the first size
     * change.
     */
    private int contentWidth, contentHeight;
    private int axisColor = Color.parseColor("#AAAAAA");
    private int lineColor = Color.parseColor("#E83828");

    private Paint axisPaint, linePaint;
    private Rect bounds = new Rect();

    /**
     * Number of lines drawn; the first sits one spacing below the top.
     */
    private int gridLineCount = 5;

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        axisPaint.setColor(axisColor);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.DITHER_FLAG);
        linePaint.setColor(lineColor);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // A fallback color is applied only when the attributes supplied no background.
        if (getBackground() == null) {
            setBackgroundColor(Color.RED);
        }
    }

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, but setMeasuredDimension below overwrites its result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = measureWidth(widthMeasureSpec);
        int h = measureHeight(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }


    /**
     * EXACTLY and AT_MOST return the given size; UNSPECIFIED keeps 0.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                result = specSize;
            }
        }
        return result;
    }


    /**
     * Same rule as measureHeight: a nonzero width comes only from an EXACTLY or AT_MOST spec.
     */
    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                result = specSize;
            }
        }
        return result;
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding on both sides is subtracted from the measured width, and top and bottom padding
        // from the measured height.
        contentWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getMeasuredHeight() - getPaddingBottom() - getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
    }

    private void drawGrid(Canvas canvas) {
        // 36dp is converted with the system display metrics, so it is 108px at density 3.
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, Resources.getSystem().getDisplayMetrics());
        // The height above the margin is split into five steps. For example, contentHeight 600
        // with margin 108 gives a spacing of 98.4.
        float space = (contentHeight - margin) / 5f;
        for (int i=1; i<=gridLineCount; i++) {
            // y is measured from the top of the view. With the numbers above, lines fall at 98.4,
            // 196.8, 295.2, 393.6 and 492, so the last line sits margin pixels above
            // contentHeight.
            canvas.drawLine(0, space*i, contentWidth, space*i, axisPaint);
        }
    }


}
