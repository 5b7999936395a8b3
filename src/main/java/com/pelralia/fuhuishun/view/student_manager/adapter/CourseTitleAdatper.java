/*
 * Shows each course with a number, its content and a fee text. The number comes from
 * NumberFormatter applied to the one-based position. isFree decides whether the fee shows as an
 * amount in 元 or as 免费.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Course;
import com.pelralia.fuhuishun.utils.NumberFormatter;

import java.util.List;

/**
 * The chosen courses of an activity, numbered, with their fee or "免费" (student choice and confirm
 * screens of the activity sign-up).
 */
public class CourseTitleAdatper extends BaseAdapter {

    private Context context;
    private List<Course> list;

    public CourseTitleAdatper(Context context, List<Course> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_layout_commit_studentmanager_course, parent, false);
        }
        Course course = list.get(position);
        ((TextView) view.findViewById(R.id.tv_course_title)).setText(NumberFormatter.format(position + 1) + "." + course.content);
        ((TextView) view.findViewById(R.id.tv_price)).setText(isFree(course.fees) ? "免费" : course.fees + "元");
        return view;
    }

    /** An empty, zero or non-numeric fee shows as free. */
    private static boolean isFree(String fees) {
        try {
            // A tolerance is used instead of == so that "0.00" or "-0" count as zero. Because the
            // magnitude is compared, a tiny negative fee also counts as free.
            return Math.abs(Double.parseDouble(fees)) < 0.0001;
        } catch (Exception e) {
            // Catches NumberFormatException for text and NullPointerException for a null fee
            // alike.
            return true;
        }
    }
}
