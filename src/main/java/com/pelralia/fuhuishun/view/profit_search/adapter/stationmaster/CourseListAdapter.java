/*
 * Lists the courses of one activity, showing each course's profit converted and suffixed with 万元.
 * When hasPaidPersons is true, each name also carries its paid-person count. The same flag
 * decides, once per holder, whether rows are clickable. Clicks are forwarded to an
 * AdapterView.OnItemClickListener supplied by the caller, which in ActivityListAdapter opens the
 * paid-student list.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.stationmaster;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

/**
 * 课程列表适配器
 */

public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.Holder> {

    private Context context;
    private List<DataBean.ListBean.CoursesBean> list;
    private boolean hasPaidPersons;
    /**
     * Optional; when null, row clicks do nothing.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public CourseListAdapter(Context context, List<DataBean.ListBean.CoursesBean> list, boolean hasPaidPersons) {
        this.context = context;
        this.list = list;
        this.hasPaidPersons = hasPaidPersons;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    private void onItemHolderClick(Holder itemHolder) {
        if (mOnItemClickListener != null) {
            // The AdapterView argument is always null, so listeners may rely only on the view,
            // position and id. The id comes from getItemId, which this adapter does not override,
            // so it is RecyclerView's default rather than a course id.
            mOnItemClickListener.onItemClick(null, itemHolder.itemView, itemHolder.getAdapterPosition(), itemHolder.getItemId());
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_course_list, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DataBean.ListBean.CoursesBean course = list.get(position);
        course.getPayNumbers();
        if (hasPaidPersons) {
            // For example, a course named A with 3 payers shows as "A：已支付3人".
            holder.courseName.setText(course.getCourseName() + "：" + "已支付" + course.getPayNumbers() + "人");
        } else {
            holder.courseName.setText(course.getCourseName());
        }
        holder.courseProfit.setText(ConvertUtil.profitConvert(course.getProfit()) + "万元");
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null.
        return list.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView courseName;
        TextView courseProfit;

        Holder(View itemView) {
            super(itemView);
            courseName = (TextView) itemView.findViewById(R.id.course_name);
            courseProfit = (TextView) itemView.findViewById(R.id.course_profit);
            // The flag is read once when the holder is built, so changing it later would not
            // change existing rows.
            if (hasPaidPersons) {
                itemView.setOnClickListener(this);
            } else {
                itemView.setClickable(false);
            }
        }

        @Override
        public void onClick(View view) {
            onItemHolderClick(this);
        }
    }
}
