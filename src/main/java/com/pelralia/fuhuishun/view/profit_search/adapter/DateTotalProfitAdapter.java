/*
 * Lists profit totals per time unit in a RecyclerView. The type string given to the constructor
 * decides which suffix the time label of every row gets. Each row has two tap targets. A tap on
 * the check view goes to the check listener, and a tap elsewhere on the row goes to the click
 * listener. Both report the holder's position at tap time.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemCheckListener;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.profit_search.TimeProfit;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

/**
 * Description: 时间列表adapter
 */
public class DateTotalProfitAdapter extends RecyclerView.Adapter<DateTotalProfitAdapter.ViewHolder> {

    /**
     * Compared by the switch in onBindViewHolder. Only "year", "month" and "day" set the time
     * text. Any other value sets no text, so the label keeps whatever it held before.
     */
    private final String mType;
    private List<TimeProfit> mList;
    private ItemCheckListener checkListener;
    private ItemViewClickListener clickListener;

    public DateTotalProfitAdapter(List<TimeProfit> list, String type, String yearProfit) {
        mType = type;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_time_profit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TimeProfit item = mList.get(position);

        switch (mType) {
            case "year":    // 按年展示
                // Each case adds its unit to the raw time value. For example, a time of 3 under
                // "month" shows "3月", and under "day" it shows "3日".
                holder.tvTime.setText(item.getTime() + "年");
                break;
            case "month":    // 按月展示
                holder.tvTime.setText(item.getTime() + "月");
                break;
            case "day":    // 按日展示
                holder.tvTime.setText(item.getTime() + "日");
                break;
        }
        // The profit line does not depend on mType. Every row shows the converted profit followed
        // by 万元.
        holder.tvProfit.setText(ConvertUtil.profitConvert(item.getProfit()) + "万元");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTime;
        private TextView tvProfit;// 利润
        private TextView tvCheck;

        public ViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.time_profit_tv_time);
            tvProfit = (TextView) view.findViewById(R.id.time_profit_tv_profit);
            tvCheck = (TextView) view.findViewById(R.id.time_profit_tv_check);

            // The check view has its own listener, so a tap on it is handled there and not by the
            // row listener below. The null check lets rows be tapped before setOnItemCheckListener
            // is called.
            tvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkListener != null) {
                        checkListener.onItemCheck(getLayoutPosition(), view);
                    }
                }
            });
            // Row taps are delivered only after setOnItemClickListener has stored a listener.
            // getLayoutPosition gives the row the recycled holder shows now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(getLayoutPosition(), view);
                    }
                }
            });
        }
    }

    /**
     * Replaces any earlier check listener, and passing null stops check taps from being reported.
     */
    public void setOnItemCheckListener(ItemCheckListener listener){
        checkListener = listener;
    }

    public void setOnItemClickListener(ItemViewClickListener listener) {
        clickListener = listener;
    }
}
