/*
 * Hosts one container in which a province list, a city list and company lists replace one another
 * as the user drills down. onCreate adds the province list only on a first start, because after a
 * recreation the fragment manager restores the fragments that were already there. Fragments call
 * showFragment with a state and a position string to choose the next screen. Each replacement goes
 * on the back stack, so Back returns to the list that opened it.
 */
package com.pelralia.fuhuishun.deprecated.company.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.companyinfo.Region;
import com.pelralia.fuhuishun.deprecated.company.fragment.CityListFragment;
import com.pelralia.fuhuishun.deprecated.company.fragment.CompanyInfoFragment;
import com.pelralia.fuhuishun.deprecated.company.fragment.ProvinceListFragment;
import com.pelralia.fuhuishun.view.course.activity.BaseActivity;

@Deprecated
public class CompanyInfoActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_company_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is skipped when state is restored, so a second province list is not stacked over
        // the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.company_info_container, ProvinceListFragment.newInstance()).commit();
        }
    }

    /**
     * The state "check" opens a company list. With position "province" the province name argument
     * is empty; with "city" the province name is passed so the header can show both names. The
     * state "city" opens the city list for the given region. For any other state nothing is
     * committed and the transaction is dropped.
     */
    public void showFragment(String state, String provinceName, Region region, String position) {
        Fragment fragment = null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (state) {
            case "check":
                switch (position) {
                    case "province":
                        fragment = CompanyInfoFragment.newInstance("", region, "province");
                        break;
                    case "city":
                        fragment = CompanyInfoFragment.newInstance(provinceName, region, "city");
                        break;
                }
                // Adding to the back stack lets Back return to the region list that opened this
                // company list.
                transaction.replace(R.id.company_info_container, fragment).addToBackStack((String) null).commit();
                break;
            case "city":
                fragment = CityListFragment.newInstance(region);
                transaction.replace(R.id.company_info_container, fragment).addToBackStack((String) null).commit();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
