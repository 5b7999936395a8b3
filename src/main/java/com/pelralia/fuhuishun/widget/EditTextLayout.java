package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;

/**
 * A form row: a label and an input field (id et_input) side by side. The label is the layout's
 * android:text and the field's hint its android:hint; the row has no label when android:text is
 * not set.
 */
public class EditTextLayout extends LinearLayout {

    /**
     * getText(0) and getText(1) read by position in this array. obtainStyledAttributes expects the
     * ids sorted in ascending order.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.text, android.R.attr.hint};

    private TextView labelView;
    private EditText editText;

    public EditTextLayout(Context context) {
        // With no attributes, the label and hint are null, so the label is hidden.
        this(context, null);
    }

    public EditTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        // Null attrs are allowed; both getText calls then return null.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence label = a.getText(0);
        CharSequence hint = a.getText(1);
        a.recycle();

        labelView = new TextView(context);
        labelView.setPadding(padding, padding, 0, padding);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        labelView.setTextColor(Color.parseColor("#333333"));
        labelView.setText(label);
        labelView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        // The field always has id et_input, so it can be found by that id inside the row.
        editText.setId(R.id.et_input);
        editText.setPadding(padding, padding, padding, padding);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setSingleLine(true);
        editText.setHint(hint);
        // Width 0 with weight 1 lets the field take all the width the label leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * The field's current text.
     */
    public String getEditText() {
        return editText.getText().toString();
    }

    /**
     * A field that is not editable still shows its text but takes no focus or typing.
     */
    public void setEditable(boolean editable) {
        // Clearing both focus flags stops taps from focusing the field. Hiding the cursor and
        // turning off long click keep its text from being selected or pasted into. Passing true
        // restores all four.
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        editText.setLongClickable(editable);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }
}
