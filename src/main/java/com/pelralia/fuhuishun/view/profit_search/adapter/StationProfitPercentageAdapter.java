/*
 * Fills a grid view with the shares of a station's secondary profit. Each amount in the list is
 * paired with a person label from one string array at the same index. It reuses the same cell
 * layout as the distribution grid but hides the percentage view on every cell. Cell views are
 * recycled through the holder that is stored as each view's tag.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.profit_search.utils.ConvertUtil;

import java.util.List;

/**
 * Description: 二级审核利润的百分占比利润grid view adapter
 */
public class StationProfitPercentageAdapter extends BaseAdapter{
    private Context context;
    private List<Double> percentages;
    private String[] strPersons;

    public StationProfitPercentageAdapter(Context context, List<Double> percentages) {
        this.context = context;
        this.percentages = percentages;
        // Only person labels are loaded, because no percentage text is shown. The array needs at
        // least as many entries as the amount list.
        strPersons = context.getResources().getStringArray(R.array.stationSecondaryProfit);
    }

    @Override
    public int getCount() {
        return percentages.size();
    }

    @Override
    public Object getItem(int position) {
        return percentages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new cell is inflated and its holder is tagged onto it.
        // Otherwise the holder stored in the reused view's tag is used.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.secondary_distribute_item,null,false);
            holder = new ViewHolder(convertView);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // GONE removes the percentage view from the layout, not just from sight. It is set on each
        // bind, so recycled cells stay hidden as well.
        holder.tvPercentage.setVisibility(View.GONE);
        holder.tvPerson.setText(strPersons[position]);
        // The amount is converted and followed by 万元, the same as in the distribution grid.
        holder.tvNum.setText(ConvertUtil.profitConvert(percentages.get(position)) + "万元");

        return convertView;
    }

    private class ViewHolder{
        TextView tvPerson;
        TextView tvPercentage;
        TextView tvNum;

        public ViewHolder(View view){
            tvPerson = (TextView) view.findViewById(R.id.tv_person);
            tvPercentage = (TextView) view.findViewById(R.id.tv_percentage);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            // The tag set here is what getView casts back when a cell view is reused.
            view.setTag(this);
        }
    }
}
