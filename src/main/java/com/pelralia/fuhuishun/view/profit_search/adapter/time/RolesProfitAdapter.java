/*
 * Shows a list of campaign-profit entries, each with its name and its total converted and suffixed
 * with 万元, in a fixed grey 14sp style. A row click is passed to an optional ItemViewClickListener
 * with the row's layout position and view.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.time;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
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
 * 角色分润适配器
 */
public class RolesProfitAdapter extends RecyclerView.Adapter<RolesProfitAdapter.ViewHolder> {

    /**
     * Public and nullable; clicks are ignored until setOnItemClickListener supplies one.
     */
    public ItemViewClickListener mListener;
    private List<CampaignProfit> mList;


    public RolesProfitAdapter(List<CampaignProfit> list) {
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_profit_details, parent, false);
        ViewHolder holder = new ViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the bound position, which is always valid during binding.
        CampaignProfit profitBean = mList.get(position);
        // Colour and sizes are set on each bind, so every row looks the same whatever the shared
        // layout specifies.
        holder.tvName.setTextColor(Color.parseColor("#999999"));
        holder.tvProfit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        holder.tvName.setText(profitBean.getName());
        holder.tvProfit.setText(ConvertUtil.profitConvert(profitBean.getTotal()) + "万元");
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null.
        return mList.size();
    }


    public void setOnItemClickListener(ItemViewClickListener itemViewClickListener) {
        this.mListener = itemViewClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvProfit;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_total_des);
            tvProfit = (TextView) itemView.findViewById(R.id.tv_total_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The layout position is the row as currently drawn, which can differ from
                        // the adapter position while updates are pending.
                        mListener.onItemClick(getLayoutPosition(), v);
                    }
                }
            });
        }
    }
}
