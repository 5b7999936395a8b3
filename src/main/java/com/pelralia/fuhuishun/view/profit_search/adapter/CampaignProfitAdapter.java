/*
 * Shows campaign profit entries in a RecyclerView, one row per CampaignProfit, with a 1-based
 * rank, the campaign name and the converted total followed by the 万元 unit. Each row is inflated
 * from one layout, and its holder keeps the two text views so binding only sets text. Row taps go
 * to the listener given to setOnItemClickListener. The list is stored by reference, not copied.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.profit_search.CampaignProfit;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

/**
 * Description: 活动列表adapter
 */
public class CampaignProfitAdapter extends RecyclerView.Adapter<CampaignProfitAdapter.ViewHolder> {

    private List<CampaignProfit> mList;
    /**
     * Null until setOnItemClickListener is called, and while it is null, taps on rows are ignored.
     */
    public ItemViewClickListener mListener;

    public CampaignProfitAdapter(List<CampaignProfit> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_profit_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CampaignProfit item = mList.get(position);
        // The position is 0-based, so one is added to number rows from 1. For example, position 0
        // with the name "A" shows "1.A".
        holder.tvName.setText(Integer.toString(position + 1) + "." + item.getName());
        holder.tvProfit.setText(ConvertUtil.profitConvert(item.getTotal()) + "万元");

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(ItemViewClickListener listener){
        mListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvProfit;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_total_des);
            tvProfit = (TextView) view.findViewById(R.id.tv_total_count);

            // The listener is attached once, when the holder is created, not on each bind.
            // getLayoutPosition is read at tap time, so a recycled holder reports the row it
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null) {
                        mListener.onItemClick(getLayoutPosition(), view);
                    }
                }
            });
        }
    }



}
