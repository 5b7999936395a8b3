/*
 * Binds StaffData to RecyclerView rows for two kinds of staff, chosen once at construction by
 * role. Role 1 gives rows one fixed title and shows only the province as the address. Role 2 uses
 * another title and the joined province, city, county and company string. Any other role leaves
 * the title view untouched and the address empty. The action button's label depends on a mode that
 * update can change, and button taps pass the position to the optional CheckAchieveListener.
 * Tapping the row body opens StaffInfoActivity with the StaffData as a Parcelable extra and a
 * fixed role string that also depends on role.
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

public class ProvinceStaffAchieveAdapter extends RecyclerView.Adapter<ProvinceStaffAchieveAdapter.ViewHolder> {
    private Context mContext;
    //设置监听
    private CheckAchieveListener checkAchieveListener;
    private List<StaffData> mList;
    //1  查看业绩  2  查看考勤
    private int mIsAchieve;
    //1.省经理  2.代理人
    private int role;

    public ProvinceStaffAchieveAdapter(Context context, int isAchieve, List<StaffData> list, int role) {
        mContext = context;
        mList = list;
        mIsAchieve = isAchieve;
        this.role = role;
    }

    public void setOnCheckAchieveListener(CheckAchieveListener checkAchieveListener) {
        this.checkAchieveListener = checkAchieveListener;
    }

    /**
     * Only the mode changes; role stays as constructed.
     */
    public void update(int isAchieve) {
        mIsAchieve = isAchieve;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflater = LayoutInflater.from(mContext).inflate(R.layout.staff_item, null);
        return new ViewHolder(inflater);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // There is no default branch; see mIsAchieve.
        switch (mIsAchieve) {
            case 1:
                holder.check.setText("查看业绩");
                break;
            case 2:
                holder.check.setText("查看考勤");
                break;
        }
        StaffData staffData = mList.get(position);
        holder.name.setText(staffData.getRealName());
        // Starts empty, so a role other than 1 or 2 shows a blank address.
        String companyName = "";
        if (role == 1) {
            holder.roles.setText("省经理");
            // Only the province is shown: a staff member with province A and city B shows A.
            companyName = staffData.getProvince();
        } else if (role == 2){
            holder.roles.setText("代理人");
            // Nulls become empty strings here, so a role-2 row never shows the word null.
            companyName = getCompanyAddress(staffData.getProvince(), staffData.getCity(),
                    staffData.getCounty(), staffData.getCompanyName());
        }
        holder.address.setText(companyName);
        // Replaced on each bind with a listener that captures this position; does nothing while no
        // listener is registered.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAchieveListener != null) {
                    checkAchieveListener.onCheckAchieve(position);
                }
            }
        });
        String imgUrl = staffData.getPortraitName();
        // Null, or any value other than the male label, picks the female default.
        boolean isMan = "男".equals(staffData.getSex());
        // The gender default serves as both placeholder and error image, and the loaded portrait
        // is cropped to a circle.
        Glide.with(mContext).load("http://staff.example/UploadedFile/" + imgUrl)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)})
                .placeholder(isMan ? R.drawable.man_default : R.drawable.female_default)
                .error(isMan ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.iv_icon);

        holder.rlStaffInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StaffInfoActivity.class);
                // The cast requires StaffData to implement Parcelable; the item is read from mList
                // at click time.
                intent.putExtra("staff", (Parcelable) mList.get(position));
                // Any role other than 1, including values that set no title, sends the second role
                // string.
                if (role ==1) {
                    intent.putExtra("role", "57eb688da459971ec8371f00");
                } else {
                    intent.putExtra("role", "5865fd370cf238ea86a8b9ce");
                }
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the shared list each time, so the row count follows changes the caller makes to
        // it.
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
     * Concatenates with no separators after replacing nulls: A, null, C and D give ACD.
     */
    private String getCompanyAddress(String province, String city, String county, String company) {
        String province1 = province == null ? "" : province;
        String city1 = city == null ? "" : city;
        String county1 = county == null ? "" : county;
        String company1 = company == null ? "" : company;
        return province1 + city1 + county1 + company1;
    }

    /**
     * Lets the host screen act on the button for the tapped position.
     */
    public interface CheckAchieveListener {
        void onCheckAchieve(int position);
    }
}
