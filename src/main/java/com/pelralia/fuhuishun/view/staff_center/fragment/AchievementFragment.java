/*
 * Hosts a staff-center screen whose ViewPager shows six staff-list fragments, one per role, with
 * tab titles taken from a string-array resource. onCreateView inflates the layout once and wires
 * the back and search buttons. Each time the fragment becomes visible, the page list is rebuilt, a
 * new pager adapter is attached and the TabLayout is re-bound to the pager. The search button uses
 * the pager's current index to look up the parallel roleIds and roleNames arrays, then opens the
 * staff search screen for that role.
 */
package com.pelralia.fuhuishun.view.staff_center.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.pelralia.fuhuishun.view.staff_center.activity.SimpleSearchStaffActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用Fragment的各个成员加载到VP然后Tab新的管理
 *
 */
@Deprecated
public class AchievementFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Parallel to roleNames and to the page order built in initFragmentList. Index i of each must
     * describe the same role, because onClick uses the pager's current index to read both arrays.
     */
    public static final String[] roleIds = new String[]{"57e6265c0afee9c2de98f2e6","57eb688da459971ec8371f00","57eb817bb88360a0c320ec5b","57e6264d0afee9c2de98f2e5","57e626410afee9c2de98f2e4","580869395427994250c97e6c"};
    public static final String[] roleNames = new String[]{"智慧助理","省经理","市经理","讲师","落地师","智慧推手"};
    private String TAG = AchievementFragment.class.getSimpleName();
    private Activity mContext;
    private ViewPager mViewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private Staff_ProvinceFragment staff_provinceFragment;
    private Staff_CityFragment staff_cityFragment;
    private Staff_EarthFragment staff_earthFragment;
    private Staff_TeacherFragment staff_teacherFragment;
    private Staff_WitAssitantFragment witAssistantFragment;
    private Staff_WitPusherFragment staff_witPusherFragment;//推手
    private TabLayout mTablayout;
    private String[] indicators;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context is not an Activity. The Activity
        // is kept for the finish() and startActivity() calls in onClick.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept between onCreateView calls, so the inflation, title text and listener
        // wiring run only the first time.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_achieve, null);
            rootView.findViewById(R.id.back).setOnClickListener(this);//返回键
            ((TextView)rootView.findViewById(R.id.title)).setText("员工中心");
            rootView.findViewById(R.id.search).setOnClickListener(this);//搜索按钮
            // Tab titles come from this resource. It must have at least as many entries as
            // fragmentList, because getPageTitle reads it by page position.
            indicators = getResources().getStringArray(R.array.center_staff);
            mTablayout = (TabLayout) rootView.findViewById(R.id.tl_indicator);
            mViewPager = ((ViewPager) rootView.findViewById(R.id.vp_staff));
            initFragmentList();
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible)
        {
            // Every page is replaced with a new instance on each visible event, and the adapter
            // below is created anew as well. Pages shown after this therefore do not carry the
            // instances from an earlier visit.
            initFragmentList();
            mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager())
            {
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

            // The true flag tells the TabLayout to refresh its tabs when the pager's adapter
            // changes.
            mTablayout.setupWithViewPager(mViewPager, true);
        }
    }

    /**
     * The add order fixes page positions 0 to 5 and must stay aligned with roleIds, roleNames and
     * the indicators resource. The list is cleared first, so repeated calls keep exactly six
     * entries.
     */
    private void initFragmentList() {
        fragmentList.clear();
        witAssistantFragment = new Staff_WitAssitantFragment();
        staff_provinceFragment = new Staff_ProvinceFragment();
        staff_cityFragment = new Staff_CityFragment();
        staff_teacherFragment = new Staff_TeacherFragment();
        staff_earthFragment = new Staff_EarthFragment();
        staff_witPusherFragment = new Staff_WitPusherFragment();

        fragmentList.add(witAssistantFragment);
        fragmentList.add(staff_provinceFragment);
        fragmentList.add(staff_cityFragment);
        fragmentList.add(staff_teacherFragment);
        fragmentList.add(staff_earthFragment);
        fragmentList.add(staff_witPusherFragment);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.back:
                mContext.finish();
                break;
            case R.id.search:
                int currentItem = mViewPager.getCurrentItem();
                // Guards the array lookup. For example, on page 2 the search is opened with
                // roleIds[2] and roleNames[2], which is 市经理.
                if (currentItem >=0 && currentItem < roleIds.length)
                {
                    Intent intent = new Intent(mContext, SimpleSearchStaffActivity.class);
                    intent.putExtra("roleId",roleIds[currentItem]);
                    intent.putExtra("roleName",roleNames[currentItem]);
                    mContext.startActivity(intent);
                }
                break;
        }
    }
}
