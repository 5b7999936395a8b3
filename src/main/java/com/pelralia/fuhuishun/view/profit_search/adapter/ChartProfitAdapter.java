/*
 * Draws profit per year as vertical progress bars in a RecyclerView, one bar and year label for
 * each TimeProfit. The maximum given to the constructor is applied to every bar on bind, so all
 * bar heights share one scale.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.TimeProfit;
import com.pelralia.fuhuishun.widget.VerticalProgressBar;

import java.util.List;

/**
 * Description: 图表形式列表adapter
 */
public class ChartProfitAdapter extends RecyclerView.Adapter<ChartProfitAdapter.ViewHolder> {

    private List<TimeProfit> mList;
    /**
     * The progress bar's maximum, set on each bind.
     */
    private int max;

    public ChartProfitAdapter(List<TimeProfit> list, int _max) {
        mList = list;
        max = _max;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_profit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TimeProfit item = mList.get(position);
        // The time value gets the 年 suffix, so a value of 5 shows "5年".
        holder.mDate.setText(item.getTime() + "年");
        // The maximum is set before the progress so that each bar is measured against the shared
        // scale. The profit is cast to int, which drops the fraction: 12.9 fills to 12.
        holder.mValue.setMax(max);
        holder.mValue.setProgress((int) item.getProfit());
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public VerticalProgressBar mValue;
        public TextView mDate;

        public ViewHolder(View view) {
            super(view);
            mValue = (VerticalProgressBar) view.findViewById(R.id.report_week_value);
            mDate = (TextView) view.findViewById(R.id.report_tv_week_date);
        }
    }
}
