package com.pelralia.fuhuishun.myself;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps the Me-tab screen tests share: open a screen, read and tap the rows of its list. */
final class MeScreens {

    private MeScreens() {
    }

    /** Starts the screen with the Intent its opener sends, as the system would. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The Intent the screen has just sent to start another one, or null. */
    static Intent opened(Activity from) {
        // getNextStartedActivity removes the Intent it returns, so each start is seen once and a
        // second call gives the next one or null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The first RecyclerView at or under the view that has an adapter. */
    static RecyclerView list(View view) {
        // A depth-first search in child order, so the first match in layout order wins; null when
        // there is none.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The notice texts (item_notice's tv_notice) of the rows the list shows, top to bottom. */
    static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // Only the rows laid out now are read, not every adapter item; a row without tv_notice
        // throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_notice)).getText().toString());
        }
        return texts;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Taps the row at that position as a finger does, down and up at its middle, through the
     * screen's window: a view lying over the row takes the tap instead.
     */
    static void clickRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // position must be on screen.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        int[] at = new int[2];
        // Window coordinates, because the events enter at the root view.
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up at the same point 50 ms later, so the touch counts as a tap and not a drag or a long
        // press.
        list.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click runs from a message posted after the up event; idling lets it run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The list takes the whole screen below the title bar. */
    static void assertFillsBelowTheTitleBar(Activity screen, View list) {
        View titleBar = (View) screen.findViewById(R.id.back).getParent();
        // Content height minus title bar height, e.g. 1000 - 48 = 952 for the list.
        assertEquals(screen.findViewById(android.R.id.content).getHeight() - titleBar.getHeight(), list.getHeight());
    }
}
