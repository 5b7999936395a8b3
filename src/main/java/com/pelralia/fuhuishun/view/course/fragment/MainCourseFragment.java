/*
 * Shows the main course list in a pull-to-refresh RecyclerView, with a search box in the options
 * menu. The list is fetched from the network the first time the fragment becomes visible while
 * mList is empty, and again on each pull-to-refresh. A successful reply replaces mList's contents
 * and notifies mAdapter. Typing in the SearchView passes the text to the adapter's filter, and
 * tapping a row opens MainCourseCheckActivity with that row's id. The network callbacks use
 * mActivity, mAdapter and mSwipeRefreshLayout, which are set in onAttach and onViewCreated.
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
import com.pelralia.fuhuishun.bean.course.Courser;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.course.activity.MainCourseCheckActivity;
import com.pelralia.fuhuishun.view.course.adapter.MainCourserAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MainCourseFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnCloseListener, SearchView.OnQueryTextListener {

    public static final String TAG = MainCourseFragment.class.getSimpleName();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private TextView mTvEmpty;

    /**
     * Backing list handed to MainCourserAdapter. It is only cleared and refilled, never
     * reassigned, so the instance given to the adapter's constructor stays the same object.
     */
    private List<Courser> mList = new ArrayList<>();
    private MainCourserAdapter mAdapter;
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity and throws a ClassCastException
        // otherwise. mActivity is later used for the layout manager, the adapter, navigation and
        // the network callback.
        mActivity = (Activity) context;
    }

    public static Fragment getInstance(){
        return new MainCourseFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu is not called for this fragment, so the search
        // item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the view is recreated. The child
        // views are still looked up on every call, so the fields always point into the current
        // rootView.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_secondary_courser, container, false);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.secondary_srl);
        mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.secondary_rv);
        mTvEmpty = (TextView) rootView.findViewById(R.id.tv_empty_view);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mRecyclerView.setEmptyView(mTvEmpty);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MainCourserAdapter(mList, mActivity);
        mRecyclerView.setAdapter(mAdapter);

        // position is the adapter position. Only the row's id, not the whole Courser, is passed to
        // the next screen, under the key "main_courser".
        mAdapter.setOnItemClickListener(new MainCourserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View itemView) {
                Courser courser = mAdapter.getItem(position);
                ActivityNavigator.startActivityWithSerializable(mActivity, MainCourseCheckActivity.class,
                        "main_courser", courser.getId());
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Lazy load: the list is requested only when the page becomes visible and nothing has been
        // loaded yet. Swiping back to this tab after a successful load therefore does not fetch
        // again.
        if(isVisible){
            if(mList.size() == 0)
                getCourserNameFromNet();
        }
    }

    public void getCourserNameFromNet() {
        // main course list, queried with pid "-1"
        RequestHelper.get("http://api.example/api/course/query", ApiParams.getInstance().buildPidParams("-1"), new
                VolleyCallback<List<Courser>>(mActivity){
                    @Override
                    public void onVolleySuccess(List<Courser> list) {
                        super.onVolleySuccess(list);
                        // Contents are replaced rather than appended, so repeated refreshes do not
                        // duplicate rows.
                        mList.clear();
                        mList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the pull-to-refresh spinner. On failure the list is left as it
                        // was, since onFailure only defers to the base class.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                    }
                });
    }

    @Override
    public void onRefresh() {
        getCourserNameFromNet();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.layout_search, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Starts with an empty query and the field expanded rather than iconified, so the text box
        // is shown directly in the action bar.
        searchView.setQuery("", false);
        searchView.setQueryHint("搜索");
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView; filtering already happens as
        // the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each text change refilters through the adapter's Filter. The method returns true only
        // when the text was non-null and was handled here.
        boolean filter = false;
        if(newText != null){
            mAdapter.getFilter().filter(newText);
            filter = true;
        }
        return filter;
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView carry out its default close behavior.
        return false;
    }
}
