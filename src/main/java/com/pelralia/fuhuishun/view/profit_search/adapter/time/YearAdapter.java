/*
 * Lists years from the current one down to FIRST_YEAR for a picker, each row being the year
 * followed by 年. Rows are recycled through a ViewHolder kept in the view's tag. The list is built
 * once in the constructor from the device clock.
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
 * 年份适配器: the current year first, then each earlier year down to FIRST_YEAR, so position p is
 * the current year minus p (as the callers compute it).
 */
public class YearAdapter extends BaseAdapter {

    /**
     * The oldest year offered. If the device clock reads an earlier year, the loop adds nothing
     * and the list is empty.
     */
    private static final int FIRST_YEAR = 2016;

    private List<Integer> list = new ArrayList<>();
    private Context context;

    public YearAdapter(Context context) {
        this.context = context;
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Both ends are included, so a current year three after FIRST_YEAR gives four rows.
        for (int i = currentYear; i >= FIRST_YEAR; i--) {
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
        holder.tvYear.setText(list.get(position) + "年");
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
