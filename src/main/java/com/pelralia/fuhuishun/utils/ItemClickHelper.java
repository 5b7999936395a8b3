/*
 * Turns taps and long presses on a RecyclerView into adapter-position callbacks. Every event
 * passes through onInterceptTouchEvent into a GestureDetector. The detector finds the child view
 * under the touch point, maps it to its adapter position and calls the listener. It never claims
 * the touch stream, so item views still receive their own clicks.
 */
package com.pelralia.fuhuishun.utils;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Item click and long click for a RecyclerView, found from the touched child; add it with
 * addOnItemTouchListener. Positions are adapter positions; a touch between items reports nothing.
 */
public class ItemClickHelper implements RecyclerView.OnItemTouchListener {

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final RecyclerView recyclerView;
    private final ItemClickListener listener;
    /**
     * Built once in the constructor with the RecyclerView's context, then fed every intercepted
     * event.
     */
    private final GestureDetector gestureDetector;

    public ItemClickHelper(RecyclerView recyclerView, ItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A null child means the touch fell between items; a child being removed has
                // NO_POSITION, and both report nothing.
                View child = findChild(e);
                if (child != null && ItemClickHelper.this.listener != null) {
                    int position = ItemClickHelper.this.recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        ItemClickHelper.this.listener.onItemClick(child, position);
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChild(e);
                if (child != null && ItemClickHelper.this.listener != null) {
                    int position = ItemClickHelper.this.recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION) {
                        ItemClickHelper.this.listener.onItemLongClick(child, position);
                    }
                }
            }
        });
    }

    private View findChild(MotionEvent e) {
        return recyclerView.findChildViewUnder(e.getX(), e.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector only watches; the event still reaches the item's own views.
        gestureDetector.onTouchEvent(e);
        // Returning false keeps the RecyclerView from taking over the gesture, so scrolling and
        // child clicks work as usual.
        return false;
    }

    /**
     * The RecyclerView only sends events here after an intercept returns true, which this class
     * never does.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
