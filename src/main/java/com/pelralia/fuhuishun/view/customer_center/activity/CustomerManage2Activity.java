/*
 * Hosts the customer-center pages in a ViewPager with a custom tab strip. It shows two pages
 * (manager, student) when the isPusher extra is true, and three pages (stockholder, manager,
 * student) otherwise. initView reads the extra before building anything, because the fragment
 * list, the visible indicator and the tab labels all depend on it. A page change moves the
 * indicator, highlights the matching label and asks that page's fragment to fetch its customers.
 * Each fragment reports back through onSuccess, which shows the total in tv_sum, and the search
 * button forwards to the current fragment's onSearch.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.SuccessCallback;
import com.pelralia.fuhuishun.utils.ViewUtils;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.customer_center.frgment.HeadCenterBaseFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.ManagerFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.StockHolderFragment;
import com.pelralia.fuhuishun.view.customer_center.frgment.StudentFragment;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.dialog.MenuAdapter;
import com.pelralia.fuhuishun.widget.dialog.MenuPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerManage2Activity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,SuccessCallback {

    private boolean isPusher;//true 为经销商  false 为区县股东
    private ViewPager mViewPager;
    private Indicator indicator;
    /**
     * Page order is fixed by initFragmentList and must match textViewList, because both are
     * indexed by the same ViewPager position.
     */
    private List<HeadCenterBaseFragment> fragmentList = new ArrayList<>();
    /**
     * The fragments are also kept in fields so that onPageSelected can call getCustomer on them
     * directly instead of looking them up by position.
     */
    private StockHolderFragment stockHolderFragment;
    private ManagerFragment managerFragment;
    private StudentFragment studentFragment;
    /**
     * Tab labels in page order, filled in initView: two entries when isPusher is true, three
     * otherwise.
     */
    private List<TextView> textViewList = new ArrayList<>();

    private TextView tv_sum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer2;
    }

    @Override
    protected void initView() {
        // A missing extra defaults to false, which gives the three-page layout.
        isPusher = getIntent().getBooleanExtra("isPusher",false);
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("客户中心");
        findViewById(R.id.search).setOnClickListener(this);
        tv_sum = (TextView) findViewById(R.id.tv_sum);
        mViewPager = (ViewPager) findViewById(R.id.vp_cus);
        // Must run before setAdapter, because the adapter's getCount and getItem read
        // fragmentList.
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
        });
        mViewPager.addOnPageChangeListener(this);
        // The layout holds both indicator widgets and the unused one is hidden. Only the chosen
        // one receives scroll updates and serves as the anchor for the popup menu.
        if (isPusher){
            indicator = (Indicator) findViewById(R.id.indicator2);
            findViewById(R.id.indicator).setVisibility(View.GONE);
            findViewById(R.id.rl_manager2).setOnClickListener(this);
            findViewById(R.id.rl_student2).setOnClickListener(this);
            TextView manager2 = (TextView) findViewById(R.id.tv_manager2);
            TextView student2 = (TextView) findViewById(R.id.tv_student2);
            textViewList.add(manager2);
            textViewList.add(student2);
        }else {
            indicator = (Indicator) findViewById(R.id.indicator);
            findViewById(R.id.indicator2).setVisibility(View.GONE);
            findViewById(R.id.rl_stock).setOnClickListener(this);
            findViewById(R.id.rl_manager).setOnClickListener(this);
            findViewById(R.id.rl_student).setOnClickListener(this);
            TextView stockTxt = (TextView) findViewById(R.id.tv_stock);
            TextView managerTxt = (TextView) findViewById(R.id.tv_manager);
            TextView studentTxt = (TextView) findViewById(R.id.tv_student);
            textViewList.add(stockTxt);
            textViewList.add(managerTxt);
            textViewList.add(studentTxt);
        }

    }

    /**
     * Builds the page list: [manager, student] when isPusher is true, otherwise [stockholder,
     * manager, student]. One Bundle with the stock and manager keys is given to both the
     * stockholder and manager fragments, and the student fragment gets no arguments. All three
     * fragments register this activity as their listener, so their results reach onSuccess.
     */
    private void initFragmentList(){
        fragmentList.clear();
        Bundle bundle = new Bundle();
        bundle.putString("stock","cusStock");
        bundle.putString("manager","cusManager");

        stockHolderFragment = new StockHolderFragment();
        managerFragment = new ManagerFragment();
        studentFragment = new StudentFragment();
        stockHolderFragment.setArguments(bundle);

        stockHolderFragment.setOnHttplIstener(this);
        managerFragment.setOnHttplIstener(this);
        studentFragment.setOnHttplIstener(this);

        managerFragment.setArguments(bundle);
        if (!isPusher){
            fragmentList.add(stockHolderFragment);
        }
        fragmentList.add(managerFragment);
        fragmentList.add(studentFragment);
    }

    @Override
    public void onClick(View view) {
        // Which ids can arrive depends on the mode. rl_stock, rl_manager and rl_student are wired
        // only in the three-page mode, and rl_manager2 and rl_student2 only in the two-page mode,
        // so their target indexes differ.
        switch (view.getId()){
            case R.id.rl_student:
                // Tapping the student tab while page 2 is already shown opens the filter menu. In
                // that case the following setCurrentItem targets the page already on screen.
                if (mViewPager.getCurrentItem() == 2){
                    showPop();
                }
                mViewPager.setCurrentItem(2);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // The fragment on screen runs its own search and is given its page index.
                int index = mViewPager.getCurrentItem();
                fragmentList.get(index).onSearch(index);
                break;
            case R.id.rl_manager2:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_student2:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rl_stock:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_manager:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    //显示下拉菜单.
    private void showPop(){
        String[] names = {"全部学员","来自区县股东学员","来自经销商学员","普通学员"};
        final MenuPopup popupWindow = new MenuPopup(this);
        MenuAdapter adapter = new MenuAdapter(this, Arrays.asList(names));
        popupWindow.setAdapter(adapter);
        // The menu drops down under the indicator that initView kept, so it appears below the
        // active tab strip.
        popupWindow.showAsDropDown(indicator);

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                popupWindow.dismiss();
            }
        });
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The indicator follows the drag continuously. For example, position 0 with offset 0.5
        // places it halfway between the first and second tab.
        indicator.updatePosition(position,positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // The position is mapped to a fragment by mode. With isPusher true, 0 is the manager page
        // and 1 the student page; otherwise 0 is stockholder, 1 manager and 2 student. Case 2 can
        // only occur in the three-page mode.
        ViewUtils.highlightSelectedText(textViewList,position);
        switch (position){
            case 0:
                if (isPusher){
                    managerFragment.getCustomer();
                }else {
                    stockHolderFragment.getCustomer();
                }
                break;
            case 1:
                if(isPusher){
                    studentFragment.getCustomer();
                }else {
                    managerFragment.getCustomer();
                }
                break;
            case 2:
                studentFragment.getCustomer();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSuccess(int code, String msg) {
        // msg carries the count reported by a fragment; for example, msg "12" produces the text
        // 总计12人.
        tv_sum.setText("总计" + msg + "人");
    }
}
