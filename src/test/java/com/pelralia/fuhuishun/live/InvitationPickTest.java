package com.pelralia.fuhuishun.live;

import static com.pelralia.fuhuishun.live.LiveScreens.intent;
import static com.pelralia.fuhuishun.live.LiveScreens.record;
import static com.pelralia.fuhuishun.live.LiveScreens.startDrawn;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.engines_and_services.share.ShareDialog;
import com.pelralia.fuhuishun.module.live.activity.InvitationPickActivity;
import com.pelralia.fuhuishun.widget.PickView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.IntBuffer;
import java.util.Map;

import backend.Backend;

/** An invitation card from a template with the QR code of the live, kept by the server and shared. */
@RunWith(RobolectricTestRunner.class)
// saving to the gallery decodes the card with ImageDecoder, which only the native graphics have
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationPickTest {

    /**
     * The native graphics look up the java.nio buffer classes once, on their first use with a
     * buffer; made on a background thread (Glide, the card drawing) that look-up can fail and
     * abort the JVM, so it is made here on the test's thread first.
     */
    @Before
    public void loadTheGraphicsOnThisThread() {
        // A 2×2 ARGB_8888 bitmap has 4 pixels, so an IntBuffer of 4 holds it exactly. The copy is
        // only there to trigger the look-up.
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(IntBuffer.allocate(4));
    }

    /**
     * This test makes a card for live001, saves it, and opens the share dialog.
     */
    @Test
    public void makesAndSharesAnInvitationCard() throws Exception {
        Map<String, Object> user = TestSupport.loginAs("lander");
        Intent intent = intent(InvitationPickActivity.class).putExtra("act_id", "live001")
                .putExtra("broad_name", "健康饮水创业分享会");
        InvitationPickActivity screen = startDrawn(InvitationPickActivity.class, intent);
        PickView templates = (PickView) screen.findViewById(R.id.pv);
        // the template with the QR code drawn on it
        TestSupport.await(() -> templates.getCurrentBitmap() != null);
        // The check uses startsWith, so further parameters may follow. The link must still carry
        // the live id and this user's id as sharePerson.
        assertTrue(templates.getUrl().startsWith("http://app.example/web/live/login?broadcastId=live001&sharePerson=" + user.get("id")));

        // Confirming saves the card, uploads it, records it and opens the share dialog. The toast
        // is awaited before any of these is checked.
        screen.findViewById(R.id.btn_insure_invitationpick).performClick();
        TestSupport.await(() -> "邀请函图片已保存至手机相册".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> card = record("invitations", "userId", user.get("id"), "actId", "live001");
        assertNotNull(card);
        // picUrl is the upload base followed by the file name. Only the name is kept, to look up
        // the upload.
        String image = card.get("picUrl").toString().substring("http://files.example/UploadedFile/".length());
        assertNotNull(Backend.uploaded(image));
        // The saved card is expected as 0.jpg in the app's pictures directory.
        assertTrue(new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "0.jpg").exists());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }
}
