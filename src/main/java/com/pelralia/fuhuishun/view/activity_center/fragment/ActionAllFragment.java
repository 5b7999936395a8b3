/*
 * Shows a paged, pull-to-refresh list of announcements from the activity query endpoint, filtered
 * by region and date type taken from the fragment arguments. onAttach copies the arguments into
 * fields, and initView builds the list and wires the refresh gestures. Each refresh or load-more
 * gesture sets the page and calls loadData, whose callback parses the response into annList.
 * annList is both the adapter's backing list and the lookup for item clicks, so it is changed in
 * place and the adapter is then notified.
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

public class ActionAllFragment extends BaseFragment implements CenterAdapter.ClickListener {

    private String TAG = ActionAllFragment.class.getSimpleName();
    private MaterialRefreshLayout swipeRefreshLayout;
    private TextView ivNone;
    private RecyclerView recyclerView;
    private CenterAdapter adapter;
    private String mType;

    private List<Announcement> annList = new ArrayList<>();
    /**
     * These start empty, but each becomes null if the bundle exists and lacks its key, because
     * Bundle.getString returns null for an absent key.
     */
    String province = "", city = "", country = "";
    /**
     * One-based page sent with each request; refresh resets it to 1, load-more increments it, and
     * a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Set when a response yields no items, and cleared when one yields items; while it is set,
     * load-more gestures request nothing.
     */
    private boolean hasNoExtraData = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getArguments is null when the fragment was created without arguments, and then every
        // filter field keeps its default.
        Bundle bundle = getArguments();
        if (null != bundle) {
            province=bundle.getString("province");
            city=bundle.getString("city");
            country=bundle.getString("country");
            mType=bundle.getString("dateType");
        }
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // any container.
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
                // Restarting at page 1 matters because onSuccess clears annList only for page 1,
                // so a refresh replaces rows instead of appending duplicates.
                page = 1;
                loadData();

            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // After an empty response, a pull only calls the layout's g() and disables the
                // progress background, and no request is sent.
                if (hasNoExtraData) {
                    swipeRefreshLayout.g();
                    swipeRefreshLayout.setShowProgressBg(false);
                } else {
                    // page advances before the request, and onFailure undoes it: a failed request
                    // for page 3 leaves page at 2, so the next pull asks for 3 again.
                    page++;
                    loadData();
                }
            }
        });
        page = 1;
        swipeRefreshLayout.a();

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets the same list instance as annList, so later clear, addAll and
        // notifyDataSetChanged calls reach the screen; assigning a new list to annList would cut
        // that link.
        adapter = new CenterAdapter(mContext, annList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLisetener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void loadData() {
        // Hides the empty-state text while a first load is in flight; onSuccess sets its
        // visibility again from the final list size.
        if (annList.size() == 0) {
            ivNone.setVisibility(View.GONE);

        }
        // Apart from the second argument, "-1" here against "2" in ApplyFragment and "5" in
        // FinishedFragment, the three fragments build the same query parameters.
        RequestHelper.post("http://sandbox.example/api/activity/query", ApiParams.getInstance().buildStatePagedSearchParams("", "-1", province, city, country, mType, page), new ResponseCallback(getContext()) {
            @Override
            public void onPreStart() {
                super.onPreStart();
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<Announcement> list = parseJson(response);
                // parseJson returns an empty list for malformed JSON, a code other than "100" or
                // an empty data array, so each of these marks the end of data and leaves the shown
                // rows as they are.
                if (list == null || list.isEmpty()) {
                    hasNoExtraData = true;
                } else {
                    // Page 1 replaces the rows and later pages append: a refresh returning 10
                    // items followed by a page 2 of 10 gives 20 rows.
                    if (page == 1) {
                        annList.clear();
                    }
                    annList.addAll(list);
                    adapter.notifyDataSetChanged();
                    hasNoExtraData = false;
                }
                // Emptiness is judged on the accumulated list, not on this response, so an empty
                // later page keeps earlier rows visible.
                if (annList.size() == 0) {
                    ivNone.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                } else {
                    ivNone.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // The guard keeps page at 1 or above when the first page itself fails.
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
     * Builds an Announcement from each element of "data", but only when "code" equals "100". A
     * JSONException, such as a malformed body or a non-object element, stops the loop and returns
     * the items gathered before it. Missing text fields become empty strings through optString,
     * and a missing state becomes 0 through optInt.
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
                        item.setLeftDays(jo.optString("leftDays"));
                        item.setId(jo.optString("id"));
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
