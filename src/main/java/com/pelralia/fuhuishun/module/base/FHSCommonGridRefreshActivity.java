/*
 * Activity that shows pages of items in a two-column grid with pull-to-refresh and load-more,
 * under the common title bar. onCreate inflates fragment_common into the inherited root and wires
 * the adapter, click hooks and listeners. Nothing is fetched until onRefresh or a load-more
 * request calls loadData. currentPage tracks the page, getData receives it as an argument, and
 * replies for a page that is no longer current are dropped.
 */
package com.pelralia.fuhuishun.module.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * desc   :可以重写adapter,刷新，加载更多的通用Gridlayout 的 activity
 *
 */

public abstract class FHSCommonGridRefreshActivity<T> extends FHSCommonActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    protected BaseQuickAdapter<T,BaseViewHolder> adapter;

    /**
     * Page numbers start at 1. The field is private, so subclasses see it only as the argument to
     * getData.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Child 0 of android.R.id.content is the root from FHSCommonActivity, so the list goes
        // under the title bar and super.onCreate must run first.
        ViewGroup contentView = (ViewGroup) ((ViewGroup)getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        View v =  getLayoutInflater().inflate(R.layout.fragment_common, contentView, true);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.srl_common);
        recyclerView = (RecyclerView) v.findViewById(R.id.rcv_common);

        initViews();
    }

    private void initViews(){
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light
                , android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // A span count of 2 puts two items in each row.
        getRecyclerView().setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置adapter
        adapter = createAdapter();
        // createAdapter must return a non-null adapter, since load-more is configured on it next.
        recyclerView.setAdapter(adapter);

        //配置加载更多
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);

        //设置adapter的点击事件
        doItemClick();
        doItemChildClick();

        //配置进行数据获取与绑定
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    private void loadData(){
        // Captured so the callbacks can compare the page they asked for with currentPage when the
        // reply comes.
        final int page = currentPage;
        getData(currentPage).subscribe(new Subscriber<List<T>>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
                // onCompleted and onError both dismiss the dialog, whether or not it was showing.
                mCommonDialog.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                mCommonDialog.dismiss();
                // Steps the page number back so a retry requests the failed page again.
                if (page > 1 && page == currentPage) {
                    // Example: page 4 fails with currentPage 4, so currentPage drops to 3 and the
                    // next load-more asks for 4 again. Page 1 is never lowered.
                    currentPage--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onNext(List<T> t) {
                handleData(t);
            }


            public void handleData(List<T> data){
                // A refresh that sets currentPage back to 1 makes any pending reply for page 2 or
                // later fail this check.
                if (page != currentPage) {
                    return;
                }
                // Page 1 replaces the grid and shows the empty view for a null or empty list.
                // Load-more is switched off when the first page does not fill the grid.
                if (page == 1) {
                    adapter.setNewData(data);
                    adapter.disableLoadMoreIfNotFullPage(recyclerView);

                    if(data==null||data.size()==0){
                        adapter.setEmptyView(getEmptyView());
                    }
                }else if (page >1){
                    // An empty later page ends load-more; a non-empty one is appended and
                    // load-more is reopened.
                    if (data == null||data.size() == 0) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.addData(data);
                        adapter.loadMoreComplete();
                    }
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Resets to page 1 and shows the swipe spinner, which onCompleted or onError hides.
        currentPage = 1;
        swipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before loadData; onError lowers it again if that page fails.
        currentPage++;
        loadData();
    }

    /**
     * 返回recyclerview
     */
    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 无数据时的view
     */
    protected View getEmptyView() {
        RelativeLayout emptyView = new RelativeLayout(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv = new TextView(this);
        tv.setText("暂无相关消息");
        tv.setGravity(Gravity.CENTER);
        // Bounds are set first because setCompoundDrawables draws with the drawable's own bounds.
        Drawable top = getResources().getDrawable(R.drawable.no_record);
        top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
        tv.setCompoundDrawables(null, top, null, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(params);
        emptyView.addView(tv);
        return emptyView;
    }


    /**
     * Called with the page to load, starting at 1; loadData subscribes to the returned Observable
     * straight away.
     */
    protected abstract Observable<List<T>> getData(int page);

    protected abstract BaseQuickAdapter createAdapter();

    protected abstract void doItemChildClick();

    protected abstract void doItemClick();



}
