/*
 * Shows a paged, pull-to-refresh list of activities filtered by region and date type, and opens a
 * detail screen when an item is tapped. Region and date type come from the fragment arguments in
 * onAttach. initView builds the views, and initRecyclerView wires refresh and load-more to
 * loadData, which posts a query for the current page. Parsed Announcement items replace annList on
 * page 1 and are appended to it on later pages. The adapter shares annList, so tap positions index
 * the same list. page and noExtraData hold the paging state: refresh resets page to 1, and
 * load-more advances it unless the last response brought no items.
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

/**
 * 进行中的活动界面
 */
public class UnderwayFragment extends BaseFragment implements CenterAdapter.ClickListener {

    private RecyclerView recyclerView;
    private MaterialRefreshLayout swipeRefreshLayout;
    private CenterAdapter adapter;
    /**
     * Backing list shared with the adapter by reference; loadData's callback clears and fills it,
     * and onAdapterItemClick indexes it by adapter position.
     */
    private List<Announcement> annList = new ArrayList<>();
    /**
     * Region filter sent with every query; when province is non-empty, all three are forwarded to
     * the detail screen.
     */
    private String province = "",city = "",country = "";
    /**
     * Page number sent with each query, starting at 1; refresh resets it to 1 and each load-more
     * raises it by one.
     */
    private int page = 1;
    /**
     * Set when the latest response brought no items, so load-more sends nothing until a later
     * response brings items again.
     */
    private boolean noExtraData = false;
    private TextView ivNone;
    private String mType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Filters are read when the fragment is attached, ahead of initView and any query; a key
        // missing from the Bundle yields null, which replaces the empty default.
        Bundle bundle = this.getArguments();
        if (bundle != null){
            province = bundle.getString("province");
            city = bundle.getString("city");
            country = bundle.getString("country");
            mType = bundle.getString("dateType");
        }
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_action_all, null);

        swipeRefreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.swipe_action_all);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_action_center);
        ivNone = (TextView) view.findViewById(R.id.iv_none);

        initRecyclerView();

        return view;
    }

    /**
     * Registers the refresh and load-more handlers, resets paging, and attaches a vertical list
     * whose adapter wraps annList and reports taps to this fragment.
     */
    private void initRecyclerView(){

        swipeRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Refresh always restarts at the first page, so onSuccess clears the old items
                // before adding the new ones.
                page = 1;
                loadData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                super.onRefreshLoadMore(materialRefreshLayout);
                // After an empty response no request is sent and page is left unchanged.
                if (noExtraData) {
                    swipeRefreshLayout.g();
                } else {
                    page ++;
                    loadData();
                }
            }
        });

        page = 1;
        swipeRefreshLayout.a();

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives annList itself, so items added in onSuccess appear after
        // notifyDataSetChanged without handing over a new list.
        adapter = new CenterAdapter(mContext, annList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLisetener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {}

    /**
     * Posts the query for the current page with the region, date type and fixed parameters, then
     * updates the list and empty view from the callback.
     */
    private void loadData(){

      // Hides the empty text while a request is in flight for an empty list; onSuccess shows it
      // again if nothing arrives.
      if (annList.size() == 0) {
          ivNone.setVisibility(View.GONE);
      }
        RequestHelper.post(
                "http://app-server.example/api/activity/query",
                ApiParams.getInstance().buildStatePagedSearchParams("", "4",province,city,country, mType,page),
                new ResponseCallback(getContext()){
                    @Override
                    public void onPreStart() {
                        super.onPreStart();
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(String res) {
                        super.onSuccess(res);
                        List<Announcement> list = parseJson(res);
                        if (list != null && !list.isEmpty()) {
                            // Page 1 replaces the list and later pages append. Example: a refresh
                            // returns 10 items, then load-more with page 2 returns 5, leaving 15
                            // in annList.
                            if (page == 1){
                                annList.clear();    //如果是第一次重新请求，请先清空集合
                            }
                            annList.addAll(list);
                            adapter.notifyDataSetChanged();
                            noExtraData = false;
                        } else {
                            // An empty result only sets noExtraData, so the items already shown
                            // stay in place.
                            noExtraData = true;
                        }
                        // The empty text and the list swap visibility by whether annList holds any
                        // item after this response; INVISIBLE keeps the list's layout space.
                        ivNone.setVisibility(annList.size() == 0 ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(annList.size() == 0 ? View.INVISIBLE : View.VISIBLE);
                        adapter.setList(annList);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        // Failure and finish both stop the indicator, so it is stopped whichever
                        // of these callbacks runs.
                        finishAnimation();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        finishAnimation();
                    }
                }
        );
    }

    // 停止刷新动画
    private void finishAnimation(){
        swipeRefreshLayout.f();
        swipeRefreshLayout.g();
    }

    /**
     * Builds Announcement items only when code is "100" and data is a non-empty array; otherwise
     * it returns an empty list. A JSONException returns the items built before it. Missing string
     * fields become empty strings through optString, a missing state becomes 0, and picId falls
     * back to the empty default.
     */
    private List<Announcement> parseJson(String res){
        List<Announcement> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(res);
            String result = jsonObject.optString("code");
            if (result.equals("100")){
                JSONArray dataArray = jsonObject.optJSONArray("data");
                if (dataArray != null && dataArray.length() > 0){

                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject itemObject = dataArray.getJSONObject(i);

                        Announcement ann = new Announcement();
                        ann.setName(itemObject.optString("name"));
                        ann.setId(itemObject.optString("id"));
                        ann.setFree(itemObject.optString("free"));
                        ann.setReviewNews(itemObject.optString("reviewNews"));
                        ann.setPublishTime(itemObject.optString("publishTime"));
                        ann.setPicId(JsonUtils.optStringOrDefault(itemObject, "picId", ""));
                        ann.setState(itemObject.optInt("state"));
                        ann.setLeftDays(itemObject.optString("leftDays"));

                        list.add(ann);
                    }
                }
            }
        }catch (JSONException e){

        }

        return list;
    }

    @Override
    public void onAdapterItemClick(int position) {
        // 去活动详情界面
        Intent intent = new Intent(mContext, ActionNewsDetailActivity.class);
        intent.putExtra("newId", annList.get(position).getId());
        // Passes the whole Announcement as well as its id, which putExtra accepts only because
        // Announcement is Serializable or Parcelable.
        intent.putExtra("activityId",annList.get(position));
        // Region extras are sent only when a province filter exists; otherwise the detail screen
        // receives none of them.
        if (!TextUtils.isEmpty(province)) {
            intent.putExtra("province", province);
            intent.putExtra("city",city);
            intent.putExtra("country",country);
        }
        startActivity(intent);
    }
}
