/*
 * Shows WitAssistant staff in rows with name, company name and a round portrait, plus one button
 * whose label and target depend on a shared index set through setIndex. Index 0 shows 查看业绩 and
 * opens ProfitQueryActivity, 1 shows 查看工作 and opens CheckWorkActivity, and 2 shows 查看考勤 and opens
 * AttendanceMainActivity, each passing the row's user id. setIndex rebinds all rows, so every
 * label changes together. A tap on the row itself goes to the ItemViewClickListener, if one is
 * set.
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

public class ProvinceStationStaffAdapter extends RecyclerView.Adapter<ProvinceStationStaffAdapter.ViewHolder> {

    /**
     * The caller's list is held directly, so changes to it need a notify on this adapter before
     * they show.
     */
    private List<WitAssistant> mList;
    private Context mContext;
    private LayoutInflater inflater;
    private ItemViewClickListener itemClickListener;

    public void setOnItemClickListener(ItemViewClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Shared by all rows. Binding reads it for the button label, and the click handler reads it
     * again at tap time to pick the activity.
     */
    private int index = 0;

    public ProvinceStationStaffAdapter(Context context, List<WitAssistant> list) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = list;
    }

    /**
     * notifyDataSetChanged is needed because the label is set only during binding; without it,
     * visible rows would keep the old text.
     */
    public void setIndex(int i) {
        this.index = i;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_province_station_staff, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WitAssistant witAssistant = mList.get(position);
        holder.name.setText(witAssistant.getRealName());
        holder.address.setText(witAssistant.getCompanyName());
        boolean isMan = "男".equals(witAssistant.getSex());
        Glide.
                with(mContext).
                load("http://app.example/UploadedFile/" + witAssistant.getPortraitName()).bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)}).
                error(isMan ? R.drawable.man_default : R.drawable.female_default).
                placeholder(isMan ? R.drawable.man_default : R.drawable.female_default).
                into(holder.iv_icon);
        String chek = null;
        // Any index other than 1 or 2 labels the button 查看业绩; for example, 5 gives 查看业绩.
        switch (this.index) {
            case 0:
                chek = "查看业绩";
                break;
            case 1:
                chek = "查看工作";
                break;
            case 2:
                chek = "查看考勤";
                break;
            default:
                chek = "查看业绩";
                break;
        }
        holder.attendance.setText(chek);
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

        public ViewHolder(View view) {
            super(view);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            name = (TextView) view.findViewById(R.id.tv_staff_name);
            address = (TextView) view.findViewById(R.id.tv_staff_address);
            tv_staff_office = (TextView) view.findViewById(R.id.tv_staff_office);
            attendance = (Button) view.findViewById(R.id.btn_attendance);
            // The holder itself handles the button, so one listener per holder serves whichever
            // index is current at tap time.
            attendance.setOnClickListener(this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The listener is read at tap time, so it can be set after the rows exist;
                        // while it is null, row taps do nothing.
                        itemClickListener.onItemClick(getLayoutPosition(), v);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // The index is read when the button is tapped, not when the row was bound.
            switch (ProvinceStationStaffAdapter.this.index) {
                case 0:
                    Intent intent = new Intent(mContext, ProfitQueryActivity.class);
                    // roleIds carries the same fixed id that ManagerAdapter checks before allowing
                    // a call.
                    intent.putExtra("roleIds", "57e6265c0afee9c2de98f2e6");
                    // getLayoutPosition looks the record up at tap time, so the id belongs to the
                    // row now shown.
                    intent.putExtra("userId", mList.get(getLayoutPosition()).getId());
                    intent.putExtra("isQueryRoleProfit", false);
                    mContext.startActivity(intent);
                    break;
                case 1:
                    Intent checkWorka = new Intent(mContext, CheckWorkActivity.class);
                    checkWorka.putExtra("workUserId", mList.get(getLayoutPosition()).getId());
                    mContext.startActivity(checkWorka);
                    break;
                case 2:
                    Intent attendInten = new Intent(mContext, AttendanceMainActivity.class);
                    attendInten.putExtra("userId", mList.get(getLayoutPosition()).getId());
                    attendInten.putExtra("fromStaffCenter", true);
                    // attendanceRole 1 and fromStaffCenter true match what StationStaffAdapter
                    // sends for its attendance button.
                    attendInten.putExtra("attendanceRole", 1);
                    mContext.startActivity(attendInten);
                    break;
            }
        }
    }
}
