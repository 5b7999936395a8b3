/*
 * Binds the leave entries of one month group, showing a type label and a shortened begin-to-end
 * period for each entry. Tapping a row opens a details screen with the entry attached as an Intent
 * extra: type 5 opens PeriodDetailActivity and every other type opens LeaveDetailsActivity.
 */
package com.pelralia.fuhuishun.view.schedule_manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.schedule_manager.Leave;
import com.pelralia.fuhuishun.view.schedule_manager.activity.LeaveDetailsActivity;
import com.pelralia.fuhuishun.view.schedule_manager.activity.PeriodDetailActivity;

import java.util.List;

public class LeaveItemAdapter extends RecyclerView.Adapter<LeaveItemAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private List<Leave.LeaveItem> mList;

    public LeaveItemAdapter(List<Leave.LeaveItem> mList, Context context) {
        this.mList = mList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_layout_leave_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Leave.LeaveItem item = mList.get(position);
        // Starts empty so that types other than 2 to 5 show no label and a recycled holder's old
        // label is cleared; each known type is wrapped in square brackets.
        String reason = "";
        switch (item.getType()) {
            case 2:
                reason = String.format("[%1$s]", "事假");
                break;
            case 3:
                reason = String.format("[%1$s]", "病假");
                break;
            case 4:
                reason = String.format("[%1$s]", "休假");
                break;
            case 5:
                reason = String.format("[%1$s]", "空档期");
                break;
            default:
                break;
        }
        holder.tvReason.setText(reason);

        // Both ends pass through convertTime, so only day and clock text is shown, joined by the
        // separator 至.
        String period = convertTime(item.getBeginTime()) + "至" + convertTime(item.getEndTime());
        holder.tvPeriod.setText(period);

        // The item is final so the anonymous listener can capture it; the listener is replaced on
        // every bind, so it always opens the entry now bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, item.getType() == 5 ? PeriodDetailActivity.class : LeaveDetailsActivity.class);
                // putExtra accepts this object only if LeaveItem is Serializable or Parcelable,
                // otherwise the call does not compile.
                intent.putExtra("ItemLeave", item);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvReason;

        private TextView tvPeriod;

        private TextView tvState;

        public ViewHolder(View itemView) {
            super(itemView);
            tvReason = (TextView) itemView.findViewById(R.id.tv_leave_reason);
            tvPeriod = (TextView) itemView.findViewById(R.id.tv_leave_period);
            tvState = (TextView) itemView.findViewById(R.id.tv_leave_item_state);
            // The state view in this layout is hidden for every leave row, and nothing in this
            // adapter binds it.
            tvState.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the text after the last '-' and turns each space into 日, e.g. "2017-03-05 09:00"
     * gives "05日09:00"; null gives an empty string and text without '-' is returned unchanged.
     */
    private String convertTime(String time) {
        String temp;
        if (time == null)
            temp = "";
        else if (time.contains("-")) {
            temp = time.substring(time.lastIndexOf("-") + 1).replace(" ", "日");
        } else
            temp = time;
        return temp;
    }
}
