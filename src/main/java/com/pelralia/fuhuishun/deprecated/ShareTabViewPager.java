/*
 * Pager adapter that inflates one copy of the same tab layout for each page, with the page count
 * and titles taken from the titles list.
 */
package com.pelralia.fuhuishun.deprecated;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.R;

import java.util.ArrayList;
import java.util.List;

public class ShareTabViewPager extends PagerAdapter {

    private List<String> titles = new ArrayList<>();

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The layout is inflated without attaching and then added by hand; the view itself is returned
     * as the page key, which is why isViewFromObject compares by identity and destroyItem removes
     * it directly.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate
                (R.layout.include_layout_tab_vp, container, false);
        container.addView(view);

        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
