/*
 * Lists profit per region in a RecyclerView, using the same row layout as the time-based list,
 * with the region name put in the time view. A flag fixed at construction decides whether each row
 * shows the check view. When it does not, the profit text is moved to the right edge. Taps on the
 * check view and on the rest of the row go to two separate listeners, each given the holder's
 * position at tap time.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemCheckListener;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.profit_search.RegionProfit;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

/**
 * Description: 地区利润列表adapter
 */
public class RegionProfitAdapter extends RecyclerView.Adapter<RegionProfitAdapter.ViewHolder> {

    private List<RegionProfit> mList;
    /**
     * Set only in the constructor, so every row takes the same visibility and layout branch in
     * onBindViewHolder.
     */
    private boolean isCheck;
    private ItemCheckListener checkListener;
    private ItemViewClickListener clickListener;

    /**
     * @param check 是否显示选中框
     */
    public RegionProfitAdapter(List<RegionProfit> list, boolean check) {
        mList = list;
        isCheck = check;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This is the same layout as DateTotalProfitAdapter, which is why the region name ends up
        // in the view with the time id.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_time_profit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RegionProfit item = mList.get(position);

        // The region name stands where the time-based list shows a time.
        holder.tvTime.setText(item.getRegionName());
        // Every row shows the converted profit followed by 万元.
        holder.tvProfit.setText(ConvertUtil.profitConvert(item.getProfit()) + "万元");
        holder.tvCheck.setVisibility(isCheck ? View.VISIBLE : View.INVISIBLE);  // 若不显示选择框，将右移利润textView
        // addRule changes the profit view's existing layout params in place. Because isCheck never
        // changes, a recycled holder never needs the rule taken back off.
        if (!isCheck) {
            ((RelativeLayout.LayoutParams) holder.tvProfit.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private TextView tvProfit;// 利润
        private TextView tvCheck;

        public ViewHolder(View v) {
            super(v);
            tvTime = (TextView) v.findViewById(R.id.time_profit_tv_time);
            tvProfit = (TextView) v.findViewById(R.id.time_profit_tv_profit);
            tvCheck = (TextView) v.findViewById(R.id.time_profit_tv_check);

            // The check listener is attached once per holder. A tap here reaches only the check
            // listener and not the row listener.
            tvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkListener != null) {
                        checkListener.onItemCheck(getLayoutPosition(), view);
                    }
                }
            });
            // Taps on the rest of the row are reported only once setOnItemClickListener has stored
            // a listener.
            v.setOnClickListener(new View.OnClickListener() {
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
     * Replaces any earlier listener, and passing null stops check taps from being reported.
     */
    public void setOnItemCheckListener(ItemCheckListener listener) {
        checkListener = listener;
    }

    public void setOnItemClickListener(ItemViewClickListener listener) {
        clickListener = listener;
    }
}
