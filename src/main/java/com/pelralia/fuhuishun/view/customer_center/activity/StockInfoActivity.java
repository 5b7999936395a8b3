/*
 * Shows one customer's details from a CustomerManager passed as the "stock" extra, together with
 * an int "customer" category from 1 to 5. The category picks the title, the default job-title
 * text, whether referrer rows appear and the type given to each tab. Whether the phone number is
 * tappable and the call-record button is visible depends on the logged-in user's role ids or on
 * TileBuilder.resolveRoleIndex() returning 11. Three DetailCoursesFragment tabs share the
 * customer's id and category. The apply button copies part of the record into a Student and opens
 * the student action screen.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.utils.NoUnderlineClickableSpan;
import com.pelralia.fuhuishun.view.customer_center.frgment.DetailCoursesFragment;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentSelectActionsActivity;
import com.pelralia.fuhuishun.widget.CropCircleTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.util.ArrayList;
import java.util.List;

/**
 * 股东详情
 */
public class StockInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tab titles. The pager's count comes from this array's length, and each index lines up with
     * the fragment at the same index in fragmentList.
     */
    private static final String[] cusName = {"参与中", "已学课程", "未学课程"};
    private TabLayout mTablayout;
    private CustomerManager customerManager;
    private ViewPager mViewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Category from the "customer" extra, defaulting to 0. A value outside 1 to 5 matches no case:
     * the title is left unset by the switch and shouldShowPushInfo returns false.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_info);
        initView();
    }

    private void initView() {

        Intent intent = getIntent();
        // Every later step reads customerManager, so it must be assigned before the helpers and
        // the switch run.
        customerManager = intent.getParcelableExtra("stock");
        position = intent.getIntExtra("customer",0);

        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_begin_apply).setOnClickListener(this);



        TextView tvTitle = (TextView) findViewById(R.id.title);

        // office is read before the switch so each case can replace an empty value. The result is
        // used later in the company block.
        String office = customerManager.getOffice();
        /*
         * 控制是否显示判断"经销商""区县股东""学员"电话
         */
        TextView tvCall = (TextView) findViewById(R.id.call);

        // Both helpers read customerManager and position, so they can only run after those two are
        // assigned above.
        showPushInfo();
        showHomeAddress_hobby_remark();

        switch (position) {
            //经销商
            case 1:
                office = TextUtils.isEmpty(office) ? "" : office;
                tvTitle.setText("经销商详情");
                break;
            //区县股东
            case 2:
                // Only category 2 replaces an empty office with a fixed label; the other
                // categories use an empty string.
                office = TextUtils.isEmpty(office) ? "股东" : office;
                tvTitle.setText("区县股东详情");
                break;
            //学员
            case 3:
                office = TextUtils.isEmpty(office) ? "" : office;
                tvTitle.setText("学员详情");
                break;
            case 4:
                office = TextUtils.isEmpty(office) ? "" : office;
                tvTitle.setText("潜在客户详情");
                break;
            // For category 5 the title follows fromType: "1", "2" and "3" each choose a title, and
            // any other value keeps the generic one. For example, fromType "2" gives the same
            // title as category 1.
            case 5:
                office = TextUtils.isEmpty(office) ? "" : office;
                String title = "详情";
                title = "1".equals(customerManager.getFromType()) ? "潜在客户详情" : title;
                title = "2".equals(customerManager.getFromType()) ? "经销商详情" : title;
                title = "3".equals(customerManager.getFromType()) ? "区县股东详情" : title;
                tvTitle.setText(title);
                break;
        }

        /*
         * 显示客户编号
         */
        TextView tvNum = (TextView) findViewById(R.id.tv_num);
        String userNumber = customerManager.getNumber();
        // The number row is hidden completely when there is no number, instead of showing an empty
        // label.
        if (!TextUtils.isEmpty(userNumber)) {
            tvNum.setText("编号：" + userNumber);
        }else {
            tvNum.setVisibility(View.GONE);
        }

        // Any value other than exactly "男" is treated as female, including empty and null.
        String sexJudge = "男".equals(customerManager.getSex()) ? "男" : "女";
        ((TextView) findViewById(R.id.tv_stu_info)).setText("姓名：" + customerManager.getRealName()
                + "\n性别：" + sexJudge);

        ImageView ivIcon = (ImageView) findViewById(R.id.iv_icon);
        // The avatar is cropped to a circle. The placeholder and the error image both follow
        // sexJudge, so a non-"男" value falls back to the female default.
        Glide.with(this)
                .load("http://sandbox.example/UploadedFile/" + customerManager.getPortraitName())
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(this)})
                .error(sexJudge.equals("男") ? R.drawable.man_default : R.drawable.female_default)
                .placeholder(sexJudge.equals("男") ? R.drawable.man_default : R.drawable.female_default)
                .into(ivIcon);

        TextView tvTel = (TextView) findViewById(R.id.tv_phone);

        String phoneNumber = customerManager.getPhone();



        // In this branch an empty phone number leaves tvTel with whatever text the layout gives
        // it.
        if (LoginUser.getInstance().getRoleIds().contains("57e6265c0afee9c2de98f2e6")
                || TileBuilder.resolveRoleIndex() == 11){
            if (!TextUtils.isEmpty(phoneNumber)) {
                String telWithPrefix = "联系电话：" + phoneNumber;
                SpannableString spannableString = new SpannableString(telWithPrefix);
                // The span covers only the number, not the prefix. For example, a 5-character
                // prefix plus an 11-digit number gives a span from 5 to 16.
                spannableString.setSpan(new NoUnderlineClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(StockInfoActivity.this, CallPhoneActivity.class);
                        intent.putExtra("cus_info",customerManager);
                        startActivity(intent);
                    }
                }, telWithPrefix.length() - phoneNumber.length(), telWithPrefix.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the TextView would not send taps to the
                // ClickableSpan.
                tvTel.setMovementMethod(LinkMovementMethod.getInstance());
                tvTel.setText(spannableString);
            }
        }else {
            tvTel.setText("联系电话：" + phoneNumber);
        }

        // This check also admits a second role id. When no condition holds, the call view keeps
        // its layout visibility and gets no listener.
        if (LoginUser.getInstance().getRoleIds().contains("57e6265c0afee9c2de98f2e6")
                || LoginUser.getInstance().getRoleIds().contains("580869395427994250c97e6c")
                || TileBuilder.resolveRoleIndex() == 11) {
            tvCall.setVisibility(View.VISIBLE);
            tvCall.setOnClickListener(this);
        }

        ((TextView) findViewById(R.id.tv_idCard)).setText("身份证号码：" + customerManager.getIdCard());

        /*
         * 显示公司名称，职位与公司地址
         */

        String companyName = customerManager.getCompanyName();
        companyName = TextUtils.isEmpty(companyName) ? "" : companyName;
        TextView tvCompany = (TextView) findViewById(R.id.tv_stu_company);
        String address = customerManager.getAddress();
        // An address that is empty, or equal to "null" ignoring case, is shown as blank.
        tvCompany.setText("公司名称：" + companyName + "\n"
                + "职位：" + office + "\n" + "公司地址："
                + (TextUtils.isEmpty(address) || address.equalsIgnoreCase("null") ? ""
                : address));

        TextView tvStockNum = (TextView) findViewById(R.id.tv_stock);

        View lineStock = findViewById(R.id.line_one);

        initFragmentList();

        mTablayout = (TabLayout) findViewById(R.id.tl_indicator);

        mViewPager = (ViewPager) findViewById(R.id.vp_cus);

        // getItem hands back the fragments built in initFragmentList, while getCount uses cusName.
        // Both lists must therefore hold three entries.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return cusName.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return cusName[position];
            }
        });

        // A limit of 3 keeps all three tabs alive, so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(3);
        // Tab labels come from getPageTitle, and passing true makes the tabs refresh when the
        // adapter changes.
        mTablayout.setupWithViewPager(mViewPager, true);

    }


    private void showHomeAddress_hobby_remark() {
        TextView tvHomeAddress = (TextView) findViewById(R.id.tv_home_address);
        TextView tvHobby = (TextView) findViewById(R.id.tv_hobby);
        TextView tvRemark = (TextView) findViewById(R.id.tv_remark);

        // Each null part becomes empty, and the parts are joined without separators after the
        // prefix.
        tvHomeAddress.setText("家庭地址:"+(customerManager.getHomeProvince() == null ? "" : customerManager.getHomeProvince()) +
                (customerManager.getHomeCity() == null ? "" : customerManager.getHomeCity()) +
                (customerManager.getHomeCounty() == null ? "" : customerManager.getHomeCounty()) +
                (customerManager.getHomeAddr() == null ? "" : customerManager.getHomeAddr()));
        tvHobby.setText("爱好:"+(customerManager.getHobby() == null ? "" : customerManager.getHobby()));
        tvRemark.setText("备注:"+(customerManager.getRemark() == null ? "" : customerManager.getRemark()));


    }

    private void initFragmentList() {
        // Clearing first keeps a repeated call from stacking extra fragments. Loop values 1 to 3
        // go in as "position", so the fragment at index k receives k+1.
        fragmentList.clear();
        for (int i = 1; i < 4; i++) {
            DetailCoursesFragment detailCoursesFragment = new DetailCoursesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("cusId", customerManager.getId());
            bundle.putInt("type", position);
            bundle.putInt("position",i);
            detailCoursesFragment.setArguments(bundle);
            fragmentList.add(detailCoursesFragment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.call:
                Intent intent = new Intent(this, CallRecordActivity.class);
                intent.putExtra("cus_info", customerManager);
                startActivity(intent);
                break;
            case R.id.btn_begin_apply:
                beginApply();
                break;
        }
    }

    private void beginApply() {
        // Only name, id, category, office and company name are copied. The category is passed as
        // the Student's type.
        Student student = new Student();
        student.setName(customerManager.getRealName());
        student.setId(customerManager.getId());
        student.setType(position);
        student.setOffice(customerManager.getOffice());
        student.setCompanyName(customerManager.getCompanyName());

        Intent intent = new Intent(this, StudentSelectActionsActivity.class);
        intent.putExtra("student", student);
        startActivity(intent);
    }

    /**
     * 是否需要显示推荐人信息
     *
     * @return 如果需要显示返回true
     */
    private boolean shouldShowPushInfo() {
        String fromType = customerManager.getFromType();
        boolean shouldShow = false;
        // Categories 1 and 4 always show referrer rows and 2 never does. Categories 3 and 5 show
        // them only when fromType is "1" or "2", and any other category returns false.
        switch (position) {
            case 1:
                shouldShow = true;
                break;
            case 2:
                shouldShow = false;
                break;
            case 3:
                shouldShow = fromType.equals("1") || fromType.equals("2");
                break;
            case 4:
                shouldShow = true;
                break;
            case 5:
                shouldShow = fromType.equals("1") || fromType.equals("2");
                break;
        }
        return shouldShow;
    }

    private void showPushInfo() {
        boolean shouldShow = shouldShowPushInfo();
        TextView tvPushName = (TextView) findViewById(R.id.push_name);
        TextView tvPushContracts = (TextView) findViewById(R.id.push_contracts);
        TextView tvPushLocation = (TextView) findViewById(R.id.push_location);
        if (shouldShow) {
            findViewById(R.id.ll_push_location).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_push_contract).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_push_name).setVisibility(View.VISIBLE);
        } else {
            // Only this branch touches the divider push_line. When the rows are shown, the divider
            // keeps its layout visibility.
            findViewById(R.id.push_line).setVisibility(View.GONE);
            findViewById(R.id.ll_push_location).setVisibility(View.GONE);
            findViewById(R.id.ll_push_contract).setVisibility(View.GONE);
            findViewById(R.id.ll_push_name).setVisibility(View.GONE);
        }
        // The referrer texts are filled in either branch, including when their rows are hidden.
        tvPushName.setText(customerManager.getPushHandName());
        tvPushContracts.setText(customerManager.getPushHandContact());
        tvPushLocation.setText(customerManager.getPushHandAddress());
    }
}
