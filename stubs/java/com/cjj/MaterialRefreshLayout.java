/*
 * Stand-in for MaterialRefreshLayout (com.cjj, not served by Maven Central), built on the support
 * library's SwipeRefreshLayout: pulling down refreshes; pulling up at the end of the list (a drag
 * the scrolling child cannot take further) asks for more, once until g() is called.
 */
package com.cjj;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

public class MaterialRefreshLayout extends SwipeRefreshLayout {

    private MaterialRefreshListener listener;
    private boolean loadingMore;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(MaterialRefreshLayout.this);
                }
            }
        });
    }

    public void setMaterialRefreshListener(MaterialRefreshListener listener) {
        this.listener = listener;
    }

    /** Whether the refresh circle has a white background; without it, it is transparent. */
    public void setShowProgressBg(boolean showProgressBg) {
        setProgressBackgroundColorSchemeColor(showProgressBg ? Color.WHITE : Color.TRANSPARENT);
    }

    /** autoRefresh: shows the refresh circle and refreshes. */
    public void a() {
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** finishRefresh. */
    public void f() {
        setRefreshing(false);
    }

    /** finishRefreshLoadMore. */
    public void g() {
        loadingMore = false;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Load-more fires here with no switch to turn it on; MaterialRefreshLayout itself asks for
        // more only when isLoadMore is set.
        if (dyUnconsumed > 0 && !loadingMore && !isRefreshing() && listener != null) {
            loadingMore = true;
            listener.onRefreshLoadMore(this);
        }
    }
}
