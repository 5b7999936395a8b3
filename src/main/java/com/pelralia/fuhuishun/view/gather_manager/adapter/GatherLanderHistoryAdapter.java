/*
 * Displays Record entries as rows of start time, end time and content, with no filter or click
 * handling. The adapter stores the caller's list reference and edits it in place. removeItem and
 * updateItem change that list and then send a single-item notification, so the RecyclerView
 * updates only that row. getItem is the bounds-checked accessor that updateItem relies on.
 */
package com.pelralia.fuhuishun.view.gather_manager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Record;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GatherLanderHistoryAdapter extends RecyclerView.Adapter<GatherLanderHistoryAdapter.ViewHolder> {
    private Context mContext;
    private List<Record> mList;

    private LayoutInflater mInflater;

    public GatherLanderHistoryAdapter(Context context, List<Record> list) {
        mContext = context;
        mList = list;

        mInflater = LayoutInflater.from(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStartTime;
        private TextView tvEndTime;
        private TextView tvContent;
        private View view_backGround;

        public ViewHolder(View view) {
            super(view);
            tvStartTime = (TextView) view.findViewById(R.id.gather_tv_history_start);
            tvEndTime = (TextView) view.findViewById(R.id.gather_tv_history_end);
            tvContent = (TextView) view.findViewById(R.id.gather_tv_history_details);

            view_backGround = view.findViewById(R.id.view_backGround);
        }
    }

    @Override
    public GatherLanderHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_layout_gather_record, parent, false);
        GatherLanderHistoryAdapter.ViewHolder holder = new GatherLanderHistoryAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(GatherLanderHistoryAdapter.ViewHolder holder, int position) {
        Record record = mList.get(position);
        holder.tvStartTime.setText("开始时间: " + record.getBeginTime());
        holder.tvEndTime.setText("结束时间: " + record.getEndTime());
        holder.tvContent.setText(record.getContent());
        // Only the row bound at the last position hides view_backGround; a bind at any other
        // position leaves its visibility as it was.
        if (position == mList.size() - 1) {
            holder.view_backGround.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * 得到当前选中的对象
     */
    public Record getItem(int position) {
        // Returns null for any position outside 0 to getItemCount() - 1, for example -1 or 5 on a
        // five-item list.
        return position >= 0 && position < getItemCount() ? mList.get(position) : null;
    }

    /**
     * 删除当前选中的记录
     */
    public void removeItem(int position) {
        // The position must be valid for List.remove. The removal comes before notifyItemRemoved
        // so that the adapter count already matches when the RecyclerView asks for it.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 更新条目
     */
    public void updateItem(Record record, int position) {
        Record recordItem = getItem(position);
        // Does nothing when the position is out of range or the incoming record is null.
        if (recordItem == null || record == null) return;
        // Copies id, times and content into the Record already in the list instead of replacing
        // it, so anything else holding that object sees the new values.
        recordItem.setId(record.getId());
        recordItem.setBeginTime(record.getBeginTime());
        recordItem.setEndTime(record.getEndTime());
        recordItem.setContent(record.getContent());
        notifyItemChanged(position);
    }

    public String convertDateToString(final long longDate) {
        // Formats the millisecond timestamp to minute precision in the formatter's default time
        // zone. A new formatter is created on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.CHINA);
        Date date = new Date(longDate);
        return format.format(longDate);
    }
}
