/*
 * Builds a descending list of day numbers for a given year and a 1-based month, for a popup
 * picker. For the current month the list runs from today down to 1. For any other month it runs
 * from the month's last day down to 1. Because of this order, a picked position maps back to a day
 * by subtracting it from the first entry, which is how LanderProfitQueryFragment reads it.
 */
package com.pelralia.fuhuishun.view.profit_search.adapter.time;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 天数适配器
 */
public class DayAdapter extends BaseAdapter {

    /**
     * Descending order: position 0 is the largest day offered.
     */
    private List<Integer> list = new ArrayList<>();
    private Context context;

    public DayAdapter(Context context, int year,int month) {
        this.context = context;

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to compare with the 1-based month argument.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DATE);

        if(currentYear == year && currentMonth == month){
            // Days after today are left out of the current month, e.g. on the 5th the list is
            // 5,4,3,2,1.
            for(int i = currentDay;i>0;i--){
                list.add(i);
            }
        }else {
            // The month is converted back to 0-based before it is set.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DATE,1);
            // roll changes only the date field and wraps within the month, so rolling day 1 back
            // by one gives the month's last day: February 2024 gives 29, April gives 30.
            calendar.roll(Calendar.DATE,-1);
            int days = calendar.get(Calendar.DATE);
            for(int i = days;i>0;i--){
                list.add(i);
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Rows reuse the year_item layout; a recycled view takes its holder from the tag
            // instead of searching its children again.
            convertView = LayoutInflater.from(context).inflate(R.layout.year_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Integer year = list.get(position);
        // For example, the value 12 shows as "12日".
        holder.tvYear.setText(year + "日");
        return convertView;
    }

    private class ViewHolder {
        TextView tvYear;
        public ViewHolder(View view) {
            tvYear = (TextView) view.findViewById(R.id.tv_year);
            view.setTag(this);
        }
    }
}
