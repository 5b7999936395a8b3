/*
 * Base search screen that adds a search box, a pull-to-refresh layout and a RecyclerView to the
 * first child of the content view. It then loads results page by page from a subclass's Observable
 * into a subclass's adapter. The keyword and page index are shared state. A search action on the
 * keyboard or a pull-to-refresh resets the page to 1 and reloads, while load-more advances the
 * page and appends to the list. Subclass hooks run inside onCreate in this order: createAdapter,
 * initExtras, initListeners, then requestData through the first refresh. Anything these hooks rely
 * on must therefore be ready before super.onCreate returns.
 */
package com.pelralia.fuhuishun.module.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 搜索页面基类
 * 封装搜索逻辑
 */
public abstract class FHSCommonSearchActivity<T> extends FHSCommonActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /** RecyclerView适配器 */
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    /** 索引，第几页 */
    protected int pageIndex = 1;
    /** 搜索关键字 */
    private String keyword = "";
    /** 下拉刷新布局 */
    private SwipeRefreshLayout refreshLayout;
    /** RecyclerView对象 */
    private RecyclerView recyclerView;
    /** 搜索编辑框 */
    private EditText searchEdit;


    /**
     * 生命周期方法，填充布局
     * @param savedInstanceState Bundle对象
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search layout is attached to the first child of android.R.id.content. So
        // super.onCreate must already have set a content view whose first child is a ViewGroup, or
        // the cast on the next line fails.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        rootView = (ViewGroup)rootView.getChildAt(0) ;
        getLayoutInflater().inflate(R.layout.item_search,
                rootView, true);

        // initViews looks up ids that exist only after the inflate above, so the two steps must
        // stay in this order.
        initViews();
    }


    private void initViews(){
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_search);
        recyclerView = (RecyclerView) findViewById(R.id.rcv_search);
        searchEdit = (EditText) findViewById(R.id.et_search);
        // Every editor action on the search box is routed to onSearchAction, which subclasses may
        // override.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return onSearchAction(actionId, v);
            }
        });

        // This activity is the refresh listener, so a pull gesture calls onRefresh and restarts
        // from page 1.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));

        // The adapter is created before initExtras and initListeners, so those hooks can already
        // use the adapter field.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        initExtras();
        initListeners();

        // The adapter calls onLoadMoreRequested when the list is scrolled to its end, which
        // appends the next page.
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);

        // isAutoRefresh defaults to true, so the first page is requested at once with an empty
        // keyword unless a subclass returns false.
        boolean isAuto = isAutoRefresh();
        if (isAuto){
            onRefresh();
        }

    }

    /**
     * 软键盘动作监听事件，用于处理搜索
     * @param actionId 某个动作
     * @param v 视图
     * @return 是否消费
     */
    protected boolean onSearchAction(int actionId, TextView v) {
        // Only IME_ACTION_SEARCH triggers a search. Any other action does nothing but is still
        // reported as consumed by the return below. A search trims the text (" abc " becomes
        // "abc") and shows the waiting dialog, which onCompleted or onError later dismisses.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 把键盘隐藏起来
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // 隐藏键盘
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // 显示耐心等待框
            mCommonDialog.show();
            // 设置查询关键字
            keyword = searchEdit.getText().toString().trim();
            // 设置起始索引
            pageIndex = 1;
            // 请求数据
            loadData(keyword, pageIndex);
        }
        return true;
        //返回true，则EditText认为我们消费了输入法的回车按钮
    }

    /**
     * 隐藏标题右侧图标
     * @param titleRightImg 图标
     */
    @Override
    protected void setTitleRightSrcAndFunc(ImageView titleRightImg) {
        // Search screens hide the title's right-hand image in every case.
        titleRightImg.setVisibility(View.GONE);
    }

    /**
     * 实现刷新接口的方法，刷新
     */
    @Override
    public void onRefresh() {
        // 重置索引
        pageIndex = 1;
        // 显示下拉刷新
        refreshLayout.setRefreshing(true);
        // A refresh reuses the keyword from the last search action, not the current text in the
        // box. Text that was typed but not submitted is ignored until the next search action.
        loadData(keyword, pageIndex);
    }

    /**
     * 加载数据
     * @param keyword 搜索关键字
     * @param pageIndex 页码
     */
    private void loadData(final String keyword, final int pageIndex){
        // Each call subscribes a new observer, and older requests are not cancelled; the page
        // check below compares the field at delivery time with the page this request asked for.
        requestData(keyword, pageIndex).subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                // The raw Subscriber receives Object, so the emitted value is cast to List<T>
                // without a type check.
                handleData((List<T>) o);
            }

            @Override
            public void onCompleted() {
                // The refresh spinner and the waiting dialog are cleared both on completion and on
                // error, so either outcome leaves the screen idle.
                refreshLayout.setRefreshing(false);
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                refreshLayout.setRefreshing(false);
                // Only a load-more page (above 1) is rolled back, and only if no newer request has
                // changed the field since. For example, if a refresh has already reset the field
                // to 1, a late failure of page 3 leaves it at 1.
                if (pageIndex > 1 && FHSCommonSearchActivity.this.pageIndex == pageIndex) {
                    FHSCommonSearchActivity.this.pageIndex--;
                }
                // loadMoreFail is called on every error, including a failed first page.
                adapter.loadMoreFail();
                dismissDialog();
            }
            // 处理数据
            public void handleData(List<T> data) {
                // Example: page 2 is requested, then a refresh resets the field to 1. When page 2
                // arrives, 1 != 2, so that page is discarded.
                if (FHSCommonSearchActivity.this.pageIndex != pageIndex) {
                    return;
                }
                if (FHSCommonSearchActivity.this.pageIndex == 1) {
                    // Page 1 replaces the whole list. The next call turns load-more off when that
                    // page does not fill the RecyclerView.
                    adapter.setNewData(data);
                    adapter.disableLoadMoreIfNotFullPage(recyclerView);

                    // 如果没有数据，更新空布局
                    if (data == null || data.size() == 0){
                        // The empty view is set only when page 1 comes back null or empty.
                        adapter.setEmptyView(createEmptyView());
                    }
                } else if (FHSCommonSearchActivity.this.pageIndex > 1) {
                    // A later page with items is appended and load-more is re-armed. A null or
                    // empty page ends load-more, so no further page is requested.
                    if (data != null && data.size() != 0){
                        adapter.addData(data);
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }
        });
    }

    /**
     * 加载更多，实现RequestLoadMoreListener接口方法
     */
    @Override
    public void onLoadMoreRequested() {
        // The index advances before the request and is rolled back when it fails; after a
        // failure, retrying asks for the same page again.
        pageIndex++;
        loadData(keyword, pageIndex);
    }

    /**
     * 创建空布局视图
     * @return 空布局视图
     */
    protected View createEmptyView(){
        // Builds a full-size container with a centred message and the no_record image above it.
        // Subclasses can override this for a different empty state.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(params);

        TextView tv = new TextView(this);
        tv.setText("暂无相关消息");
        tv.setGravity(Gravity.CENTER);
        Drawable top = getResources().getDrawable(R.drawable.no_record);
        // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set to its
        // intrinsic size first.
        top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
        tv.setCompoundDrawables(null, top, null, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(lp);

        relativeLayout.addView(tv);
        return relativeLayout;
    }

    /**
     * Subclasses return false to skip the automatic first load in initViews.
     */
    protected boolean isAutoRefresh(){
        return true;
    }

    /**
     * Gives subclasses the refresh layout, for example to change its spinner state themselves.
     */
    protected SwipeRefreshLayout getRefreshLayout(){
        return this.refreshLayout;
    }

    // 初始化额外的东西
    protected abstract void initExtras();

    // 初始化监听事件
    protected abstract void initListeners();

    // 获取RecyclerView的Adapter
    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    // 请求数据，此方法中第一个参数是查询条件，第二个参数是页码
    protected abstract Observable<List<T>> requestData(String username, int pageIndex);

}
