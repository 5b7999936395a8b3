package com.pelralia.fuhuishun.view.other.action;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.ViewpagerAdapter;

/**
 * The module's counts per province, one ActionProvinceFragment per period tab (总计 / 今日 / 本月 /
 * 本年, the types "total", "day", "month", "year" it sends as dateType).
 */
public class ActionManagerFragment extends Fragment {

    private String mModule;

    public static ActionManagerFragment getInstance(String module) {
        ActionManagerFragment fragment = new ActionManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mModule = getArguments() == null ? null : getArguments().getString("module");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_manager, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_action_manager);
        ViewpagerAdapter adapter = new ViewpagerAdapter(getChildFragmentManager());
        adapter.addFragments(ActionProvinceFragment.getInstance(mModule, "total"), "总计");
        adapter.addFragments(ActionProvinceFragment.getInstance(mModule, "day"), "今日");
        adapter.addFragments(ActionProvinceFragment.getInstance(mModule, "month"), "本月");
        adapter.addFragments(ActionProvinceFragment.getInstance(mModule, "year"), "本年");
        pager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.tl_action_manager)).setupWithViewPager(pager);
        return view;
    }

    /**
     * Called when a province row is tapped. The city level of the drill-down is not in the code
     * (ActionProvinceFragment always asks for the provinces), so there is no city page to push.
     */
    public void addCityFragmentToStack(String module, String type, String name) {
    }
}
