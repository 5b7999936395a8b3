/*
 * Lets a manager switch between two profit views, a personal one and a company one, using a
 * two-button radio group kept in step with a two-page ViewPager. initView builds both fragments
 * from one Bundle of intent extras. The radio group then moves the pager, and page changes recheck
 * and bold the matching button. Role ids fall back to the logged-in user's when the intent carries
 * none.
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
import com.pelralia.fuhuishun.view.profit_search.fragment.provincecity.CompanyProfitQueryFragment;
import com.pelralia.fuhuishun.view.profit_search.fragment.provincecity.OneselfProfitQueryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：经理查看利润界面
 */
public class ManagerProfitQueryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    private RadioGroup rgProfit;
    private RadioButton rbOneself;
    private RadioButton rbCompany;
    private ViewPager vpProfit;
    /**
     * Page order is fixed: index 0 is the personal fragment and index 1 the company fragment,
     * matching the radio ids handled in onCheckedChanged.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private OneselfProfitQueryFragment oneselfProfitQueryFragment;
    private CompanyProfitQueryFragment companyProfitQueryFragment;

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

        // Runs before the checked-change listener is attached; otherwise setChecked would call
        // onCheckedChanged while vpProfit is still null.
        setRbOneselfLight(true);

        oneselfProfitQueryFragment = new OneselfProfitQueryFragment();
        companyProfitQueryFragment = new CompanyProfitQueryFragment();
        //是否是查询个人角色利润
        boolean isQueryRoleProfit = getIntent().getBooleanExtra("isQueryRoleProfit", true);
        String getRoleIdsExtra = getIntent().getStringExtra("roleIds");
        // A missing or empty roleIds extra falls back to the logged-in user's role ids, so opening
        // one's own profits needs no extra.
        String roleIds = TextUtils.isEmpty(getRoleIdsExtra) ? LoginUser.getInstance().getRoleIds() : getRoleIdsExtra;
        String userId = getIntent().getStringExtra("userId");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isQueryRoleProfit", isQueryRoleProfit);
        bundle.putString("userId", userId);
        bundle.putString("roleIds", roleIds);
        // Both fragments get the same Bundle object, so they see identical query arguments.
        oneselfProfitQueryFragment.setArguments(bundle);
        companyProfitQueryFragment.setArguments(bundle);

        fragments.add(oneselfProfitQueryFragment);
        fragments.add(companyProfitQueryFragment);

        // Registered before vpProfit is assigned; no button changes in between, so the listener
        // never runs against a null pager.
        rgProfit.setOnCheckedChangeListener(this);

        vpProfit = (ViewPager) findViewById(R.id.vp_query_profit);
        vpProfit.setAdapter(new StuFragment(getSupportFragmentManager()));
        vpProfit.addOnPageChangeListener(this); // 页卡改变事件监听
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * A swipe to page 0 or 1 rechecks the matching button; the onCheckedChanged this triggers asks
     * for the page already showing, so the two listeners do not keep calling each other.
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
     * Button taps move the pager; any other checked id is ignored.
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
     * Hands out the prebuilt fragments by position; FragmentPagerAdapter keeps each one in the
     * fragment manager once it has been added.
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
     * true checks and bolds the personal button, false the company button; both buttons are always
     * set, so exactly one appears selected and bold.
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
