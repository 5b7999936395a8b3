/*
 * Shows a paged, pull-to-refresh list of announcements from the same query endpoint, differing
 * from the other fragments in the value of the second query argument. The region and date type
 * come from the arguments in onAttach and go with every request. A refresh restarts at page 1, and
 * load-more adds one page until a response comes back empty. Responses are parsed into annList,
 * which the adapter shares, and after each success the adapter is also given that list through
 * setList.
 */
package com.pelralia.fuhuishun.view.activity_center.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Announcement;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.JsonUtils;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionNewsDetailActivity;
import com.pelralia.fuhuishun.view.activity_center.adapter.CenterAdapter;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyFragment extends BaseFragment implements CenterAdapter.ClickListener {

    private MaterialRefreshLayout swipeRefreshLayout;
    private TextView ivNone;
    private RecyclerView recyclerView;
    private CenterAdapter adapter;

    private List<Announcement> annList = new ArrayList<>();
    /**
     * Each stays empty with no arguments, but turns null when the bundle lacks its key.
     */
    private String province = "", city = "", country = "";
    private String mType = "";
    private int page = 1;
    /**
     * True after a response parsed to no items; it blocks page increments until a later response
     * returns items.
     */
    private boolean noDataAnyMore = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // Without arguments the filters keep their empty defaults and are still sent.
        if (null != bundle) {
            province=bundle.getString("province");
            city=bundle.getString("city");
            country=bundle.getString("country");
            mType=bundle.getString("dateType");
        }

    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.fragment_action_all, null);
        swipeRefreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.swipe_action_all);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_action_center);
        ivNone = (TextView) rootView.findViewById(R.id.iv_none);
        initRecyclerView();
        return rootView;
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Only a page-1 response clears annList, so resetting here makes a refresh replace
                // the rows.
                page = 1;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // At the end of data, load-more calls the layout's g() and sends no request;
                // unlike ActionAllFragment, it leaves the progress background setting alone.
                if (noDataAnyMore) {
                    swipeRefreshLayout.g();
                } else {
                    // Incremented before loading; onFailure rolls it back, so page 4 failing
                    // leaves page 3 and the next pull retries page 4.
                    page++;
                    loadData();
                }
            }
        });
        page = 1;
        swipeRefreshLayout.a();

        // Empties the shared list before the adapter is built, so a view created again starts with
        // no stale rows.
        annList.clear();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built on this same list instance, so in-place edits and
        // notifyDataSetChanged update the view.
        adapter = new CenterAdapter(mContext, annList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLisetener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void loadData() {
        // Hides the empty-state text during a load that starts from an empty list; onSuccess
        // decides it again.
        if (annList.size() == 0) {
            ivNone.setVisibility(View.GONE);
        }
        // "2" is the second argument here; the other parameters match the other fragments'
        // queries.
        RequestHelper.post("http://sandbox.example/api/activity/query", ApiParams.getInstance().buildStatePagedSearchParams("", "2", province, city, country, mType, page), new ResponseCallback(getContext()) {
            @Override
            public void onPreStart() {
                super.onPreStart();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<Announcement> list = parseJson(response);
                // An empty list also comes from invalid JSON, a code other than "100" or an empty
                // data array; in each case existing rows remain.
                if (list == null || list.isEmpty()) {
                    noDataAnyMore = true;
                } else {
                    // Page 1 replaces and later pages append: 8 items on refresh and 8 on page 2
                    // show 16 rows.
                    if (page == 1) {
                        annList.clear();
                    }
                    annList.addAll(list);
                    adapter.notifyDataSetChanged();
                    noDataAnyMore = false;
                }
                // Visibility follows the whole accumulated list, so an empty final page does not
                // hide earlier rows.
                ivNone.setVisibility(annList.size() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(annList.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                // setList receives the same list the adapter was built with.
                adapter.setList(annList);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // The first page is never rolled below 1.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                swipeRefreshLayout.f();
                swipeRefreshLayout.g();
            }
        });
    }
    /**
     * Returns an empty list unless "code" equals "100" and "data" is a non-empty array. Each
     * element becomes one Announcement, with absent strings as "" and an absent state as 0. A
     * JSONException ends the loop early and keeps the items parsed so far.
     */
    private List<Announcement> parseJson(String json) {
        List<Announcement> list = new ArrayList<Announcement>();
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.optString("code").equals("100")) {
                JSONArray ja = obj.optJSONArray("data");
                if (ja != null && ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        Announcement item = new Announcement();
                        item.setName(jo.optString("name"));
                        item.setFree(jo.optString("free"));
                        item.setId(jo.optString("id"));
                        item.setLeftDays(jo.optString("leftDays"));
                        item.setReviewNews(jo.optString("reviewNews"));
                        item.setPublishTime(jo.optString("publishTime"));
                        item.setPicId(JsonUtils.optStringOrDefault(jo,"picId",""));
                        item.setState(jo.optInt("state"));
                        list.add(item);
                    }
                }
            }
        } catch (JSONException je) {
        }
        return list;
    }

    @Override
    public void onAdapterItemClick(int position) {
        Intent intent = new Intent(mContext, ActionNewsDetailActivity.class);
        intent.putExtra("newId", annList.get(position).getId());
        intent.putExtra("activityId", annList.get(position));
        if (!TextUtils.isEmpty(province)) {
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("country", country);
        }
        startActivity(intent);
    }
}
