/*
 * Binds a list of StaffData to RecyclerView rows that show a name, a joined region-and-company
 * address, a fixed role label, a circular avatar and an action button. The button's label follows
 * a mode number that callers can change with update. Tapping the button hands the row position to
 * the registered CheckAchieveListener, leaving the actual action to the caller. Tapping the rest
 * of the row opens StaffInfoActivity with the StaffData as a Parcelable extra and a fixed role
 * string. The list is held by reference, so the positions reported to the listener index into the
 * caller's own list.
 */
package com.pelralia.fuhuishun.view.staff_center.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.view.staff_center.activity.StaffInfoActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.List;

public class AssistantStaffAchieveAdapter extends RecyclerView.Adapter<AssistantStaffAchieveAdapter.ViewHolder> {
    private Context mContext;
    //设置监听
    private CheckAchieveListener checkAchieveListener;
    private List<StaffData> mList;
    //1  查看业绩  2  查看工作  3  查看考勤
    private int mIsAchieve;

    public AssistantStaffAchieveAdapter(Context context, int isAchieve, List<StaffData> list) {
        mContext = context;
        mList = list;
        mIsAchieve = isAchieve;
    }

    public void setOnCheckAchieveListener(CheckAchieveListener checkAchieveListener) {
        this.checkAchieveListener = checkAchieveListener;
    }

    /**
     * Changes the mode for every row at once and rebinds all rows so their labels switch.
     */
    public void update(int isAchieve) {
        mIsAchieve = isAchieve;
        notifyDataSetChanged();
    }

    @Override
    public AssistantStaffAchieveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the parent's layout params are not applied here.
        View inflater = LayoutInflater.from(mContext).inflate(R.layout.staff_item, null);
        return new AssistantStaffAchieveAdapter.ViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(AssistantStaffAchieveAdapter.ViewHolder holder, final int position) {

        // There is no default branch; see mIsAchieve.
        switch (mIsAchieve) {
            case 1:
                holder.check.setText("查看业绩");
                break;
            case 2:
                holder.check.setText("查看工作");
                break;
            case 3:
                holder.check.setText("查看考勤");
                break;
        }
        StaffData staffData = mList.get(position);
        holder.name.setText(staffData.getRealName());
        // Null parts are replaced by empty strings, so a missing city puts the province directly
        // before the county and company, and the text never reads null.
        String companyName = getCompanyAddress(staffData.getProvince(), staffData.getCity(),
                staffData.getCounty(), staffData.getCompanyName());
        holder.address.setText(companyName);
        holder.roles.setText("智慧助理");
        // Each bind sets a new listener, replacing the one a recycled holder carried, and the new
        // listener captures this bind's position.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAchieveListener != null) {
                    checkAchieveListener.onCheckAchieve(position);
                }
            }
        });
        String imgUrl = staffData.getPortraitName();
        // Any value other than the exact male label, including null, picks the female default
        // image.
        boolean isMan = "男".equals(staffData.getSex());
        // The portrait name is appended to a fixed upload base URL. The gender-matched default
        // shows while loading and if loading fails, and the loaded image is cropped to a circle.
        Glide.with(mContext).load("http://staff.example/UploadedFile/" + imgUrl)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)})
                .placeholder(isMan ? R.drawable.man_default : R.drawable.female_default)
                .error(isMan ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.iv_icon);

        holder.rlStaffInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StaffInfoActivity.class);
                // The cast requires StaffData to implement Parcelable, otherwise the click throws
                // ClassCastException; the item is read from mList at click time.
                intent.putExtra("staff", (Parcelable) mList.get(position));
                intent.putExtra("role", "57e6265c0afee9c2de98f2e6");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView roles;
        Button check;
        ImageView iv_icon;
        RelativeLayout rlStaffInfo;

        public ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_staff_name);
            address = (TextView) view.findViewById(R.id.tv_staff_address);
            roles = (TextView) view.findViewById(R.id.tv_staff_office);
            check = (Button) view.findViewById(R.id.btn_apply);
            iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
            rlStaffInfo = (RelativeLayout) view.findViewById(R.id.rl_student);
        }
    }

    /**
     * Concatenates with no separators: province A, city null, county C and company D give ACD.
     */
    private String getCompanyAddress(String province, String city, String county, String company) {
        String province1 = province == null ? "" : province;
        String city1 = city == null ? "" : city;
        String county1 = county == null ? "" : county;
        String company1 = company == null ? "" : company;
        return province1 + city1 + county1 + company1;
    }

    /**
     * Implemented by the host screen to react to the action button, given the tapped row's
     * position.
     */
    public interface CheckAchieveListener {
        void onCheckAchieve(int position);
    }
}
