/*
 * Lists second-level courses in a lazily loaded, swipe-to-refresh tab and lets the user apply to
 * lecture one of them. The role check in onCreate sets the flag given to ChildCourserAdapter,
 * which shares mList by reference. The list is filled on first visibility or on a pull, filtered
 * from the options-menu search box, and a row tap opens a details screen carrying the whole
 * Courser. A row's apply action opens ApplyReasonDialog, whose confirm button sends the typed
 * reason; a success code reloads the list.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.course.Courser;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.course.activity.ApplyNewCourserActivity;
import com.pelralia.fuhuishun.view.course.activity.ChildCourseDetailsActivity;
import com.pelralia.fuhuishun.view.course.adapter.ChildCourserAdapter;
import com.pelralia.fuhuishun.widget.ApplyReasonDialog;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * discription：讲师中心中子课程的二级页面
 */

public class ChildCourseFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener,
        SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    private static final String TAG = ChildCourseFragment.class.getSimpleName();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private TextView mTvApply;
    private TextView mEmptyView;
    /**
     * Passed by reference to the adapter and refilled in place, so the adapter always holds this
     * same list.
     */
    private List<Courser> mList = new ArrayList<>();
    /**
     * Holds the most recently shown dialog. The request callback dismisses whichever dialog this
     * field points to when the reply arrives.
     */
    private ApplyReasonDialog mDialog;
    private ChildCourserAdapter mAdapter;
    /**
     * Computed once in onCreate, so a role change takes effect only when the fragment is created
     * again.
     */
    private boolean mIsLecturer;
    private Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    public static Fragment getInstance() {
        ChildCourseFragment fragment = new ChildCourseFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // True only when the logged-in user's role ids contain this fixed id. The value is handed
        // to the adapter in onViewCreated, which always runs after onCreate.
        mIsLecturer = LoginUser.getInstance().getRoleIds().contains("57e6264d0afee9c2de98f2e5");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is reused across view recreation, so only the first call inflates the
        // layout. The lookups still refresh the fields.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_teacher_secondary_courser, container, false);
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.secondary_srl);
        mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.secondary_rv);
        mTvApply = (TextView) rootView.findViewById(R.id.tv_apply);
        mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The apply button is hidden on every view creation, although its click handler below
        // still opens the new-course screen.
        mTvApply.setVisibility(View.GONE);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ChildCourserAdapter(mList, mActivity, mIsLecturer);
        mRecyclerView.setAdapter(mAdapter);
        mTvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(mActivity, ApplyNewCourserActivity.class);
            }
        });
        mAdapter.setOnItemClickListener(new ItemViewClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The position is resolved through the adapter at click time. The whole Courser is
                // passed, not just an id as in the history tab.
                Courser data = mAdapter.getItem(position);
                ActivityNavigator.startActivityWithSerializable(mActivity, ChildCourseDetailsActivity.class, "main_courser", data);
            }
        });

        mAdapter.setOnItemApplyListener(new ChildCourserAdapter.OnItemApplyListener() {
            @Override
            public void onItemApply(int position, View view) {
                //申请成为某个二级课程的讲师
                showApplyCourserDialog(position);
            }
        });
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only a visible tab with an empty list triggers a load. After a load that leaves the list
        // empty, the request repeats on each later visit.
        if (isVisible && mList.size() == 0) {
            getSecondaryCourserData();
        }
    }

    @Override
    public void onRefresh() {
        getSecondaryCourserData();
    }

    public void getSecondaryCourserData() {
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("pid", "0");
        params.putHeaders("cookie", Myapplication.cookie);
        // Queries with the pid value "0" and receives the reply as a parsed list of Courser.
        RequestHelper.get("http://server.example/api/course/query", ApiParams.getInstance().buildPidParams("0"), new VolleyCallback<List<Courser>>(mActivity) {
            @Override
            public void onVolleySuccess(List<Courser> response) {
                super.onVolleySuccess(response);
                // A null or empty reply leaves the current rows on screen instead of clearing
                // them, so a refresh that returns nothing does not blank a filled list.
                if (response == null || response.size() == 0) return;
                mList.clear();
                mList.addAll(response);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the spinner for both pull-triggered and visibility-triggered loads.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void showApplyCourserDialog(final int position) {
        // Returns early when the fragment is not attached, because the dialog's toasts and the
        // request need the activity.
        if (mActivity == null) return;
        // Each apply tap builds a new dialog and stores it here, replacing any earlier reference.
        mDialog = new ApplyReasonDialog();
        mDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the dialog opened is looked up at confirm time, so it
                // reads whatever the adapter holds then.
                Courser courser = mAdapter.getItem(position);
                String applyReason = mDialog.getInput();
                // An empty reason only shows a toast and leaves the dialog open so the user can
                // type again.
                if (TextUtils.isEmpty(applyReason)) {
                    ToastUtil.show(mActivity, "申请原因不能为空");
                } else {
                    sendRequestApplyOldLecture(courser, applyReason);
                }
            }
        }).show(getChildFragmentManager(), "teacher_apply");
    }

    private void sendRequestApplyOldLecture(Courser courser, String reason) {
        // Sends the teacher id, course id, reason and the app-wide token as parameters, and the
        // stored cookie as a header.
        HttpParams params = new HttpParams();
        params.put("accessKey", "YOUR_ACCESS_KEY");
        params.put("teacherId", LoginUser.getInstance().getId());
        params.put("courseId", courser.getId());
        params.put("reason", reason);
        params.put("token", Myapplication.token);
        params.putHeaders("cookie", Myapplication.cookie);
        RequestHelper.post("http://server.example/api/course/apply/old", params, new ResponseCallback(mActivity) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The dialog is dismissed on any successful reply before parsing. A rejected
                // application therefore also closes it and then shows the server's "data" text.
                mDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    String state = object.optString("code");
                    if (TextUtils.equals("100", state)) {
                        ToastUtil.show(mActivity, "已提交申请，等待审核中");
                        mDialog.dismiss();
                        // After a success code, the course list is fetched again through the same
                        // path as a pull refresh.
                        getSecondaryCourserData();
                    } else {
                        ToastUtil.show(mActivity, object.optString("data"));
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON is only logged. The dialog is already closed and no
                    // message is shown.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.layout_search, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // Starts with an empty query without submitting it, and the field is shown expanded rather
        // than as an icon.
        searchView.setQuery("", false);
        searchView.setQueryHint("搜索");
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering happens as the
        // text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (newText != null) {
            // Filters through the adapter on every text change. Returning true marks the change as
            // handled.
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
