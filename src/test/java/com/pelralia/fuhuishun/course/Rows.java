package com.pelralia.fuhuishun.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/** Finds the rows of a screen's list the way a user sees them (laid out), for the list tests. */
public final class Rows {

    private Rows() {
    }

    /** The first RecyclerView under the view (depth first), or null. */
    public static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = list(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row view at that position, after laying the list out on a phone-sized screen. */
    public static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080x1920 pixels makes the list bind its visible rows.
        // Without this, no holder exists yet.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // A position that is not laid out on screen has no holder, so this throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
