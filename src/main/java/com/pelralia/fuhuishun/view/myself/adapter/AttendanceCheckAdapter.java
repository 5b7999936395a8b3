/*
 * Lists attendance check entries (SignResult.Item) and hands most of each row's binding to an
 * AttendanceItemView wrapped around the row view; the adapter itself only sets the date header.
 * The header compares the item's date string with today's date formatted as yyyy-MM-dd. An exact
 * match shows the "今日" prefix with the weekday; otherwise it shows the third dash-separated part
 * of the date with the "日" suffix and the weekday.
 */
package com.pelralia.fuhuishun.view.myself.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.myself.SignResult;
import com.pelralia.fuhuishun.view.myself.AttendanceItemView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AttendanceCheckAdapter extends RecyclerView.Adapter <AttendanceCheckAdapter.ViewHolder>{

    private List<SignResult.Item> mList;
    private Context mContext;

    public AttendanceCheckAdapter(Context context, List<SignResult.Item> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_attendance_check,parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the bound position argument.
        SignResult.Item item = mList.get(position);
        holder.wrapper.update(mContext, item);
        // Today's date is formatted in the same yyyy-MM-dd shape the item dates use, so compareTo
        // returns 0 only for identical strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String mDate = format.format(new Date());
        try{
            String[] split = item.getDate().split("-");
            // A yyyy-MM-dd string splits into year, month and day, so index 2 is the day part. A
            // date with fewer than two dashes throws here and falls into the catch.
            String day = split[2];
            if(mDate.compareTo(item.getDate())==0) {
                holder.item_tv_check_time.setText("今日 " + item.getWeekDay());
            } else {
                holder.item_tv_check_time.setText(day+"日 " + item.getWeekDay());
            }
        } catch (Exception e) {
            // Any failure, including a null date, falls back to showing today's date instead of
            // the item's.
            holder.item_tv_check_time.setText(mDate);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView item_tv_check_time;
        AttendanceItemView wrapper;

        public ViewHolder(View itemView) {
            super(itemView);
            // The wrapper is built once per holder and reused by every later bind of that holder.
            wrapper = new AttendanceItemView(itemView);
            item_tv_check_time = (TextView)itemView.findViewById(R.id.item_tv_check_time);
        }
    }
}
