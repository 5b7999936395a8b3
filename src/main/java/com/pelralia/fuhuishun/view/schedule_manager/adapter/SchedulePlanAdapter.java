/*
 * Renders one row per month group of schedule plans, each with a time label and a nested vertical
 * list that a SchedulePlanItemAdapter fills from that group's items. It uses the same nested-list
 * layout as LeaveAdapter but has no click handling, and it reads the caller's list live.
 */
package com.pelralia.fuhuishun.view.schedule_manager.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.schedule_manager.SchedulePlan;
import com.pelralia.fuhuishun.view.DividerItemDecoration;

import java.util.List;

public class SchedulePlanAdapter extends RecyclerView.Adapter<SchedulePlanAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<SchedulePlan> mList;

    public SchedulePlanAdapter(List<SchedulePlan> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTime;
        private RecyclerView rv;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.plan_time);
            rv = (RecyclerView) itemView.findViewById(R.id.plan_item_rv);

            // Configured once per holder: auto-measure lets the inner list size to all its
            // children, disabling nested scrolling hands scrolling to the outer list, and the
            // divider is not added again on rebind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setAutoMeasureEnabled(true);
            rv.setLayoutManager(layoutManager);
            rv.setItemAnimator(new DefaultItemAnimator());
            rv.addItemDecoration(new DividerItemDecoration(mContext));
            rv.setNestedScrollingEnabled(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_layout_schedule_plan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SchedulePlan plan = mList.get(position);
        holder.tvTime.setText(plan.getTime());
        // Rebuilt on every bind so a reused row never shows another group's plans.
        SchedulePlanItemAdapter adapter = new SchedulePlanItemAdapter(mContext, plan.getList());
        holder.rv.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is only reused for
        // the same position.
        return position;
    }
}
