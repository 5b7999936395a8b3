/*
 * Binds StaffData records to staff_item rows for a RecyclerView, with every row labelled by the
 * single role id passed in. PusherViewHolder looks up the child views once when created.
 * onBindViewHolder then fills the name, the role label, a role-dependent address and a circular
 * portrait. Three click paths are wired: a whole-item click and the apply button both report a
 * position to the optional CheckAchieveListener, and the staff block opens StaffInfoActivity with
 * the record and the role id. Nulls in location fields are turned into empty strings before
 * joining.
 */
package com.pelralia.fuhuishun.view.staff_center.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import java.util.List;

public class SimpleStaffAchievePusherAdapter extends RecyclerView.Adapter<SimpleStaffAchievePusherAdapter.PusherViewHolder> {
    private Context mContext;
    /**
     * Read directly on each bind; the caller must notify the adapter after changing it.
     */
    private List<StaffData> mList;
    /**
     * Must be non-null, since it drives a String switch on every bind.
     */
    private String mRole;

    /**
     * Shared by the holder's item click and the bound button click; null means both do nothing.
     */
    private CheckAchieveListener checkAchieveListener;

    public SimpleStaffAchievePusherAdapter(Context context, String role, List<StaffData> list ) {
        mContext = context;
        mList = list;
        mRole = role;
    }

    @Override
    public PusherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false keeps staff_item's root layout params while leaving
        // attachment to RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.staff_item, parent, false);
        return new PusherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PusherViewHolder holder, final int position) {

        StaffData data = mList.get(position);
        holder.name.setText(data.getRealName());
        String companyAddress = "";
        String roles = "";
        // Unknown role ids keep both strings empty. For the first case, province "A" with city "B"
        // yields "AB".
        switch (mRole) {
            case "5865fd370cf238ea86a8b9ce":
                roles = "代理人";
                companyAddress = getCompanyAddress(data.getProvince(), data.getCity());
                break;

            case "57e626410afee9c2de98f2e4":
                roles = "落地师";
                // TextUtils.isEmpty maps a null home address to "", so setText never receives
                // null.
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

        // Uses the position captured at bind time, whereas the item-level listener asks the holder
        // for its layout position at click time.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAchieveListener != null) {
                    checkAchieveListener.onCheckAchieve(position);
                }
            }
        });


        // Only "男" selects man_default. Every other value, including null, uses female_default as
        // placeholder and error image.
        boolean isMale = "男".equals(data.getSex());
        // The portrait URL is a fixed upload-folder prefix plus the portrait name, cropped to a
        // circle on load.
        Glide.with(mContext).load("http://files.example/UploadedFile/" + data.getPortraitName())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .placeholder(isMale ? R.drawable.man_default : R.drawable.female_default)
                .error(isMale ? R.drawable.man_default : R.drawable.female_default)
                .into(holder.iv_icon);

        holder.rlStaffInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, StaffInfoActivity.class);
                // The cast needs StaffData to implement Parcelable, or the click throws
                // ClassCastException.
                intent.putExtra("staff", (Parcelable) mList.get(position));
                intent.putExtra("role", mRole);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Views are found once per holder, and the holder is reused by RecyclerView across many
     * positions.
     */
    class PusherViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;
        TextView roles;
        TextView achieve;
        Button check;
        ImageView iv_icon;
        RelativeLayout rlStaffInfo;

        public PusherViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_staff_name);
            address = (TextView) itemView.findViewById(R.id.tv_staff_address);
            roles = (TextView) itemView.findViewById(R.id.tv_staff_office);
            achieve = (TextView) itemView.findViewById(R.id.tv_staff_achieve);
            check = (Button) itemView.findViewById(R.id.btn_apply);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            rlStaffInfo = (RelativeLayout) itemView.findViewById(R.id.rl_student);
            // Registered once per holder rather than per bind. It therefore reads
            // getLayoutPosition at click time to report whichever item the holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkAchieveListener != null) {
                        checkAchieveListener.onCheckAchieve(getLayoutPosition());
                    }
                }
            });
        }
    }

    public void setOncheckAchieveListener(CheckAchieveListener checkAchieveListener) {
        this.checkAchieveListener = checkAchieveListener;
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
     * Each null part becomes "" before joining. Example: "P", null, "D", "Co" gives "PDCo".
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
     * Called with a row position from either the item click or the apply button.
     */
    public interface CheckAchieveListener {
        void onCheckAchieve(int position);
    }
}
