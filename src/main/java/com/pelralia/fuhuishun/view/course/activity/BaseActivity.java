package com.pelralia.fuhuishun.view.course.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of the screens that show their title in the window's action bar (set with setTitle or
 * the manifest label) with a back arrow. The layout from getLayoutResId is set in onCreate, so
 * subclasses can look up views right after super.onCreate.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ActionBar actionBar = getSupportActionBar();
        // Themes without an action bar give null, and those screens get no back arrow.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Layout resource of the screen.
     */
    public abstract int getLayoutResId();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow acts like the back key, so screens that override onBackPressed see it too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the soft keyboard and keeps it from opening by itself for the screen's first input
     * field.
     */
    public void hideInput() {
        // The mode stays set on the window, so the keyboard stays closed each time the window
        // regains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View focus = getCurrentFocus();
        // With nothing focused there is no window token, so only the mode changes.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
