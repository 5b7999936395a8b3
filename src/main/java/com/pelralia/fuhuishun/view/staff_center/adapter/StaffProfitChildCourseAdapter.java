/*
 * Shows each course's name and profit in a RecyclerView, one lecturer_profit_child_course_item row
 * per CoursesBean in the supplied list. The holder finds the two text views once, and each bind
 * rewrites them from the list entry at that position.
 */
package com.pelralia.fuhuishun.view.staff_center.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.AchieveData;

import java.util.List;

public class StaffProfitChildCourseAdapter extends RecyclerView.Adapter<StaffProfitChildCourseAdapter.ViewHolder> {
    private Context context;
    /**
     * Held by reference; the adapter reads list.size() and list.get directly, so changes need a
     * notify call.
     */
    private List<AchieveData.ListBean.CoursesBean> list;

    public StaffProfitChildCourseAdapter(Context context, List<AchieveData.ListBean.CoursesBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item's root layout params from XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.lecturer_profit_child_course_item, null, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AchieveData.ListBean.CoursesBean coursesBean = list.get(position);
        holder.childCourseName.setText(coursesBean.getCourseName());
        // The profit value is turned into text by concatenation, so a profit of 12 shows as
        // "12万元".
        holder.childCouserProfit.setText(coursesBean.getProfit() + "万元");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView childCourseName;
        TextView childCouserProfit;

        public ViewHolder(View itemView) {
            super(itemView);
            childCourseName = (TextView) itemView.findViewById(R.id.child_course_name);
            childCouserProfit = (TextView) itemView.findViewById(R.id.child_course_profit);
        }
    }
}
