/*
 * Shows one module's counts in one of two forms: four period tabs, or a single city-level page for
 * one province. The activity adds it with only a module. addCityFragmentToStack then replaces it
 * in the same container with a second instance whose arguments carry module, period type and
 * province. onCreate copies those three arguments into fields, and onCreateView picks the form by
 * whether a province is set. Back pops the replacement and the tabbed instance shows again.
 */
package com.pelralia.fuhuishun.view.other.action;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.ViewpagerAdapter;

/**
 * The module's counts per province, one ActionProvinceFragment per period tab (总计 / 今日 / 本月 /
 * 本年, the types "total", "day", "month", "year" it sends as dateType); with a province, the city
 * level: that province's counts per city for one period.
 */
public class ActionManagerFragment extends Fragment {

    private String mModule;
    private String mType;
    private String mProvince;

    public static ActionManagerFragment getInstance(String module) {
        ActionManagerFragment fragment = new ActionManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds type and province to the Bundle the one-argument factory builds. getArguments is
     * non-null here because that factory always sets a Bundle.
     */
    public static ActionManagerFragment getInstance(String module, String type, String province) {
        ActionManagerFragment fragment = getInstance(module);
        fragment.getArguments().putString("type", type);
        fragment.getArguments().putString("province", province);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments all three fields stay null, and a null province makes onCreateView
        // build the tabs.
        mModule = getArguments() == null ? null : getArguments().getString("module");
        mType = getArguments() == null ? null : getArguments().getString("type");
        mProvince = getArguments() == null ? null : getArguments().getString("province");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A province selects the city level: a single page in a plain FrameLayout instead of the
        // tabbed layout.
        if (mProvince != null) {
            FrameLayout cities = new FrameLayout(inflater.getContext());
            // The child transaction below adds into this id, so the view must carry it before it
            // is returned.
            cities.setId(R.id.fl_action_manager);
            // On recreation the child manager restores the page itself; adding it again would put
            // a second copy on top.
            if (savedInstanceState == null) {
                Fragment page = ActionProvinceFragment.getInstance(mModule, mType);
                // The province is put into the Bundle the page's factory created, so
                // ActionProvinceFragment.getInstance must return a fragment with non-null
                // arguments.
                page.getArguments().putString("province", mProvince);
                getChildFragmentManager().beginTransaction().add(R.id.fl_action_manager, page).commit();
            }
            return cities;
        }
        View view = inflater.inflate(R.layout.fragment_action_manager, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_action_manager);
        // The child manager is used because the pages live inside this fragment's view.
        ViewpagerAdapter adapter = new ViewpagerAdapter(getChildFragmentManager());
        // Tab order fixes the positions: 0 is "total", 1 "day", 2 "month" and 3 "year", and each
        // page gets its period as its type.
        adapter.addFragments(ActionProvinceFragment.getInstance(mModule, "total"), "总计");
        adapter.addFragments(ActionProvinceFragment.getInstance(mModule, "day"), "今日");
        adapter.addFragments(ActionProvinceFragment.getInstance(mModule, "month"), "本月");
        adapter.addFragments(ActionProvinceFragment.getInstance(mModule, "year"), "本年");
        pager.setAdapter(adapter);
        ((TabLayout) view.findViewById(R.id.tl_action_manager)).setupWithViewPager(pager);
        return view;
    }

    /**
     * Called when a province row is tapped: the province's cities replace the tabs, and Back
     * returns to them. A city row has no level below it.
     */
    public void addCityFragmentToStack(String module, String type, String name) {
        // The city level has nothing below it, so a tap there does nothing.
        if (mProvince != null) {
            return;
        }
        // Replaces inside the manager that holds this fragment, in the container the activity adds
        // it to. addToBackStack lets Back restore the tabbed instance.
        getFragmentManager().beginTransaction()
                .replace(R.id.fl_action_manager, getInstance(module, type, name))
                .addToBackStack(null)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commit();
    }
}
