/*
 * Shows an assistant's students for a chosen region in a swipe-menu list with pull-to-refresh. The
 * view is built once, and then the first load starts. The province, city and district fields are
 * shared state: the area picker and the show-all button set them, onRefresh sends them in the
 * region query, and the search paths pass them on to the search screen. Tapping a row opens the
 * student detail screen. The adapter's apply callback looks up that student's main assistant by ID
 * card and shows the result in a dialog.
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

public class AssistantManagerFragment extends AssistantBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Set in onAttach by casting the context to Activity, so a host that is not an Activity fails
     * there with a ClassCastException.
     */
    private Activity mContext;
    private SwipeMenuListView mSwipe;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvNone;
    private TextView tvSelectAddress;
    /**
     * The same list instance is given to AddAdapter and is indexed by the click listeners.
     * onRefresh clears and refills it in place rather than replacing it, so positions in the list
     * stay in step with the rows shown.
     */
    private List<Student> mListData = new ArrayList<Student>();
    private AddAdapter mAdapter;
    private AreaPicker mAreaPicker;
    /**
     * These fields stay null until a pick or show-all. The first request is therefore built with
     * null region values, while show-all sends empty strings.
     */
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView comes from AssistantBaseFragment. Because it is kept, a re-created view reuses
        // the same views, pickers and loaded data, and the first request runs only once per
        // fragment instance.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_student_manage, null);
            rootView.findViewById(R.id.btn_add_student).setVisibility(View.GONE);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            tvNone = (TextView) rootView.findViewById(R.id.tv_none);
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... args) {
                    // The picker must supply at least three values. The label joins them with no
                    // separator, so picks A, B and C show as "ABC".
                    tvSelectAddress.setText(args[0] + args[1] + args[2]);
                    mCurrentProvinceName = args[0];
                    mCurrentCityName = args[1];
                    mCurrentDistrictName = args[2];
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });
            // This must run before the first onRefresh, because onRefresh uses swipeRefreshLayout
            // and mAdapter, which are assigned here.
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
        swipeRefreshLayout.setOnRefreshListener(this);
        mSwipe = (SwipeMenuListView) rootView.findViewById(R.id.swip_left);
        mAdapter = new AddAdapter(mContext, mListData, 1);
        mSwipe.setAdapter(mAdapter);
        mSwipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, StudentDetailActivity.class);
                // The Student is sent as an intent extra, so it must be Serializable or
                // Parcelable. The flag "1" is what this fragment sends, while the stock fragment
                // sends "2".
                intent.putExtra("student", mListData.get(position));
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });
        mAdapter.setOnApplyNotShowListener(new AddAdapter.OnApplyNotShowListener() {
            @Override
            public void searchSecondaryInfo(int position) {
                Student student = mListData.get(position);
                String idCard = student.getIdCard();
                searchSecondaryAssistant(idCard);
            }
        });
    }

    /**
     * Sends a GET with the ID card as query parameters. On success it shows the returned assistant
     * in a SecondaryAssistantDialog. On failure it lets the base callback handle the error and
     * then shows a toast.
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
                // Show-all clears the label and resets all three region fields to empty strings
                // before reloading, so the query no longer filters by the old region.
                tvSelectAddress.setText("");
                swipeRefreshLayout.setRefreshing(true);
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                onRefresh();
                break;
            case R.id.select_address:
                // The select-address label opens the local AreaPicker. Its onPick callback then
                // stores the region and reloads.
                mAreaPicker.show2();
                break;
            case R.id.btn_add_student:
                startActivity(new Intent(mContext, AddStudentActivity.class));
                break;
        }
    }

    @Override
    public void onRefresh() {
        // onRefresh sets the spinner itself, so callers such as the pull gesture do not have to.
        // The onFinish override below turns it off once the request ends.
        swipeRefreshLayout.setRefreshing(true);
        // "1" selects the student type for the region query
        RequestHelper.post("http://api-sandbox.example/api/student/assis/find", ApiParams.getInstance().buildRegionTypeParams(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, "1"), new VolleyCallback<List<Student>>(mContext) {
            @Override
            public void onVolleySuccess(List<Student> students) {
                super.onVolleySuccess(students);
                // The list is cleared before the empty check, so an empty or null response also
                // removes the rows from the previous query and shows tvNone.
                mListData.clear();
                if (students == null || students.size() == 0){
                    mAdapter.notifyDataSetChanged();
                    tvNone.setVisibility(View.VISIBLE);
                }else {
                    mListData.addAll(students);
                    mAdapter.notifyDataSetChanged();
                    tvNone.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Turning the spinner off in onFinish, rather than only on success, keeps it from
                // spinning forever after a failed request.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Works like the search button's intent, but also passes the position given by the caller.
     */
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
