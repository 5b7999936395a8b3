/*
 * Deprecated customer center that shows the stockholder, manager and student fragments in a
 * ViewPager tied to a TabLayout. isPusher selects both the fragment list and the tab titles, which
 * keeps the two in step: two pages when true, three when false. The tabs take their text from the
 * adapter's getPageTitle, and the search button delegates to the fragment on screen.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.customer_center.frgment.HeadCenterBaseFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.ManagerFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.StockHolderFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.StudentFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CustomerManageActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager mViewPager;
    private TabLayout mTablayout;
    private boolean isPusher;//true 为经销商  false 为区县股东
    private List<HeadCenterBaseFragment> fragmentList = new ArrayList<>();
    /**
     * Tab titles indexed by page position. The array must match fragmentList in length and order,
     * or getPageTitle would index past its end.
     */
    private String[] cusName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    protected void initView() {
        isPusher = getIntent().getBooleanExtra("isPusher",false);
        if(isPusher){
            cusName = new String[]{"经销商","学员"};
        }else {
            cusName = new String[]{"区县股东","经销商","学员"};
        }
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("客户中心");
        findViewById(R.id.search).setOnClickListener(this);
        mTablayout = (TabLayout) findViewById(R.id.tl_indicator);
        mViewPager = (ViewPager) findViewById(R.id.vp_cus);
        initFragmentList();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return cusName[position];
            }
        });
        // With autoRefresh set to true, the tabs are rebuilt from the adapter's titles whenever
        // the adapter's data changes.
        mTablayout.setupWithViewPager(mViewPager,true);
    }

    private void initFragmentList(){
        fragmentList.clear();
        Bundle bundle = new Bundle();
        bundle.putString("stock","cusStock");
        bundle.putString("manager","cusManager");

        // Unlike in CustomerManage2Activity, the fragments are locals here and no result listener
        // is registered on them.
        StockHolderFragment stockHolderFragment = new StockHolderFragment();
        ManagerFragment managerFragment = new ManagerFragment();
        StudentFragment studentFragment = new StudentFragment();
        stockHolderFragment.setArguments(bundle);

        managerFragment.setArguments(bundle);
        if (!isPusher){
            fragmentList.add(stockHolderFragment);
        }
        fragmentList.add(managerFragment);
        fragmentList.add(studentFragment);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // Search is delegated to the fragment currently shown, which receives its own
                // position.
                int index = mViewPager.getCurrentItem();
                fragmentList.get(index).onSearch(index);
                break;
        }
    }
}
