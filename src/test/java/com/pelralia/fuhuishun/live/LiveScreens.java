package com.pelralia.fuhuishun.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** Steps the live and article screen tests share: open a screen, read and click list rows, search. */
final class LiveScreens {

    private LiveScreens() {
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Starts the screen with the Intent its opener sends, as the system would. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, resume and the first layout, as a system launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Starts the screen and draws it before any reply reaches it, as on a phone, whose network is
     * slower than its first frame: the backend stand-in answers one request at a time under its
     * class's lock (in the JVM's class loader), which this holds meanwhile.
     */
    static <T extends Activity> T startDrawn(Class<T> screen, Intent intent) throws ClassNotFoundException {
        // Robolectric loads test classes in its own class loader, so Backend.class here can be a
        // different Class object from the one whose lock the server takes. Passing false keeps the
        // class from being initialised by this look-up.
        Class<?> server = Class.forName(Backend.class.getName(), false, ClassLoader.getSystemClassLoader());
        // Every reply waits until setup() has returned, because the lock is held across the whole
        // start.
        synchronized (server) {
            return start(screen, intent);
        }
    }

    /** The Intent the screen has just sent to start another one, or null. */
    static Intent opened(Activity from) {
        // The Intent is consumed, so a second call without a new start returns null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The texts of that view in the rows the list shows, top to bottom. */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Only the rows laid out on screen are children, not every adapter item. Rows without that
        // view are skipped, not counted as empty.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(textId);
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** The text of a TextView of the screen. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** True when a TextView in the view (or under it) shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Waits until the article list shows these titles (the rows add the tags after two spaces). */
    static void awaitTitles(RecyclerView list, String... titles) {
        List<String> expected = java.util.Arrays.asList(titles);
        TestSupport.await(() -> {
            List<String> shown = new ArrayList<>();
            for (String row : rows(list, R.id.tv_title_article_item)) {
                // The title is the text before the first double space. A title that itself holds
                // two spaces would be cut there.
                shown.add(row.split("  ")[0]);
            }
            return shown.equals(expected);
        });
    }

    /** Waits until the list shows these texts in that view of its rows. */
    static void awaitRows(RecyclerView list, int textId, String... texts) {
        List<String> expected = java.util.Arrays.asList(texts);
        // The match is exact and in order. Extra, missing or reordered rows keep it waiting.
        TestSupport.await(() -> rows(list, textId).equals(expected));
    }

    static RecyclerView list(Activity screen) {
        View list = screen.findViewById(R.id.rcv_common);
        // Search screens have no rcv_common and use rcv_search instead.
        return (RecyclerView) (list != null ? list : screen.findViewById(R.id.rcv_search));
    }

    /** The list of the tab at that index of a tab screen, showing that tab. */
    static RecyclerView tab(FragmentActivity screen, int index) {
        ((ViewPager) screen.findViewById(R.id.vp_customtab)).setCurrentItem(index);
        // The pager creates tab fragments lazily, and a fragment's list exists only once its view
        // is made, so both are awaited. The tag is the one FragmentPagerAdapter gives its
        // fragments.
        TestSupport.await(() -> tabFragment(screen, index) != null && tabFragment(screen, index).getRcv() != null);
        return tabFragment(screen, index).getRcv();
    }

    private static FHSCommonFragment<?> tabFragment(FragmentActivity screen, int index) {
        return (FHSCommonFragment<?>) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.vp_customtab + ":" + index);
    }

    /** Taps the whole row at that position. */
    static void clickRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row not laid out, so only rows on
        // screen can be tapped.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps a view inside the row at that position. */
    static void clickInRow(RecyclerView list, int position, int viewId) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /**
     * Types the text into the search box and presses the keyboard's search key, once the loads
     * the screen started by itself are in: a search screen does not drop an earlier request, so
     * its reply could land after the search's.
     */
    static void search(Activity screen, String text) {
        // This settles before typing, for the reason given above.
        settle();
        EditText box = (EditText) screen.findViewById(R.id.et_search);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits until no request of the app's Retrofit client is running and its reply is shown. */
    static void settle() {
        try {
            // httpClient is a private static field, so it is read through reflection from the
            // class, with no instance.
            java.lang.reflect.Field field = ApiClient.class.getDeclaredField("httpClient");
            field.setAccessible(true);
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) field.get(null);
            TestSupport.await(() -> client.dispatcher().runningCallsCount() == 0);
            // Retrofit hands the reply to the main thread after the call has finished. The pause
            // and an await of a condition already true leave time for that handling to reach the
            // screen.
            Thread.sleep(100);
            TestSupport.await(() -> true);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The first record of the kind whose fields have these values (pairs of name, value), or null. */
    static Map<String, Object> record(String kind, Object... fieldValues) {
        for (Map<String, Object> r : Backend.records(kind)) {
            boolean all = true;
            // fieldValues must come in name, value pairs; an odd count runs past the end of the
            // array.
            for (int i = 0; i < fieldValues.length; i += 2) {
                // Both sides are compared as strings, so a numeric id matches the same id given as
                // text.
                all &= String.valueOf(fieldValues[i + 1]).equals(String.valueOf(r.get((String) fieldValues[i])));
            }
            if (all) {
                return r;
            }
        }
        return null;
    }
}
