/*
 * Shows the students visible to an assistant in a swipe list, filtered by a province/city/district
 * region. The region comes from AreaPicker, is stored in three string fields, and is sent with
 * every getStudent request; btn_show_all clears it. Each refresh empties and refills mListData in
 * place, and AddAdapter shares that same list. Tapping a row opens the detail screen, and a long
 * press asks for confirmation and then deletes the student on the server and from the list.
 * onSearch hands the current region to the search screen.
 */
package com.pelralia.fuhuishun.view.student_manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.student_manager.activity.AssitantSearchStudentActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.AddAdapter;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.http.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantStudentFragment extends AssistantBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{


    /**
     * Set in onAttach by casting the host context. The cast throws ClassCastException if the
     * fragment is attached to something that is not an Activity.
     */
    private Activity mContext;
    private AddAdapter mAdatper;
    private TextView tvSelectAddress;
    private AreaPicker mAreaPicker;
    /**
     * The region fields start as empty strings, and btn_show_all resets them to empty. getStudent
     * sends all three fields on every request, picked or not.
     */
    private String mCurrentProvinceName = "";
    private String mCurrentCityName = "";
    private String mCurrentDistrictName = "";


    /**
     * This is the same list instance given to AddAdapter, and it is never reassigned. Every change
     * (clear, addAll, remove) must be made on it in place and followed by notifyDataSetChanged so
     * the adapter sees it.
     */
    private List<Student> mListData = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView tvNone;
    private SwipeMenuListView mSwipe;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation, so inflation, listener wiring and the first load run
        // once per fragment instance, not on every onCreateView.
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.fragment_student_manage, null);
            rootView.findViewById(R.id.btn_add_student).setVisibility(View.GONE);
            rootView.findViewById(R.id.btn_add_student).setOnClickListener(this);
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            tvNone = (TextView) rootView.findViewById(R.id.tv_none);
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... items) {
                    // Assumes the picker returns at least three items. They are joined with no
                    // separator, so picking "A", "B", "C" shows "ABC".
                    tvSelectAddress.setText(items[0] + items[1] + items[2]);
                    mCurrentProvinceName = items[0];
                    mCurrentCityName = items[1];
                    mCurrentDistrictName = items[2];

                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });

            // Must run before onRefresh, because onRefresh uses swipeRefreshLayout, which is only
            // assigned inside initSwipeListView.
            initSwipeListView();
            onRefresh();
        }
        return rootView;
    }

    private void initSwipeListView() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_action_all);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        swipeRefreshLayout.setOnRefreshListener(this);

        mSwipe = (SwipeMenuListView) rootView.findViewById(R.id.swip_left);
        mAdatper = new AddAdapter(mContext, mListData);
        mSwipe.setAdapter(mAdatper);
        mSwipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, StudentDetailActivity.class);
                // The Student is passed as a Parcelable, together with the literal flag "3". What
                // the flag means is decided by StudentDetailActivity.
                intent.putExtra("student", (Parcelable) mListData.get(position));
                intent.putExtra("flag", "3");
                startActivity(intent);
            }
        });

        mSwipe.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(mContext)
                        .setMessage("是否删除该记录？")
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                deleteStudent(position);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                // Returning true consumes the long press, so the normal item click does not also
                // open the detail screen.
                return true;
            }
        });
    }

    private void deleteStudent(final int position) {
        // Students whose sign-up flag is set are refused here with a toast, and no request is
        // sent.
        if (mListData.get(position).isHasSignUp()) {
            Toast.makeText(mContext, "已报名学员不能删除", Toast.LENGTH_SHORT).show();
        } else {
            // The request parameters are built from the selected student's id by
            // buildIdTokenParams.
            RequestHelper.post("http://service.example/api/student/delete"
                    , ApiParams.getInstance().buildIdTokenParams(mListData.get(position).getId())
                    , new HttpCallback() {
                        @Override
                        public void onFailure(VolleyError error) {
                            super.onFailure(error);
                            Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            JSONObject result = null;
                            try {
                                // A body that is not valid JSON counts as a failed delete: a toast
                                // is shown and the method returns before reading any code.
                                result = new JSONObject(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // A missing or non-numeric "code" is read as -1 and falls through to
                            // the unhandled case.
                            int code = result.optInt("code", -1);
                            // Only code 100 changes the list. Code 203 shows the failure toast,
                            // and any other code, including -1, leaves the list unchanged with no
                            // message.
                            if (code == 203) {
                                Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                            } else if (code == 100) {
                                Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_SHORT).show();
                                // The row is removed locally by the index captured at the long
                                // press, without fetching the list again.
                                mListData.remove(position);
                                mAdatper.notifyDataSetChanged();
                            }
                        }
                    });
        }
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
                // Clears the label and all three region fields, so the refresh requests with three
                // empty strings.
                tvSelectAddress.setText("");
                swipeRefreshLayout.setRefreshing(true);
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                onRefresh();
                break;
            case R.id.select_address:
                // Opens the picker. Its onPick callback, set up in onCreateView, stores the region
                // and reloads.
                mAreaPicker.show2();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Called by the swipe gesture, the picker, show-all and the first setup. Setting the
        // spinner here makes calls from code show it too.
        swipeRefreshLayout.setRefreshing(true);
        getStudent();
    }

    public void getStudent() {
        // Posts the current region plus the literal "3". VolleyCallback delivers the parsed
        // List<Student> to onVolleySuccess.
        RequestHelper.post("http://service.example/api/student/assis/find"
                , ApiParams.getInstance().buildRegionTypeParams(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, "3")
                , new VolleyCallback<List<Student>>(mContext) {
                    @Override
                    public void onVolleySuccess(List<Student> data) {
                        super.onVolleySuccess(data);
                        // The old rows are cleared before the new data is checked. A null or empty
                        // result therefore leaves an empty list and shows tvNone.
                        mListData.clear();
                        if (data == null || data.size() == 0) {
                            mAdatper.notifyDataSetChanged();
                            tvNone.setVisibility(View.VISIBLE);
                        } else {
                            mListData.addAll(data);
                            mAdatper.notifyDataSetChanged();
                            tvNone.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The spinner is cleared only here, not in onVolleySuccess.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onSearch(int num) {
        // Same extras as the search click, plus num as "position".
        Intent intent = new Intent(getActivity(), AssitantSearchStudentActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("position", num);
        startActivity(intent);
    }
}
