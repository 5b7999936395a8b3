/*
 * Stand-in for SwipeMenuListView's SwipeMenuView, which the first commit's SwipeMenuLayout uses:
 * the row of menu buttons revealed by a swipe. The app makes no menu items, so it stays empty.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.widget.LinearLayout;

public class SwipeMenuView extends LinearLayout {

    private SwipeMenuLayout layout;
    private int position;

    /**
     * This stays empty, unlike the library's SwipeMenuView, which adds one button per menu item.
     */
    public SwipeMenuView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public void setLayout(SwipeMenuLayout layout) {
        this.layout = layout;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
