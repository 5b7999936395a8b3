/*
 * A ViewPager with its own touch handling switched off, so pages change only through code such as
 * setCurrentItem. Every touch is still dispatched to the children. On down and move events the
 * parent is asked not to intercept, which keeps the gesture inside this view's subtree.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    /**
     * Coordinates of the previous move event. They start at -1, so the first move is measured from
     * (-1, -1).
     */
    private int lastX = -1;
    private int lastY = -1;


    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    // 不处理触摸事件，页面不能靠滑动切换
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    // 从不拦截，触摸事件交给子View
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        // Both deltas are reset on each event, so each comparison covers only the step since the
        // last move.
        int dealtX = 0;
        int dealtY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 保证子View能够接收到Action_move事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, moving from (100,50) to (130,60) gives dealtX 30 and dealtY 10.
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);
                // Both directions end with the same request to the parent.
                if (dealtX > dealtY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }

        // The event still goes through ViewPager's own dispatch, so the children receive it.
        return super.dispatchTouchEvent(ev);
    }



}
