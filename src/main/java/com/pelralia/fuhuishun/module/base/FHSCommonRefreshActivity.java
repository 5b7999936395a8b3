/*
 * Adds a vertical, divided, paged list to an activity's existing content. onCreate appends the
 * fragment_common layout and wires the list, load-more and refresh, and subclass hooks supply the
 * adapter, item clicks and page requests. onRefresh resets the page to 1 and onLoadMoreRequested
 * advances it; both call doGetData, which records the requested page, drops a result once
 * currentIndex has moved on, and rolls back a failed later page. The optional on_completed,
 * on_error and on_next hooks run after the base handling. onCreate itself starts no request.
 */
package com.pelralia.fuhuishun.module.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class FHSCommonRefreshActivity<T> extends FHSCommonActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    private RecyclerView rcv;
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    /**
     * One-based page last requested; subclasses can only reset it through setCurrentIndexTo1,
     * which starts no request.
     */
    private int currentIndex = 1 ;
    private SwipeRefreshLayout srl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into the first child of the content frame, so super.onCreate must already have
        // set a content view whose root is a ViewGroup.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        View view = getLayoutInflater().inflate(R.layout.fragment_common,rootView,true);
        srl = (SwipeRefreshLayout) view.findViewById(R.id.srl_common);
        rcv = (RecyclerView) view.findViewById(R.id.rcv_common);
        initRecyclerView();
    }
    private void initRecyclerView() {
        srl.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        rcv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        rcv.setHasFixedSize(true);
        rcv.setItemAnimator(new DefaultItemAnimator());
        rcv.addItemDecoration(new DividerItemDecoration(this));
        // setMAdapter returns a raw BaseQuickAdapter that is assigned unchecked to the typed
        // field; the item-click hooks run after this, so they can use adapter.
        rcv.setAdapter(adapter=setMAdapter());
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this,rcv);
        doItemClick();
        doItemChildClick();
        srl.setOnRefreshListener(this);
    }
    //对数据项的点击事件由子类实现
    protected abstract void doItemClick();
     //对数据项子项的点击事件由子类实现
    protected abstract void doItemChildClick();
    //数据请求完成处理
    protected void on_completed(){

    }
    //由子类实现，请求数据
    protected abstract Observable<List<T>> getData(int currentIndex);
    //处理正常得到的数据
    protected void on_next(List<T> ts){}
    //处理错误的返回值
    protected void on_error(Throwable e){}
    //子类实现，创建各自的适配器
    protected abstract BaseQuickAdapter setMAdapter();

    @Override
    //刷新处理
    public void onRefresh() {
        currentIndex = 1;
        srl.setRefreshing(true);
        doGetData();
    }

    private void doGetData(){
        final int page = currentIndex;
        getData(currentIndex).subscribe(new Subscriber<List<T>>() {
            @Override
            public void onCompleted() {
                srl.setRefreshing(false);
                // mCommonDialog, a superclass field, is dismissed on both completion and error.
                mCommonDialog.dismiss();
                on_completed();
            }
            @Override
            public void onError(Throwable e) {
                srl.setRefreshing(false);
                mCommonDialog.dismiss();
                adapter.loadMoreFail();
                // Example: pages 1 and 2 are shown, load-more asks for 3 and fails, so
                // currentIndex returns to 2 and the next load-more asks for 3 again. on_error runs
                // after this rollback.
                if(page > 1 && page == currentIndex){
                    currentIndex --;
                }
                on_error(e);
            }
            @Override
            public void onNext(List<T> results) {
                handleResult(results);
            }

            private void handleResult(List<T> results) {
                if(page != currentIndex){
                    return;
                }
                // Page-1 results replace the list but never reach on_next. Load-more is turned off
                // if they do not fill the list, and an empty or null list sets the empty view.
                if(page==1){
                    adapter.setNewData(results);
                    adapter.disableLoadMoreIfNotFullPage(rcv);
                    if(results==null||results.size()==0){
                        adapter.setEmptyView(getEmptyView());
                    }
                }else{
                    if(page > 1){
                        if(results==null||results.size()==0){
                            adapter.loadMoreEnd();
                            // An empty later page ends load-more and returns before on_next, so
                            // on_next only ever sees non-empty pages above 1.
                            return;
                        }
                        adapter.addData(results);
                        adapter.loadMoreComplete();
                    }
                    on_next(results);
                }
            }
        });
    }

    @Override
    //上拉加载
    public void onLoadMoreRequested() {
        currentIndex ++;
        doGetData();
    }

    /**
     * Exposes the list to subclasses; it is null until onCreate has run.
     */
    protected RecyclerView getRcv(){
        return rcv;
    }
    protected View getEmptyView (){
        RelativeLayout emptyview =new RelativeLayout(this);
        emptyview.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
        TextView textView=new TextView(this);
        textView.setText("暂无相关消息");
        textView.setGravity(Gravity.CENTER);
        Drawable top = getResources().getDrawable(R.drawable.no_record);
        top.setBounds(0,0,top.getIntrinsicWidth(),top.getIntrinsicHeight());
        textView.setCompoundDrawables(null,top,null,null);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(-2,-2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(params);
        emptyview.addView(textView);
        return emptyview;
    }
    protected void setCurrentIndexTo1(){
        currentIndex = 1;
    }
}
