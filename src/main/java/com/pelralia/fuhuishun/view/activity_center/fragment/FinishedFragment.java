/*
 * Shows a paged, pull-to-refresh list of announcements from the shared query endpoint, using "5"
 * as the second query argument. onAttach reads the region and date type filters, initView wires
 * the refresh gestures and the adapter, and loadData fetches one page per gesture. The response
 * callback merges parsed items into the shared annList and switches between the list and the
 * empty-state text. finishAnimation groups the two refresh layout calls made at the end of a
 * request.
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

public class FinishedFragment extends BaseFragment implements CenterAdapter.ClickListener {

    private MaterialRefreshLayout swipeRefreshLayout;
    private TextView ivNone;
    private RecyclerView recyclerView;
    private CenterAdapter adapter;

    private List<Announcement> annList = new ArrayList<>();
    private int page = 1;
    /**
     * Marks that the latest response held no items; while set, load-more makes no request.
     */
    private boolean noExtraData = false;
    /**
     * Defaults hold only without arguments; with a bundle, each missing key yields null.
     */
    private String province = "", city = "", country = "";
    private String mType = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        // A null bundle leaves every filter at its empty default.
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
                // Back to page 1, which is the only page whose response clears annList before
                // adding.
                page = 1;
                loadData();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // When the end of data was reached, the pull only calls the layout's g().
                if (noExtraData) {
                    swipeRefreshLayout.g();
                } else {
                    // Advanced before the request; on failure it is decremented again, so the same
                    // page is asked for next time.
                    page++;
                    loadData();
                }
            }
        });
        page = 1;
        swipeRefreshLayout.a();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Adapter and fragment share one list, so edits to annList followed by
        // notifyDataSetChanged are what update the rows.
        adapter = new CenterAdapter(mContext, annList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLisetener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void loadData() {
        // Before a load that starts from no rows, the empty-state text is hidden until onSuccess
        // sets it.
        if (annList.size() == 0) {
            ivNone.setVisibility(View.GONE);
        }
        // The parameters match the other two fragments except the second argument, "5" here.
        RequestHelper.post("http://sandbox.example/api/activity/query", ApiParams.getInstance().buildStatePagedSearchParams("", "5", province, city, country, mType, page), new ResponseCallback(getContext()) {
            @Override
            public void onPreStart() {
                super.onPreStart();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }


            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<Announcement> list = parseJson(response);
                // parseJson gives an empty list for unparseable JSON, a code other than "100" or
                // no data, and each case sets noExtraData without touching the rows.
                if (list == null || list.isEmpty()) {
                    noExtraData = true;
                } else {
                    // A page-1 response replaces the rows; for example, 10 rows plus a page 2 of 6
                    // items shows 16.
                    if (page == 1) {
                        annList.clear();
                    }
                    // The items added come from parsing the response a second time, which yields
                    // the same items as list.
                    annList.addAll(parseJson(response));
                    adapter.notifyDataSetChanged();
                    noExtraData = false;
                }
                // Visibility depends on the total rows, so an empty later page keeps the list
                // shown.
                ivNone.setVisibility(annList.size() == 0 ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(annList.size() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A failed first page keeps page at 1; a failed later page steps back one.
                if (page > 1) {
                    page--;
                }
                finishAnimation();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                finishAnimation();
            }
        });
    }

    /**
     * The same two layout calls run from both onFailure and onFinish.
     */
    private void finishAnimation() {
        swipeRefreshLayout.f();
        swipeRefreshLayout.g();
    }

    /**
     * Fills one Announcement per element of "data" when "code" is "100"; otherwise the list stays
     * empty. optString gives "" for a missing field and optInt gives 0 for a missing state. A
     * JSONException stops parsing and returns the items read so far.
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
                        item.setId(jo.optString("id"));
                        item.setFree(jo.optString("free"));
                        item.setReviewNews(jo.optString("reviewNews"));
                        item.setPublishTime(jo.optString("publishTime"));
                        item.setPicId(JsonUtils.optStringOrDefault(jo,"picId",""));
                        item.setState(jo.optInt("state"));
                        item.setLeftDays(jo.optString("leftDays"));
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
