package com.pelralia.fuhuishun.gather_manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.view.gather_manager.activity.GatherManagerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

import backend.Backend;

/** The user's steps on the collision-meeting screens: the list, its rows, the date-time picker. */
final class GatherScreens {

    /**
     * A holder of static steps; it is never instantiated.
     */
    private GatherScreens() {
    }

    /** The meeting list as the home tile opens it (a plain intent), once its rows are shown. */
    static GatherManagerActivity openList(String shownName) {
        GatherManagerActivity activity = Robolectric.buildActivity(GatherManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GatherManagerActivity.class)).setup().get();
        // The first load can show the row before the second reply arrives.
        TestSupport.await(() -> row(activity, shownName) != null);
        // The list loads twice on opening (onActivityCreated and onResume): let the second reply land.
        long settled = System.currentTimeMillis() + 500;
        // This waits 500 ms of wall-clock time through await.
        TestSupport.await(() -> System.currentTimeMillis() > settled);
        return activity;
    }

    /** The list row showing the meeting of that name, or null. */
    static View row(AppCompatActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.gather_rv);
        // A missing list, or one not yet inflated, gives null rather than an error.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row must carry one of the two title ids; a row with neither fails here.
            TextView title = row.findViewById(R.id.tv_gather_name) != null
                    ? (TextView) row.findViewById(R.id.tv_gather_name) : (TextView) row.findViewById(R.id.tv_gather_lander_name);
            // contentEquals compares the characters of any CharSequence, spanned text included.
            if (name.contentEquals(title.getText())) {
                return row;
            }
        }
        return null;
    }

    /** Taps a row view (or its child) that must be shown and enabled, as a finger can. */
    static void click(View view) {
        // performClick alone ignores visibility and the enabled state. These checks make a tap on
        // a hidden or disabled view fail, as a finger's tap would.
        assertTrue("not shown", view.isShown());
        assertTrue("not enabled", view.isEnabled());
        view.performClick();
        frame();
    }

    /** Opens the date-time picker behind the row and sets it to the given time with OK (month from 1). */
    static void pick(View row, int year, int month, int day, int hour, int minute) {
        click(row);
        // The row must open an AlertDialog that holds both a DatePicker and a TimePicker.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View content = dialog.getWindow().getDecorView();
        // DatePicker months start at 0, so month 5 becomes index 4.
        find(content, DatePicker.class).updateDate(year, month - 1, day);
        TimePicker time = find(content, TimePicker.class);
        // The hour is 0–23, so 17 means 5 pm.
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
    }

    /** Taps a RecyclerView item with a down and up touch, or holds it for a long press. */
    static void touch(RecyclerView list, int position, boolean hold) {
        // Waiting past the double-tap timeout stops an earlier tap from pairing with this one as a
        // double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        View item = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("item " + position + " is not shown", item);
        // Item edges are relative to the list, which is the view that gets the events.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        }
        long up = SystemClock.uptimeMillis();
        // The up event keeps the same down time. A tap ends 50 ms later; a hold ends at the uptime
        // reached after idling.
        list.dispatchTouchEvent(MotionEvent.obtain(now, hold ? up : now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    /** The text of each item of a RecyclerView's rows, "|"-joined in layout order. */
    static String texts(View view) {
        // Every text ends with "|", so rows "A" and "B" give "A|B|".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The record of the kind with that field value, or null. */
    static Map<String, Object> record(String kind, String field, String value) {
        // The loop runs under the list's own monitor, which keeps out only code that locks the
        // same list.
        synchronized (Backend.records(kind)) {
            for (Map<String, Object> record : Backend.records(kind)) {
                // Calling value.equals skips records that lack the field instead of throwing.
                if (value.equals(record.get(field))) {
                    return record;
                }
            }
        }
        return null;
    }

    static long state(String meetingId) {
        // The meeting must exist; an unknown id throws here.
        return ((Number) record("meetings", "id", meetingId).get("state")).longValue();
    }

    /** Lets the main looper draw a frame (layout after a list changed). */
    static void frame() {
        // This runs the main-looper work due within 50 ms, including a pending layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first search, including the root; the first match in child order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Fails unless the view holds a row of that text. */
    static View rowWithText(View list, String text) {
        View found = findText(list, text);
        if (found == null) {
            // The failure message lists every text shown, to point to what was there instead.
            fail(text + " is not shown in " + texts(list));
        }
        return found;
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
