/*
 * Lists the courses of one activity, each with its name and converted profit. When built with
 * clickable true, each row also shows its paid count, and a tap starts PaidStudentListActivity
 * with the user, activity and course ids. When clickable is false, rows show only the name and do
 * not react to taps. A tap goes from the ViewHolder's own OnClickListener to onItemHolderClick,
 * which passes the adapter position to an AdapterView.OnItemClickListener installed in
 * onCreateViewHolder.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.pusher;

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

public class PusherProfitChildAdapter extends RecyclerView.Adapter<PusherProfitChildAdapter.ViewHolder> {

    private Context context;
    private List<DataBean.ListBean.CoursesBean> list;
    /**
     * Reused AdapterView callback type; the parent argument it receives here is always null,
     * because onItemHolderClick passes null.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private String userId;
    private String activityId;
    /**
     * Fixed at construction; it decides both the row text and whether taps are wired up.
     */
    private boolean clickable;

    public PusherProfitChildAdapter(Context context,boolean clickable, String userId, String activityId ,List<DataBean.ListBean.CoursesBean> list) {
        this.context = context;
        this.list = list;
        this.userId = userId;
        this.activityId = activityId;
        this.clickable = clickable;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.lecturer_profit_child_course_item, null, false);
        // The listener is installed again on each holder creation; every install is identical, so
        // replacing it does not change behaviour.
        if(clickable){
            setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is the holder's adapter position, so it indexes list directly.
                    DataBean.ListBean.CoursesBean coursesBean = list.get(position);
                    Intent intent = new Intent(context, PaidStudentListActivity.class);
                    // SINGLE_TOP stops a second tap from stacking another copy when the student
                    // list is already at the top of the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("userId", userId);
                    intent.putExtra("activityId", activityId);
                    intent.putExtra("courseId", coursesBean.getCourseId());
                    context.startActivity(intent);
                }
            });
        }

        // The holder keeps this adapter so that its clicks can be routed back into
        // onItemHolderClick.
        ViewHolder viewHolder = new ViewHolder(v, this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataBean.ListBean.CoursesBean coursesBean = list.get(position);
        int payNumbers = coursesBean.getPayNumbers();
        // Example: a course "Math" with payNumbers 3 reads "Math：已支付3人" when clickable, and just
        // "Math" otherwise.
        if(clickable)
            holder.childCourseName.setText(coursesBean.getCourseName() + "：" + "已支付" + payNumbers + "人");
        else
            holder.childCourseName.setText(coursesBean.getCourseName());
        holder.childCourseProfit.setText(ConvertUtil.profitConvert(coursesBean.getProfit()) + "万元");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private void onItemHolderClick(ViewHolder itemHolder) {
        if (mOnItemClickListener != null) {
            // getAdapterPosition gives the holder's current place in the adapter rather than the
            // position it was bound at; getItemId returns RecyclerView.NO_ID because this adapter
            // does not override it.
            mOnItemClickListener.onItemClick(null, itemHolder.itemView,
                    itemHolder.getAdapterPosition(),
                    itemHolder.getItemId());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        PusherProfitChildAdapter adapter;
        TextView childCourseName;
        TextView childCourseProfit;

        public ViewHolder(View itemView, PusherProfitChildAdapter adapter) {
            super(itemView);
            // ViewHolder is an inner class, so it reads the adapter's clickable flag;
            // non-clickable rows get no listener and are marked not clickable.
            if(clickable)
                itemView.setOnClickListener(this);
            else
                itemView.setClickable(false);
            this.adapter = adapter;
            childCourseName = (TextView) itemView.findViewById(R.id.child_course_name);
            childCourseProfit = (TextView) itemView.findViewById(R.id.child_course_profit);
        }

        @Override
        public void onClick(View view) {
            adapter.onItemHolderClick(this);
        }
    }
}
