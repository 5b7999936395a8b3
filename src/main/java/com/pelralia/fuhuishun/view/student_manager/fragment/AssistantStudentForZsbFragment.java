/*
 * Shows a paged list of students (query type 3) in a RecyclerView, filtered by a region chosen in
 * a cascade picker. It supports pull-to-refresh and load-more paging. The shared currentPage
 * drives paging: pull-down, region pick and show-all reset it to 1, load-more raises it, and a
 * failed request lowers it again. onRefresh loads one page through StudentQueryService. Page 1
 * replaces the adapter's data, and later pages are appended. Tapping a row opens the detail page.
 * A child view either opens the action screen or fetches the student's secondary assistant.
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
import com.pelralia.fuhuishun.widget.CascadePicker;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.pelralia.fuhuishun.widget.dialog.SecondaryAssistantDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kymjs.rxvolley.http.VolleyError;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class AssistantStudentForZsbFragment extends AssistantBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Host activity captured in onAttach and used as the context for views, intents and network
     * callbacks.
     */
    private Activity mContext;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cascade picker opened by the address label; a pick resets paging and reloads with the new
     * region.
     */
    private CascadePicker netAreaPicker;

    private RecyclerView rcv;
    private StudentManagerRcvAdapter mAdapter;

    /**
     * Initial list handed to the adapter; the click handlers below read rows through
     * mAdapter.getData().
     */
    private List<Student> mListData = new ArrayList<>();
    private TextView tvNone;
    private TextView tvSelectAddress;
    private AreaPicker mAreaPicker;
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    /**
     * 1-based page number of the most recent request, shared by onRefresh, load-more and its error
     * handling.
     */
    private int currentPage = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; any other Context type throws
        // ClassCastException.
        Activity activity = (Activity) context;
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is cached in the base class, so setup and the first load happen once per
        // fragment instance.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_studentmanage_potentialuser, null);
            rootView.findViewById(R.id.btn_add_student).setVisibility(View.GONE);

            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            tvNone = (TextView) rootView.findViewById(R.id.tv_none);
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... param) {
                    tvSelectAddress.setText(param[0] + param[1] + param[2]);
                    mCurrentProvinceName = param[0];
                    mCurrentCityName = param[1];
                    mCurrentDistrictName = param[2];
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });

            // 三级联动选择器
            netAreaPicker = new CascadePicker((RxAppCompatActivity) getActivity(), new CascadePicker.PickListener() {
                @Override
                public void onPick(String... param) {
                    // Paging resets before the new region is applied, so the result replaces the
                    // list instead of being appended to it.
                    currentPage = 1;
                    mCurrentProvinceName = param[0];
                    mCurrentCityName =  param[1];
                    mCurrentDistrictName =  param[2];
                    // Null parts are shown as empty, e.g. province "A" with city and district null
                    // gives "A".
                    tvSelectAddress.setText((mCurrentProvinceName == null ? "" : mCurrentProvinceName) +
                            (mCurrentCityName == null ? "" : mCurrentCityName) +
                            (mCurrentDistrictName == null ? "" : mCurrentDistrictName));
                    // The spinner is started here because onRefresh never turns it on itself.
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
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_action_all);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        // An inner listener is registered instead of this fragment, so the page reset can run
        // before loading.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads from page 1 so the data is replaced, not appended.
                currentPage = 1;
                // The qualified call reaches the fragment's onRefresh. An unqualified call would
                // invoke this inner method itself and recurse.
                AssistantStudentForZsbFragment.this.onRefresh();
            }
        });

        rcv = (RecyclerView) rootView.findViewById(R.id.rcv_potentialuser);
        rcv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        rcv.setItemAnimator(new DefaultItemAnimator());
        rcv.addItemDecoration(new DividerItemDecoration(mContext));

        // The adapter uses the student_add_item row layout over the initial list.
        mAdapter = new StudentManagerRcvAdapter(R.layout.student_add_item, mListData,mContext);
        rcv.setAdapter(mAdapter);
        // 学员条目点击事件,查看学员详情
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, StudentDetailActivity.class);
                // The student is read from the adapter's current data, which holds every page
                // loaded so far. The detail screen gets flag "3".
                intent.putExtra("student",  mAdapter.getData().get(position));
                intent.putExtra("flag", "3");
                startActivity(intent);
            }
        });

        // 子控件点击：可操作时进入操作选择页，否则查询副助理信息
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Student mStudent =  mAdapter.getData().get(position);
                // A getShow() value of -1 routes to the secondary-assistant lookup. Any other
                // value opens the action selection screen for that student.
                if (mStudent.getShow() != -1) {
                    Intent intent = new Intent(mContext, StudentSelectActionsActivity.class);
                    intent.putExtra("student",mStudent);
                    mContext.startActivity(intent);
                } else {
                    searchSecondaryAssistant(mStudent.getIdCard());
                }
            }
        });

        // Load-more is enabled and bound to rcv; each trigger calls onLoadMoreRequested, which
        // advances currentPage.
        mAdapter.setEnableLoadMore(true);
        // 添加上拉加载更多事件
        mAdapter.setOnLoadMoreListener(this,rcv);
    }

    // 查询学员副助理信息
    private void searchSecondaryAssistant(String idCard) {
        // GET request keyed by ID card. Success shows the result in a dialog, and failure runs the
        // base handling and then shows a toast.
        RequestHelper.get("http://sandbox.example/api/student/fetchMainAssistant", ApiParams.getInstance().buildIdCardQueryParams(idCard),
                new VolleyCallback<SecondaryAssistant>(mContext) {

                    @Override
                    public void onVolleySuccess(SecondaryAssistant result) {
                        super.onVolleySuccess(result);
                        new SecondaryAssistantDialog(mContext, result).show();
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
            case R.id.btn_add_student:
                Intent intent = new Intent(mContext, AddStudentActivity.class);
                startActivity(intent);
                break;
            case R.id.select_address:
                // Opens the cascade picker; its onPick stores the region and reloads from page 1.
                netAreaPicker.showOptions();
                break;
            case R.id.btn_show_all:
                // Resets to page 1 and clears the region names to "", so the reload fetches the
                // unfiltered first page.
                currentPage = 1;
                tvSelectAddress.setText("");
                swipeRefreshLayout.setRefreshing(true);
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";

                onRefresh();
                break;
            case R.id.search:
                Intent intent1 = new Intent(mContext, AssitantSearchStudentActivity.class);
                intent1.putExtra("province", mCurrentProvinceName);
                intent1.putExtra("city", mCurrentCityName);
                intent1.putExtra("county", mCurrentDistrictName);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Requests page currentPage of type-3 students for the three region names, using the host
        // activity as the lifecycle provider. Each emitted list is one page.
        new StudentQueryService().searchStudents((com.trello.rxlifecycle.LifecycleProvider) getActivity(), 3, currentPage,
            new String[]{mCurrentProvinceName,mCurrentCityName,mCurrentDistrictName})
                .subscribe(new rx.Subscriber<List<Student>>() {
                       @Override
                       public void onCompleted() {
                           // Completion only stops the spinner; load-more state is updated in
                           // onNext and onError.
                           swipeRefreshLayout.setRefreshing(false);
                       }

                       @Override
                       public void onError(Throwable e) {
                           // On error the spinner is stopped and load-more is marked failed.
                           // currentPage is stepped back so retrying load-more fetches the same
                           // page again.
                           if (currentPage > 1) {
                               currentPage--;
                           }
                           swipeRefreshLayout.setRefreshing(false);
                           mAdapter.loadMoreFail();
                       }

                       @Override
                       public void onNext(List<Student> students) {
                           // The first page replaces all adapter data. Load-more is then switched
                           // off if the rows do not fill the screen.
                           if (currentPage == 1) {
                               mAdapter.setNewData(students);
                               mAdapter.disableLoadMoreIfNotFullPage(rcv); // 不满一页时关闭加载更多
                               // An empty first page gets a centred "no records" text with an icon
                               // above it as the adapter's empty view.
                               if (students == null || students.size() == 0) {
                                   RelativeLayout relativeLayout = new RelativeLayout(mContext);    // 添加没有记录的 content
                                   relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                                   TextView tv = new TextView(mContext);
                                   tv.setText("暂无相关消息");
                                   tv.setGravity(Gravity.CENTER);
                                   Drawable drawable = mContext.getResources().getDrawable(R.drawable.no_record);
                                   // setCompoundDrawables draws using the drawable's existing
                                   // bounds, so the bounds are set to its intrinsic size first.
                                   drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                                   tv.setCompoundDrawables(null,drawable,null,null);
                                   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                                   params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                   tv.setLayoutParams(params);
                                   relativeLayout.addView(tv);
                                   mAdapter.setEmptyView(relativeLayout);
                               }
                           }
                           // Later pages are appended, and the load-more footer is marked
                           // complete.
                           if (currentPage > 1) {
                                mAdapter.addData(students);
                                mAdapter.loadMoreComplete();
                            }
                           // An empty page on any page number ends load-more. For example, if page
                           // 4 returns nothing, no row is added, no further page is requested, and
                           // currentPage stays 4.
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

    @Override
    public void onLoadMoreRequested() {
        // The page advances before fetching. If the request fails, onError steps it back so the
        // same page is retried.
        currentPage ++;
        onRefresh();
    }
}
