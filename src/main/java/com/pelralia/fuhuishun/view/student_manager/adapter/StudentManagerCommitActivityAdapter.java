/*
 * Each row shows one selected activity's name and nests a CustomListView that lists the activity
 * through a StudentManagerCommitCourseAdapter built from it. The outer list is held by reference.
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
import com.pelralia.fuhuishun.widget.CustomListView;

import java.util.List;

/**
 * The chosen activities on the sign-up confirm screen: the activity's name, then its chosen main
 * courses with their fees (StudentManagerCommitCourseAdapter).
 */
public class StudentManagerCommitActivityAdapter extends BaseAdapter {

    private Context context;
    private List<StudentSelectCourse> list;

    public StudentManagerCommitActivityAdapter(Context context, List<StudentSelectCourse> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Unlike the course adapters there is no null check, so the list must be non-null.
        return list.size();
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
            view = LayoutInflater.from(context).inflate(R.layout.item_commit_activity, parent, false);
        }
        StudentSelectCourse activity = list.get(position);
        ((TextView) view.findViewById(R.id.tv_action_title)).setText(activity.getName());
        ((CustomListView) view.findViewById(R.id.lv_course_info)).setAdapter(new StudentManagerCommitCourseAdapter(context, activity));
        return view;
    }
}
