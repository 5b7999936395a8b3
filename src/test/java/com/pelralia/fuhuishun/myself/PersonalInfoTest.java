/*
 * Covers the profile screen: loading the profile, its save checks, a save refused by the server,
 * and a save that uploads a new avatar. login() copies the login reply's profile fields into
 * LoginUser, so the screen finds them when it is created. A gallery app is registered with the
 * package manager, and its result carries a file Uri, so picking a photo runs as on a phone. After
 * a save, the map that loginAs returned and LoginUser both hold the new values, and the uploaded
 * bytes can be downloaded back from the backend.
 */
package com.pelralia.fuhuishun.myself;

import static com.pelralia.fuhuishun.myself.MeScreens.start;
import static com.pelralia.fuhuishun.myself.MeScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.view.myself.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import backend.Backend;

/** My profile is shown, edited and saved, with a new avatar uploaded and served back. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /** Logs in and keeps the profile LoginActivity stores from the login reply. */
    private static Map<String, Object> login(String username) {
        // The returned map is read again after a save, where it holds the values the backend now
        // stores for the user.
        Map<String, Object> user = TestSupport.loginAs(username);
        LoginUser me = LoginUser.getInstance();
        me.setSex((String) user.get("sex"));
        me.setPhoneNuM((String) user.get("phoneNum"));
        me.setIdCardNum((String) user.get("idCardNum"));
        me.setHomeAddress((String) user.get("homeAddress"));
        me.setPortraitName((String) user.get("portraitName"));
        me.setCompanyName((String) user.get("companyName"));
        me.setPosition((String) user.get("position"));
        return user;
    }

    /**
     * Each form row is a compound view with its own et_input, so the row is found first and then
     * the EditText inside it.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field).findViewById(R.id.et_input)).setText(text);
    }

    @Test
    public void editsTheProfileAndUploadsANewAvatar() throws Exception {
        Map<String, Object> user = login("lecturer");
        PersonalInfoActivity screen = start(PersonalInfoActivity.class);
        assertEquals("公司名称：广州市服务站", text(screen, R.id.company_name));
        assertEquals("广东省广州市天河区", text(screen, R.id.address));

        type(screen, R.id.name, "李新名");
        // The file name becomes the portrait name after the upload, as the later checks on
        // avatar-18.png show.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar-18.png");
        // A few bytes, compared byte for byte with what the server sends back at the end.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), gallery);
        // Tapping the avatar opens a sheet dialog, and its pick-photo button sends the GET_CONTENT
        // request for a result.
        screen.findViewById(R.id.iv_info).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_pick_photo).performClick();
        // The result goes back to the screen as a gallery would send it: RESULT_OK with the
        // photo's file Uri as data.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // R.id.search is the save button on this screen.
        screen.findViewById(R.id.search).performClick();
        // The screen finishes only after the save succeeds, so this wait covers both the upload
        // and the profile update.
        TestSupport.await(screen::isFinishing);
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("李新名", user.get("realName"));
        assertEquals("avatar-18.png", user.get("portraitName"));
        assertEquals("avatar-18.png", LoginUser.getInstance().getPortraitName());
        // The uploaded file is served from the backend's UploadedFile path under the same name.
        try (InputStream served = new URL("http://app-server.example/UploadedFile/avatar-18.png").openStream()) {
            assertArrayEquals(bytes, readAll(served));
        }
    }

    @Test
    public void checksTheFieldsBeforeSaving() {
        login("lecturer");
        PersonalInfoActivity screen = start(PersonalInfoActivity.class);
        screen.findViewById(R.id.company_name).performClick();
        assertEquals("不可编辑", ShadowToast.getTextOfLatestToast());

        // Each case holds the name, phone and ID number to type, then the toast expected; each
        // breaks one rule, and the rules are checked in this order: name, phone, ID, phone format,
        // ID format.
        String[][] cases = {
                {"", "13800000001", "440106198001010019", "用户名不能为空"},
                {"李讲师", "", "440106198001010019", "联系电话不能为空!"},
                {"李讲师", "13800000001", "", "身份证号不能为空!"},
                {"李讲师", "1380000", "440106198001010019", "联系电话格式不正确!"},
                {"李讲师", "13800000001", "440106198001010010", "身份证格式不正确"},
        };
        // All three fields are typed again in each case, since the screen keeps the values from
        // the case before.
        for (String[] c : cases) {
            type(screen, R.id.name, c[0]);
            type(screen, R.id.phone, c[1]);
            type(screen, R.id.id_num, c[2]);
            screen.findViewById(R.id.search).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }

        // A user without an area cannot save until one is chosen.
        login("headquarters");
        PersonalInfoActivity noArea = start(PersonalInfoActivity.class);
        noArea.findViewById(R.id.search).performClick();
        assertEquals("请先单击选择省市区!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedSaveShowsTheServersText() {
        login("lecturer");
        // A token the backend does not accept, so the save request is refused with the server's
        // own text.
        Myapplication.token = "token-unknown";
        PersonalInfoActivity screen = start(PersonalInfoActivity.class);
        screen.findViewById(R.id.search).performClick();
        TestSupport.await(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save keeps the screen open with the user's edits.
        assertFalse(screen.isFinishing());
    }

    /**
     * Copies the whole stream into a byte array, 1024 bytes at a time; read returns -1 at the end
     * of the stream, which ends the loop.
     */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
