package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

/**
 * The collapsible profit panel of ExpandableProfitLayout for the station master's share: the value
 * is given as an amount in yuan and shown in 万元, and the expand callback names this view. It
 * holds an ExpandableProfitLayout rather than extending it, so that a listener implementing both
 * callbacks can be passed to either panel without an ambiguous call.
 */
public class StationExpandableProfitLayout extends FrameLayout {

    public interface ExpandListener {
        void onExpand(StationExpandableProfitLayout view, int offset);
    }

    private final ExpandableProfitLayout panel;

    public StationExpandableProfitLayout(Context context) {
        this(context, null);
    }

    public StationExpandableProfitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built in code with the plain context, so attrs given to this view are not passed on to
        // the panel.
        panel = new ExpandableProfitLayout(context);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setName(String name) {
        panel.setName(name);
    }

    /**
     * e.g. 123456 is shown as "12.35万元".
     */
    public void setValue(int value) {
        // The int is widened to float, which holds whole yuan exactly only up to 16777216.
        panel.setValue(ConvertUtil.profitConvert((float) value) + "万元");
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        panel.setAdapter(adapter);
    }

    public void setOnExpandListener(final ExpandListener listener) {
        // A null listener clears the panel's listener too, so no wrapper is left calling into
        // null.
        if (listener == null) {
            panel.setOnExpandListener(null);
            return;
        }
        panel.setOnExpandListener(new ExpandableProfitLayout.OnExpandListener() {
            @Override
            public void onExpand(ExpandableProfitLayout view, int offset) {
                // Reports this wrapper, not the inner panel, so one listener can tell the two
                // kinds of panel apart.
                listener.onExpand(StationExpandableProfitLayout.this, offset);
            }
        });
    }
}
