/*
 * Shows the staff center as seven tabbed pages, one fragment per role, and sends the toolbar
 * search to the page on screen. initView builds fragmentList, gives it to a FragmentPagerAdapter
 * titled from the center_staff array, and links the TabLayout to the ViewPager. roleIds, roleNames
 * and fragmentList are parallel, so one index names a role's id, label and page. Reordering one of
 * them without the others sends searches to the wrong role.
 */
package com.pelralia.fuhuishun.view.staff_center.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.module.staff_center.fragment.ZsbStaffCenterFragment;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.pelralia.fuhuishun.view.staff_center.fragment.Staff_BaseFragment;
import com.pelralia.fuhuishun.view.staff_center.fragment.Staff_EarthFragment;
import com.pelralia.fuhuishun.view.staff_center.fragment.Staff_HeadCenterFragment;
import com.pelralia.fuhuishun.view.staff_center.fragment.Staff_ProvinceFragment;
import com.pelralia.fuhuishun.view.staff_center.fragment.Staff_TeacherFragment;
import com.pelralia.fuhuishun.view.staff_center.fragment.Staff_WitAssitantFragment;
import com.pelralia.fuhuishun.view.staff_center.fragment.Staff_WitPusherFragmentPullMore;

import java.util.ArrayList;
import java.util.List;

public class StaffActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Entry i pairs with roleNames[i] and with page i in fragmentList; onClick depends on that
     * pairing.
     */
    public static final String[] roleIds = new String[]{"59361d18cd7dd8a87008d0bf",
            "57e6265c0afee9c2de98f2e6",
            "57eb688da459971ec8371f00",
            "5865fd370cf238ea86a8b9ce",
            "57e6264d0afee9c2de98f2e5",
            "57e626410afee9c2de98f2e4",
            "580869395427994250c97e6c"};

    public static final String[] roleNames=new String[]{"招商部","智慧助理","省经理","代理人","讲师","落地师","智慧推手"};

    /**
     * getPageTitle indexes this by page number, so it needs at least as many entries as
     * fragmentList.
     */
    private String[] indicators;

    private TabLayout mTablayout;
    private ViewPager mViewPager;

    /**
     * Page fragments in tab order; instantiateItem overwrites entries so the list holds the
     * instances the pager really shows.
     */
    private List<LazyFragment> fragmentList=new ArrayList<>();

    private ZsbStaffCenterFragment zsbStaffCenterFragment;
    private Staff_WitAssitantFragment witAssistantFragment;
    private Staff_ProvinceFragment staff_provinceFragment;
    private Staff_HeadCenterFragment staff_headCenterFragment;
    private Staff_TeacherFragment staff_teacherFragment;
    private Staff_EarthFragment staff_earthFragment;
    private Staff_WitPusherFragmentPullMore staff_witPusherFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_staff;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        TextView title= (TextView) findViewById(R.id.title);
        title.setText("员工中心");
        findViewById(R.id.search).setOnClickListener(this);

        indicators=getResources().getStringArray(R.array.center_staff);

        mTablayout= (TabLayout) findViewById(R.id.tl_indicator);
        mViewPager= (ViewPager) findViewById(R.id.vp_staff);

        // Must run before setAdapter, because getCount reads this list's size.
        initFragmentList();

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return (Fragment) fragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a restore, FragmentPagerAdapter can hand back a fragment the
                // FragmentManager already holds instead of calling getItem. Writing it back makes
                // the search calls in onClick reach that attached instance rather than a detached
                // new one.
                LazyFragment fragment = (LazyFragment) super.instantiateItem(container, position);
                fragmentList.set(position, fragment);
                return fragment;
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

        // With autoRefresh true, the tabs are rebuilt whenever the adapter's data changes.
        mTablayout.setupWithViewPager(mViewPager, true);
    }

    private void initFragmentList(){
        // Clearing first means a repeat call leaves exactly seven entries instead of appending to
        // the old ones.
        fragmentList.clear();
        zsbStaffCenterFragment=new ZsbStaffCenterFragment();
        witAssistantFragment=new Staff_WitAssitantFragment();
        staff_provinceFragment = new Staff_ProvinceFragment();
        staff_headCenterFragment = new Staff_HeadCenterFragment();
        staff_teacherFragment = new Staff_TeacherFragment();
        staff_earthFragment = new Staff_EarthFragment();
        staff_witPusherFragment = new Staff_WitPusherFragmentPullMore();

        fragmentList.add(zsbStaffCenterFragment);
        fragmentList.add(witAssistantFragment);
        fragmentList.add(staff_provinceFragment);
        fragmentList.add(staff_headCenterFragment);
        fragmentList.add(staff_teacherFragment);
        fragmentList.add(staff_earthFragment);
        fragmentList.add(staff_witPusherFragment);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                {
                    // Example: with the third tab showing, index is 2, so roleIds[2] and
                    // roleNames[2] go to staff_provinceFragment.
                    int index = mViewPager.getCurrentItem();
                    if(index>=0&&index<roleIds.length){
                            // The branch keys on the role name, not the index. That page is a
                            // ZsbStaffCenterFragment with its own openSearch, and every other page
                            // is cast to Staff_BaseFragment.
                            if(roleNames[index].equals("招商部")){
                                ((ZsbStaffCenterFragment)fragmentList.get(index)).openSearch(roleIds[index],roleNames[index]);
                            }else{
                                ((Staff_BaseFragment)fragmentList.get(index)).onSearch(roleIds[index],roleNames[index]);
                            }
                    }
                }
                break;
        }
    }

}
