/*
 * Lists attendance sign-in entries in one of two row layouts, picked by role. Role 1 uses the
 * province layout with a photo and an address; any other role uses the pusher layout without them.
 * Each row has a date header, hidden when it repeats the previous item's date, so adjacent entries
 * for one day share a single header. Each row also shows the sign-in time and a link that opens
 * AttendanceItemDetailActivity with the entry's image file name and remark. The role is fixed at
 * construction and is used both when inflating rows and when each holder looks up its views.
 */
package com.pelralia.fuhuishun.view.myself.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.myself.SignResult;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceItemDetailActivity;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ProAttAdapter extends RecyclerView.Adapter <ProAttAdapter.AttendanceHolder> {

    private Context mContext;
    private List<SignResult.Item> mList;
    /**
     * Decides the layout and which views exist. Holders for any role other than 1 leave imageView
     * and address null.
     */
    private int role;

    public ProAttAdapter(Context context, List<SignResult.Item> list, int role) {
        this.mContext = context;
        this.mList = list;
        this.role = role;
    }

    @Override
    public AttendanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // There is only one view type, so every holder of this adapter carries the layout for this
        // role.
        if(role == 1){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_province_attendance,parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pusher_attendance,parent, false);
        }
        return new AttendanceHolder(view);
    }

    @Override
    public void onBindViewHolder(AttendanceHolder holder, int position) {
        final SignResult.Item result = mList.get(position);
        // Today's date is rendered as yyyy-MM-dd so it can be compared with item dates as plain
        // strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String mDate = format.format(new Date());
        try{
            // The date header is hidden when the previous item has the same date
            if(position > 0) {
                // Headers are grouped only when equal dates sit next to each other in the list.
                // Visibility is set in every branch because a recycled holder keeps its previous
                // state.
                if(result.getDate().equals(mList.get(position-1).getDate())){
                    holder.item_tv_check_time.setVisibility(View.GONE);
                } else
                    holder.item_tv_check_time.setVisibility(View.VISIBLE);
            } else {
                holder.item_tv_check_time.setVisibility(View.VISIBLE);
            }
            String[] split = result.getDate().split("-");
            // Index 2 is the day part of a yyyy-MM-dd date. A date with fewer than three parts
            // throws and lands in the catch.
            String day = split[2];
            if(mDate.compareTo(result.getDate())==0) {
                holder.item_tv_check_time.setText("今日 " + result.getWeekDay());
            } else {
                holder.item_tv_check_time.setText(day+"日 " + result.getWeekDay());
            }
        } catch (Exception e) {
            // On any failure, including a null date, the header text falls back to today's date.
            holder.item_tv_check_time.setText(mDate);
        }
        // Only role 1 holders have imageView and address, so those views are touched only in this
        // branch.
        if(role == 1){
            holder.imageView.setVisibility(View.VISIBLE);
            // Glide loads the sign-in photo named by getOnWorkImage from a fixed upload folder and
            // shows the default news drawable both while loading and on error.
            Glide.with(mContext).load("http://files.example/UploadedFile/" + result.getOnWorkImage()).placeholder(R.drawable.news_default_s).error(R.drawable.news_default_s).into(holder.imageView);
            holder.address.setText("地址："+ result.getSignLocation());
        }
        holder.checkTime.setText(result.getDate() +" "+ result.getOnSignTime() + "签到");
        // to_check is made visible on each bind. Its click handler captures this row's item, so
        // the detail screen gets the file name and remark of the entry that was bound.
        holder.to_check.setVisibility(View.VISIBLE);
        holder.to_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail Activity from the adapter's context and passes the entry's data
                // under the keys filename and remark.
                Intent intent = new Intent(mContext, AttendanceItemDetailActivity.class);
                intent.putExtra("filename", result.getOnWorkImage());
                intent.putExtra("remark", result.getOnRemark());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * A non-static inner class, so the constructor can read role to decide which views to look up.
     */
    class AttendanceHolder extends RecyclerView.ViewHolder{

        TextView item_tv_check_time , checkTime;
        ImageView imageView;
        TextView address, to_check;
        public AttendanceHolder(View itemView) {
            super(itemView);
            if(role == 1){
                imageView = (ImageView)itemView.findViewById(R.id.pro_check);
                address = (TextView)itemView.findViewById(R.id.check_address);
            }
            checkTime = (TextView)itemView.findViewById(R.id.check_time);
            item_tv_check_time = (TextView)itemView.findViewById(R.id.item_tv_check_time);
            to_check = (TextView)itemView.findViewById(R.id.to_check);
        }
    }
}
