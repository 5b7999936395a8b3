/*
 * Activity centre screen with four tabbed fragment pages under a TabLayout. It reads a region and
 * filter from its intent and passes them as arguments to every page when a province is given. The
 * search button opens SearchActionActivity with the same extras and a type code chosen from the
 * current tab.
 */
package com.pelralia.fuhuishun.view.activity_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.activity_center.fragment.ActionAllFragment;
import com.pelralia.fuhuishun.view.activity_center.fragment.ApplyFragment;
import com.pelralia.fuhuishun.view.activity_center.fragment.FinishedFragment;
import com.pelralia.fuhuishun.view.activity_center.fragment.UnderwayFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心
 */

public class ActionCenterActivity extends BaseActivity implements View.OnClickListener {


    private String[] indicators;
    private TabLayout mTablayout;
    private ViewPager mViewPager;
    private ImageView ivBack;
    /**
     * Order matters: tab index, page title index and the search type mapping below all assume all,
     * apply, underway, finished.
     */
    private List<Fragment> fragmentList=new ArrayList<>();
    private ActionAllFragment actionAllFragment;
    private ApplyFragment applyFragment;
    private UnderwayFragment underwayFragment;
    private FinishedFragment finishedFragment;
    //省
    private String province="";
    //市
    private String city="";
    //县
    private String country="";
    //筛选条件
    private String mType="";

    @Override
    protected int getLayoutId() {
        return R.layout.action_center_activity;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, which replaces the empty-string
        // defaults.
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        country = intent.getStringExtra("country");
        mType = intent.getStringExtra("dateType");
        // The array needs at least four entries, one for each page title.
        indicators = getResources().getStringArray(R.array.action_center_indicator);
        mTablayout = (TabLayout) findViewById(R.id.tl_indicator);
        mViewPager = (ViewPager) findViewById(R.id.vp_action);
        ivBack = (ImageView) findViewById(R.id.back);
        ivBack.setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);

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
                return indicators[position];
            }
        });
        // The second argument makes the tabs follow later changes to the adapter.
        mTablayout.setupWithViewPager(mViewPager, true);
    }


    private void initFragmentList(){
        actionAllFragment = new ActionAllFragment();
        applyFragment = new ApplyFragment();
        underwayFragment = new UnderwayFragment();
        finishedFragment = new FinishedFragment();
        fragmentList.add(actionAllFragment);
        fragmentList.add(applyFragment);
        fragmentList.add(underwayFragment);
        fragmentList.add(finishedFragment);

        // Arguments are set only when a province is given. All four fragments share one Bundle
        // object holding the same region and filter.
        if (!TextUtils.isEmpty(province)){
            Bundle bundle = new Bundle();
            bundle.putString("province",province);
            bundle.putString("city",city);
            bundle.putString("country",country);
            bundle.putString("dateType",mType);
            actionAllFragment.setArguments(bundle);
            applyFragment.setArguments(bundle);
            underwayFragment.setArguments(bundle);
            finishedFragment.setArguments(bundle);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // Maps the tab to a search type: tab 1 gives 2, tab 2 gives 4, tab 3 gives 5, and
                // tab 0 keeps -1.
                int type = -1;
                switch (mViewPager.getCurrentItem()){
                    case 1:
                        type=2;
                        break;
                    case 2:
                        type=4;
                        break;
                    case 3:
                        type=5;
                        break;

                }

                // The search screen gets the same region and filter this screen received, plus the
                // tab's type code.
                Intent intent = new Intent(this, SearchActionActivity.class);
                intent.putExtra("dateType",mType);
                intent.putExtra("province",province);
                intent.putExtra("city",city);
                intent.putExtra("country",country);
                intent.putExtra("type",type);
                startActivity(intent);
                break;
        }
    }

}
