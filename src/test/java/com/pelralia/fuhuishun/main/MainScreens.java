package com.pelralia.fuhuishun.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Steps the start and home tests share: open a screen as the system would, what it opened, its picture. */
final class MainScreens {

    private MainScreens() {
    }

    static Intent intent(Class<? extends Activity> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Starts the screen with the Intent its opener sent, as the system would. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the screen is shown when
        // returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen an Intent names. */
    static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the screen class by the Intent's component name; an Intent without a component
        // throws NullPointerException here.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Shows the fragment as the whole of a screen of its own (the home tabs outside the home). */
    static <F extends Fragment> F host(F fragment) {
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment at once rather than on a later pass of the main looper.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs what the fragment posted while starting, so its views are filled before it is
        // returned.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The Intent the screen has just sent to start another one, or null. */
    static Intent opened(Activity from) {
        // Takes the Intent off Robolectric's queue: a second call returns the next one or null.
        // Use peekNextStartedActivity to look without taking.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The class name of the screen the Intent the screen has just sent opens, or null. */
    static String openedScreen(Activity from) {
        Intent intent = opened(from);
        // Null both when nothing was opened and when the Intent names no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Draws the screen's window (its decor view) into target/screens/NAME.png. */
    static File picture(Activity screen, String name) throws IOException {
        View decor = screen.getWindow().getDecorView();
        // The decor must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // The directory is relative to the working directory of the test run.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
