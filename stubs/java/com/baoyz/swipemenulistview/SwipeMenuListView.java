/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview, not served by Maven Central): a
 * ListView that wraps each adapter item in the first commit's SwipeMenuLayout with an empty
 * SwipeMenuView (the app makes no menu items), and hands horizontal drags on an item to that layout, so
 * items swipe. A touch on another item closes the open one.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SCROLL = 2;

    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchState;
    private SwipeMenuLayout touchView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The system touch slop decides between swipe and scroll here, whereas the library uses
        // its own small fixed thresholds in dp.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && touchState == TOUCH_NONE) {
            decide(ev);
            if (touchState == TOUCH_SWIPE) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_NONE) {
                    decide(ev);
                }
                if (touchState == TOUCH_SWIPE) {
                    touchView.onSwipe(ev);
                    cancelListTouch(ev);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == TOUCH_SWIPE) {
                    touchView.onSwipe(ev);
                    cancelListTouch(ev);
                    touchState = TOUCH_NONE;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    // Runs for every ACTION_DOWN, through onInterceptTouchEvent. Remembers where the touch began
    // and which item it is on; an open item elsewhere is closed.
    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        touchState = TOUCH_NONE;
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View child = getChildAt(position - getFirstVisiblePosition());
        if (touchView != null && touchView.isOpen() && touchView != child) {
            touchView.smoothCloseMenu();
        }
        touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        if (touchView != null) {
            touchView.onSwipe(ev);
        }
    }

    // A drag mostly across the item swipes it; one mostly along the list scrolls the list.
    private void decide(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (touchView != null && dx > touchSlop && dx > dy) {
            touchState = TOUCH_SWIPE;
        } else if (dy > touchSlop) {
            touchState = TOUCH_SCROLL;
        }
    }

    // Ends the list's own handling of this touch (press state, long press, scrolling).
    private void cancelListTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /** Hands every call on to the app's adapter, and wraps each item view in a SwipeMenuLayout. */
    private static class SwipeAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        SwipeAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, layout != null ? layout.getContentView() : null, parent);
            // Unlike the library, which keeps a recycled layout and ignores the view the app's
            // adapter returns, this stub builds a new layout around the returned view whenever it
            // is not the old content view, so an adapter that ignores convertView still has its
            // own view shown.
            if (layout != null && content == layout.getContentView()) {
                layout.closeMenu();
            } else {
                layout = new SwipeMenuLayout(content, new SwipeMenuView(parent.getContext()), null, null);
                // Fixed at 1, the library's left-swipe default; the library uses the direction set
                // on the list instead.
                layout.setSwipeDirection(1);
            }
            layout.setPosition(position);
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
