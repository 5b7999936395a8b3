package com.pelralia.fuhuishun.customer_center;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelralia.fuhuishun.TestSupport;
import com.pelralia.fuhuishun.bean.customer_center.CallRecord;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** Steps the customer-centre tests share: open a screen, read and tap list rows, find records. */
final class CustomerScreens {

    private CustomerScreens() {
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Starts the screen with the Intent its opener sends, as the system would. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() drives create, start, resume and visible, as a normal launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The Intent the screen has just sent to start another one. */
    static Intent opened(Activity from) {
        // Robolectric removes the Intent it returns, so each call yields the next screen opened
        // after the previous one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    /** The customer as the lists hand it on (the backend's record). */
    static CustomerManager customer(String id) {
        Gson gson = new Gson();
        // A JSON round trip turns the backend's map into the bean, matching fields by name.
        return gson.fromJson(gson.toJson(record("customers", "id", id)), CustomerManager.class);
    }

    static CallRecord call(String id) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(record("callRecords", "id", id)), CallRecord.class);
    }

    /** The first record of the kind whose field has the value, or null. */
    static Map<String, Object> record(String kind, String field, Object value) {
        for (Map<String, Object> r : Backend.records(kind)) {
            // Both sides are compared as strings, so an Integer 3 matches a stored "3".
            if (String.valueOf(value).equals(String.valueOf(r.get(field)))) {
                return r;
            }
        }
        return null;
    }

    /** The fragment of that class the screen shows (null until it is made). */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity screen, Class<F> type) {
        // The first fragment of the class wins; null entries fail isInstance and are skipped.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        return null;
    }

    /** The first RecyclerView under the view (depth first), or null. */
    static RecyclerView list(View root) {
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = list(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of that view in the rows the list shows, top to bottom, after laying it out. */
    static List<String> rows(RecyclerView list, int textId) {
        // An exact 1080 by 4000 px layout binds rows without a window; rows below 4000 px are not
        // read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(textId);
            // Rows that lack the view are left out, so the result can be shorter than the child
            // count.
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Waits until the list shows these texts in that view of its rows, and still does once the
     * screen's Retrofit requests are in (a tab loads twice when it is made and shown).
     */
    static void awaitRows(RecyclerView list, int textId, String... texts) {
        List<String> expected = Arrays.asList(texts);
        try {
            // The first wait sees the early rows; after the requests settle, a second load may
            // replace them.
            TestSupport.await(() -> rows(list, textId).equals(expected));
            settle();
            TestSupport.await(() -> rows(list, textId).equals(expected));
        } catch (AssertionError e) {
            // A failure reports the rows actually shown.
            throw new AssertionError("shown: " + rows(list, textId), e);
        }
    }

    /** Waits until no request of the app's Retrofit client is running and its reply is shown. */
    static void settle() {
        try {
            // The private static OkHttpClient is read by reflection; get(null) works only because
            // the field is static.
            java.lang.reflect.Field field = ApiClient.class.getDeclaredField("httpClient");
            field.setAccessible(true);
            okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) field.get(null);
            // runningCallsCount counts calls in flight, not queued ones.
            TestSupport.await(() -> client.dispatcher().runningCallsCount() == 0);
            // The pause and the met-at-once wait give a reply that just finished time to reach the
            // list.
            Thread.sleep(100);
            TestSupport.await(() -> true);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The row showing the text in that view. */
    static View row(RecyclerView list, int textId, String text) {
        // Called for its layout, so the list has child views to search.
        rows(list, textId);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The view, when present, is taken to be a TextView.
            TextView shown = (TextView) list.getChildAt(i).findViewById(textId);
            if (shown != null && text.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " is not listed");
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
