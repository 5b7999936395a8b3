/*
 * Binds StaffData records to staff_item rows in a BaseAdapter, with every row labelled by the role
 * id given at construction. getView recycles rows through a ViewHolder kept in the view tag. It
 * sets the name, a role label and an address built from the location overloads of
 * getCompanyAddress, and loads a circular portrait. The apply button forwards the position to an
 * optional CheckAchieveListener. Tapping the staff block starts StaffInfoActivity with the
 * Parcelable record and the role id.
 */
package com.pelralia.fuhuishun.view.staff_center.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.view.staff_center.activity.StaffInfoActivity;
import com.bumptech.glide.Glide;

import java.util.List;

public class SimpleStaffAchieveAdapter2 extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference; the caller owns it and must notify the adapter after changing it.
     */
    private List<StaffData> mList;
    /**
     * Used as a switch key in getView, so it must not be null.
     */
    private String mRole;

    private CheckAchieveListener checkAchieveListener;

    public SimpleStaffAchieveAdapter2(Context context, String role, List<StaffData> list) {
        mContext = context;
        mList = list;
        mRole = role;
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
        // Ids equal positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Replaced by the tagged holder when convertView is recycled; filled here only on first
        // inflation.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // The null parent means staff_item's root layout params are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.staff_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_staff_name);
            holder.address = (TextView) convertView.findViewById(R.id.tv_staff_address);
            holder.roles = (TextView) convertView.findViewById(R.id.tv_staff_office);
            holder.achieve = (TextView) convertView.findViewById(R.id.tv_staff_achieve);
            holder.check = (Button) convertView.findViewById(R.id.btn_apply);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.rlStaffInfo = (RelativeLayout) convertView.findViewById(R.id.rl_student);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StaffData data = mList.get(position);



        holder.name.setText(data.getRealName());
        String companyAddress = "";
        String roles = "";
        // Role ids outside these cases leave the label and address empty.
        switch (mRole) {
            case "5865fd370cf238ea86a8b9ce":
                roles = "代理人";
                companyAddress = getCompanyAddress(data.getProvince(), data.getCity());
                break;

            case "57e626410afee9c2de98f2e4":
                roles = "落地师";
                // Passing null as the company part makes the four-argument overload join only
                // province, city and county. For example, "P", "C", "D" shows "PCD".
                companyAddress = getCompanyAddress(data.getProvince(), data.getCity(), data.getCounty(), null);
                break;

            case "57e6264d0afee9c2de98f2e5":
                roles = "讲师";
                companyAddress = getCompanyAddress(data.getProvince(), data.getCity(), data.getCounty(), null);
                break;

            case "57eb688da459971ec8371f00":
                roles = "省经理";
                // Only the province is shown, or "" when it is null.
                companyAddress = getCompanyAddress(data.getProvince());
                break;

            case "57e6265c0afee9c2de98f2e6":
                roles = "智慧助理";
                companyAddress = getCompanyAddress(data.getProvince(), data.getCity(), data.getCounty(), data.getCompanyName());
                break;

            case "580869395427994250c97e6c":
                roles = "智慧推手";
                companyAddress = getCompanyAddress(data.getProvince(), data.getCity(), data.getCounty(), data.getCompanyName());
                break;

            default:
                break;
        }
        holder.address.setText(companyAddress);
        holder.roles.setText(roles);

        // Rebound on every getView call so the captured position matches the row's current item.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAchieveListener != null) {
                    checkAchieveListener.onCheckAchieve(position);
                }
            }
        });

        // The sex must equal "男" exactly to pick man_default. Anything else, null included, gets
        // female_default for both placeholder and error.
        boolean isMale = "男".equals(data.getSex());
        Glide.with(mContext).load("http://files.example/UploadedFile/" + data.getPortraitName())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .placeholder(isMale ? R.drawable.man_default : R.drawable.female_default)
                .error(isMale ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.iv_icon);

        holder.rlStaffInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StaffInfoActivity.class);
                // This cast throws ClassCastException at click time unless StaffData implements
                // Parcelable.
                intent.putExtra("staff", (Parcelable) mList.get(position));
                intent.putExtra("role", mRole);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    private String getCompanyAddress(String province) {
        if (province == null) {
            province = "";
        }

        return province;
    }

    private String getCompanyAddress(String province, String city) {
        if (province == null) {
            province = "";
        }

        if (city == null) {
            city = "";
        }

        return province + city;
    }

    /**
     * Nulls are mapped to "" first, so the result is a plain concatenation. Example: "P", "C",
     * null, null gives "PC".
     */
    private String getCompanyAddress(String province, String city, String county, String companyName) {
        if (province == null) {
            province = "";
        }

        if (city == null) {
            city = "";
        }

        if (county == null) {
            county = "";
        }

        if (companyName == null) {
            companyName = "";
        }

        return province + city + county + companyName;
    }

    /**
     * Caches the row's child views so recycled rows avoid repeated findViewById calls.
     */
    private class ViewHolder {
        TextView name;
        TextView roles;
        TextView address;
        TextView achieve;
        Button check;
        ImageView iv_icon;
        RelativeLayout rlStaffInfo;
    }

    /**
     * Implemented by the host to react to the apply button; it gets the row position only.
     */
    public interface CheckAchieveListener {
        void onCheckAchieve(int position);
    }
}
