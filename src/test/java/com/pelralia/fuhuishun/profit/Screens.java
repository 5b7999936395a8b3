/*
 * Reads a screen as the texts of every TextView under its window's decor view, collected depth
 * first, and taps views that it finds by their text. awaitShows, shows and find all build on that
 * one walk. clickRow and clickInRow first climb from the found TextView up to its list row.
 * Failures are AssertionErrors that list what the screen did show, so a failing test reports the
 * actual texts.
 */
package com.pelralia.fuhuishun.profit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reads and touches what a profit screen shows: the TextViews under a window. */
final class Screens {

    private Screens() {
    }

    /**
     * Texts come in collect's depth-first order, a parent before its children, and duplicates are
     * kept.
     */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : textViews(root)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /**
     * Each text must match a whole TextView exactly; a substring of a longer text does not count.
     */
    static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** Waits (running the main looper) until the screen shows all the texts. */
    static void awaitShows(Activity activity, String... expected) {
        // On timeout, the AssertionError from await is rethrown with the expected and shown texts,
        // and the original is kept as the cause.
        try {
            com.pelralia.fuhuishun.TestSupport.await(() -> texts(activity.getWindow().getDecorView())
                    .containsAll(java.util.Arrays.asList(expected)));
        } catch (AssertionError e) {
            throw new AssertionError("expected " + java.util.Arrays.toString(expected) + " in "
                    + texts(activity.getWindow().getDecorView()), e);
        }
    }

    /** The first TextView showing the text. */
    static TextView find(Activity activity, String text) {
        // Returns the first match in depth-first order, so when a text repeats, the one earlier in
        // the layout wins.
        for (TextView view : textViews(activity.getWindow().getDecorView())) {
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        throw new AssertionError("not shown: " + text + " in " + texts(activity.getWindow().getDecorView()));
    }

    /** Taps the list row (RecyclerView or ListView item) that shows the text. */
    static void clickRow(Activity activity, String text) {
        row(activity, text).performClick();
    }

    /** Taps the view showing buttonText inside the list row that shows rowText. */
    static void clickInRow(Activity activity, String rowText, String buttonText) {
        // Only TextViews inside that row are searched, so a button label repeated in other rows
        // cannot be picked by mistake.
        for (TextView view : textViews(row(activity, rowText))) {
            if (buttonText.equals(view.getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + buttonText + " in the row of " + rowText);
    }

    /**
     * Climbs from the matching TextView until its parent is a RecyclerView or an AdapterView; the
     * view just below that parent is the row. Precondition: the text lies inside such a list.
     */
    private static View row(Activity activity, String text) {
        View view = find(activity, text);
        ViewParent parent = view.getParent();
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

    /**
     * Subclasses such as Button and EditText are collected too. A TextView is added before the
     * children of any group that follows it.
     */
    private static void collect(View view, List<TextView> found) {
        if (view instanceof TextView) {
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
