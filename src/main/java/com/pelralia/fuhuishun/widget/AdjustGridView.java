package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for use inside a scrolling parent; it never scrolls
 * itself. A height the layout fixes is kept.
 */
public class AdjustGridView extends GridView {

    public AdjustGridView(Context context) {
        super(context);
    }

    public AdjustGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any other height spec, UNSPECIFIED from a ScrollView or AT_MOST, is replaced so the grid
     * reports the height of all its rows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height the layout fixes (a size or a weight) is kept: the home tiles share it out,
        // each of their rows taking half of it (TileItemAdapter).
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The largest height an AT_MOST spec can carry, so every row is measured and shown.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width spec passes unchanged, so the number of columns still follows the width.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
