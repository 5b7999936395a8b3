/*
 * Builds its whole view in code in onCreateView: a centred title, a multi-line EditText and a
 * submit button stacked vertically. onStart then sizes the window. The button only forwards the
 * click to the listener from setClickListener. The dialog neither reads the text nor dismisses
 * itself, so the caller reads getInput and closes it. inputView is assigned only in onCreateView,
 * which is why getInput guards against null.
 */
package com.pelralia.fuhuishun.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the reason of a course application: a text field and a submit button. The button
 * runs the click listener given with setClickListener; the caller reads the text with getInput
 * and dismisses the dialog when the request succeeds.
 */
public class ApplyReasonDialog extends DialogFragment {

    /**
     * May stay null, and then the button does nothing. It can be set after the view is built
     * because the button's handler reads the field at click time.
     */
    private View.OnClickListener clickListener;
    private EditText inputView;

    /**
     * Returns this so the call can be chained after construction.
     */
    public ApplyReasonDialog setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * The trimmed reason, or "" before the dialog is shown.
     */
    public String getInput() {
        return inputView == null ? "" : inputView.getText().toString().trim();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is not shown as a dialog. The no-title feature has
        // to be requested before the window's content is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        float density = getResources().getDisplayMetrics().density;
        // 16dp in pixels. At density 3 that is 48px around the content and 24px between the rows.
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        TextView titleView = new TextView(getContext());
        titleView.setText("申请原因");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Replaced on each onCreateView, so getInput reads the field of the current view.
        inputView = new EditText(getContext());
        inputView.setHint("请输入申请原因");
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        inputView.setGravity(Gravity.TOP | Gravity.START);
        // At least four lines tall with text starting top-left, so the field reads as a text area.
        inputView.setMinLines(4);
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        inputParams.topMargin = padding / 2;
        root.addView(inputView, inputParams);

        Button submitButton = new Button(getContext());
        submitButton.setText("提交");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding / 2;
        root.addView(submitButton, buttonParams);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sized in onStart, when the dialog and its window exist.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dialog is 85% of the screen width, e.g. 918px on a 1080px screen, and its height
            // follows the content.
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
