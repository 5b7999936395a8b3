/*
 * Provides a searchable, paged, two-column grid screen: onCreate appends a search layout to the
 * activity's content and wires a search box, a swipe-to-refresh container and a grid. The adapter,
 * extra views, item listeners and page requests come from subclass hooks. Search, pull-to-refresh
 * and load-more all go through loadPage with the shared keyword and pageIndex fields: search and
 * refresh reset pageIndex to 1, and load-more raises it. The first load starts at the end of
 * setup, with an empty keyword. A result is applied only while pageIndex still equals the page it
 * was requested for, and a failed later page is rolled back.
 */
package com.pelralia.fuhuishun.module.base;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public abstract class FHSCommonGridSearchActivity<T>  extends FHSCommonActivity
 implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
        private SwipeRefreshLayout refreshLayout;
        private RecyclerView recyclerView;
        protected BaseQuickAdapter<T, BaseViewHolder> adapter;
        /**
         * One-based number of the page last requested; results and errors are checked against it,
         * so any other code that changes it can cause pending results to be dropped.
         */
        protected int pageIndex = 1;
        private EditText searchEdit;
        /**
         * Last keyword submitted from the search box, starting empty; a pull-to-refresh reuses it
         * rather than reading the box's current text.
         */
        private String keyword = "";
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The search layout is inflated into the first child of the content frame, so
            // super.onCreate must already have set a content view whose root is a ViewGroup.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) this.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
            getLayoutInflater().inflate(R.layout.item_search, rootView, true);
            initViews();
        }
        private void initViews() {
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_search);
            recyclerView = (RecyclerView) findViewById(R.id.rcv_search);
            searchEdit=(EditText)findViewById(R.id.et_search);
            searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null && imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                       // The trimmed keyword and page 1 make a new search replace the grid; unlike
                       // onRefresh, the refresh spinner is not turned on here.
                       keyword = searchEdit.getText().toString().trim();
                        pageIndex = 1;
                        loadPage(keyword,pageIndex);
                    }
                    // True is returned for every editor action, not only search, so other actions
                    // are consumed as well.
                    return true;
                }
            });
            refreshLayout.setOnRefreshListener(this);
            refreshLayout.setColorSchemeResources(
                    android.R.color.holo_red_light,
                    android.R.color.holo_green_light,
                    android.R.color.holo_blue_bright,
                    android.R.color.holo_orange_light
            );
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // createAdapter runs before initExtraViews and initItemListeners, so both hooks can
            // already use the adapter field.
            adapter = createAdapter();
            recyclerView.setAdapter(adapter);
            initExtraViews();
            initItemListeners();
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this, recyclerView);
            // The first load runs only after the adapter is attached, because loadPage's callbacks
            // write into it.
            onRefresh();
        }
    @Override
    protected void setTitleRightSrcAndFunc(ImageView iv_right) {
        iv_right.setVisibility(View.GONE);
    }

    protected abstract void initExtraViews();

        protected abstract void initItemListeners();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();
        @Override
        public void onRefresh() {
            pageIndex = 1;
            refreshLayout.setRefreshing(true);
            loadPage(keyword,pageIndex);
        }

        /**
         * The parameters shadow the fields; the callback below compares the field pageIndex at
         * delivery time with the value this request was made with.
         */
        private void loadPage(final String keyword, final int pageIndex) {
            requestPage(keyword,pageIndex).subscribe(new Subscriber<List<T>>() {
                @Override
                public void onCompleted() {
                    refreshLayout.setRefreshing(false);
                }
                @Override
                public void onError(Throwable e) {
                    refreshLayout.setRefreshing(false);
                    // Example: after pages 1 and 2 have loaded, load-more sets pageIndex to 3 and
                    // that request fails, so pageIndex returns to 2. If a refresh had already
                    // reset it to 1, the failed page 3 no longer matches and nothing changes.
                    if (pageIndex > 1 && FHSCommonGridSearchActivity.this.pageIndex == pageIndex) {
                        FHSCommonGridSearchActivity.this.pageIndex--;
                    }
                    adapter.loadMoreFail();
                }
                @Override
                public void onNext(List<T> list) {
                    // the current page index is read when the result arrives
                    if (FHSCommonGridSearchActivity.this.pageIndex != pageIndex) {
                        // Example: load-more asks for page 2, then a refresh resets pageIndex to 1
                        // before page 2 arrives; the page 2 list is ignored and is not appended to
                        // the new first page.
                        return;
                    }
                    if (FHSCommonGridSearchActivity.this.pageIndex == 1) {
                        adapter.setNewData(list);
                        // Turns load-more off when the first page does not fill the grid, so a
                        // short result does not trigger a request for page 2.
                        adapter.disableLoadMoreIfNotFullPage(recyclerView);
                        if(list==null||list.size()==0){
                            // The empty view is set only for an empty or null first page; an empty
                            // later page ends load-more instead.
                            adapter.setEmptyView(getEmptyView());
                        }
                    } else if (FHSCommonGridSearchActivity.this.pageIndex > 1) {
                        if (list == null || list.size() == 0) {
                            // pageIndex stays at the empty page's number until a refresh or search
                            // resets it to 1.
                            adapter.loadMoreEnd();
                        } else {
                            adapter.addData(list);
                            adapter.loadMoreComplete();
                        }
                    }

                }
            });
        }

        /**
         * Subclass hook that returns the request for one one-based page for the keyword. It is
         * called anew for every search, refresh and load-more, and a null or empty list is handled
         * as no data.
         */
        protected abstract Observable<List<T>> requestPage(String keyword,int pageIndex);

        @Override
        public void onLoadMoreRequested() {
            // The index advances before the request; a failed page is rolled back, so the next
            // retry asks for the same page.
            ++pageIndex;
            loadPage(keyword,pageIndex);
        }
    protected View getEmptyView (){
        // Builds a full-size container with the fixed message centred and the no_record drawable
        // above it. The bounds are set by hand because setCompoundDrawables uses the drawable's
        // bounds as they are.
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
    }
