/*
 * Hosts a three-page customer centre: a ViewPager of stock, manager and student fragments that the
 * user switches by swiping or by tapping three header rows. An Indicator follows the scroll
 * offset, and the label for the current page is highlighted. Each fragment reports a total through
 * the SuccessCallback, and onSuccess writes that total into the sum label. The fragments are held
 * both in fragmentList and in three typed fields, and instantiateItem keeps the two in step with
 * whatever instance the FragmentManager actually shows. initFragmentList must run before the
 * adapter is set, because getCount reads the list size.
 */
package com.pelralia.fuhuishun.view.student_manager.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.SuccessCallback;
import com.pelralia.fuhuishun.utils.ViewUtils;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.student_manager.fragment.AssistantBaseFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.ManagerFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.StockFragment;
import com.pelralia.fuhuishun.view.student_manager.fragment.StudentFragment;
import com.pelralia.fuhuishun.widget.Indicator;
import com.pelralia.fuhuishun.widget.dialog.MenuAdapter;
import com.pelralia.fuhuishun.widget.dialog.MenuPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AssistantCus2Activity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, SuccessCallback {

    private ViewPager mViewPager;
    /**
     * Page order is 0 stock, 1 manager, 2 student; onClick, onPageSelected and instantiateItem all
     * rely on this order.
     */
    private List<AssistantBaseFragment> fragmentList=new ArrayList<>();
    private Indicator indicator;
    /**
     * Labels in the same page order, so ViewUtils.highlightSelectedText can pick one by page
     * position.
     */
    private List<TextView> textViewList=new ArrayList<>();
    /**
     * These three fields point to the same objects as fragmentList and are what onPageSelected
     * calls; instantiateItem replaces them after a restore.
     */
    private StockFragment stockHolderFragment;
    private ManagerFragment managerFragment;
    private StudentFragment studentFragment;
    private TextView tv_sum;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer3;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("客户中心");
        findViewById(R.id.search).setOnClickListener(this);

        indicator=(Indicator)findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.vp_cus);
        initFragmentList();
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After the activity is recreated, the FragmentManager can return a restored
                // fragment instead of the one getItem built. In that case the list entry and the
                // typed field are switched to the live instance and the callback is attached
                // again; otherwise totals and searches would go to a fragment that is not on
                // screen.
                Object f = super.instantiateItem(container, position);
                if (f != fragmentList.get(position)) {
                    fragmentList.set(position, (AssistantBaseFragment) f);
                    switch (position) {
                        case 0:
                            stockHolderFragment = (StockFragment) f;
                            stockHolderFragment.setOnHttplIstener(AssistantCus2Activity.this);
                            break;
                        case 1:
                            managerFragment = (ManagerFragment) f;
                            managerFragment.setOnHttplIstener(AssistantCus2Activity.this);
                            break;
                        case 2:
                            studentFragment = (StudentFragment) f;
                            studentFragment.setOnHttplIstener(AssistantCus2Activity.this);
                            break;
                    }
                }
                return f;
            }
            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        mViewPager.addOnPageChangeListener(this);

        findViewById(R.id.rl_stock).setOnClickListener(this);
        findViewById(R.id.rl_manager).setOnClickListener(this);
        findViewById(R.id.rl_student).setOnClickListener(this);

        tv_sum= (TextView)findViewById(R.id.tv_sum);
        TextView stockTextView=(TextView)findViewById(R.id.tv_stock);
        TextView managerTextView=(TextView)findViewById(R.id.tv_manager);
        TextView studentTextView=(TextView)findViewById(R.id.tv_student);
        textViewList.add(stockTextView);
        textViewList.add(managerTextView);
        textViewList.add(studentTextView);

    }

    private void initFragmentList() {
        fragmentList.clear();
        // The stock and manager fragments share one Bundle that carries both keys; the student
        // fragment gets no arguments.
        Bundle b=new Bundle();
        b.putString("stock", "assistantStock");
        b.putString("manager","assistantManager");
        stockHolderFragment =new StockFragment();
        stockHolderFragment.setArguments(b);
        managerFragment =new ManagerFragment();
        managerFragment.setArguments(b);
        studentFragment =new StudentFragment();
        fragmentList.add(stockHolderFragment);
        fragmentList.add(managerFragment);
        fragmentList.add(studentFragment);

        // Registers this activity with each fragment so that fragment's result reaches onSuccess.
        stockHolderFragment.setOnHttplIstener(this);
        managerFragment.setOnHttplIstener(this);
        studentFragment.setOnHttplIstener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                //进入对应界面搜索
                int index = mViewPager.getCurrentItem();
                fragmentList.get(index).onSearch(index);
                break;
            case R.id.rl_stock:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_manager:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.rl_student:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Shows a drop-down anchored under the indicator with four student filter entries; choosing an
     * item only dismisses the popup.
     */
    private void showPop() {
        String[] menu={"全部学员","来自区县股东学员","来自经销商学员","普通学员"};
        final MenuPopup window=new MenuPopup(this);
        window.setAdapter(new MenuAdapter(this, Arrays.asList(menu)));
        window.showAsDropDown(indicator);
        window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
            }
        });

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the fractional scroll position so the indicator slides with the finger; position
        // 0 with offset 0.5 places it halfway to the manager page.
        indicator.updatePosition(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Highlights the new page's label, then asks that page's fragment to reload its customers;
        // the count comes back through onSuccess and refreshes the total.
        ViewUtils.highlightSelectedText(textViewList,position);
        //切换时计算学员总数
        switch (position){
            case 0:
                stockHolderFragment.getCustomer();
                break;
            case 1:
                managerFragment.getCustomer();
                break;
            case 2:
                studentFragment.getCustomer();
                break;
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onSuccess(int code, String msg) {
        // Uses msg as the head count, so msg "12" displays 总计12人; the code argument is not read.
        tv_sum.setText("总计"+msg+"人");
    }
}
