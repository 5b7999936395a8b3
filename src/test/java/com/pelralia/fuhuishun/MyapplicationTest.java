/*
 * Checks that onCreate restores the login from storage. A user is stored, the id is then changed
 * in memory only, and after onCreate the stored id, name and roles are back.
 */
package com.pelralia.fuhuishun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.pelralia.fuhuishun.bean.LoginUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyapplicationTest {

    @Test
    public void startUpRestoresTheStoredLogin() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, Myapplication.getInstance());

        LoginUser user = LoginUser.getInstance();
        user.setId("u42");
        user.setRealName("张三");
        user.setRoleIds("moreRoles12");
        user.store(app);
        // Changed only after storing, so getting u42 back proves the values were reloaded from
        // storage.
        user.setId("changed since");

        app.onCreate();

        assertEquals("u42", LoginUser.getInstance().getId());
        assertEquals("张三", LoginUser.getInstance().getRealName());
        assertEquals("moreRoles12", LoginUser.getInstance().getRoleIds());
    }
}
