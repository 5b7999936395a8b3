/*
 * Fills a grid view with shares of a secondary profit. Each amount in the list is paired with a
 * person label and a percentage label from string arrays. A region of 1 picks the province labels
 * and 2 picks the city labels, while the percentage labels are the same for both. The count
 * follows the amount list, and row i reads index i of each array, so each array needs at least as
 * many entries as the list.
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
 * Description: 二级受审核利润的百分占比利润grid view adapter
 */
public class DistributePercentageAdapter extends BaseAdapter {
    private Context context;
    private List<Double> percentages;
    private String[] strPersons;
    private String[] strPercentages;

    /**
     * The labels are read from resources once, here, instead of on every getView call.
     */
    public DistributePercentageAdapter(Context context, int region, List<Double> percentages) {
        this.context = context;
        this.percentages = percentages;
        if(region == 1){
            strPersons = context.getResources().getStringArray(R.array.secondaryProvinceDistribute);
        }else if(region == 2){
            strPersons = context.getResources().getStringArray(R.array.secondaryCityDistribute);
        }
        strPercentages = context.getResources().getStringArray(R.array.secondaryDistributePercentage);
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
        // A null convertView means no view is available to reuse. A new view is inflated, and its
        // holder tags itself onto it. Otherwise the holder is recovered from that tag.
        if(convertView == null){
            // Inflating with a null parent means the layout params in the item's root XML are not
            // applied. The grid lays out the cell with its own defaults.
            convertView = LayoutInflater.from(context).inflate(R.layout.secondary_distribute_item,null,false);
            holder = new ViewHolder(convertView);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvPerson.setText(strPersons[position]);
        holder.tvPercentage.setText(strPercentages[position]);
        // Only the amount comes from the list. The person and percentage text come from the arrays
        // at the same index.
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
            // Storing the holder as the view's tag is what lets getView cast getTag back to a
            // ViewHolder when the view is reused.
            view.setTag(this);
        }
    }
}
