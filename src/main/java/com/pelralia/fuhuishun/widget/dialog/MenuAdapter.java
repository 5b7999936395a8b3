/*
 * Supplies a list of strings to a ListView as one item_menu row per string, reusing rows through a
 * ViewHolder kept in each row's tag.
 */
package com.pelralia.fuhuishun.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    public MenuAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is passed in; otherwise the holder
        // stored in its tag gives the label without another findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_menu, null);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tv_menu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String item = items.get(position);
        viewHolder.label.setText(item);

        return convertView;
    }

    class ViewHolder{
        TextView label;
    }
}
