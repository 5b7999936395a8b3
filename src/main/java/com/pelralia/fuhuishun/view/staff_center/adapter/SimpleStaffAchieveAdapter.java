/*
 * Binds a list of StaffData records to staff_item rows for a ListView-style BaseAdapter. Every row
 * is labelled with the same role, picked by the role id given at construction. getView reuses
 * recycled rows through a ViewHolder kept in the view tag. It fills in the name, a role-dependent
 * address string and a circular Glide portrait. It also wires two clicks: the apply button reports
 * the row position to an optional CheckAchieveListener, and the staff block opens
 * StaffInfoActivity with the record and the role id. The getCompanyAddress overloads join location
 * fields after turning nulls into empty strings.
 */
package com.pelralia.fuhuishun.view.staff_center.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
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

public class SimpleStaffAchieveAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so getCount and getView read the caller's current list; the
     * caller must call notifyDataSetChanged after changing it.
     */
    private List<StaffData> mList;
    /**
     * Role id shared by every row. It must be non-null, because a switch on a null String throws
     * NullPointerException in getView.
     */
    private String mRole;

    /**
     * May stay null; both click paths check it before calling.
     */
    private CheckAchieveListener checkAchieveListener;

    public SimpleStaffAchieveAdapter(Context context, String role, List<StaffData> list) {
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This holder is only filled for a freshly inflated row; for a recycled row it is replaced
        // by the one stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflating with a null parent drops the root layout params declared in staff_item.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.staff_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.tv_staff_name);
            holder.address = (TextView) convertView.findViewById(R.id.tv_staff_address);
            holder.roles = (TextView) convertView.findViewById(R.id.tv_staff_office);
            holder.achieve = (TextView) convertView.findViewById(R.id.tv_staff_achieve);
            holder.check = (Button) convertView.findViewById(R.id.btn_apply);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.rlStaffInfo = (RelativeLayout) convertView.findViewById(R.id.rl_student);
            // Storing the holder in the tag lets the else branch skip every findViewById lookup
            // when a row is reused.
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        StaffData data = mList.get(position);
        holder.name.setText(data.getRealName());
        String companyAddress = "";
        String roles = "";
        // An unrecognised role id hits default and leaves both the role label and the address
        // empty. For the first case, province "A" with city null yields "A".
        switch (mRole) {
            case "5865fd370cf238ea86a8b9ce":
                roles = "代理人";
                companyAddress = getCompanyAddress(data.getProvince(), data.getCity());
                break;

            case "57e626410afee9c2de98f2e4":
                roles = "落地师";
                // The isEmpty check turns a null home address into "", so the address view never
                // receives null.
                companyAddress = TextUtils.isEmpty(data.getHomeAddress()) ? "" : data.getHomeAddress();
                break;

            case "57e6264d0afee9c2de98f2e5":
                roles = "讲师";
                companyAddress = TextUtils.isEmpty(data.getHomeAddress()) ? "" : data.getHomeAddress();
                break;

            case "57eb688da459971ec8371f00":
                roles = "省经理";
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

        // A fresh listener is attached on every bind, so a recycled button reports the position of
        // the item it currently shows.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAchieveListener != null) {
                    checkAchieveListener.onCheckAchieve(position);
                }
            }
        });


        // Only a sex equal to "男" selects man_default for placeholder and error. Any other value,
        // null included, selects female_default; calling equals on the literal never throws.
        boolean isMale = "男".equals(data.getSex());
        // A failed load falls back to the error drawable, and CropCircleTransformation crops the
        // bitmap to a circle.
        Glide.with(mContext).load("http://files.example/UploadedFile/" + data.getPortraitName())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .placeholder(isMale ? R.drawable.man_default : R.drawable.female_default)
                .error(isMale ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.iv_icon);

        holder.rlStaffInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StaffInfoActivity.class);
                // StaffData must implement Parcelable for this cast to succeed; otherwise the
                // click throws ClassCastException.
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
     * Each null part becomes "" before concatenation, so "null" never appears. Example: "P", null,
     * "C", "Co" gives "PCCo".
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
     * Receives only the adapter position; the implementer looks the record up in its own list.
     */
    public interface CheckAchieveListener {
        void onCheckAchieve(int position);
    }
}
