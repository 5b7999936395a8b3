/*
 * Shows per-region action counts for one module and date range in a pull-to-refresh list, nested
 * in a parent fragment that stacks drill-down levels. getInstance stores module and type in the
 * arguments, onCreate reads them back, and onViewCreated connects the adapter to the shared mList.
 * retrieveRespectiveRegionActionCounts posts a request the first time the page becomes visible
 * with an empty list, and again on every swipe refresh. Its reply replaces mList's contents.
 * Tapping a row passes the module, type and row name to the parent ActionManagerFragment so it can
 * push a city-level fragment.
 */
package com.pelralia.fuhuishun.view.other.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.Action;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：省市区的Fragment
 *
 */
public class ActionProvinceFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, ItemViewClickListener {

    private Activity mActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private TextView mEmptyView;
    /**
     * Chooses the request endpoint and is also given to the adapter; only "company", "student",
     * "action" and "contract" map to an address.
     */
    private String mModule;
    /**
     * Chooses the dateType parameter: "total" maps to an empty value, while "day", "month" and
     * "year" are sent as they are.
     */
    private String mType;
    /**
     * The adapter and the click handler share this list, so a position in onItemClick indexes the
     * row the adapter shows; it is refilled in place and never reassigned.
     */
    private List<Action> mList = new ArrayList<>();
    private ActionNumsAdapter mAdapter;

    /**
     * 返回省市区的Fragment
     */
    public static Fragment getInstance(String module, String type) {
        // The values go into arguments rather than fields so they are still available when the
        // framework recreates the fragment.
        Fragment fragment = new ActionProvinceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The context is kept as an Activity for the divider decoration and the request callback;
     * attaching to a non-Activity context fails this cast.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mModule = arguments.getString("module");
            mType = arguments.getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreations, so a second call reuses the inflated layout,
        // but the child views are looked up again each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_action_total_fragment, container, false);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.action_srl);
        mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.action_rv);
        mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list shows this text view while mList has no rows.
        mRecyclerView.setEmptyView(mEmptyView);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity));
        // The adapter receives mList itself, so the later clear and addAll on that list are what
        // it displays after notifyDataSetChanged.
        mAdapter = new ActionNumsAdapter(mList, mModule);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Loads only when the page turns visible and nothing has been fetched yet, so going back to a
     * filled page sends no new request; a swipe refresh is what reloads it.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible && mList.size() == 0) {
            retrieveRespectiveRegionActionCounts();
        }
    }

    /**
     * 查找相应省/市/地区的访问人次
     */
    private void retrieveRespectiveRegionActionCounts() {
        // Builds the form parameters and cookie header, chooses dateType from mType and the URL
        // from mModule, then posts; for example, module "student" with type "month" posts dateType
        // "month" to the student area endpoint.
        HttpParams params = new HttpParams();
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("province", getArguments().getString("province", ""));
        params.put("city", "");
        // An mType outside these four cases adds no dateType entry at all.
        switch (mType) {
            case "total":
                params.put("dateType", "");
                break;
            case "day":
                params.put("dateType", "day");
                break;
            case "month":
                params.put("dateType", "month");
                break;
            case "year":
                params.put("dateType", "year");
                break;
            default:
                break;
        }
        String url = null;
        // Any other module value leaves url null.
        switch (mModule) {
            case "company":
                url = "http://api.example/api/holder/area/company";
                break;
            case "student":
                url = "http://api.example/api/holder/area/student";
                break;
            case "action":
                url = "http://api.example/api/holder/area/activity";
                break;
            case "contract":
                url = "http://api.example/api/holder/area/contract";
                break;
            default:
                break;
        }

        RequestHelper.post(url, params, new VolleyCallback<List<Action>>(mActivity) {
            @Override
            public void onVolleySuccess(List<Action> actions) {
                super.onVolleySuccess(actions);
                // Clearing and refilling the same list object the adapter holds makes the reply
                // replace the old rows instead of being appended to them.
                mList.clear();
                mList.addAll(actions);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh spinner when the request finishes, which also covers the first
                // load started by visibility rather than by a swipe.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onRefresh() {
        retrieveRespectiveRegionActionCounts();
    }

    /**
     * The parent fragment must be an ActionManagerFragment; the clicked row's name is passed on as
     * the region whose next level should open.
     */
    @Override
    public void onItemClick(int position, View view) {
        Action action = mList.get(position);
        ((ActionManagerFragment) getParentFragment()).addCityFragmentToStack(mModule, mType, action.getName());
    }

}
