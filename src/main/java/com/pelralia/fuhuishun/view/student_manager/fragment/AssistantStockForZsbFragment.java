/*
 * Shows an assistant's students as a paged RecyclerView with pull-to-refresh and load-more.
 * currentPage drives onRefresh: page 1 replaces the adapter data, and higher pages are appended. A
 * pull, show-all and a region pick reset the page to 1, while a load-more request increments it
 * and reuses onRefresh. A region is chosen through NetAreaPicker, and the query results are tagged
 * as type 2. Tapping a row opens the detail screen. Tapping a child view either opens the action
 * screen or looks up the student's main assistant, depending on the student's show value.
 */
package com.pelralia.fuhuishun.view.student_manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.pelralia.fuhuishun.widget.NetAreaPicker;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.pelralia.fuhuishun.widget.dialog.SecondaryAssistantDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kymjs.rxvolley.http.VolleyError;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AssistantStockForZsbFragment extends AssistantBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    private Activity mContext;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNone;
    private TextView tvSelectAddress;

    /**
     * This list is handed to the adapter at construction, but later pages go through setNewData
     * and addData. For that reason the listeners read rows through mAdapter.getData() instead of
     * this field.
     */
    private List<Student> mListData = new ArrayList<>();
    private StudentManagerRcvAdapter mAdapter;
    private AreaPicker mAreaPicker;
    private NetAreaPicker netAreaPicker;
    /**
     * These fields are null until a pick and become empty strings after show-all. They are sent
     * together as the region array in onRefresh.
     */
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;

    private RecyclerView rcv;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_studentmanage_potentialuser, null);
            rootView.findViewById(R.id.btn_add_student).setVisibility(View.GONE);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            tvNone = (TextView) rootView.findViewById(R.id.tv_none);
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... args) {
                    tvSelectAddress.setText(args[0] + args[1] + args[2]);
                    mCurrentProvinceName = args[0];
                    mCurrentCityName = args[1];
                    mCurrentDistrictName = args[2];
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });
            // The host activity must be an RxAppCompatActivity, or this cast throws. The same
            // activity is later cast to LifecycleProvider in onRefresh.
            netAreaPicker = new NetAreaPicker((RxAppCompatActivity) getActivity(), new NetAreaPicker.OnPickListener() {
                @Override
                public void onPick(String... args) {
                    // The page is reset before reloading so that a new region starts from page 1
                    // and does not continue the old region's paging.
                    currentPage = 1;
                    mCurrentProvinceName = args[0];
                    mCurrentCityName = args[1];
                    mCurrentDistrictName = args[2];
                    com.apkfuns.logutils.LogUtils.d(args);
                    // Each part is null-guarded because Java string concatenation turns null into
                    // the text "null". For example, a pick with only a province shows just that
                    // province name.
                    tvSelectAddress.setText((mCurrentProvinceName == null ? "" : mCurrentProvinceName) + (mCurrentCityName == null ? "" :mCurrentCityName) + (mCurrentDistrictName == null ? "" :mCurrentDistrictName));
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });
            initSwipeListView();
            onRefresh();
        }

        return rootView;
    }

    private void initSwipeListView() {

        swipeRefreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_action_all);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        // An inner listener is used here instead of the fragment itself, so a pull resets
        // currentPage to 1. The fragment's onRefresh does not reset the page, because load-more
        // calls it with the page already advanced.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                AssistantStockForZsbFragment.this.onRefresh();
            }
        });
        rcv = (RecyclerView) rootView.findViewById(R.id.rcv_potentialuser);
        rcv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rcv.setItemAnimator(new DefaultItemAnimator());
        rcv.addItemDecoration(new DividerItemDecoration(mContext));
        mAdapter = new StudentManagerRcvAdapter(R.layout.student_add_item, mListData, mContext);
        rcv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, StudentDetailActivity.class);
                // The row is read from the adapter's current data, which after paging holds every
                // appended page.
                intent.putExtra("student", mAdapter.getData().get(position));
                intent.putExtra("flag", "2");
                startActivity(intent);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Student student = mAdapter.getData().get(position);
                // a show value of -1 means the student belongs to another assistant
                if (student.getShow() != -1) {
                    Intent intent = new Intent(mContext, StudentSelectActionsActivity.class);
                    intent.putExtra("student", student);
                    mContext.startActivity(intent);
                } else {
                    searchSecondaryAssistant(student.getIdCard());
                }
            }
        });

        // These steps register the load-more listener against rcv. They also switch load-more off
        // when the first rows do not fill the screen, so a short list does not trigger page 2 at
        // once.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this, rcv);
        mAdapter.disableLoadMoreIfNotFullPage(rcv);
    }

    /**
     * Sends a GET with the ID card as parameters. On success it shows the main assistant in a
     * dialog, and on failure it shows a toast after the base handling.
     */
    private void searchSecondaryAssistant(String idCard) {
        RequestHelper.get("http://api-sandbox.example/api/student/fetchMainAssistant", ApiParams.getInstance().buildIdCardQueryParams(idCard), new VolleyCallback<SecondaryAssistant>(mContext) {
            @Override
            public void onVolleySuccess(SecondaryAssistant secondaryAssistant) {
                super.onVolleySuccess(secondaryAssistant);
                new SecondaryAssistantDialog(mContext, secondaryAssistant).show();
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
                // The page is reset along with the region, so the unfiltered list starts again at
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
                netAreaPicker.showOptions();
                break;
            case R.id.btn_add_student:
                startActivity(new Intent(mContext, AddStudentActivity.class));
                break;
        }
    }

    /**
     * Pages are counted from 1. This field is shared by onRefresh, onLoadMoreRequested and every
     * reset point, and it is read when each request is built.
     */
    private int currentPage = 1;

    @Override
    public void onRefresh() {
        // Each request is built from the current page and the region array. The type argument 2
        // matches the type that onNext stamps on each result.
        new StudentQueryService().searchStudents((com.trello.rxlifecycle.LifecycleProvider) getActivity(), 2, currentPage, new String[]{mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName})
                .subscribe(new Subscriber<List<Student>>() {
                    @Override
                    public void onCompleted() {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error the spinner is hidden and the page is stepped back. For
                        // example, if page 3 fails, currentPage becomes 2, and the retried
                        // load-more raises it to 3 again.
                        swipeRefreshLayout.setRefreshing(false);
                        // loadMoreFail lets the user retry; currentPage is set back so the retry
                        // asks for the same page again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onNext(List<Student> students) {
                        for(Student student: students){
                            // Every returned student is marked with type 2 before it reaches the
                            // adapter.
                            student.setType(2);
                        }
                        // the first page replaces the list, later pages are appended
                        if (currentPage == 1) {
                            mAdapter.setNewData(students);
                            // The full-page check is run again for each fresh first page, because
                            // the new data may be shorter than the screen.
                            mAdapter.disableLoadMoreIfNotFullPage(rcv);
                            // For an empty first page, a centered text with an image above it is
                            // built in code and set as the adapter's empty view. The local tvNone
                            // here is a new view, not the field.
                            if (students == null || students.size() == 0) {
                                RelativeLayout rl = new RelativeLayout(mContext);
                                rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                TextView tvNone = new TextView(mContext);
                                tvNone.setText("暂无相关消息");
                                tvNone.setGravity(Gravity.CENTER);
                                Drawable nodata_img = mContext.getResources().getDrawable(R.drawable.no_record);
                                nodata_img.setBounds(0, 0, nodata_img.getIntrinsicWidth(), nodata_img.getIntrinsicHeight());

                                tvNone.setCompoundDrawables(null, nodata_img, null, null);
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                tvNone.setLayoutParams(params);
                                rl.addView(tvNone);
                                mAdapter.setEmptyView(rl);
                            }
                        }
                        // Later pages are appended, and the pending load-more is marked complete
                        // so that another can be requested.
                        if (currentPage > 1) {
                            mAdapter.addData(students);
                            mAdapter.loadMoreComplete();
                        }
                        // Any empty page ends paging. For example, if page 4 comes back empty,
                        // nothing is added, loadMoreEnd stops further requests, and currentPage
                        // stays at 4 until a reset.
                        if (students == null || students.size() == 0) {
                            mAdapter.loadMoreEnd();
                        }
                    }
                });
    }

    @Override
    public void onSearch(int position) {
        Intent intent = new Intent(getActivity(), AssitantSearchStudentActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Moves to the next page, for example from 1 to 2, and fetches it through onRefresh. onNext
     * appends that page because currentPage is now above 1.
     */
    @Override
    public void onLoadMoreRequested() {
        currentPage ++;
        onRefresh();

    }
}
