/*
 * Supplies a static factory that returns a new fragment with no arguments set.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.shareHolder.time;

import android.support.v4.app.Fragment;

public class TimeHeaderProfitFragment extends Fragment {

    public static TimeHeaderProfitFragment getInstance(String totalProfit){
        TimeHeaderProfitFragment fragment = new TimeHeaderProfitFragment();
        return fragment;
    }
}
