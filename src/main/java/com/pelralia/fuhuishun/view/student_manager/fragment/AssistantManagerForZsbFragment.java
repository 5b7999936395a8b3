/*
 * Shows a paged RecyclerView of students filtered by province, city and district, loaded through
 * StudentQueryService as an Rx stream. currentPage is the state every path shares: the pull
 * gesture, a region pick and the show-all button set it to 1, and load-more raises it before
 * calling onRefresh. onRefresh always requests currentPage. Page 1 replaces the adapter's data,
 * and later pages are appended. On error the page is rolled back, so the next load-more asks for
 * the same page again. A row's child click opens either an actions screen or a dialog built from a
 * secondary-assistant lookup.
 */
package com.pelralia.fuhuishun.view.student_manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.assistant.SecondaryAssistant;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.student_info.AddStudentActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.AssitantSearchStudentActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentSelectActionsActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.StudentManagerRcvAdapter;
import com.pelralia.fuhuishun.widget.CascadePicker;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.pelralia.fuhuishun.widget.dialog.SecondaryAssistantDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kymjs.rxvolley.http.VolleyError;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AssistantManagerForZsbFragment extends AssistantBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView rcv;
    private AreaPicker mAreaPicker; // 地址选择器
    private CascadePicker netAreaPicker; // 地址选择器-引用网络数据
    /**
     * These three fields start as null rather than empty, and they stay null in the query and in
     * search extras until a pick or show-all sets them.
     */
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    private StudentManagerRcvAdapter mAdapter;
    private List<Student> mListData = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvSelectAddress;
    private TextView tvNone;
    private Activity mContext;
    /**
     * One-based page that was last requested.
     */
    private int currentPage = 1;// 当前页

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and the first page is loaded only while the inherited rootView is null.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_studentmanage_potentialuser, null);
            rootView.findViewById(R.id.btn_add_student).setVisibility(View.GONE);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            tvNone = (TextView) rootView.findViewById(R.id.tv_none);
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {

                @Override
                public void onPick(String... address) {
                    tvSelectAddress.setText(address[0] + address[1] + address[2]);
                    mCurrentProvinceName = address[0];
                    mCurrentCityName = address[1];
                    mCurrentDistrictName = address[2];
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });

            // The host activity must be an RxAppCompatActivity, or this cast throws.
            netAreaPicker = new CascadePicker((RxAppCompatActivity) getActivity(), new CascadePicker.PickListener() {
                @Override
                public void onPick(String... address) {
                    // A new region starts again from page 1, so its results replace the list
                    // instead of being appended.
                    currentPage = 1;
                    mCurrentProvinceName = address[0];
                    mCurrentCityName = address[1];
                    mCurrentDistrictName = address[2];
                    LogUtils.d(address);
                    // Null parts are replaced with empty strings, so the picks "X", null, null
                    // show as "X".
                    tvSelectAddress.setText((mCurrentProvinceName == null ? "" : mCurrentProvinceName) + (mCurrentCityName == null ? "" : mCurrentCityName) + (mCurrentDistrictName == null ? "" : mCurrentDistrictName));
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });

            initSwipeListView();
            onRefresh();
        }
        return rootView;
    }

    /**
     * 初始化列表
     */
    private void initSwipeListView() {
        // 下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_action_all);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // The fragment is not registered as the listener itself; this wrapper resets the page to 1
        // before it delegates.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                AssistantManagerForZsbFragment.this.onRefresh();
            }
        });
        // 列表
        rcv = (RecyclerView) rootView.findViewById(R.id.rcv_potentialuser);
        rcv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        rcv.setItemAnimator(new DefaultItemAnimator());
        rcv.addItemDecoration(new DividerItemDecoration(mContext));
        // BaseQuickAdapter's setNewData replaces the adapter's list, so the click handlers read
        // items from mAdapter.getData() rather than mListData.
        mAdapter = new StudentManagerRcvAdapter(R.layout.student_add_item, mListData, mContext);
        rcv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, StudentDetailActivity.class);
                intent.putExtra("student", (Parcelable) mAdapter.getData().get(position));
                // Sends flag "1" to the detail screen, where the all-students list sends "3".
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                Student student = (Student) mAdapter.getData().get(position);
                // A show value other than -1 opens the actions screen; -1 looks up the secondary
                // assistant by the student's ID card instead.
                if (student.getShow() != -1) {
                    Intent intent = new Intent(mContext, StudentSelectActionsActivity.class);
                    intent.putExtra("student", student);
                    mContext.startActivity(intent);
                } else {
                    searchSecondaryAssistant(student.getIdCard());
                }

            }
        });

        // When the list is scrolled to its end, the adapter calls onLoadMoreRequested.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this, rcv);
    }

    // 查询副助理信息
    private void searchSecondaryAssistant(String idcard) {

        // VolleyCallback turns the GET reply into a SecondaryAssistant, which is then shown in a
        // dialog.
        RequestHelper.get("https://backend.example/api/student/fetchMainAssistant", ApiParams.getInstance().buildIdCardQueryParams(idcard), new VolleyCallback<SecondaryAssistant>(mContext) {

            @Override
            public void onVolleySuccess(SecondaryAssistant response) {
                super.onVolleySuccess(response);

                new SecondaryAssistantDialog(mContext, response).show();
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                ToastUtil.show(mContext, "网络出问题");
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                Intent intent = new Intent(mContext, AssitantSearchStudentActivity.class);
                intent.putExtra("province", mCurrentProvinceName);
                intent.putExtra("city", mCurrentCityName);
                intent.putExtra("county", mCurrentDistrictName);
                startActivity(intent);
                break;
            case R.id.btn_show_all:
                // Show-all sets the region to empty strings, not back to null, and restarts from
                // page 1.
                currentPage = 1;
                tvSelectAddress.setText("");
                swipeRefreshLayout.setRefreshing(true);
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                onRefresh();
                break;
            case R.id.select_address:
                // The address label opens the network-backed picker; its callback resets the page
                // and reloads.
                netAreaPicker.showOptions();
                break;
            case R.id.btn_add_student:
                // The add button is hidden in onCreateView, so this case only runs if the button
                // is shown again somewhere.
                startActivity(new Intent(mContext, AddStudentActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {

        // Loads currentPage; the pull-to-refresh listener resets it to page 1 first.
        StudentQueryService service = new StudentQueryService();
        // The activity is cast to LifecycleProvider to tie the subscription to its lifecycle; the
        // region goes in as a three-element array in province, city, district order.
        service.searchStudents(((LifecycleProvider) getActivity()), 1, currentPage, new String[]{mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName}).subscribe(new Subscriber<List<Student>>() {
            @Override
            public void onCompleted() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable e) {
                swipeRefreshLayout.setRefreshing(false);
                // Rolls the page back so a retry asks for the same page, for example from page 3
                // back to 2; page 1 is never rolled back.
                if (currentPage > 1) {
                    currentPage--;
                }
                mAdapter.loadMoreFail();
            }

            @Override
            public void onNext(List<Student> students) {
                for (Student student : students) {
                    // Every student that is loaded gets type 1 before it reaches the adapter.
                    student.setType(1);
                }
                if (currentPage == 1) {
                    mAdapter.setNewData(students);
                    // Turns load-more off when the first page does not fill the visible list.
                    mAdapter.disableLoadMoreIfNotFullPage(rcv);
                    if (students == null || students.size() == 0) {
                        // The empty view is built in code: centred text with the no-record
                        // drawable above it, which the adapter shows when it has no items.
                        RelativeLayout layout = new RelativeLayout(mContext);
                        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                        TextView none = new TextView(mContext);
                        none.setText("暂无相关消息");
                        none.setGravity(Gravity.CENTER);
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.no_record);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        none.setCompoundDrawables(null, drawable, null, null);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        none.setLayoutParams(params);
                        layout.addView(none);
                        mAdapter.setEmptyView(layout);
                    }
                }
                if (currentPage > 1) {
                    // Later pages are appended, and the adapter is told this load-more round has
                    // finished.
                    mAdapter.addData(students);
                    mAdapter.loadMoreComplete();
                }
                // An empty page ends paging; currentPage stays advanced until a pull resets it to
                // page 1.
                if (students == null || students.size() == 0) {
                    mAdapter.loadMoreEnd();
                }
            }
        });

    }

    @Override
    public void onSearch(int position) {
        // Opens the search screen with the current region, and the caller's position as an extra.
        Intent intent = new Intent(getActivity(), AssitantSearchStudentActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onLoadMoreRequested() {
        // Moves forward before the request; on failure the page steps back so the retry asks for
        // the same page.
        currentPage++;
        // Load-more uses the same onRefresh as a reload; only the larger currentPage makes it
        // append instead of replacing.
        onRefresh();
    }
}
