/*
 * Checks two image helpers under Robolectric. ImagePicker turns camera and gallery results into
 * file paths and passes them to its crop listener. ImagePageDialog removes the shown image when
 * its delete button is tapped, and on back returns the remaining list through its callback.
 */
package com.pelralia.fuhuishun.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.contract_manager.ImageSource;
import com.pelralia.fuhuishun.utils.ImagePicker;
import com.pelralia.fuhuishun.utils.skim.ImagePageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A photo taken or picked reaches the screen as a file path; the preview deletes and hands back the list. */
@RunWith(RobolectricTestRunner.class)
public class ImagePickingTest {

    /**
     * A real activity, built and set up by Robolectric, hosts both the picker and the preview
     * dialog; each path the picker reports is collected in paths, in call order.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> paths = new ArrayList<>();
    private final ImagePicker picker = new ImagePicker(activity, new ImagePicker.OnCropListener() {
        @Override
        public void onCrop(String path) {
            paths.add(path);
        }
    });

    @Test
    public void cameraAndGalleryResultsGiveTheImagePath() {
        picker.openCamera();
        // After openCamera, the OK result with code 257 yields a path ending in .jpg as the first
        // entry.
        picker.onActivityResult(257, Activity.RESULT_OK, null);
        assertTrue(paths.get(0).endsWith(".jpg"));

        File picked = new File(activity.getCacheDir(), "picked.png");
        // The OK result with code 258 reports the absolute path of the file behind the returned
        // file Uri.
        picker.onActivityResult(258, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked.getAbsolutePath(), paths.get(1));

        // A cancelled result and an OK result whose intent carries no data both add nothing, so
        // the count stays at 2.
        picker.onActivityResult(258, Activity.RESULT_CANCELED, null);
        picker.onActivityResult(258, Activity.RESULT_OK, new Intent());
        assertEquals(2, paths.size());
    }

    @Test
    public void previewDeletesTheShownImageAndReturnsTheList() {
        List<ImageSource> images = new ArrayList<>(Arrays.asList(ImageSource.create(ImageSource.FROM_NETWORK, "a.jpg"),
                ImageSource.create(ImageSource.FROM_NETWORK, "b.jpg"), ImageSource.create(ImageSource.FROM_NETWORK, "c.jpg")));
        final List<List<ImageSource>> returned = new ArrayList<>();
        // Index 1 makes b.jpg the shown image, which is why the delete leaves a.jpg and c.jpg.
        ImagePageDialog preview = new ImagePageDialog(activity, images, 1, false);
        preview.setListCallback(new ImagePageDialog.ListCallback() {
            @Override
            public void setList(List<ImageSource> sourceList) {
                returned.add(sourceList);
            }
        });
        preview.show();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.iv_delete).performClick();
        dialog.findViewById(R.id.iv_back).performClick();
        // Back closes the dialog; waiting for it to close lets the list callback run before the
        // checks.
        TestSupport.await(() -> !dialog.isShowing());

        assertEquals(1, returned.size());
        assertEquals(Arrays.asList("a.jpg", "c.jpg"), Arrays.asList(returned.get(0).get(0).getUrl(), returned.get(0).get(1).getUrl()));
    }
}
