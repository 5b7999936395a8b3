/*
 * Lists StaffData records as worker_check_item rows in a BaseAdapter. Each row shows the real
 * name, the home address, the username and a circular portrait. getView recycles rows through a
 * ViewHolder kept in the view tag. The apply button forwards the row position to an optional
 * CheckAchieveListener, which decides what to do with that record.
 */
package com.pelralia.fuhuishun.view.staff_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;

import java.util.List;

public class WorkersCheckdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; getCount and getView index into it, so the caller must notify the adapter
     * after changing it.
     */
    private List<StaffData> mList;

    /**
     * Null until set; the button handler checks before calling.
     */
    private CheckAchieveListener checkAchieveListener;

    public WorkersCheckdapter(Context context, List<StaffData> list) {
        mContext = context;
        mList = list;
    }

    public void setOncheckAchieveListener(CheckAchieveListener checkAchieveListener) {
        this.checkAchieveListener = checkAchieveListener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids shift with list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Overwritten by the tagged holder on reuse; only a new row fills this one.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // The null parent means the root layout params in worker_check_item are dropped.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.worker_check_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_staff_name);
            holder.address = (TextView) convertView.findViewById(R.id.tv_staff_address);
            holder.roles = (TextView) convertView.findViewById(R.id.tv_staff_office);
            holder.check = (Button) convertView.findViewById(R.id.btn_apply);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            // The tag keeps the looked-up views so the reuse branch needs no findViewById.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StaffData data = mList.get(position);
        holder.name.setText(data.getRealName());
        holder.address.setText(data.getHomeAddress());
        // The username is written into the view with id tv_staff_office.
        holder.roles.setText(data.getUsername());

        // Reattached each time so a recycled row reports the position it is now showing.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAchieveListener != null) {
                    checkAchieveListener.onCheckAchieve(position);
                }
            }
        });

        // Every row uses man_default as both placeholder and error image, whatever the record's
        // sex.
        Glide.with(mContext).load("http://files.example/UploadedFile/" + data.getPortraitName())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .placeholder(R.drawable.man_default)
                .error(R.drawable.man_default)
                .into(holder.iv_icon);
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView roles;
        TextView address;
        TextView achieve;
        Button check;
        ImageView iv_icon;
    }

    /**
     * Implemented by the host; it receives the row position and looks up the record itself.
     */
    public interface CheckAchieveListener {
        void onCheckAchieve(int position);
    }
}
