/*
 * Shows one staff member's details, built from the StaffData parcelable in the "staff" extra and
 * the role id in the "role" extra. initView matches the role id to set the title, role label and
 * company/address block. It then fills in name, sex, phone and number, and loads the portrait
 * through Glide as a circle. Unlike the other staff screens it extends AppCompatActivity directly
 * and sets its layout itself in onCreate.
 */
package com.pelralia.fuhuishun.view.staff_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

public class StaffInfoActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_info);

        initView();
    }

    private void initView(){
        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(this);

        TextView title= (TextView) findViewById(R.id.title);
        ImageView iv_icon= (ImageView) findViewById(R.id.iv_icon);
        TextView tv_staffInfo= (TextView) findViewById(R.id.tv_stu_info);
        TextView tv_company= (TextView) findViewById(R.id.tv_stu_company);
        TextView tv_number=(TextView)findViewById(R.id.tv_num);

        Intent in=getIntent();
        // Both extras must be present, because staffData is read throughout and the switch on
        // roleId needs a non-null string.
        StaffData staffData=in.getParcelableExtra("staff");

        String roleId=in.getStringExtra("role");
        // unknown roles show their id as the role name
        String roleName=roleId;
        // A null home address becomes an empty string, so the block never shows "null" for it;
        // company name and registration time are appended as returned.
        String address=staffData.getHomeAddress()==null?"":staffData.getHomeAddress();
        String companyInfo="";
        // The seven cases use the same ids as StaffActivity.roleIds. The "讲师" and "落地师" cases
        // leave out the company name, and the others show company, address and registration time.
        // An id matching no case keeps the layout's title and an empty company block.
        switch (roleId){
            case "59361d18cd7dd8a87008d0bf":
                title.setText("招商部信息");
                roleName="招商部";
                companyInfo="公司名称："+staffData.getCompanyName()+"\n家庭住址："+address+"\n注册时间："+staffData.getRegTime();
                break;
            case "57e6265c0afee9c2de98f2e6":
                title.setText("智慧助理信息");
                roleName="智慧助理";
                companyInfo="公司名称："+staffData.getCompanyName()+"\n家庭住址："+address+"\n注册时间："+staffData.getRegTime();
                break;
            case "57eb688da459971ec8371f00":
                title.setText("省经理信息");
                roleName="省经理";
                companyInfo="公司名称："+staffData.getCompanyName()+"\n家庭住址："+address+"\n注册时间："+staffData.getRegTime();
                break;
            case "5865fd370cf238ea86a8b9ce":
                title.setText("代理人信息");
                roleName="代理人";
                companyInfo="公司名称："+staffData.getCompanyName()+"\n家庭住址："+address+"\n注册时间："+staffData.getRegTime();
                break;
            case "57e6264d0afee9c2de98f2e5":
                title.setText("讲师信息");
                roleName="讲师";
                companyInfo="家庭住址："+address+"\n注册时间："+staffData.getRegTime();
                break;
            case "57e626410afee9c2de98f2e4":
                title.setText("落地师信息");
                roleName="落地师";
                companyInfo="家庭住址："+address+"\n注册时间："+staffData.getRegTime();
                break;
            case "580869395427994250c97e6c":
                title.setText("智慧推手信息");
                roleName="智慧推手";
                companyInfo="公司名称："+staffData.getCompanyName()+"\n家庭住址："+address+"\n注册时间："+staffData.getRegTime();
                break;
        }

        String code=staffData.getNumber();
        // TextUtils.isEmpty covers both null and "", and either one hides the number row instead
        // of showing a bare label.
        if(TextUtils.isEmpty(code)){
            tv_number.setVisibility(View.GONE);
        }else{
            tv_number.setText("编号："+code);
        }

        // The role label comes from the switch above, and a null phone number falls back to an
        // empty string.
        tv_staffInfo.setText("姓名："+staffData.getRealName()+"\n性别："+staffData.getSex()+"\n角色："+roleName+"\n联系电话："
                +(staffData.getPhoneNum()==null?"":staffData.getPhoneNum()));

        tv_company.setText(companyInfo);

        // Anything other than "男", including null, gets the female placeholder.
        boolean isMale="男".equals(staffData.getSex());
        // The portrait address is the upload path plus getPortraitName. The sex-based default
        // drawable shows while loading and again if the load fails, and CropCircleTransformation
        // crops the result to a circle.
        Glide.with(this)
                .load("http://sandbox.example/UploadedFile/"+staffData.getPortraitName())
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(this)})
                .error(isMale?R.drawable.man_default:R.drawable.female_default)
                .placeholder(isMale?R.drawable.man_default:R.drawable.female_default)
                .into(iv_icon);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    private String getHomeAddress(String province,String municipality, String city, String country){
        province=province==null?"":province;
        municipality=municipality==null?"":municipality;
        city=city==null?"":city;
        country=country==null?"":country;
        String address=province+municipality+city+country;
        return address;
    }

}
