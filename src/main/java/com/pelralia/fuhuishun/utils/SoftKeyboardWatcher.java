/*
 * Infers soft keyboard visibility by comparing the root view's height with the bottom of the
 * window's visible frame on every global layout pass. The constructor registers the watcher with
 * the view tree immediately. Listeners are told only on transitions: opened, with the pixel
 * height, once the gap exceeds what ViewUtils.dpToPx gives for 100 dp, and closed once the gap
 * drops below that value.
 */
package com.pelralia.fuhuishun.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private Rect visibleFrame;

    private View rootView;

    private List<KeyboardVisibilityListener> listeners;

    private boolean keyboardVisible;

    private int keyboardHeight;

    public SoftKeyboardWatcher(View rootView, KeyboardVisibilityListener listener) {
        this.rootView = rootView;
        this.visibleFrame = new Rect();
        this.listeners = new ArrayList<>();
        this.listeners.add(listener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int rootViewHeight = rootView.getRootView().getHeight();

        // Before the first layout the height is 0, and no measurement is meaningful.
        if (rootViewHeight == 0) {
            return;
        }

        rootView.getWindowVisibleDisplayFrame(visibleFrame);

        int visibleFrameHeight = visibleFrame.bottom;
        int softKeyboardHeight = rootViewHeight - visibleFrameHeight;

        int minSoftKeyboardHeight = ViewUtils.dpToPx(rootView.getContext(), 100.0F);

        // Example: a 1920 px root with the visible frame ending at 1100 px gives a gap of 820; if
        // 100 dp converts to 300 px, the keyboard counts as open. A gap exactly equal to the
        // threshold changes nothing.
        if (!keyboardVisible && softKeyboardHeight > minSoftKeyboardHeight) {
            keyboardVisible = true;
            notifyKeyboardOpened(softKeyboardHeight);
        }
        else if (keyboardVisible && softKeyboardHeight < minSoftKeyboardHeight) {
            keyboardVisible = false;
            notifyKeyboardClosed();
        }
    }

    private void notifyKeyboardOpened(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (KeyboardVisibilityListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }
        }
    }

    private void notifyKeyboardClosed() {
        for (KeyboardVisibilityListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public interface KeyboardVisibilityListener
    {

        void onSoftKeyboardOpened(int keyboardHeightInPx);


        void onSoftKeyboardClosed();
    }
}
