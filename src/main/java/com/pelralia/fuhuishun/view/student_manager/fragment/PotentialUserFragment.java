/*
 * Shows a swipe-refreshable list of Student records from StudentQueryService, filtered by
 * province, city and district, which are held in three shared fields. The views are built once,
 * and creating them triggers the first load right away instead of waiting for visibility. The
 * cascade picker and the show-all button change the area fields and call onRefresh. onRefresh
 * replaces the adapter's data and, when nothing comes back, installs a centered "no record" view.
 * Tapping a row opens the student detail screen, and tapping a child view opens an actions screen
 * for that student.
 */
package com.pelralia.fuhuishun.view.student_manager.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.student_info.AddStudentActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.AssitantSearchStudentActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentSelectActionsActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.StudentManagerRcvAdapter;
import com.pelralia.fuhuishun.widget.CascadePicker;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 潜在用户界面
 */
public class PotentialUserFragment extends AssistantBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private RecyclerView rcv;
    private StudentManagerRcvAdapter mAdapter;
    private List<Student> mListData = new ArrayList<>();
    private AreaPicker mAreaPicker;
    private CascadePicker areaPicker;
    /**
     * These start as empty strings, the same values show-all resets them to, so the query array
     * never carries null.
     */
    private String mCurrentProvinceName = "";
    private String mCurrentCityName = "";
    private String mCurrentDistrictName = "";
    private TextView tvSelectAddress;
    private TextView tvNone;

    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is taken from the activity here, before onCreateView, which needs it for the
        // pickers and the adapter.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the views are built and the first load
        // happens only on the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_studentmanage_potentialuser, null);
            // The add button is hidden on this screen.
            rootView.findViewById(R.id.btn_add_student).setVisibility(View.GONE);
            tvSelectAddress = rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            tvNone = rootView.findViewById(R.id.tv_none);
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... strings) {
                    tvSelectAddress.setText(strings[0] + strings[1] + strings[2]);//选择的地址
                    mCurrentProvinceName = strings[0];
                    mCurrentCityName = strings[1];
                    mCurrentDistrictName = strings[2];
                    swipeRefreshLayout.setRefreshing(true);
                    // 根据地址重新请求数据
                    onRefresh();
                }
            });
            // The cast requires the host to be an RxAppCompatActivity. This is the picker that
            // select_address opens. It updates the area fields and reloads, but leaves the address
            // label text unchanged.
            areaPicker = new CascadePicker((RxAppCompatActivity) getActivity(), new CascadePicker.PickListener() {
                @Override
                public void onPick(String... items) {
                    mCurrentProvinceName = items[0];
                    mCurrentCityName = items[1];
                    mCurrentDistrictName = items[2];
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });
            // This must run before onRefresh, which uses the swipeRefreshLayout and mAdapter
            // created inside it.
            initSwipeListView();
            onRefresh();
        }
        return rootView;
    }


    private void initSwipeListView() {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_action_all);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        rcv = rootView.findViewById(R.id.rcv_potentialuser);
        rcv.addItemDecoration(new DividerItemDecoration(mContext));
        // mListData is only the starting list, because setNewData in onRefresh swaps in each
        // result list.
        mAdapter = new StudentManagerRcvAdapter(R.layout.student_add_item, mListData, mContext);
        rcv.setAdapter(mAdapter);

        //布局点击事件
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the adapter's current list, not mListData, because setNewData gives
                // the adapter a new list on every load.
                Intent intent = new Intent(mContext, StudentDetailActivity.class);
                intent.putExtra("student", mAdapter.getmData().get(position));
                intent.putExtra("flag", "0");
                startActivity(intent);
            }
        });//子控件点击事件
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks up the position the same way a row tap does. The actions screen is started
                // through the activity context, not through the fragment.
                Student s = mAdapter.getmData().get(position);
                Intent intent = new Intent(mContext, StudentSelectActionsActivity.class);
                intent.putExtra("student", s);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * 潜在用户搜索
     */
    @Override
    public void onSearch(int type) {
        // Passes the current area and the type to the search screen. These values are never null
        // here, since the fields start as empty strings and are only ever set to strings.
        Intent intent = new Intent(getActivity(), AssitantSearchStudentActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("position", type);
        startActivity(intent);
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
                tvSelectAddress.setText("");//显示所有
                // Unlike the pick callbacks, this path shows the spinner before clearing the
                // filters; onRefresh sets it again anyway.
                swipeRefreshLayout.setRefreshing(true);
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                onRefresh();
                break;
            case R.id.select_address:
                // Opens the cascade picker; its pick callback does the reload.
                areaPicker.showOptions();
                break;
            case R.id.btn_add_student:
                startActivity(new Intent(mContext, AddStudentActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Starting the spinner here means every path (pull, pick or show-all) shows it, even when
        // the caller already set it.
        swipeRefreshLayout.setRefreshing(true);
        // The arguments are type 0, page 1, and the area as a three-element array [province, city,
        // district], so only the first page is requested. The cast requires the host activity to
        // implement LifecycleProvider.
        new StudentQueryService().searchStudents(((LifecycleProvider) getActivity()), 0
                , 1, new String[]{mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName})
                .subscribe(new Subscriber<List<Student>>() {
                    @Override
                    public void onCompleted() {
                        // The spinner stops on completion and on error. An error is not otherwise
                        // shown to the user.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(List<Student> students) {
                        // setNewData runs first, so an empty or null result still clears the old
                        // rows before the empty view is installed.
                        mAdapter.setNewData(students);
                        if (students == null || students.size() == 0) {
                            // A new empty view is built for every empty result: a full-size
                            // RelativeLayout holding one centered TextView, with the no_record
                            // image above the text.
                            RelativeLayout relativeLayout = new RelativeLayout(mContext);
                            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                            TextView textView = new TextView(mContext);
                            textView.setText("暂无相关消息");
                            textView.setGravity(Gravity.CENTER);
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.no_record);
                            // setCompoundDrawables draws using the drawable's own bounds, so they
                            // are set to its intrinsic size here; without this the image would
                            // have zero size and not appear.
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            textView.setCompoundDrawables(null, drawable, null, null);

                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            textView.setLayoutParams(layoutParams);
                            relativeLayout.addView(textView);
                            mAdapter.setEmptyView(relativeLayout);
                        }
                    }
                });
    }

}
