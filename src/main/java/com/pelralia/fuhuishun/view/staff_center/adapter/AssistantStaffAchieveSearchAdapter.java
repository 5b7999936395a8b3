/*
 * Shows staff rows in a ListView-style BaseAdapter: a name, a joined region-and-company address, a
 * fixed role label, a circular avatar and a mode-labelled action button. getView inflates a row
 * only when no convertView is offered. It caches the looked-up child views in a ViewHolder stored
 * as the row's tag, then rebinds every field and both click listeners on each call. Button taps
 * report the position to the optional CheckAchieveListener. Taps on the row body open
 * StaffInfoActivity with the StaffData as a Parcelable extra and a fixed role string.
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
import com.bumptech.glide.load.Transformation;

import java.util.List;

public class AssistantStaffAchieveSearchAdapter extends BaseAdapter {
    private Context mContext;
    //设置监听
    private AssistantStaffAchieveSearchAdapter.CheckAchieveListener checkAchieveListener;
    private List<StaffData> mList;
    //1  查看业绩  2  查看工作  3  查看考勤
    private int mIsAchieve;

    public AssistantStaffAchieveSearchAdapter(Context context, int isAchieve, List<StaffData> list) {
        mContext = context;
        mList = list;
        mIsAchieve = isAchieve;
    }

    public void setOnCheckAchieveListener(AssistantStaffAchieveSearchAdapter.CheckAchieveListener checkAchieveListener) {
        this.checkAchieveListener = checkAchieveListener;
    }

    /**
     * notifyDataSetChanged makes the list call getView again for the rows it shows, and that call
     * applies the new label.
     */
    public void update(int isAchieve) {
        mIsAchieve = isAchieve;
        notifyDataSetChanged();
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
        // Positions double as ids, so an id is only valid until the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This new holder is filled only when a row is inflated; for a recycled row it is replaced
        // by the one in the tag.
        AssistantStaffAchieveSearchAdapter.ViewHolder holder = new AssistantStaffAchieveSearchAdapter.ViewHolder();

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.staff_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_staff_name);
            holder.address = (TextView) convertView.findViewById(R.id.tv_staff_address);
            holder.roles = (TextView) convertView.findViewById(R.id.tv_staff_office);
            holder.check = (Button) convertView.findViewById(R.id.btn_apply);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.rlStaffInfo = (RelativeLayout) convertView.findViewById(R.id.rl_student);
            // Storing the holder as the tag lets later calls skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (AssistantStaffAchieveSearchAdapter.ViewHolder) convertView.getTag();
        }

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
        // getCompanyAddress turns nulls into empty strings, so the address text never contains the
        // word null.
        String companyName = getCompanyAddress(staffData.getProvince(), staffData.getCity(),
                staffData.getCounty(), staffData.getCompanyName());
        holder.address.setText(companyName);
        holder.roles.setText("智慧助理");
        // Replaced on every call so that a reused row reports its current position, not the one it
        // was first built for.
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
        // Placeholder and error image are both the gender default, so a failed or missing portrait
        // still shows an avatar; the loaded image is cropped to a circle.
        Glide.with(mContext).load("http://staff.example/UploadedFile/" + imgUrl)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)})
                .placeholder(isMan ? R.drawable.man_default : R.drawable.female_default)
                .error(isMan ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.iv_icon);
        holder.rlStaffInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StaffInfoActivity.class);
                // Read from mList at click time, so it takes whatever item sits at that index
                // then; the cast requires StaffData to be Parcelable.
                intent.putExtra("staff", (Parcelable) mList.get(position));
                intent.putExtra("role", "57e6265c0afee9c2de98f2e6");
                mContext.startActivity(intent);
            }
        });
        // The returned row, new or reused, keeps the holder set as its tag.
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView address;
        TextView roles;
        Button check;
        ImageView iv_icon;
        RelativeLayout rlStaffInfo;
    }

    /**
     * Concatenated with no separators: province null, city B, county C and company D give BCD.
     */
    private String getCompanyAddress(String province, String city, String county, String company) {
        String province1 = province == null ? "" : province;
        String city1 = city == null ? "" : city;
        String county1 = county == null ? "" : county;
        String company1 = company == null ? "" : company;
        return province1 + city1 + county1 + company1;
    }

    /**
     * Implemented by the host to handle the action button for a given position.
     */
    public interface CheckAchieveListener {
        void onCheckAchieve(int position);
    }
}
