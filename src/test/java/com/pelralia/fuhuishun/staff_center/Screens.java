package com.pelralia.fuhuishun.staff_center;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralia.fuhuishun.TestSupport;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the staff screens and reads and touches what they show: the TextViews under a window. */
final class Screens {

    private Screens() {
    }

    /** Starts the screen as its opener does, with the extras of the Intent given. */
    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // The copy keeps the caller's extras and leaves its Intent untouched. The component is set
        // by package and class name, as an opener would address it.
        Intent intent = new Intent(extras).setClassName("com.pelralia.fuhuishun", screen.getName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The Intent the screen started last, checked to open the class given. */
    static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A null Intent means nothing was started. The error shows what was started instead.
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    /**
     * Only TextViews currently shown count. Hidden ones and those under hidden parents are left
     * out.
     */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView view : textViews(activity.getWindow().getDecorView())) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** Waits (running the main looper) until the screen shows all the texts. */
    static void awaitShows(Activity activity, String... expected) {
        try {
            TestSupport.await(() -> texts(activity).containsAll(Arrays.asList(expected)));
        } catch (AssertionError e) {
            // Rethrown with everything shown, so a failure says what the screen held instead.
            throw new AssertionError("expected " + Arrays.toString(expected) + " in " + texts(activity), e);
        }
    }

    /** The first TextView showing the text. */
    static TextView find(Activity activity, String text) {
        for (TextView view : textViews(activity.getWindow().getDecorView())) {
            // Whole-text match on the first shown TextView in layout order.
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("not shown: " + text + " in " + texts(activity));
    }

    /** Taps the view holding the text (e.g. a staff card's name block). */
    static void clickParentOf(Activity activity, String text) {
        ((View) find(activity, text).getParent()).performClick();
    }

    /** Taps the list row (RecyclerView or ListView item) that shows the text. */
    static void clickRow(Activity activity, String text) {
        row(activity, text).performClick();
    }

    /** Taps the view showing buttonText inside the list row that shows rowText. */
    static void clickInRow(Activity activity, String rowText, String buttonText) {
        for (TextView view : textViews(row(activity, rowText))) {
            if (buttonText.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + buttonText + " in the row of " + rowText);
    }

    private static View row(Activity activity, String text) {
        View view = find(activity, text);
        ViewParent parent = view.getParent();
        // Climb until the parent is a RecyclerView or AdapterView, so the view just under it is
        // the row. The text must be inside such a list, or the climb runs off the window's root
        // and fails.
        while (!(parent instanceof android.support.v7.widget.RecyclerView) && !(parent instanceof AdapterView)) {
            view = (View) parent;
            parent = view.getParent();
        }
        return view;
    }

    private static List<TextView> textViews(View root) {
        List<TextView> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(View view, List<TextView> found) {
        // isShown is false when the view or any ancestor is not visible.
        if (view instanceof TextView && view.isShown()) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }
}
