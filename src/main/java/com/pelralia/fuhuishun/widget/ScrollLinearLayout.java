package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * LinearLayout that turns a downward pull over its content into a reload of the first page. The
 * pull is taken over only while the listener's condition holds (for example, the content is
 * scrolled to its top); otherwise touches reach the children as in a plain LinearLayout. A pull
 * longer than 80dp calls firstLoad when the finger lifts.
 */
public class ScrollLinearLayout extends LinearLayout {

    public interface ScrollListener {
        void firstLoad();

        boolean getCondition();
    }

    private ScrollListener listener;
    private final int touchSlop;
    private final float reloadDistance;
    private float downY;

    public ScrollLinearLayout(Context context) {
        this(context, null);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The system's slop keeps a tap or a slight jitter from being taken for a pull.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 80dp in pixels: at density 3, the finger must travel 240px down before a lift reloads.
        reloadDistance = 80 * context.getResources().getDisplayMetrics().density;
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here as well, because once a child took the DOWN this view's
                // onTouchEvent sees no DOWN of its own after intercepting.
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the slop, while the condition holds, is taken over;
                // upward and sideways moves stay with the children.
                if (listener != null && ev.getY() - downY > touchSlop && listener.getCondition()) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // The gesture is claimed only while the condition holds; otherwise the touch
                // passes back up to the parent.
                return listener != null && listener.getCondition();
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                // A pull shorter than reloadDistance does nothing, but the gesture is still
                // consumed.
                if (listener != null && event.getY() - downY > reloadDistance) {
                    listener.firstLoad();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }
}
