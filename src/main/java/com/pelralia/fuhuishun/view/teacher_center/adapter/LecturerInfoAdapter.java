/*
 * Builds each row in code as a single styled TextView, with no layout resource, and shows the
 * course string at that position.
 */
package com.pelralia.fuhuishun.view.teacher_center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The course names on a lecturer's profile, one text row each.
 */
public class LecturerInfoAdapter extends BaseAdapter {

    private Context context;
    private List<String> courses;

    /**
     * The list is kept by reference; the owner refills it and calls notifyDataSetChanged.
     */
    public LecturerInfoAdapter(Context context, List<String> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // There is no null check, so courses must be non-null.
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            textView = new TextView(context);
            // 8dp converted to pixels. At density 2 that gives 16px of vertical and 32px of
            // horizontal padding.
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(Color.parseColor("#666666"));
            // AbsListView.LayoutParams are used because the row's parent is a list view. The row
            // is full width and as tall as its text.
            textView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // Recycled views come from this method, so they are the TextViews built above and only
            // need new text.
            textView = (TextView) convertView;
        }
        textView.setText(courses.get(position));
        return textView;
    }
}
