/*
 * Shows WitAssistant staff in rows with name, company name and a round portrait, and each row
 * carries three buttons for attendance, work and performance. One click handler per holder tells
 * the buttons apart by view id. It starts AttendanceMainActivity, CheckWorkActivity or
 * ProfitQueryActivity with the tapped row's user id, using the same extras as
 * ProvinceStationStaffAdapter sends for its single index-driven button. Taps elsewhere on the row
 * go to the ItemViewClickListener, if one is set.
 */
package com.pelralia.fuhuishun.view.customer_center.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.customer_center.WitAssistant;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkActivity;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceMainActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.widget.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

public class StationStaffAdapter extends RecyclerView.Adapter<StationStaffAdapter.ViewHolder> {

    /**
     * The caller's list is held directly, so the adapter sees its changes only after a notify.
     */
    private List<WitAssistant> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private ItemViewClickListener itemClickListener;

    /**
     * The row listener reads this field at tap time, so it may be set after rows exist; while it
     * is null, row taps do nothing.
     */
    public void setOnItemClickListener(ItemViewClickListener listener) {
        this.itemClickListener = listener;
    }

    public StationStaffAdapter(Context context, List<WitAssistant> list) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_station_staff, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WitAssistant witAssistant = mList.get(position);
        holder.name.setText(witAssistant.getRealName());
        holder.address.setText(witAssistant.getCompanyName());
        // Null, or any sex other than 男, gives the female default image for placeholder and error.
        boolean isMan = "男".equals(witAssistant.getSex());
        Glide.
                with(mContext).
                load("http://app.example/UploadedFile/" + witAssistant.getPortraitName()).bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)}).
                error(isMan ? R.drawable.man_default : R.drawable.female_default).
                placeholder(isMan ? R.drawable.man_default : R.drawable.female_default).
                into(holder.iv_icon);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv_icon;
        private TextView name;
        private TextView address;
        private TextView tv_staff_office;
        private Button attendance;
        private Button work;
        private Button achieve;

        public ViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_staff_name);
            address = (TextView) view.findViewById(R.id.tv_staff_address);
            tv_staff_office = (TextView) view.findViewById(R.id.tv_staff_office);
            attendance = (Button) view.findViewById(R.id.btn_attendance);
            work = (Button) view.findViewById(R.id.btn_work);
            achieve = (Button) view.findViewById(R.id.btn_achieve);
            // All three buttons share this holder as their listener, and onClick tells them apart
            // by view id.
            attendance.setOnClickListener(this);
            work.setOnClickListener(this);
            achieve.setOnClickListener(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getLayoutPosition(), v);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            // Ids other than the three buttons fall to default and start nothing.
            switch (v.getId()) {
                case R.id.btn_attendance:
                    intent = new Intent(mContext, AttendanceMainActivity.class);
                    // The record is looked up by getLayoutPosition when tapped, not captured at
                    // bind time, so it matches the row now shown.
                    intent.putExtra("userId", mList.get(getLayoutPosition()).getId());
                    intent.putExtra("fromStaffCenter", true);
                    intent.putExtra("attendanceRole", 1);
                    mContext.startActivity(intent);
                    break;
                case R.id.btn_work:
                    intent = new Intent(mContext, CheckWorkActivity.class);
                    // CheckWorkActivity receives the id under workUserId, the same key
                    // ProvinceStationStaffAdapter uses for index 1.
                    intent.putExtra("workUserId", mList.get(getLayoutPosition()).getId());
                    mContext.startActivity(intent);
                    break;
                case R.id.btn_achieve:
                    intent = new Intent(mContext, ProfitQueryActivity.class);
                    // The fixed roleIds value and isQueryRoleProfit false are the same as
                    // ProvinceStationStaffAdapter sends at index 0.
                    intent.putExtra("roleIds", "57e6265c0afee9c2de98f2e6");
                    intent.putExtra("userId", mList.get(getLayoutPosition()).getId());
                    intent.putExtra("isQueryRoleProfit", false);
                    mContext.startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
