/*
 * Shows a refreshable, searchable list of gathers from the meeting query, and lets each row either
 * accept an invitation or open its record details. onActivityCreated wires the swipe refresh,
 * recycler view and adapter, then loads data. Swipe refresh and every onResume reload through the
 * same method. The load callback refills mList, the list handed to the adapter, and the adapter's
 * check and click callbacks route back here to start the accept request or one of two detail
 * activities.
 */
package com.pelralia.fuhuishun.view.gather_manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Gather;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.gather_manager.activity.GatherDetailsActivity;
import com.pelralia.fuhuishun.view.gather_manager.activity.GatherHistoryDetailsActivity;
import com.pelralia.fuhuishun.view.gather_manager.adapter.GatherLanderAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GatherLanderFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnCloseListener,SearchView.OnQueryTextListener,
        GatherLanderAdapter.OnItemCheckListener,
        GatherLanderAdapter.OnItemClickListener{
    /**
     * Host captured in onAttach and used as the Context for the layout manager, dividers, adapter
     * and navigation.
     */
    private Activity mActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private GatherLanderAdapter mAdapter;
    /**
     * List passed to the adapter when it is built; the load callback clears and refills this same
     * instance instead of replacing it.
     */
    private List<Gather> mList = new ArrayList<>();
    private TextView mTextView;
    private TextView mTvEmpty;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mActivity = (Activity)activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu, so the search view would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gather_manager, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.gather_srl);
        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.gather_rv);
        mTextView = (TextView)view.findViewById(R.id.gather_tv_add);
        mTvEmpty = (TextView)view.findViewById(R.id.tv_empty_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The shared layout's add text is hidden, since this fragment attaches no click handler to
        // it.
        mTextView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setEmptyView(mTvEmpty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created on the still-empty mList; rows appear once the first response
        // refills it.
        mAdapter = new GatherLanderAdapter(mActivity, mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemCheckListener(this);
        mAdapter.setOnItemClickListener(this);
        initLanderGatherManagerDatas();
    }


    @Override
    public void onRefresh() {
        initLanderGatherManagerDatas();
    }
    //获取召集人碰撞会信息列表
    private void initLanderGatherManagerDatas() {
        // Posts blank search parameters; the result arrives later in the callback, by which time
        // mList and mAdapter are already set.
        RequestHelper.post("http://sandbox.example/api/meeting/query", ApiParams.getInstance()
                    .buildBlankSearchParams("",""),
                new VolleyCallback<List<Gather>>(getActivity()) {
                    @Override
                    public void onVolleySuccess(List<Gather> data) {
                        super.onVolleySuccess(data);
                        // Clearing first makes each load a full replacement, so repeated refreshes
                        // and resumes do not duplicate rows; for example, 5 returned gathers with
                        // one in state 4 leave 4 rows.
                        mList.clear();
                        // gathers in state 4 are left out of the list
                        for (int i=0; i<data.size(); i++) {
                            if (data.get(i).getState() != 4) {
                                mList.add(data.get(i));
                            }
                        }
                        // Called after the list is rebuilt so the RecyclerView redraws from the
                        // new contents.
                        mAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull-to-refresh indicator started by a swipe; calling it when
                        // no swipe started the load has no visible effect.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }


    @Override
    public void onItemCheck(Gather gather, View view) {
        // The cast assumes the adapter passes the row's TextView; any other view type would throw
        // ClassCastException.
        TextView tv = (TextView)view;
        String tvname = tv.getText().toString().trim();
        // The button's current label decides the action. The accept label sends the accept
        // request, and the record-details label opens GatherHistoryDetailsActivity with the gather
        // id under "id". Any other label does nothing. After a successful accept the same button
        // is relabelled, so its next tap takes the second branch.
        if (!TextUtils.isEmpty(tvname) && tvname.equals("接受")) {
            sendRequestLanderAccept(gather.getId(), tv);
        } else if (!TextUtils.isEmpty(tvname) && tvname.equals("记录详情")) {
            ActivityNavigator.startActivityWithSerializable(mActivity, GatherHistoryDetailsActivity.class, "id", gather.getId());
        }

    }

    /**
     * Sends the accept call with the session token, the cookie as a header, the access key and the
     * gather id. On code "100" it toasts and relabels tv, so that row stops offering accept. Other
     * codes change nothing on screen, and a body that is not JSON is only logged.
     */
    private void sendRequestLanderAccept(String id, final TextView tv) {
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey","YOUR_ACCESS_KEY");
        params.put("id", id);
        RequestHelper.get("http://sandbox.example/api/meeting/accepted", params, new ResponseCallback(getActivity()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject  rootJson = new JSONObject(response);
                    String code = rootJson.optString("code");
                    if (TextUtils.equals(code, "100")) {
                        ToastUtil.show(getActivity(),"接受成功!");
                        tv.setText("记录详情");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onItemClick(Gather gather, View view) {
        // Opens GatherDetailsActivity with the whole Gather passed as a Serializable extra under
        // "gather".
        ActivityNavigator.startActivityWithSerializable(mActivity, GatherDetailsActivity.class, "gather", gather);
    }






    //----------------------------搜索框-------------------------------//
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the search menu and sets up its SearchView: an empty query that is not
        // submitted, a hint, and a field that stays expanded because iconifiedByDefault is false.
        inflater.inflate(R.menu.layout_search, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        searchView.setQuery("", false);
        searchView.setQueryHint("搜索");
        searchView.setIconifiedByDefault(false);//是否显示搜索放大镜图标
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submission to the SearchView's default handling; filtering
        // already runs on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Null text is reported as unhandled; any other text, including an empty string, is passed
        // to the adapter's Filter on each keystroke.
        if (newText == null) {
            return false;
        }
        mAdapter.getFilter().filter(newText);
        return true;
    }

    @Override
    public boolean onClose() {
        // Returning false keeps the SearchView's default close behaviour.
        return false;
    }



    //更新数据
    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, for example after returning from a detail
        // screen, so a gather changed elsewhere shows its current state.
        initLanderGatherManagerDatas();
    }
}
