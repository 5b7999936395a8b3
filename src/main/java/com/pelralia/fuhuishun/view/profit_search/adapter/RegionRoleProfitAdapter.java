/*
 * Lists the names and profits for one role within a region in a RecyclerView. Each RegionProfit
 * supplies the shown name through its region name field. Rows have no tap handling. Unlike the
 * other lists, the profit is put into the text as is, with the 万元 unit, and is not passed through
 * ConvertUtil.profitConvert first.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.RegionProfit;

import java.util.List;

/**
 * Description: 查看某地区某色位利润详情时的利润列表，展示该地区中该角色的名字和利润
 */
public class RegionRoleProfitAdapter extends RecyclerView.Adapter<RegionRoleProfitAdapter.ViewHolder>{

    private List<RegionProfit> mList;

    public RegionRoleProfitAdapter(List<RegionProfit> list){
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_region_role_profit, parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bind position argument is used to index mList.
        final RegionProfit item = mList.get(position);

        // The region name field holds the name shown for each row.
        holder.tvRoleName.setText(item.getRegionName());
        // String concatenation uses the profit's default text form, with no conversion step before
        // the unit is appended.
        holder.tvRoleProfit.setText(item.getProfit() + "万元");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRoleName;
        private TextView tvRoleProfit;

        public ViewHolder(View v) {
            super(v);
            tvRoleName = (TextView) v.findViewById(R.id.tv_region_role_name);
            tvRoleProfit = (TextView) v.findViewById(R.id.tv_region_role_count);
        }
    }
}
