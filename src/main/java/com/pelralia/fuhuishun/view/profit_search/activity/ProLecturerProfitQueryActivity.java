/*
 * Lets a province-level lecturer switch between a personal profit page and a company profit page,
 * using the same layout and radio-to-pager wiring as the manager screen. initView fills one Bundle
 * from the intent, falling back to the logged-in user's role ids, and gives it to both page
 * fragments. Radio taps choose the page, and page swipes recheck and bold the matching button.
 */
package com.pelralia.fuhuishun.view.profit_search.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer.CompanyProfitFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincelecturer.OneselfProfitFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：省级讲师查看利润界面
 */
public class ProLecturerProfitQueryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgProfit;
    private RadioButton rbOneself;
    private RadioButton rbCompany;
    private ViewPager vpProfit;
    /**
     * Index 0 holds the personal fragment and index 1 the company fragment; onCheckedChanged and
     * onPageSelected both rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private OneselfProfitFragment oneselfProfitQueryFragment;
    private CompanyProfitFragment companyProfitQueryFragment;

    @Override
    public int getLayoutResId() {
        return R.layout.manager_profit_query_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        rgProfit = (RadioGroup) findViewById(R.id.rg_profit);
        rbOneself = (RadioButton) findViewById(R.id.rb_oneself);
        rbCompany = (RadioButton) findViewById(R.id.rb_company);

        // Must come before the listener is registered, because setChecked would otherwise call
        // onCheckedChanged while vpProfit is still null.
        setRbOneselfLight(true);

        oneselfProfitQueryFragment = new OneselfProfitFragment();
        companyProfitQueryFragment = new CompanyProfitFragment();
        //是否是查询个人角色利润
        boolean isQueryRoleProfit = getIntent().getBooleanExtra("isQueryRoleProfit", true);
        String userId = getIntent().getStringExtra("userId");
        String getRoleIdsExtra = getIntent().getStringExtra("roleIds");
        // When the extra is missing or empty, the logged-in user's role ids are used instead.
        String roleIds = TextUtils.isEmpty(getRoleIdsExtra) ? LoginUser.getInstance().getRoleIds() : getRoleIdsExtra;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isQueryRoleProfit", isQueryRoleProfit);
        bundle.putString("userId", userId);
        bundle.putString("roleIds", roleIds);
        // One shared Bundle instance gives both fragments the same flag, user id and role ids.
        oneselfProfitQueryFragment.setArguments(bundle);
        companyProfitQueryFragment.setArguments(bundle);

        fragments.add(oneselfProfitQueryFragment);
        fragments.add(companyProfitQueryFragment);

        // No button is toggled between this call and the pager assignment below, so the listener
        // never sees a null vpProfit.
        rgProfit.setOnCheckedChangeListener(this);

        vpProfit = (ViewPager) findViewById(R.id.vp_query_profit);
        vpProfit.setAdapter(new StuFragment(getSupportFragmentManager()));
        vpProfit.addOnPageChangeListener(this); // 页卡改变事件监听
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swiping rechecks the button for the new page; the onCheckedChanged that follows targets the
     * current page, which ends the chain.
     */
    @Override
    public void onPageSelected(int position) {

        switch (position) {
            case 0:
                setRbOneselfLight(true);
                break;
            case 1:
                setRbOneselfLight(false);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Maps the checked button to a pager index; unknown ids leave the pager where it is.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.rb_oneself:
                vpProfit.setCurrentItem(0);
                break;
            case R.id.rb_company:
                vpProfit.setCurrentItem(1);
                break;
        }

    }

    /**
     * Returns the fragments built in initView by position instead of creating new ones.
     */
    private class StuFragment extends FragmentPagerAdapter {

        public StuFragment(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Sets both buttons' checked state and bold text together; passing true highlights the
     * personal button and false the company button.
     */
    private void setRbOneselfLight(boolean flag) {
        //选中高亮的是个人
        if (flag) {
            rbOneself.setChecked(true);
            rbCompany.setChecked(false);
            rbOneself.getPaint().setFakeBoldText(true);
            rbCompany.getPaint().setFakeBoldText(false);
        } else {
            //选中高亮的是服务商
            rbOneself.setChecked(false);
            rbCompany.setChecked(true);
            rbOneself.getPaint().setFakeBoldText(false);
            rbCompany.getPaint().setFakeBoldText(true);
        }
    }
}
