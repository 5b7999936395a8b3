package com.pelralia.fuhuishun;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelralia.fuhuishun.bean.LoginUser;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;

/** Shared steps of the screen tests: the backend stand-in, a logged-in user, waiting for replies. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Each test stands for a new process: the app's process-wide singletons that keep what they
     * read at creation (AppComponent's services keep the session token) start again.
     */
    private static void newProcess() {
        try {
            // Both classes must keep a static field named instance. AppComponent's is cleared and
            // LoginUser's is replaced by an empty user.
            for (Class<?> type : new Class<?>[]{com.pelralia.fuhuishun.injection.AppComponent.class, LoginUser.class}) {
                java.lang.reflect.Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, type == LoginUser.class ? new LoginUser() : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads first). */
    public static void await(Callable<Boolean> condition) {
        // A 60-second cap turns a reply that never comes into a failure instead of a hung test.
        long end = System.currentTimeMillis() + 60000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idle();
                // The sleep gives the other threads time to post their replies to the main looper
                // between idles.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle runs whatever the last reply posted after the condition came true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the replies still on their way arrive (a screen that asks twice shows the last reply). */
    public static void settle() {
        // A fixed 2 seconds: there is no condition to wait for, only replies that may still come.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Object seededFor;

    /**
     * Starts the backend stand-in and logs in as its user of that name, as LoginActivity would. The
     * first login of each test puts the backend's records back to the seed.
     */
    public static Map<String, Object> loginAs(String username) {
        Backend.start();
        // Robolectric gives each test a new application object, so this tells a test's first login
        // from its later ones.
        if (seededFor != RuntimeEnvironment.getApplication()) {
            seededFor = RuntimeEnvironment.getApplication();
            Backend.reseed();
            newProcess();
        }
        for (Map<String, Object> u : Backend.records("users")) {
            if (username.equals(u.get("username"))) {
                LoginUser user = LoginUser.getInstance();
                user.setId((String) u.get("id"));
                user.setUsername(username);
                user.setRealName((String) u.get("realName"));
                // Only the first role of the list is kept, as a string.
                user.setRoleIds(String.valueOf(((List<?>) u.get("roleIds")).get(0)));
                user.setProvince((String) u.get("province"));
                user.setCity((String) u.get("city"));
                user.setCounty((String) u.get("county"));
                Myapplication.token = (String) u.get("token");
                Myapplication.cookie = "session=" + username;
                return u;
            }
        }
        // An unknown name fails the test at once.
        throw new IllegalArgumentException(username);
    }
}
