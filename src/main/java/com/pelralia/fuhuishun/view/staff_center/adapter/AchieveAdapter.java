/*
 * Feeds an ExpandableListView with a two-level profit breakdown. Each AchieveData in the list is
 * one group row showing its total. Each entry of that group's getList() is a child row showing an
 * activity name, its profit and a nested RecyclerView of courses. Rows are inflated once and then
 * reused through a holder kept in the view's tag, so the bind methods only reset text and
 * adapters. The list is held by reference, and every AchieveData must return a non-null child list
 * because counts and children are read from it directly.
 */
package com.pelralia.fuhuishun.view.staff_center.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.AchieveData;

import java.util.List;

public class AchieveAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Shared with the caller: group positions index straight into it, and child positions index
     * into each element's getList().
     */
    private List<AchieveData> datas;

    public AchieveAdapter(Context context, List<AchieveData> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if getList() returns null for this group; an empty list gives a group that
        // expands to nothing.
        return datas.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false: they shift whenever the
        // list is reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent; the GroupViewHolder constructor stores itself as the
            // view's tag, which the else branch reads back on reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.from_students_profit, null, false);
            holder = new GroupViewHolder(convertView);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        AchieveData data = datas.get(groupPosition);
        // The label is fixed; only the amount comes from the data.
        holder.tvPreText.setText("蓝桥总收益");
        // The total is cast to int, truncating toward zero before the unit suffix is appended; for
        // example 12.9 shows as 12.
        holder.tvProfit.setText((int) data.getTotal() + "万元");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lecturer_profit_item, null, false);
            holder = new ChildViewHolder(convertView);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Same indexing as getChild, resolved again here so the row can also get the bean's course
        // list.
        AchieveData.ListBean bean = datas.get(groupPosition).getList().get(childPosition);
        List<AchieveData.ListBean.CoursesBean> courses = bean.getCourses();
        holder.actionTitle.setText(bean.getActName());
        // Same truncation as the group total: a profit of 3.7 shows as 3.
        holder.profitNum.setText((int)(bean.getProfit()) + "万元");

        // A fresh manager and a fresh StaffProfitChildCourseAdapter are set on every bind, so a
        // recycled row never keeps the previous child's courses.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        holder.childCourse.setLayoutManager(manager);

        holder.childCourse.setAdapter(new StaffProfitChildCourseAdapter(context, courses));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows do not take selection clicks.
        return false;
    }

    /**
     * Holds the child row's views; the constructor registers it as the view's tag so getChildView
     * can recover it from a recycled convertView.
     */
    private class ChildViewHolder {

        TextView actionTitle;
        TextView profitNum;
        RecyclerView childCourse;
        TextView timeLocation;

        public ChildViewHolder(View view) {
            actionTitle = (TextView) view.findViewById(R.id.parent_course_name);
            profitNum = (TextView) view.findViewById(R.id.parent_course_profit);
            childCourse = (RecyclerView) view.findViewById(R.id.child_course);
            timeLocation = (TextView) view.findViewById(R.id.time_location);
            view.setTag(this);
        }
    }

    /**
     * Holds the group row's views and is registered as the tag in the same way as ChildViewHolder.
     */
    private class GroupViewHolder {

        RelativeLayout rlProfit;
        TextView tvProfit;
        TextView tvPreText;

        public GroupViewHolder(View view) {
            rlProfit = (RelativeLayout) view.findViewById(R.id.rl_from_student_profit);
            tvProfit = (TextView) view.findViewById(R.id.from_student_profit);
            tvPreText = (TextView) view.findViewById(R.id.tv_pretext);
            view.setTag(this);
        }
    }
}
