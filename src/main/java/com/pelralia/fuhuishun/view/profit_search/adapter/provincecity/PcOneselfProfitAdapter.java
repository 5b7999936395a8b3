/*
 * Shows the user's own profit as a read-only list: each DataBean list entry becomes a row with the
 * activity name, converted profit, time and address, and a nested vertical course list drawn by
 * LectureProfitChildAdapter. The data is fixed at construction, and there is no setter or click
 * callback.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.provincecity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.view.profit_search.adapter.lecturer.LectureProfitChildAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

public class PcOneselfProfitAdapter extends RecyclerView.Adapter<PcOneselfProfitAdapter.ViewHolder> {

    private Context context;

    private DataBean dataBean;

    public PcOneselfProfitAdapter(Context context, DataBean dataBean) {
        this.context = context;
        this.dataBean = dataBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.pc_oneself_profit_item, null, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This runs only after getItemCount has reported at least one row, which requires a
        // non-null DataBean and list.
        DataBean.ListBean listBean = dataBean.getList().get(position);
        holder.tvActionName.setText(listBean.getActName());
        holder.tvProfitNum.setText(ConvertUtil.profitConvert(listBean.getProfit()) + "万元");
        // Time and address are joined by two spaces, e.g. "10:00" and "Hall A" give "10:00  Hall
        // A".
        holder.tvTimeLocation.setText(listBean.getTime() + "  " + listBean.getAddress());
        // A new child adapter on each bind keeps a recycled row from showing an earlier entry's
        // courses.
        holder.rvChildCourse.setAdapter(new LectureProfitChildAdapter(context, listBean.getCourses()));
    }

    @Override
    public int getItemCount() {
        // There are zero rows when either the DataBean or its list is null.
        return dataBean != null && dataBean.getList() != null ? dataBean.getList().size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView rvChildCourse;
        TextView tvActionName;
        TextView tvProfitNum;
        TextView tvTimeLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            rvChildCourse = (RecyclerView) itemView.findViewById(R.id.child_course);
            // The layout manager is set up once per holder; later binds replace only the adapter
            // on this RecyclerView.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvChildCourse.setLayoutManager(layoutManager);
            tvActionName = (TextView) itemView.findViewById(R.id.parent_course_name);
            tvProfitNum = (TextView) itemView.findViewById(R.id.parent_course_profit);
            tvTimeLocation = (TextView) itemView.findViewById(R.id.time_location);
        }
    }
}
