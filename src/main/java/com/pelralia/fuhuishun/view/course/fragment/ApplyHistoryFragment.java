/*
 * Shows the logged-in user's course application records in a swipe-to-refresh list, and loads them
 * lazily the first time the tab becomes visible. The shared mList is handed to ApplyHistoryAdapter
 * once in onViewCreated. Each request then refills it in place, so the adapter only needs
 * notifyDataSetChanged. A pull repeats the same request, the options-menu search box narrows the
 * rows through the adapter's filter, and tapping a row opens the details screen with that record's
 * id.
 */
package com.pelralia.fuhuishun.view.course.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.course.Courser;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.course.activity.ApplyHistoryDetailsActivity;
import com.pelralia.fuhuishun.view.course.adapter.ApplyHistoryAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ApplyHistoryFragment extends LazyFragment implements
        SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    public static final String TAG = ApplyHistoryFragment.class.getSimpleName();
    private Activity mActivity;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private TextView mEmptyView;
    /**
     * Shared by reference with the adapter. It is cleared and refilled rather than replaced, so
     * the adapter keeps seeing the current data.
     */
    private List<Courser> mList = new ArrayList<>();
    private ApplyHistoryAdapter mAdapter;

    /**
     * Takes no arguments, because the records are looked up from the logged-in user rather than
     * from fragment arguments.
     */
    public static Fragment getInstance() {
        ApplyHistoryFragment fragment = new ApplyHistoryFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the adapter, the layout manager, the request callbacks and navigation. The cast
        // assumes the host context is an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search item is not added to
        // the host's menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is stored in the LazyFragment field and reused when the view is recreated,
        // so the layout is inflated only once. The child lookups below still run each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_apply_history, container, false);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.apply_swl);
        mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.apply_vp);
        mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ApplyHistoryAdapter(mList, mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ApplyHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The row is read through the adapter at click time rather than from mList, so the
                // position matches what the adapter currently holds. Only its id is passed on to
                // the details screen.
                Courser courser = mAdapter.getItem(position);
                ActivityNavigator.startActivityWithSerializable(mActivity, ApplyHistoryDetailsActivity.class, "apply_history_id", courser.getId());
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Loads only while the list is empty. The first visible time triggers a request and later
        // visits reuse the rows. If a load left the list empty, the request repeats on every later
        // visit.
        if(isVisible && mList.size() == 0){
            initApplyRecordData();
        }
    }

    private void initApplyRecordData() {
        // Posts the current user's id as the teacher id. The typed callback delivers an already
        // parsed list of Courser.
        RequestHelper.post("http://server.example/api/course/apply/query",
                ApiParams.getInstance().buildTeacherIdParams(LoginUser.getInstance().getId()),
                new VolleyCallback<List<Courser>>(mActivity) {
                    @Override
                    public void onVolleySuccess(List<Courser> response) {
                        super.onVolleySuccess(response);
                        // Clearing before adding makes a refresh replace the rows instead of
                        // appending duplicates.
                        mList.clear();
                        mList.addAll(response);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the spinner whether the load came from a pull or from the tab
                        // becoming visible.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
            });
    }

    @Override
    public void onRefresh() {
        // A pull always reloads, even when the list already has rows.
        initApplyRecordData();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.layout_search, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // Starts with an empty query without submitting it. setIconifiedByDefault(false) shows the
        // field expanded rather than as an icon.
        searchView.setQuery("", false);
        searchView.setQueryHint("搜索");
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText != null) {
            // Filters on every keystroke. Android's Filter runs asynchronously, so the rows update
            // after this call returns. Returning true marks the change as handled.
            mAdapter.getFilter().filter(newText);
            return true;
        }
        return false;
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView handle closing itself.
        return false;
    }
}
