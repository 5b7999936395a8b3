package com.pelralia.fuhuishun.contract_manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

/** The user's steps on the contract screens: typing into form rows, the pickers, photos, list rows. */
final class ContractScreens {

    private ContractScreens() {
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start, resume and post-create, so the views and the first requests
        // exist when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last. */
    static Intent opened(Activity activity) {
        // This takes the intent off the queue, so each started screen can be taken only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    /** Lets the main looper draw a frame (layout after a list changed). */
    static void frame() {
        // 50 ms of main looper time runs the posted layout and callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Types into a MyRelativeLayout form row. */
    static void type(Activity activity, int rowId, String text) {
        ((EditText) activity.findViewById(rowId).findViewById(R.id.et_contract_num)).setText(text);
    }

    /** Taps a date row, sets the day in the picker dialog and confirms (month from 1). */
    static void pickDate(Activity activity, int rowId, int year, int month, int day) {
        activity.findViewById(rowId).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, hence month - 1.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        frame();
    }

    /** Taps a picker row, waits for the dialog's list and taps the entry of that name. */
    static void choose(Activity activity, int rowId, String name) {
        activity.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView list = (ListView) dialog.findViewById(R.id.lv_student);
        // The entries load asynchronously after the dialog opens.
        TestSupport.await(() -> list.getAdapter().getCount() > 0);
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(nameOf(adapter.getItem(i)))) {
                // No item view is passed. The listener gets position and id both as i.
                list.performItemClick(null, i, i);
                frame();
                return;
            }
        }
        fail(name + " is not offered");
    }

    /** Taps a photo grid's add tile, chooses the album and hands back a new picture. */
    static void addPhoto(Activity activity, RecyclerView grid) {
        // Without an album that resolves, the picker would not start one.
        allowGallery();
        // The add tile is always the last item of the grid.
        tap(grid, grid.getAdapter().getItemCount() - 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        // The request is kept so the picture is returned to the same request code.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent started = shadowOf(activity).peekNextStartedActivity();
        // The same album intent may also be queued as a plain start. It is dropped so that
        // opened() returns the next real screen.
        if (started != null && Intent.ACTION_GET_CONTENT.equals(started.getAction())) {
            shadowOf(activity).getNextStartedActivity(); // the album is not a screen of the job
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
    }

    /** Taps a RecyclerView item with a down and up touch, as a finger does. */
    static void tap(RecyclerView list, int position) {
        // Apart from the last tap by more than the double-tap time, so it counts as a new tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        // Scroll, then lay out, so the item has a view and a position.
        list.scrollToPosition(position);
        frame();
        View item = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("item " + position + " is not shown", item);
        // The centre of the item, in the list's own coordinates.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same down time, with the up 50 ms later, so it counts as a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        frame();
    }

    /** The row view shown for a position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frame();
        // Null if the position is still not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Depth first in child order, the root included. Returns the first match, or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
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

    private static String nameOf(Object item) {
        try {
            // The entries share no type, only a public getName.
            Method getName = item.getClass().getMethod("getName");
            return (String) getName.invoke(item);
        } catch (ReflectiveOperationException e) {
            // A missing getName fails the test rather than being skipped.
            throw new AssertionError(e);
        }
    }

    /** A photo album app, so that ImagePicker.openGallery finds one to start. */
    private static void allowGallery() {
        ResolveInfo album = new ResolveInfo();
        album.activityInfo = new ActivityInfo();
        album.activityInfo.packageName = "com.example.album";
        album.activityInfo.name = "com.example.album.Pick";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), album);
    }

    private static File picture() {
        // nanoTime makes each picture a new file, so two picks never return the same uri.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-" + System.nanoTime() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return file;
    }
}
