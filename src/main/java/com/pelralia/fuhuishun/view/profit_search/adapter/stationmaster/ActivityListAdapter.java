/*
 * Shows one row per activity in the bean's list, with its name, its profit converted and suffixed
 * with 万元, and its time and address. Each row holds a nested vertical RecyclerView of that
 * activity's courses, driven by a fresh CourseListAdapter on every bind. When hasPaidPersons is
 * true, tapping a course opens PaidStudentListActivity. The activity id, course id and userId are
 * passed as intent extras. The bean is shared with the click listeners, which read it again at
 * click time rather than keeping the values seen at bind time.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.stationmaster;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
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

/**
 * 活动列表适配器
 */

public class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.Holder> {

    private Context context;
    /**
     * Holds the source of the rows; getList() may be null, which getItemCount treats as an empty
     * list.
     */
    private DataBean profit;
    private boolean hasPaidPersons;
    private String userId;

    public ActivityListAdapter(Context context, String userId, DataBean profit, boolean hasPaidPersons) {
        this.context = context;
        this.profit = profit;
        this.hasPaidPersons = hasPaidPersons;
        this.userId = userId;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_activity_list, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final DataBean.ListBean listBean = profit.getList().get(position);
        holder.activityName.setText(listBean.getActName());
        holder.activityProfit.setText(ConvertUtil.profitConvert(listBean.getProfit()) + "万元");
        holder.activityTip.setText(listBean.getTime() + "  " + listBean.getAddress());
        //课程列表
        CourseListAdapter adapter = new CourseListAdapter(context, listBean.getCourses(), hasPaidPersons);
        holder.courseList.setAdapter(adapter);
        // Course clicks are only wired when paid counts are shown; CourseListAdapter also makes
        // its rows non-clickable in the other case.
        if (hasPaidPersons) {//课程可以点击
            adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int idx, long l) {
                    // The row is looked up by the holder's current adapter position, not the bound
                    // position, so a row that has moved since binding still resolves to its own
                    // activity.
                    DataBean.ListBean lb = profit.getList().get(holder.getAdapterPosition());
                    String activityId = lb.getActivityId();
                    // idx is the course's adapter position as reported by CourseListAdapter, so it
                    // indexes this activity's course list directly.
                    String courseId = lb.getCourses().get(idx).getCourseId();
                    Intent intent = new Intent(context, PaidStudentListActivity.class);
                    // SINGLE_TOP reuses the student-list screen if it is already on top instead of
                    // stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("activityId", activityId);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("userId", userId);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        return profit.getList() != null ? profit.getList().size() : 0;
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView activityName;
        TextView activityProfit;
        RecyclerView courseList;
        TextView activityTip;

        Holder(View itemView) {
            super(itemView);
            activityName = (TextView) itemView.findViewById(R.id.activity_name);
            activityProfit = (TextView) itemView.findViewById(R.id.activity_profit);
            courseList = (RecyclerView) itemView.findViewById(R.id.course_list);
            activityTip = (TextView) itemView.findViewById(R.id.activity_tip);
            // The layout manager is created once per holder, because a RecyclerView keeps its
            // layout manager across rebinds while the adapter is swapped.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            courseList.setLayoutManager(layoutManager);
        }
    }
}
