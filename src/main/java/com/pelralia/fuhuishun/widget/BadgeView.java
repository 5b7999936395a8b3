/*
 * Styles itself in the constructor chain. Both shorter constructors delegate to the three-argument
 * one, which sets a rounded red background, white centred single-line text and minimum sizes.
 * setValue only replaces the text.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Small red round badge with a white count, e.g. the unread count on a home tile.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        // Passes the default textViewStyle attribute so instances get the same theme defaults as a
        // plain TextView.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#EF3828"));
        // The 9dp radius is half the 18dp minimum size, so a one-digit badge is a circle and
        // longer counts stretch into a pill.
        background.setCornerRadius(9 * density);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setMinWidth((int) (18 * density));
        setMinHeight((int) (18 * density));
        int padding = (int) (4 * density);
        // Padding is horizontal only, so the height stays at the minimum while longer counts grow
        // sideways.
        setPadding(padding, 0, padding, 0);
    }

    public void setValue(String value) {
        setText(value);
    }
}
