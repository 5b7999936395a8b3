/*
 * Stand-in for SwipeMenuListView's SwipeMenuView, under the obfuscated name the first commit's
 * SwipeMenuLayout (e.java) uses: the row of menu buttons revealed by a swipe. The app makes no
 * menu items, so it stays empty.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.widget.LinearLayout;

public class f extends LinearLayout {

    private e layout;
    private int position;

    public f(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setLayout(e layout) {
        // Kept only; with no menu items, nothing here reads it.
        this.layout = layout;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
