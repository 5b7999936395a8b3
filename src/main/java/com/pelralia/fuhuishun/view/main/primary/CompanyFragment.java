/*
 * Shows the company news screen, an image banner above a pull-to-refresh list of news items.
 * initView wires the list and refresh listener, starts the first load and requests the banner
 * images. retrieveNewsList fetches one page; on success it records that page number, replaces the
 * list on page 1 or appends otherwise, and sets hasNoExtraData when the page comes back empty.
 * Load-more consults that flag before asking for page + 1. Tapping a banner image or a list item
 * opens the news detail screen with the matching id.
 */
package com.pelralia.fuhuishun.view.main.primary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.NewsData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.pelralia.fuhuishun.view.main.NewsDetailActivity;
import com.pelralia.fuhuishun.view.main.RecyclerViewAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.pelralia.fuhuishun.widget.FlyBanner;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompanyFragment extends BaseFragment implements ItemViewClickListener {
    private String TAG = CompanyFragment.class.getSimpleName();
    private EmptyRecyclerView mRecyclerView;
    private MaterialRefreshLayout mRefreshLayout;
    private RecyclerViewAdapter mRecyclerViewAdapter = null;
    private FlyBanner banner;
    private List<String> mPicList = new ArrayList<>();
    private List<String> mPurls = new ArrayList<>();
    private List<NewsData> newsList = new ArrayList<>();
    /**
     * Pages start at 1; a refresh resets to 1, and each successful load-more adds 1.
     */
    private int page = 1;
    /**
     * Set when a response has no items and cleared when one has items; while it is set, load-more
     * makes no request.
     */
    private boolean hasNoExtraData = false;

    @Override
    protected View initView(LayoutInflater inflater) {
        //载入布局
        View view = inflater.inflate(R.layout.fragment_company_dynamic, null);
        mRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.define_bga_refresh);
        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.define_bga_recycler);
        View emptyView = View.inflate(mContext, R.layout.layout_empty_view, null);
        banner = (FlyBanner) view.findViewById(R.id.banner);
        setRecyclerView(emptyView);
        initBanerPicList();
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    /**
     * 必要RecyclerView设置
     */
    private void setRecyclerView(View emptyView) {
        mRecyclerView.setEmptyView(emptyView);
        //设置布局管理器
        newsList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        //设置ItemDecoration
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        //设置Adapter
        mRecyclerViewAdapter = new RecyclerViewAdapter(mContext, newsList);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        mRecyclerViewAdapter.setOnItemClickListener(this);
        //设置下拉刷新
        mRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh restarts at page 1; retrieveNewsList clears the list only when page 1
                // comes back with items.
                page = 1;
                retrieveNewsList(page);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                if (CompanyFragment.this.hasNoExtraData) {
                    mRefreshLayout.g();
                    mRefreshLayout.setShowProgressBg(false);
                }else {
                    // The field page is not advanced here; it changes only in the success
                    // callback, which stores the page that was requested.
                    retrieveNewsList(page + 1);
                }
            }
        });
        page = 1;
        mRefreshLayout.a();
    }

    /**
     * 初始化图片列表
     */
    private void initBanerPicList() {
        RequestHelper.get("http://api.example/api/news/getCover", ApiParams.getInstance().buildBaseParams(), new VolleyCallback<Map<String, String>>(mContext) {
            @Override
            public void onVolleySuccess(Map<String, String> data) {
                super.onVolleySuccess(data);
                if (data != null) {
                    // mPurls is cleared with mPicList, so after a repeated success their indexes
                    // stay in step; banner clicks index mPurls by position.
                    mPicList.clear();
                    mPurls.clear();
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        // Each entry's value becomes an image path and its key a news id; both
                        // lists grow in the same loop, so banner position n maps to mPurls entry
                        // n.
                        mPicList.add("http://api.example/UploadedFile/" + entry.getValue());
                        mPurls.add(entry.getKey());
                    }
                    banner.setImagesUrl(mPicList);
                    banner.setOnItemClickListener(new FlyBanner.BannerItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            Intent intent = new Intent(mContext, NewsDetailActivity.class);
                            intent.putExtra("newId", mPurls.get(position));
                            intent.putExtra("from", 1);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求新闻列表
     */
    private void retrieveNewsList(final int page) {
        String url = "http://api.example/api/news/query";
        RequestHelper.post(url, ApiParams.getInstance().buildPageParams(page), new VolleyCallback<List<NewsData>>(mContext) {
            @Override
            public void onVolleySuccess(List<NewsData> data) {
                super.onVolleySuccess(data);
                // page is recorded on every success, even an empty one. With page 2 loaded, a
                // load-more for page 3 that returns nothing sets page to 3 and hasNoExtraData to
                // true, so the next load-more makes no request.
                CompanyFragment.this.page = page;
                // A null or empty result leaves newsList untouched, even on page 1, so a refresh
                // that returns nothing keeps the old items.
                if (data != null && !data.isEmpty()) {
                    if (page == 1) {
                        newsList.clear();
                    }
                    newsList.addAll(data);
                    mRecyclerViewAdapter.notifyDataSetChanged();
                    hasNoExtraData = false;
                } else {
                    hasNoExtraData = true;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mRefreshLayout.f();
                mRefreshLayout.g();
            }
        });

    }

    @Override
    public void onItemClick(int position, View view) {
        //根据item详情展示详情页面
        Intent intent = new Intent(mContext, NewsDetailActivity.class);
        // Position indexes newsList, the list given to the adapter, and that item's id is sent as
        // newId.
        intent.putExtra("newId", newsList.get(position).getId());
        startActivity(intent);
    }

}
