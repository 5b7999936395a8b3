/*
 * Wraps one inflated attendance view and fills it from a SignResult.Item: the check-in photo, the
 * date and sign-in time, the location, and a link that opens AttendanceItemDetailActivity for that
 * photo and remark.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.myself.SignResult;
import com.bumptech.glide.Glide;

public class ProvinceAttendance {
    private View rootView;

    public ProvinceAttendance(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
     */
    public void setVisible(boolean b){
        rootView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void updateView(final Context context, final SignResult.Item item){
        // show check img
        ImageView imageView = (ImageView) rootView.findViewById(R.id.pro_check);
        imageView.setVisibility(View.VISIBLE);
        TextView tvCheckTime = (TextView) rootView.findViewById(R.id.check_time);
        TextView tvCheckAddress = (TextView) rootView.findViewById(R.id.check_address);
        
        // The photo is fetched by the item's on-work image name, with the same default drawable
        // while loading and on error.
        Glide.with(context)
                .load("http://app-server.example/UploadedFile/" + item.getOnWorkImage())
                .error(R.drawable.news_default_s)
                .placeholder(R.drawable.news_default_s)
                .into(imageView);

        TextView toDetail = (TextView) rootView.findViewById(R.id.to_check);
        toDetail.setVisibility(View.VISIBLE);

        // The detail screen gets the image file name and the remark as the "filename" and "remark"
        // extras.
        toDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AttendanceItemDetailActivity.class);
                intent.putExtra("filename", item.getOnWorkImage());
                intent.putExtra("remark", item.getOnRemark());
                context.startActivity(intent);
            }
        });

        tvCheckTime.setText(item.getDate() + " " + item.getOnSignTime() + "签到");
        tvCheckAddress.setText("地址：" + item.getSignLocation());
    }


}
