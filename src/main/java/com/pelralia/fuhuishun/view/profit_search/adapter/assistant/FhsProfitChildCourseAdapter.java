/*
 * Lists the courses of one activity in a RecyclerView, each row showing the course name, the
 * number of paid students and the converted profit. A click goes from the ViewHolder's
 * OnClickListener to onItemHolderClick, which forwards it to the stored
 * AdapterView.OnItemClickListener. The listener installed in onCreateViewHolder opens
 * PaidStudentListActivity with the user, activity and course ids.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.assistant;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.view.profit_search.fragment.common.PaidStudentListActivity;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

public class FhsProfitChildCourseAdapter extends RecyclerView.Adapter<FhsProfitChildCourseAdapter.ViewHolder> {
    private List<DataBean.ListBean.CoursesBean> list;
    private Context context;
    /**
     * Uses the AdapterView listener type, but it is invoked with a null AdapterView because rows
     * live in a RecyclerView.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private String userId;
    private String activityId;
    public FhsProfitChildCourseAdapter(Context context, String userId, String activityId, List<DataBean.ListBean.CoursesBean> courses) {
        this.context = context;
        list = courses;
        this.userId = userId;
        this.activityId = activityId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.lecturer_profit_child_course_item, null, false);
        // Runs on every holder creation and installs an equivalent listener each time, so the last
        // one set is the one used.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DataBean.ListBean.CoursesBean coursesBean = list.get(position);
                Intent intent = new Intent(context, PaidStudentListActivity.class);
                // SINGLE_TOP lets an existing instance at the top of the task receive the intent
                // instead of a new one being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("userId", userId);
                intent.putExtra("activityId", activityId);
                intent.putExtra("courseId", coursesBean.getCourseId());
                context.startActivity(intent);
            }
        });
        return new ViewHolder(inflate, this);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataBean.ListBean.CoursesBean bean = list.get(position);
        int payNumbers = bean.getPayNumbers();
        // Example: course "A" with 3 payments reads "A：已支付3人", meaning three people have paid.
        holder.childCourseName.setText(bean.getCourseName() + "：已支付" + payNumbers + "人");
        holder.childCourseProfit.setText(ConvertUtil.profitConvert(bean.getProfit()) + "万元");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void onItemHolderClick(FhsProfitChildCourseAdapter.ViewHolder holder) {
        if (mOnItemClickListener != null) {
            // The position comes from getAdapterPosition at click time, so it reflects the
            // holder's current place in the list.
            mOnItemClickListener.onItemClick(null, holder.itemView, holder.getAdapterPosition(), holder.getItemId());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView childCourseName, childCourseProfit;
        FhsProfitChildCourseAdapter adapter;
        public ViewHolder(View itemView, FhsProfitChildCourseAdapter adapter) {
            super(itemView);
            // Each row hands its click to the owning adapter, which holds the listener.
            itemView.setOnClickListener(this);
            this.adapter = adapter;
            childCourseName = (TextView) itemView.findViewById(R.id.child_course_name);
            childCourseProfit = (TextView) itemView.findViewById(R.id.child_course_profit);
        }

        @Override
        public void onClick(View v) {
            adapter.onItemHolderClick(this);
        }
    }
}
