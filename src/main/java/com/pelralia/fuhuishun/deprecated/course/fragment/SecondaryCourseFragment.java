/*
 * Shows a pull-to-refresh list of courses fetched from the course query API with parent id "0",
 * and opens a detail screen for the course the user taps. onAttach keeps the host activity,
 * onCreateView finds the views, and onActivityCreated sets up the list, adapter and click handler
 * before starting the first load. The views and adapter must therefore exist before loadCourses
 * runs. The same courses list is passed to the adapter and read by the click handler. Text typed
 * into the toolbar search view goes to the adapter's filter.
 */
package com.pelralia.fuhuishun.deprecated.course.fragment;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.course.Courser;
import com.pelralia.fuhuishun.deprecated.course.adapter.SecondaryCourserAdapter;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.course.activity.ChildCourseDetailsActivity;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SecondaryCourseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    private static final String TAG = SecondaryCourseFragment.class.getSimpleName();

    private EmptyRecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    private TextView emptyView;

    /**
     * One list instance that loads clear and refill rather than replace, so the reference given to
     * the adapter at creation is the one that gets updated.
     */
    private List<Courser> courses = new ArrayList<>();

    private SecondaryCourserAdapter adapter;

    private Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host is an Activity; the activity serves as the Context for the layout
        // manager, divider, adapter, navigation and request callback.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_secondary_courser, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.secondary_srl);
        recyclerView = (EmptyRecyclerView) view.findViewById(R.id.secondary_rv);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        refreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new SecondaryCourserAdapter(courses, activity);
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new ItemViewClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Sends the tapped course to the detail screen as a Serializable extra under the
                // key "main_courser".
                Courser courser = courses.get(position);
                ActivityNavigator.startActivityWithSerializable(activity,
                        ChildCourseDetailsActivity.class, "main_courser", courser);
            }
        });

        // The first load runs only after the adapter is set, because the success callback calls
        // adapter.notifyDataSetChanged.
        loadCourses();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the same load, and onFinish hides the spinner.
        loadCourses();
    }

    // Fetches the course list and refreshes the adapter
    public void loadCourses() {
        // Parent id "0" selects the request's scope; the success callback casts the result to
        // List<Courser>, so the callback must deliver that type.
        RequestHelper.get("http://api-sandbox.example/api/course/query", ApiParams.getInstance().buildPidParams("0"),
                new VolleyCallback(activity) {

                    @Override
                    public void onVolleySuccess(Object result) {
                        updateCourses((List<Courser>) result);
                    }

                    public void updateCourses(List<Courser> list) {
                        super.onVolleySuccess(list);
                        // Clearing and refilling in place keeps the adapter and the click handler
                        // reading the same list; an empty result leaves an empty list.
                        courses.clear();
                        courses.addAll(list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the refresh indicator that a pull gesture started.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.layout_search, menu);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.menu_search));
        // The search view starts collapsed to its icon with an empty query.
        mSearchView.setQuery("", false);
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setOnCloseListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText == null) {
            return false;

        } else {
            // Every change, including clearing the text to "", is sent to the adapter's filter;
            // returning true marks the change as handled.
            adapter.getFilter().filter(newText);
            return true;
        }
    }

    @Override
    public boolean onClose() {
        // Returning false lets the SearchView carry out its default close.
        return false;
    }
}
