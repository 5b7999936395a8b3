/*
 * Adapts a list of child-course beans to item_course_cycle rows, setting the course name and a
 * time text made of begin and end joined by " - ". The list is held by reference and a null list
 * counts as empty.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.assistant.StudentSelectCourse;

import java.util.List;

/**
 * The child courses of one main course on the activity sign-up screen: name, then begin and end
 * time (the rows of CourseCycleAdapter, for StudentSelectCourse's beans).
 */
public class ChildCourseAdapter extends BaseAdapter {

    private Context context;
    private List<StudentSelectCourse.CourseMainsBean.CoursesBean> list;

    public ChildCourseAdapter(Context context, List<StudentSelectCourse.CourseMainsBean.CoursesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getItem or getView for a
        // position in it.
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
            // Inflated against the parent so the row's layout params apply, but not attached,
            // because an adapter returns its row unattached.
            view = LayoutInflater.from(context).inflate(R.layout.item_course_cycle, parent, false);
        }
        StudentSelectCourse.CourseMainsBean.CoursesBean course = list.get(position);
        ((TextView) view.findViewById(R.id.tv_course_name)).setText(course.getName());
        ((TextView) view.findViewById(R.id.tv_course_time)).setText(course.getBeginTime() + " - " + course.getEndTime());
        return view;
    }
}
