/*
 * Test helpers that act on screens as a user would and fail the test when they cannot. row forces
 * a ListView to lay out its rows and finds one by the text in a given view, and opened takes the
 * next started Intent. addPhoto registers an album app, taps the grid's last item, picks the album
 * in the dialog and returns a freshly written JPEG as the album's result, in that order.
 */
package com.pelralia.fuhuishun.activity_center;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The user's steps on the enrolment screens: rows of plain lists, photo grids. */
public final class Screens {

    private Screens() {
    }

    /** The row of a ListView showing the text in the view of that id, after laying all rows out. */
    public static View row(ListView list, int textId, String text) {
        // A ListView makes child views only for rows it lays out, so it is measured and laid out
        // at 1080 by 6000 px first; rows beyond that height are not searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(textId);
            if (shown != null && text.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // fail throws, so the return below never runs; the compiler still needs it.
        fail(text + " is not listed");
        return null;
    }

    /** The screen the activity started last. */
    public static Intent opened(Activity activity) {
        // getNextStartedActivity removes the Intent from the queue, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    /** Taps a photo grid's add tile, chooses the album and hands back a new picture. */
    public static void addPhoto(Activity activity, RecyclerView grid) {
        allowGallery();
        // The add tile is the grid's last item: with two pictures plus the tile, getItemCount is 3
        // and position 2 is tapped.
        tap(grid, grid.getAdapter().getItemCount() - 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        // The album was started for a result; its request is kept so the result can be delivered
        // to it below.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The album Intent may also sit in the plain started queue; it is removed only when it is
        // the GET_CONTENT one, so a real next screen stays queued for opened.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null && Intent.ACTION_GET_CONTENT.equals(started.getAction())) {
            shadowOf(activity).getNextStartedActivity(); // the album is not a screen of the job
        }
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
    }

    /** Taps a RecyclerView item with a down and up touch, as a finger does. */
    private static void tap(RecyclerView list, int position) {
        // Waiting past the double-tap timeout keeps this tap from being joined to an earlier one
        // as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Laying out at 400 px high after scrolling makes the item at that position exist as a
        // view to hit.
        list.layout(0, 0, 1080, 400);
        View item = list.getLayoutManager().findViewByPosition(position);
        assertNotNull("item " + position + " is not shown", item);
        // The touch lands at the item's centre, so an item at left 0 and 360 px wide gives x =
        // 180.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click's posted work run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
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
        // nanoTime in the name gives each call a new file in the cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album-" + System.nanoTime() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // An I/O failure ends the test as an AssertionError.
            throw new AssertionError(e);
        }
        return file;
    }
}
