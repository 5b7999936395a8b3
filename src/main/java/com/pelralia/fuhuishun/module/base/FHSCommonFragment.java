/*
 * Lazy list fragment that shows pages of items in a vertical RecyclerView with pull-to-refresh and
 * load-more. currentIndex holds the page being loaded: refresh and firstLoad set it to 1,
 * load-more adds one, and doGetData subscribes to the subclass's getData Observable. Each request
 * remembers its page, so replies for a page that is no longer current are dropped, and a failed
 * later page steps the index back. When the host is an FHSCommonActivity, firstLoad shows its
 * loading dialog and every finished request dismisses it.
 */
package com.pelralia.fuhuishun.module.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 *
 * 可以重新设置adapter，重新加载数据的通用fragment抽取
 */
public abstract class FHSCommonFragment<T> extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Built by setMAdapter during onCreateView; it must not be null, since load-more is configured
     * on it right away.
     */
    protected BaseQuickAdapter<T,BaseViewHolder> adapter;

    /**
     * Returns null before onCreateView has run.
     */
    public RecyclerView getRcv() {
        return recyclerView;
    }

    /**
     * Page numbers start at 1: page 1 replaces the list and higher pages append.
     */
    protected int currentIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the root attributes of fragment_common are not resolved against the
        // container.
        View v = inflater.inflate(R.layout.fragment_common, null);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.srl_common);
        recyclerView = (RecyclerView) v.findViewById(R.id.rcv_common);
        initRecyclerView();
        return v;
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light
                , android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        //设置adapter
        adapter = setMAdapter();
        recyclerView.setAdapter(adapter);

        //配置加载更多
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);

        //设置adapter的点击事件
        doItemClick();
        doItemChildClick();

        //配置进行数据获取与绑定
        swipeRefreshLayout.setOnRefreshListener(this);

        // Page 1 is requested as soon as the view is created, before onCreateView returns.
        doGetData();
    }

    /**
     * get数据，进行处理
     */
    private void doGetData() {
        // Each request records currentIndex when it starts, so subclasses should build the
        // request from it.
        final int page = currentIndex;
        // Any threading comes from the Observable the subclass returns. The callbacks below touch
        // views, so they must arrive on the main thread.
        this.getData().subscribe(new Subscriber<List<T>>() {
            @Override
            public void onNext(List<T> data) {
                handleData(data);
            }

            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
                // Dismisses the host dialog even when none was shown, for example after a
                // pull-to-refresh.
                if(FHSCommonFragment.this.getActivity() instanceof FHSCommonActivity){
                    ((FHSCommonActivity)FHSCommonFragment.this.getActivity()).mCommonDialog.dismiss();
                }

                on_complete();
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                if(FHSCommonFragment.this.getActivity() instanceof FHSCommonActivity){
                    ((FHSCommonActivity)FHSCommonFragment.this.getActivity()).mCommonDialog.dismiss();
                }
                // Lets the load-more footer offer a retry; the page index is stepped back so the
                // retry requests the same page.
                if (page > 1 && page == currentIndex) {
                    // Example: page 3 fails while currentIndex is 3, so it drops to 2 and the next
                    // load-more asks for 3 again. A failed page 1 stays at 1, and a failure for a
                    // stale page leaves the index alone.
                    currentIndex--;
                }
                adapter.loadMoreFail();
                on_error(e);
            }


            public void handleData(List<T> data){
                // Example: load-more moved the index to 2, then a refresh reset it to 1 before
                // page 2 arrived. That reply carries page 2 against currentIndex 1 and is dropped.
                if (page != currentIndex) {
                    return;
                }
                // Page 1 replaces the list. If it does not fill the screen, load-more is turned
                // off so the footer does not request page 2.
                if (page == 1) {//首次加载
                    adapter.setNewData(data);
                    adapter.disableLoadMoreIfNotFullPage(recyclerView);

                    //无数据时的view
                    if(data==null||data.size()==0){
                        adapter.setEmptyView(getEmptyView());
                    }
                }else {
                    if (page > 1){
                        // An empty later page marks the end of the list and returns before
                        // on_next.
                        if (data == null||data.size() == 0) {
                            adapter.loadMoreEnd();
                            return;
                        }
                        adapter.addData(data);
                        adapter.loadMoreComplete();

                    }
                    // Only reached for later pages that have items, so the first page never calls
                    // on_next.
                    on_next(data);
                }
            }

        });
    }


    /**
     * 首次加载进行初始化
     */
    public void firstLoad(){
        // Resets to page 1 like onRefresh, but shows the host dialog instead of the swipe spinner.
        currentIndex=1;
        if(this.getActivity() instanceof FHSCommonActivity){
            ((FHSCommonActivity)this.getActivity()).mCommonDialog.show();
        }

        doGetData();
    }

    @Override
    public void onRefresh() {
        currentIndex=1;
        swipeRefreshLayout.setRefreshing(true);
        doGetData();
    }

    @Override
    public void onLoadMoreRequested() {

        // Raised before loading; onError lowers it again if this page fails.
        currentIndex++;
        doGetData();
    }

    /**
     * 提供get-data之后的回调
     */
    protected void  on_next(List<T> data){

    }

    /**
     * 出错 提供get-data之后的回调
     */
    protected void on_error(Throwable e){

    }

    /**
     * 一次加载完成 提供get-data之后的回调
     */
    protected void on_complete(){

    }

    /**
     *
     * @return 无数据时的view
     */
    protected View getEmptyView() {
        RelativeLayout emptyView = new RelativeLayout(getContext());
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView tv = new TextView(getContext());
        tv.setText("暂无相关消息");
        tv.setGravity(Gravity.CENTER);
        Drawable top = getActivity().getResources().getDrawable(R.drawable.no_record);
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its intrinsic
        // size first.
        top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
        tv.setCompoundDrawables(null, top, null, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(params);
        emptyView.addView(tv);
        return emptyView;
    }


    /**
     * 设置 具体的adapter
     */
    protected abstract BaseQuickAdapter setMAdapter();

    /**
     * 子类自己实现具体的获取数据的方法(最好带入参数now-page)
     */
    protected abstract Observable<List<T>> getData();

    /**
     * 设置 item的点击事件
     */
    protected abstract void doItemClick();

    /**
     * 设置 子item的点击事件
     */
    protected abstract void doItemChildClick();
}
