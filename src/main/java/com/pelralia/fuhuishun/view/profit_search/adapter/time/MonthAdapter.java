/*
 * Lists month numbers for one year in descending order for a picker, each row being the number
 * followed by 月. Rows are recycled through a ViewHolder kept in the view's tag. The list is filled
 * once in the constructor, so it reflects the year and the device date at construction only.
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
 * 月份适配器: December down to January for a past year; in the current year only this month back
 * to January, so the callers read position p as 12 - p or (this month) - p.
 */
public class MonthAdapter extends BaseAdapter {

    private List<Integer> list = new ArrayList<>();
    private Context context;

    public MonthAdapter(Context context, int year) {
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1. In July of the current year last is 7 and
        // the list runs 7 down to 1. Any other year, earlier or later, gets 12 down to 1.
        int last = calendar.get(Calendar.YEAR) == year ? calendar.get(Calendar.MONTH) + 1 : 12;
        for (int i = last; i > 0; i--) {
            list.add(i);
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
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the root of year_item are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.year_item, null, false);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled row carries the ViewHolder that its constructor stored with setTag.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvYear.setText(list.get(position) + "月");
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
