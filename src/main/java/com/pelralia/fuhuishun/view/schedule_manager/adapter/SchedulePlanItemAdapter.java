/*
 * Binds each plan item of one month group into a row showing course name, activity name, province
 * plus city, the begin-to-end time and a state badge. The badge's text and background colour come
 * from the item's numeric state: states 1 to 3 share one colour, 4 uses the title colour and 5
 * uses gray.
 */
package com.pelralia.fuhuishun.view.schedule_manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.schedule_manager.SchedulePlan;

import java.util.List;

public class SchedulePlanItemAdapter extends RecyclerView.Adapter<SchedulePlanItemAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<SchedulePlan.PlanItem> mList;

    public SchedulePlanItemAdapter(Context mContext, List<SchedulePlan.PlanItem> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_layout_schedule_plan_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SchedulePlan.PlanItem item = mList.get(position);

        // TextUtils.isEmpty treats null and "" alike, so a missing name is shown as blank text
        // rather than passed on as null.
        holder.tvPlanName.setText(TextUtils.isEmpty(item.getCourseName()) ? "" : item.getCourseName());
        holder.tvPlanTheme.setText(TextUtils.isEmpty(item.getActivityName()) ? "" : item.getActivityName());
        // Province and city are joined with no separator. The time line joins begin and end with "
        // 至 " and keeps them as given, without the shortening LeaveItemAdapter applies.
        holder.tvPlanRegion.setText(item.getProvince() + item.getCity());
        holder.tvPlanTime.setText(item.getBeginTime() + " 至 " + item.getEndTime());

        // States 1, 2 and 3 share the colorNextNormal background and differ only in text, 4
        // switches to colorTitle and 5 to grayTextColor; any other value sets neither text nor
        // colour.
        switch (item.getState()) {
            case 1:
                holder.tvState.setBackgroundColor(mContext.getResources().getColor(R.color.colorNextNormal));
                holder.tvState.setText("审核中");
                break;
            case 2:
                holder.tvState.setBackgroundColor(mContext.getResources().getColor(R.color.colorNextNormal));
                holder.tvState.setText("报名中");
                break;
            case 3:
                holder.tvState.setBackgroundColor(mContext.getResources().getColor(R.color.colorNextNormal));
                holder.tvState.setText("报名结束");
                break;
            case 4:
                holder.tvState.setBackgroundColor(mContext.getResources().getColor(R.color.colorTitle));
                holder.tvState.setText("进行中");
                break;
            case 5:
                holder.tvState.setBackgroundColor(mContext.getResources().getColor(R.color.grayTextColor));
                holder.tvState.setText("已完结");
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvPlanName;

        private TextView tvPlanTheme;

        private TextView tvPlanRegion;

        private TextView tvPlanTime;

        private TextView tvState;

        /**
         * The views are looked up once when the holder is created, so each bind only sets values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvPlanName = (TextView) itemView.findViewById(R.id.tv_plan_name);
            tvPlanTheme = (TextView) itemView.findViewById(R.id.tv_plan_theme);
            tvPlanRegion = (TextView) itemView.findViewById(R.id.tv_plan_region);
            tvPlanTime = (TextView) itemView.findViewById(R.id.tv_plan_time);
            tvState = (TextView) itemView.findViewById(R.id.tv_leave_plan_state);
        }
    }
}
