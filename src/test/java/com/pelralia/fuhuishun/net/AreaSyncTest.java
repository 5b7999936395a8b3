/*
 * Checks area syncing and the three-level area picker. With a stored area version older than the
 * backend's, syncAreas replaces the local area table and records the new version. The picker then
 * opens one dialog per level: province, city, county. Each tap closes the current dialog, and the
 * listener gets all three names in one call. With the area table empty, the picker shows a retry
 * toast.
 */
package com.pelralia.fuhuishun.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.utils.AppPreferences;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.pelralia.fuhuishun.widget.dialog.AreaRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The area lists are synced from the backend into the local table, and the picker offers them. */
@RunWith(RobolectricTestRunner.class)
public class AreaSyncTest {

    @Test
    public void newerServerVersionReplacesTheAreasAndThePickerOffersThem() {
        TestSupport.loginAs("assistant");
        // A bare Activity is enough as the context for the sync, the preferences and the picker's
        // dialogs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppPreferences prefs = new AppPreferences(activity);
        // Version 1.0 is lower than the backend's 1.1, so the sync takes the server's areas.
        prefs.setAreaVersion(1.0f);
        AreaRepository.queryByParent("10"); // MessageDbHelper.getInstance() is single-threaded: open it here first

        AreaRepository.syncAreas(activity);
        // The sync finishes asynchronously; it is done once the stored version reads 1.1 and
        // parent "10" has its three children.
        TestSupport.await(() -> prefs.getAreaVersion() == 1.1f && AreaRepository.queryByParent("10").size() == 3);

        final List<String[]> picked = new ArrayList<>();
        // onPick adds each result array to picked, so the number of calls and their contents can
        // both be checked.
        new AreaPicker(activity, new AreaPicker.OnPickListener() {
            @Override
            public void onPick(String... result) {
                picked.add(result);
            }
        }).show2();
        // Each call picks the first entry on one level and waits for that dialog to close before
        // the next level's dialog is read.
        String province = tapFirstRow();
        String city = tapFirstRow();
        String county = tapFirstRow();

        // The listener is called once, after the county, not once for each level.
        assertEquals(1, picked.size());
        assertArrayEquals(new String[]{province, city, county}, picked.get(0));
        // The picked province is the first child of parent "10" in the synced table, so the picker
        // reads from that table.
        assertEquals(AreaRepository.queryByParent("10").get(0).getName(), province);
    }

    @Test
    public void pickerWithNoAreasAsksToTryAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null where clause deletes every row, so the area table is empty.
        com.pelralia.fuhuishun.engines_and_services.database.MessageDbHelper.getInstance().delete("area", null, null);

        // A null listener is enough, as the empty table stops the picker with a toast before any
        // pick is made.
        new AreaPicker(activity, null).show2();

        assertEquals("省市区资源文件正在读取中，请稍后重试.", ShadowToast.getTextOfLatestToast());
    }

    /** Taps the first row of the picker dialog on screen and returns its text. */
    private static String tapFirstRow() {
        // Each level opens a new dialog, so the latest one is the level now on screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> ((RecyclerView) dialog.findViewById(R.id.rv_area)).getChildCount() > 0);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.rv_area);
        View row = list.getChildAt(0);
        // A row is either a TextView or a layout holding one with the id text; both forms are
        // read.
        String text = ((TextView) (row instanceof TextView ? row : row.findViewById(R.id.text))).getText().toString();
        long now = SystemClock.uptimeMillis();
        // The point is 5 pixels inside the row's top-left corner, in the list's own coordinates,
        // because the events go straight to the list.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Waiting for the dialog to close keeps the next call from picking this same dialog up
        // again.
        TestSupport.await(() -> !dialog.isShowing());
        return text;
    }
}
