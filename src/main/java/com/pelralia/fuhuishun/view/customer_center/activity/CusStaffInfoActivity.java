/*
 * Shows the details of one assistant passed as a Parcelable under the staff extra. Text fields are
 * filled from its getters, and Glide loads the portrait cropped to a circle, with a default image
 * chosen by sex as placeholder and error fallback. The search button is hidden, and back closes
 * the screen.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.WitAssistant;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

/**
 * 客户中心 - 智慧助理详情页
 */
public class CusStaffInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cus_staff_info;
    }

    @Override
    protected void initView() {
        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("智慧助理详情");

        // The staff extra must be present, because the lines below call getters on it without a
        // null check.
        WitAssistant assistant = getIntent().getParcelableExtra("staff");

        ImageView icon = (ImageView) findViewById(R.id.iv_icon);
        TextView station = (TextView) findViewById(R.id.tv_stu_info);
        TextView company = (TextView) findViewById(R.id.tv_stu_company);
        TextView num = (TextView) findViewById(R.id.tv_num);
        String number = assistant.getNumber();
        // A null number shows as an empty value after the label.
        num.setText("编号：" + (number == null ? "" : number));
        // Name, sex, a fixed role label and phone number go into one TextView, one per line.
        station.setText("姓名：" + assistant.getRealName() + "\n性别：" + assistant.getSex() + "\n角色：" +
                "智慧助理"  + "\n联系电话：" + assistant.getPhoneNum());
        company.setText("公司名称：" + assistant.getCompanyName());
        ((TextView) findViewById(R.id.tv_home_address)).setText("家庭地址：" + assistant.getHomeAddress());
        ((TextView) findViewById(R.id.tv_region_time)).setText("注册时间：" + assistant.getRegTime());

        // Any value other than 男, including null, falls back to the female default image.
        boolean isMan = "男".equals(assistant.getSex());

        //显示对应性别的图片
        String imgUrl = "http://api.example/UploadedFile/" + assistant.getPortraitName();
        // The URL ends in the portrait file name. If loading fails, the default image for the sex
        // computed above is shown, and the same image is displayed while loading.
        Glide.with(this).load(imgUrl).bitmapTransform(new Transformation[]{
                new CropCircleTransformation(this)
        }).error(isMan ? R.drawable.man_default : R.drawable.female_default)
                          .placeholder(isMan ? R.drawable.man_default : R.drawable.female_default)
                          .into(icon);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a listener here, so it is the only case handled.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }
}
