/*
 * Shows one card per entry of the DataBean's list: the time and address, the activity name, its
 * converted profit, and a nested vertical RecyclerView of that entry's courses drawn by
 * LectureProfitChildAdapter. The hosting screen can replace the whole data set through
 * setDataBean, which redraws every row. It can also register an OnBtnClickListener to be told the
 * profit of the row whose detail button was pressed. A null DataBean or a null list yields zero
 * rows.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.provincecity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.DataBean;
import com.pelralia.fuhuishun.view.profit_search.adapter.lecturer.LectureProfitChildAdapter;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

public class PcCompanyProfitAdapter extends RecyclerView.Adapter<PcCompanyProfitAdapter.ViewHolder> {

    private Context context;

    /**
     * When this is null or its list is null, the adapter is empty; getItemCount and
     * onBindViewHolder both test for null before reading it.
     */
    private DataBean dataBean;

    private OnBtnClickListener listener;

    public PcCompanyProfitAdapter(Context context, DataBean dataBean) {
        this.context = context;
        this.dataBean = dataBean;
    }

    /**
     * Replaces the data and calls notifyDataSetChanged, so every visible row is rebound; no
     * finer-grained change notifications are sent.
     */
    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.company_profit_item, null, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if(dataBean != null){
            final DataBean.ListBean bean = dataBean.getList().get(position);
            // Time and address are joined by two spaces, e.g. "10:00" and "Hall A" give "10:00
            // Hall A".
            holder.tvTimeLocation.setText(bean.getTime() + "  " + bean.getAddress());
            holder.tvCourseName.setText(bean.getActName());
            holder.tvCourseProfit.setText(ConvertUtil.profitConvert(bean.getProfit()) + "万元");
            // A fresh child adapter is set on every bind, so a recycled holder never keeps the
            // previous entry's courses.
            holder.rvChildCourse.setAdapter(new LectureProfitChildAdapter(context, bean.getCourses()));
            holder.btnDetailDistribute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The profit is looked up from the current dataBean at click time, using
                        // the position captured at bind time, rather than taken from the bean
                        // bound above.
                        int profit = dataBean.getList().get(position).getProfit();
                        listener.onClickNotify(profit);
                    }
                }
            });
        }
    }

    /**
     * Optional; while no listener is set, detail-button presses do nothing.
     */
    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * 按钮点击回调接口
     */
    public interface OnBtnClickListener{
        void onClickNotify(int profit);
    }

    @Override
    public int getItemCount() {
        return dataBean != null && dataBean.getList() != null ? dataBean.getList().size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTimeLocation;
        TextView tvCourseName;
        TextView tvCourseProfit;
        RecyclerView rvChildCourse;
        Button btnDetailDistribute;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTimeLocation = (TextView) itemView.findViewById(R.id.time_location);
            tvCourseName = (TextView) itemView.findViewById(R.id.parent_course_name);
            tvCourseProfit = (TextView) itemView.findViewById(R.id.parent_course_profit);
            rvChildCourse = (RecyclerView) itemView.findViewById(R.id.child_course);
            // Each holder gets its own vertical LinearLayoutManager once, at creation, because a
            // layout manager can belong to only one RecyclerView; binds only swap the adapter.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvChildCourse.setLayoutManager(layoutManager);
            btnDetailDistribute = (Button) itemView.findViewById(R.id.btn_detail_distribute);
        }
    }
}
