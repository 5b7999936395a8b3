/*
 * Exercises the two-step forgotten-password screen: first the user name, phone and SMS code, then
 * the new password entered twice. The helper that reaches a sent code also fixes the order the
 * screen needs: a code must be requested and confirmed before the second step shows. Checks made
 * on the screen alone are asserted right after the click, while checks that wait on a server reply
 * are polled through their toast. The backend's records supply the code that was sent and confirm
 * the stored password.
 */
package com.pelralia.fuhuishun.main;

import static com.pelralia.fuhuishun.main.MainScreens.intent;
import static com.pelralia.fuhuishun.main.MainScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.pelralia.fuhuishun.view.main.ForgetPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

/** A forgotten password is set again with a code sent by SMS to the user's phone. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private static void type(ForgetPwdActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(ForgetPwdActivity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void awaitToast(String text) {
        // Polls until the latest toast has this text, for messages that come only after a server
        // reply.
        TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Step 0 of the screen: the user's name and phone, the code sent to the phone. */
    private static ForgetPwdActivity codeSent() {
        TestSupport.loginAs("assistant");
        ForgetPwdActivity screen = start(ForgetPwdActivity.class, intent(ForgetPwdActivity.class));
        type(screen, R.id.username, "assistant");
        type(screen, R.id.et_phone, "13800000002");
        click(screen, R.id.btn_get_code);
        awaitToast("验证码获取成功");
        return screen;
    }

    private static String sentCode() {
        // Reads the first stored code; each test asks for at most one code before calling this, so
        // index 0 is the one just sent.
        return (String) Backend.records("smsCodes").get(0).get("code");
    }

    @Test
    public void setsANewPasswordWithTheCodeSentToThePhone() {
        ForgetPwdActivity screen = codeSent();
        // Once a code is sent, a countdown replaces the button text and ends with the seconds
        // character.
        assertTrue(((android.widget.Button) screen.findViewById(R.id.btn_get_code)).getText().toString().endsWith("秒"));

        type(screen, R.id.et_authenticode, sentCode());
        click(screen, R.id.btn_confirm);
        // Confirming a correct code swaps the first panel for the second.
        TestSupport.await(() -> screen.findViewById(R.id.rl_second).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_first).getVisibility());

        type(screen, R.id.et_old_pwd, "654321");
        type(screen, R.id.et_new_pwd, "654321");
        click(screen, R.id.btn_confirm);
        awaitToast("设置密码成功");
        assertTrue(screen.isFinishing());
        // Index 1 of the users records must be the assistant, and the stored password is the MD5
        // of the new one, not the plain text.
        Map<String, Object> user = Backend.records("users").get(1);
        assertEquals("assistant", user.get("username"));
        assertEquals(CommonUtil.md5("654321"), user.get("password"));
    }

    @Test
    public void theFirstStepChecksNamePhoneAndCode() {
        TestSupport.loginAs("assistant");
        ForgetPwdActivity screen = start(ForgetPwdActivity.class, intent(ForgetPwdActivity.class));
        type(screen, R.id.et_phone, "13800000002");
        type(screen, R.id.et_authenticode, "123456");
        click(screen, R.id.btn_confirm);
        // The name is checked before the code, so the code typed here does not matter.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.username, "assistant");
        type(screen, R.id.et_phone, "");
        click(screen, R.id.btn_get_code);
        assertEquals("手机号码不能为空! ", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_phone, "1380000");
        click(screen, R.id.btn_get_code);
        // Seven digits are refused as a phone number.
        assertEquals("请输入正确的手机号码 !", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_phone, "13800000002");
        type(screen, R.id.et_authenticode, "");
        click(screen, R.id.btn_confirm);
        assertEquals("请先输入验证码!", ShadowToast.getTextOfLatestToast());
        // No code was stored, so none of these checks reached the backend.
        assertTrue(Backend.records("smsCodes").isEmpty());
    }

    @Test
    public void theServerRefusesAWrongCodeAndAPhoneNotTheUsers() {
        ForgetPwdActivity screen = codeSent();
        // Types a six-digit code that cannot match: 222222 if the sent code happens to be 111111,
        // otherwise 111111.
        type(screen, R.id.et_authenticode, sentCode().equals("111111") ? "222222" : "111111");
        click(screen, R.id.btn_confirm);
        awaitToast("验证码错误");
        assertEquals(View.GONE, screen.findViewById(R.id.rl_second).getVisibility());

        // A second screen asks for a code with a name that does not own this phone, and the server
        // refuses it.
        ForgetPwdActivity other = start(ForgetPwdActivity.class, intent(ForgetPwdActivity.class));
        type(other, R.id.username, "lecturer");
        type(other, R.id.et_phone, "13800000002");
        click(other, R.id.btn_get_code);
        awaitToast("用户名与手机号码不匹配");
    }

    @Test
    public void theSecondStepChecksTheTwoPasswordsAndBackReturnsToTheFirst() {
        ForgetPwdActivity screen = codeSent();
        type(screen, R.id.et_authenticode, sentCode());
        click(screen, R.id.btn_confirm);
        TestSupport.await(() -> screen.findViewById(R.id.rl_second).getVisibility() == View.VISIBLE);

        click(screen, R.id.btn_confirm);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_old_pwd, "12345");
        type(screen, R.id.et_new_pwd, "12345");
        click(screen, R.id.btn_confirm);
        // Five characters fall below the allowed length of six.
        assertEquals("请保持密码长度为6-20位!", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_old_pwd, "654321");
        type(screen, R.id.et_new_pwd, "654322");
        click(screen, R.id.btn_confirm);
        assertEquals("请确认两次密码一致", ShadowToast.getTextOfLatestToast());

        // Back here returns to the first step instead of finishing the screen.
        click(screen, R.id.back);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_first).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_second).getVisibility());
    }
}
