/*
 * Shareholder home screen: a tile grid above a tab strip and a pager of six statistics pages.
 * initView inflates the layout, attaches a tile adapter to the grid, fills a pager adapter with
 * child fragments and their titles, and links the tabs to the pager. Unlike the other index
 * fragments, it sends no requests itself. Tile clicks open screens by position, and several of
 * them reuse one activity selected by a module string.
 */
package com.pelralia.fuhuishun.view.main.index_container;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.ViewpagerAdapter;
import com.pelralia.fuhuishun.view.course.activity.CourseCenterActivity;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.pelralia.fuhuishun.view.main.MainActivity;
import com.pelralia.fuhuishun.view.main.count.ActionCountFragment;
import com.pelralia.fuhuishun.view.main.count.CompanyCountFragment;
import com.pelralia.fuhuishun.view.main.count.ContractCountFragment;
import com.pelralia.fuhuishun.view.main.count.ProfitCountFragment;
import com.pelralia.fuhuishun.view.main.count.StaffCountFragment;
import com.pelralia.fuhuishun.view.main.count.StudentCountFragment;
import com.pelralia.fuhuishun.view.material_manager.activity.MaterialsManagerActivity;
import com.pelralia.fuhuishun.view.other.action.ActionManagerActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.StaffActivity;
import com.pelralia.fuhuishun.widget.AdjustGridView;

/**
 * Shareholder home: tile grid plus tabbed statistics.
 */
public class ShareHolderFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    /**
     * Host activity, captured on attach and used as the context for the tile adapter.
     */
    private MainActivity parent;
    private AdjustGridView leGridview;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tile adapter for the grid. The pager adapter built in initView is a separate local object
     * and is not stored here.
     */
    private TileItemAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException if the host is not a MainActivity.
        parent = (MainActivity) context;
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_share_holder, null, false);
        leGridview = (AdjustGridView) v.findViewById(R.id.gv_action);
        mTabLayout = (TabLayout) v.findViewById(R.id.share_tab);
        mViewPager = (ViewPager) v.findViewById(R.id.share_tab_vp);
        // The tile adapter is created from an id string. Positions in onItemClick assume the tile
        // order it yields.
        adapter = TileItemAdapter.create(parent, "5825547d1537b84615fadc64");
        leGridview.setAdapter(adapter);
        leGridview.setOnItemClickListener(this);

        // Child fragment manager, so the pages belong to this fragment. This local adapter hides
        // the field of the same name for the rest of the method.
        ViewpagerAdapter adapter = new ViewpagerAdapter(getChildFragmentManager());

        // Tabs appear in the order pages are added, each labelled with the title given here.
        adapter.addFragments(new ProfitCountFragment(), "收益");
        adapter.addFragments(new ActionCountFragment(), "活动");
        adapter.addFragments(new StaffCountFragment(), "员工");
        adapter.addFragments(new StudentCountFragment(), "学员");
        adapter.addFragments(new ContractCountFragment(), "合同");
        adapter.addFragments(new CompanyCountFragment(), "代理公司");

        // With six pages and a limit of 4, only pages within four of the current one are kept. On
        // page 0, pages 0 to 4 stay alive and page 5 may be destroyed; on page 2, all six stay
        // alive.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(adapter);

        // The tabs are created from the pager adapter's titles, so this must run after setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);

        return v;
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0, 3, 4 and 6 all open ActionManagerActivity, which is told which list to show
        // by the module extra: action, student, contract or company. Positions above 7 are
        // ignored.
        switch (position){
            case 0:
                //活动管理
                ActivityNavigator.startActivityWithSerializable(getActivity(), ActionManagerActivity.class, "module", "action");
                break;
            case 1:
                //课程管理
                ActivityNavigator.startActivity(getActivity(), CourseCenterActivity.class);
                break;
            case 2:
                //员工管理
                ActivityNavigator.startActivity(getActivity(), StaffActivity.class);
                break;
            case 3:
                //学员管理
                ActivityNavigator.startActivityWithSerializable(getActivity(), ActionManagerActivity.class, "module", "student");
                break;
            case 4:
                //合同管理
                ActivityNavigator.startActivityWithSerializable(getActivity(), ActionManagerActivity.class, "module", "contract");
                break;
            case 5:
                //物料管理
                ActivityNavigator.startActivity(getActivity(), MaterialsManagerActivity.class);
                break;
            case 6:
                //代理公司
                ActivityNavigator.startActivityWithSerializable(getActivity(), ActionManagerActivity.class, "module", "company");
                break;
            case 7:
                //收益查询
                ActivityNavigator.startActivity(getActivity(), ProfitQueryActivity.class);
                break;
        }
    }
}
