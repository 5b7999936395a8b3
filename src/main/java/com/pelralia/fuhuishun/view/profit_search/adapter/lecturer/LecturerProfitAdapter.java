/*
 * Renders the lecturer profit list, with one row per entry of dataBean.getList(). Each row shows
 * the activity name, its time and address, the converted profit, and a nested RecyclerView of that
 * entry's courses. Every bind builds a fresh LinearLayoutManager and LectureProfitChildAdapter for
 * the row, so a recycled row's inner list always shows the courses of the entry now bound to it.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.lecturer;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

public class LecturerProfitAdapter extends RecyclerView.Adapter<LecturerProfitAdapter.ViewHolder>{

    private Context context;
    private DataBean dataBean;

    public LecturerProfitAdapter(Context context, DataBean dataBean) {
        this.context = context;
        this.dataBean = dataBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.lecturer_profit_item, null, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataBean.ListBean listBean = dataBean.getList().get(position);
        List<DataBean.ListBean.CoursesBean> courses = listBean.getCourses();

        holder.actionTitle.setText(listBean.getActName());
        // Time and address are joined with one space, so "10:00" and "Hall 2" give "10:00 Hall 2".
        holder.timeLocation.setText(listBean.getTime() + " " +listBean.getAddress());
        holder.profitNum.setText(ConvertUtil.profitConvert(listBean.getProfit()) + "万元");
        LinearLayoutManager manager = new LinearLayoutManager(context);
        holder.childCourse.setLayoutManager(manager);
        holder.childCourse.setAdapter(new LectureProfitChildAdapter(context,courses));
    }

    @Override
    public int getItemCount() {
        // The count reads dataBean.getList() directly, so that list must be non-null whenever the
        // adapter is attached.
        return dataBean.getList().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView actionTitle;
        TextView timeLocation;
        TextView profitNum;

        /**
         * Inner list of course rows, whose layout manager and adapter are replaced on every bind.
         */
        RecyclerView childCourse;

        public ViewHolder(View itemView) {
            super(itemView);

            actionTitle = (TextView)itemView.findViewById(R.id.parent_course_name);
            profitNum = (TextView)itemView.findViewById(R.id.parent_course_profit);
            childCourse = (RecyclerView) itemView.findViewById(R.id.child_course);
            timeLocation = (TextView)itemView.findViewById(R.id.time_location);
        }
    }
}
