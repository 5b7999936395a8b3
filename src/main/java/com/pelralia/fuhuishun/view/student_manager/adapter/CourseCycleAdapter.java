/*
 * Adapts a list of CourseCycle values to item_course_cycle rows, showing the course name and a
 * time range. The list is held by reference and a null list counts as empty.
 */
package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.CourseCycle;

import java.util.List;

/**
 * The class periods of one course on the course choice screen: name, then begin and end time.
 */
public class CourseCycleAdapter extends BaseAdapter {

    private Context context;
    private List<CourseCycle> list;

    public CourseCycleAdapter(Context context, List<CourseCycle> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are never reached for it.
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
            // Uses the same item_course_cycle layout as ChildCourseAdapter, so changing that
            // layout's view ids affects both adapters.
            view = LayoutInflater.from(context).inflate(R.layout.item_course_cycle, parent, false);
        }
        CourseCycle cycle = list.get(position);
        ((TextView) view.findViewById(R.id.tv_course_name)).setText(cycle.courseName);
        ((TextView) view.findViewById(R.id.tv_course_time)).setText(cycle.startTime + " - " + cycle.endTime);
        return view;
    }
}
