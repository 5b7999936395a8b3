/*
 * Builds styled CharSequences for TextViews: a count with a differently styled "(次)" suffix, a
 * value followed by an inline icon, and a title followed by image tags. Each drawable gets its
 * intrinsic size as bounds before being wrapped, because image spans size and draw themselves from
 * those bounds.
 */
package com.pelralia.fuhuishun.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.widget.TextTagDrawable;
import com.pelralia.fuhuishun.widget.VerticalImageSpan;

import java.util.List;

public class SpanUtils {




    public static CharSequence appendTimesSuffix(Context context, String times) {
        // Example: "12" gives "12(次)". Characters 0 to 2 get willPayColor at 16 dp, and characters
        // 2 to 5 get color666 at 11 dp; the true flag makes the sizes dp rather than pixels.
        SpannableString spannableString = new SpannableString(times + "(次)");
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.willPayColor)), 0, times.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 0, times.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color666)), times.length(), (times + "(次)").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(11, true), times.length(), (times + "(次)").length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }




    public static CharSequence appendProfitIcon(Context context, String profit) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.profit_select_icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        // The trailing space is the character the ImageSpan replaces, so the icon sits right after
        // the value; for "8.5" it covers index 3 to 4.
        SpannableString text = new SpannableString(profit + " ");
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        int start = profit.length();
        int end = start + 1;
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return text;
    }


    public static CharSequence buildTags(Context context, String title, boolean isFeatured, List<String> tags) {

        // A null title becomes empty, so the result then starts with the tags.
        SpannableStringBuilder builder = new SpannableStringBuilder(title == null ? "" : title);

        TextTagDrawable drawable;
        VerticalImageSpan span;
        // Each tag image is drawn over these four characters of text, which its span covers and
        // hides.
        String key = "icon";

        if(isFeatured) {
            drawable = new TextTagDrawable("精华", ContextCompat.getColor(context, R.color.colorBtnBgNormal));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            builder.append("  ");
            builder.append(key);
            span = new VerticalImageSpan(drawable);
            builder.setSpan(span, builder.length() - key.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Example: title "T", featured, with tags ["a"], yields "T  icon  icon  " with spans over
        // 3–7 and 9–13; every tag is followed by two spaces.
        builder.append("  ");

        if(tags.size() != 0) {
            for(int i = 0; i < tags.size(); i++) {
                drawable = new TextTagDrawable(tags.get(i), ContextCompat.getColor(context, R.color.colorNextNormal));
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                builder.append(key);
                span = new VerticalImageSpan(drawable);
                builder.setSpan(span, builder.length() - key.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append("  ");
            }
        }

        return builder;
    }
}
