package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * TabLayout whose tabs are drawn from per-tab layouts (for example one with a filter arrow and one
 * without). The provider gives the layout of each tab by position, the id of the TextView in those
 * layouts that shows the tab title, and the colour resources for the selected and unselected
 * title. Set the provider before the tabs are created (setupWithViewPager); tabs that already exist
 * are restyled when it is set.
 */
public class ArrowTabLayout extends TabLayout {

    public interface TabStyleProvider {
        /**
         * Layout resource of each tab, by position.
         */
        List<Integer> getLayoutId();

        int getTextViewId();

        /**
         * Colour resource id of the selected tab's title.
         */
        int getTextSelectedColor();

        /**
         * Colour resource id of the other tabs' titles.
         */
        int getTextUnSelectedColor();
    }

    private TabStyleProvider provider;

    public ArrowTabLayout(Context context) {
        super(context);
        init();
    }

    public ArrowTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArrowTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every constructor, so titles follow the selection whichever way the view is
     * created.
     */
    private void init() {
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                colorTitle(tab, true);
            }

            @Override
            public void onTabUnselected(Tab tab) {
                colorTitle(tab, false);
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }

    /**
     * Restyles every existing tab by its index, so a provider set after setupWithViewPager still
     * takes effect. Each call inflates new custom views.
     */
    public void setListener(TabStyleProvider provider) {
        this.provider = provider;
        for (int i = 0; i < getTabCount(); i++) {
            applyStyle(getTabAt(i), i);
        }
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        // Styled before super.addTab, so the custom view is in place when TabLayout selects the
        // new tab and the selection listener colours it.
        applyStyle(tab, position);
        super.addTab(tab, position, setSelected);
    }

    /**
     * Gives the tab the custom view of its position, with the tab's text in the title view. A
     * position with no layout in the list keeps the plain tab.
     */
    private void applyStyle(Tab tab, int position) {
        if (provider == null || tab == null) {
            return;
        }
        List<Integer> layoutIds = provider.getLayoutId();
        // A tab with no layout at its index keeps TabLayout's own look and colours.
        if (layoutIds == null || position < 0 || position >= layoutIds.size()) {
            return;
        }
        // Inflated with no root, so the layout's own root layout params are dropped and the tab
        // supplies its own.
        View customView = LayoutInflater.from(getContext()).inflate(layoutIds.get(position), null);
        tab.setCustomView(customView);
        TextView title = (TextView) customView.findViewById(provider.getTextViewId());
        if (title != null) {
            title.setText(tab.getText());
        }
        // Colours by the current selection. Later changes are handled by the selection listener.
        colorTitle(tab, getSelectedTabPosition() == position);
    }

    private void colorTitle(Tab tab, boolean selected) {
        if (provider == null || tab == null || tab.getCustomView() == null) {
            return;
        }
        TextView title = (TextView) tab.getCustomView().findViewById(provider.getTextViewId());
        if (title != null) {
            // The provider returns colour resource ids, resolved here. A raw colour value is not a
            // valid id.
            ColorStateList color = ContextCompat.getColorStateList(getContext(),
                    selected ? provider.getTextSelectedColor() : provider.getTextUnSelectedColor());
            title.setTextColor(color);
        }
    }
}
