/*
 * Lists the child courses of one main course, whose id arrives as a string extra, in a
 * pull-to-refresh list with an empty-state text view. onCreate wires the list and loads once; each
 * pull calls the same loader, which queries courses with that id as parent, refills mList in place
 * and notifies the adapter, then stops the spinner in onFinish. Tapping a row passes that row's
 * Courser to the child course details screen.
 */
package com.pelralia.fuhuishun.view.course.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.course.Courser;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.course.adapter.ChildCourserAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A main course, opened from the 主课程 tab with its id ("main_courser"): the child courses under
 * it (the course query with that id as pid), each opening ChildCourseDetailsActivity.
 */
public class MainCourseCheckActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ChildCourserAdapter mAdapter;
    private List<Courser> mList = new ArrayList<>();
    /**
     * Parent id sent with every load; set once in onCreate, so each refresh reloads the same main
     * course.
     */
    private String mMainCourseId;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_secondary_courser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("课程详情");
        mMainCourseId = getIntent().getStringExtra("main_courser");
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.secondary_srl);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        EmptyRecyclerView recyclerView = (EmptyRecyclerView) findViewById(R.id.secondary_rv);
        recyclerView.setEmptyView((TextView) findViewById(R.id.tv_empty_view));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ChildCourserAdapter(mList, this, false);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new ItemViewClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Sends the Courser at the tapped position as a Serializable under "main_courser",
                // the key ChildCourseDetailsActivity reads.
                ActivityNavigator.startActivityWithSerializable(MainCourseCheckActivity.this,
                        ChildCourseDetailsActivity.class, "main_courser", mAdapter.getItem(position));
            }
        });
        loadChildCourses();
    }

    @Override
    public void onRefresh() {
        // A pull reruns the whole load with the same parent id; nothing is paged or merged.
        loadChildCourses();
    }

    private void loadChildCourses() {
        RequestHelper.get("http://api.example/api/course/query", ApiParams.getInstance().buildPidParams(mMainCourseId),
                new VolleyCallback<List<Courser>>(this) {
                    @Override
                    public void onVolleySuccess(List<Courser> list) {
                        super.onVolleySuccess(list);
                        // mList is only cleared and refilled here, never reassigned, and every
                        // change is followed by a notify; a null response leaves it empty.
                        mList.clear();
                        if (list != null) {
                            mList.addAll(list);
                        }
                        // The whole set is rebound because the new response can differ from the
                        // old one in length and order.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clears the spinner started by a pull; after the first load from onCreate
                        // it was never shown, and setRefreshing(false) changes nothing.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
