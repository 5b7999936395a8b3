/*
 * Backs a plain ListView of activity names. The adapter keeps its own list, whose contents
 * updateStudentList replaces. Each row is a single TextView built in code and reused through
 * convertView.
 */
package com.pelralia.fuhuishun.view.contract_manager.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelralia.fuhuishun.bean.Announcement;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the activities offered when a contract is added: one row with the activity
 * name each. Filtering is done by the dialog that owns it.
 */
public class ActionContractAdapter extends BaseAdapter {

    private Context context;
    private List<Announcement> announcements;

    public ActionContractAdapter(Context context) {
        this.context = context;
        announcements = new ArrayList<>();
    }

    /**
     * Clears and refills the list the adapter owns, so later changes to the caller's list don't
     * show; null leaves it empty.
     */
    public void updateStudentList(List<Announcement> announcements) {
        this.announcements.clear();
        if (announcements != null) {
            this.announcements.addAll(announcements);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return announcements.size();
    }

    @Override
    public Object getItem(int position) {
        return announcements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions act as ids, so ids don't follow an item after an update.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView;
        if (convertView == null) {
            nameView = new TextView(context);
            // 12dp converted by screen density, e.g. 24 px of padding on every side at density
            // 2.0.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            nameView.setPadding(padding, padding, padding, padding);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            nameView.setTextColor(Color.parseColor("#333333"));
            nameView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            // The cast holds because this adapter only ever creates TextViews as rows.
            nameView = (TextView) convertView;
        }
        nameView.setText(announcements.get(position).getName());
        return nameView;
    }
}
