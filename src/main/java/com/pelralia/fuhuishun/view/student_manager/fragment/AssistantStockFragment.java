/*
 * Shows a pull-to-refresh list of students for the assistant screen, filtered by an optional
 * province/city/district chosen in an area picker. The view is built once and cached in the base
 * class's rootView. Each reload posts the current region with type "2" and replaces the contents
 * of mListData, a list the adapter shares. Tapping a row opens the student's detail page. The
 * adapter's callback looks up a student's secondary assistant by ID card and shows the result in a
 * dialog.
 */
package com.pelralia.fuhuishun.view.student_manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.assistant.SecondaryAssistant;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.student_info.AddStudentActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.AssitantSearchStudentActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.AddAdapter;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.pelralia.fuhuishun.widget.dialog.SecondaryAssistantDialog;
import com.kymjs.rxvolley.http.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class AssistantStockFragment extends AssistantBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Host activity captured in onAttach; it is the context for views, pickers, intents and
     * network callbacks, so it is null until the fragment is attached.
     */
    private Activity mContext;
    private TextView tvSelectAddress;
    /**
     * Region filter fields start as null, are set by the area picker and reset to "" by the
     * show-all button. Every refresh sends them, and the search screen receives them as extras.
     */
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;
    /**
     * The same list instance is handed to the adapter, so onRefresh changes it in place with clear
     * and addAll rather than assigning a new list.
     */
    private List<Student> mListData = new ArrayList<>();
    private AddAdapter mAdatper;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeMenuListView mSwipe;
    private TextView tvNone;
    private AreaPicker mAreaPicker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; any other Context type would throw
        // ClassCastException here.
        Activity activity = (Activity) context;
        this.mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflation, listener setup and the first load
        // run only once per fragment instance.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_student_manage, null);
            rootView.findViewById(R.id.btn_add_student).setVisibility(View.GONE);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            tvNone = (TextView) rootView.findViewById(R.id.tv_none);

            rootView.findViewById(R.id.rl_zone).setVisibility(View.GONE);
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... param) {
                    // The label is the three picked names joined with no separator, e.g. "A", "B",
                    // "C" shows "ABC".
                    tvSelectAddress.setText(param[0] + param[1] + param[2]);
                    mCurrentProvinceName = param[0];
                    mCurrentCityName = param[1];
                    mCurrentDistrictName = param[2];

                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });

            // This must run before onRefresh, because onRefresh and its callback use
            // swipeRefreshLayout and mAdatper, which are created here.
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
        swipeRefreshLayout.setOnRefreshListener(this);
        mSwipe = (SwipeMenuListView) rootView.findViewById(R.id.swip_left);
        // The adapter receives mListData itself, so later changes to that list show up after
        // notifyDataSetChanged.
        mAdatper = new AddAdapter(mContext, mListData, 2);
        mSwipe.setAdapter(mAdatper);
        mSwipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, StudentDetailActivity.class);
                // position indexes mListData directly, which matches the adapter rows because both
                // use the same list.
                intent.putExtra("student", mListData.get(position));
                intent.putExtra("flag", "2");
                startActivity(intent);
            }
        });

        mAdatper.setOnApplyNotShowListener(new AddAdapter.OnApplyNotShowListener() {
            @Override
            public void searchSecondaryInfo(int position) {
                // The adapter reports only a row position; the ID card of that row's student is
                // the key for the lookup.
                Student student = mListData.get(position);
                String isCard = student.getIdCard();
                searchSecondaryAssistant(isCard);
            }
        });
    }

    // 查询学员副助理信息
    private void searchSecondaryAssistant(String idCard) {
        // GET request keyed by ID card. Success shows the returned assistant in a dialog, and
        // failure runs the base handling and then shows a toast.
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
                // Opens the area picker; the chosen region arrives in the onPick callback set up
                // in onCreateView.
                mAreaPicker.show2();
                break;
            case R.id.btn_show_all:
                // Empty strings replace the region names, so the next request is sent with no
                // region filter and the label is cleared.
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
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is also switched on here, so direct calls such as the first load in
        // onCreateView show it too.
        swipeRefreshLayout.setRefreshing(true);
        // POST carrying the current region names and type "2"; the callback fills the shared list.
        RequestHelper.post("http://sandbox.example/api/student/assis/find", ApiParams.getInstance().
                buildRegionTypeParams(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, "2"), new VolleyCallback<List<Student>>(mContext) {
            @Override
            public void onVolleySuccess(List<Student> result) {
                super.onVolleySuccess(result);
                // Clearing first makes both branches replace old rows. The notify in the empty
                // branch is needed so stale rows disappear even when nothing new arrives.
                mListData.clear();
                if (result == null || result.size() == 0) {
                    mAdatper.notifyDataSetChanged();
                    tvNone.setVisibility(View.VISIBLE);
                } else {
                    mListData.addAll(result);
                    mAdatper.notifyDataSetChanged();
                    tvNone.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner started at the top of onRefresh is stopped in the callback's finish
                // hook.
                swipeRefreshLayout.setRefreshing(false);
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
}
