/*
 * Shows the assistant's students for the chosen province, city and district in a swipe list, with
 * pull-to-refresh, tap-to-open and long-press-to-delete. getStudent posts the three region fields
 * plus the type value "3" and hands the reply to parse. It then clears and refills mListData, the
 * same list instance the AddAdapter displays, and shows tvNone when nothing came back. The area
 * picker, the show-all button and the pull gesture all change the region fields first and then
 * call onRefresh, which reloads. A delete removes the row from mListData only after the server
 * answers with code 100.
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
import com.pelralia.fuhuishun.utils.JsonUtils;
import com.pelralia.fuhuishun.view.student_manager.activity.AssitantSearchStudentActivity;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.AddAdapter;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.http.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部列表页
 */
public class AllSutdentFragment extends AssistantBaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeMenuListView mSwipe;
    private AddAdapter mAdatper;
    private AreaPicker mAreaPicker; // 地址选择器
    /**
     * Region filter sent with every list request; all three start empty, and the show-all button
     * resets them to empty before reloading.
     */
    private String mCurrentProvinceName = "";
    private String mCurrentCityName = "";
    private String mCurrentDistrictName = "";
    /**
     * The adapter holds this same instance, so the code clears and refills it in place instead of
     * assigning a new list.
     */
    private List<Student> mListData = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvSelectAddress;
    private TextView tvNone;
    /**
     * Set in onAttach, which runs before onCreateView, so the views built there always have a
     * context.
     */
    private Activity mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built and the first load is started only while the inherited rootView is null;
        // later calls return the cached view without reloading.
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
                public void onPick(String... address) {
                    // Joins the three parts with no separator, so parts "A", "B" and "C" show as
                    // "ABC".
                    tvSelectAddress.setText(address[0] + address[1] + address[2]);
                    mCurrentProvinceName = address[0];
                    mCurrentCityName = address[1];
                    mCurrentDistrictName = address[2];
                    // The spinner is turned on by hand because onRefresh is called directly rather
                    // than by a pull gesture; the request's onFinish turns it off.
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            });
            // Must come before onRefresh, because the response handler uses swipeRefreshLayout,
            // mAdatper and tvNone.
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
        // A pull gesture calls this fragment's onRefresh, which posts the list request again.
        swipeRefreshLayout.setOnRefreshListener(this);
        // 列表
        mSwipe = (SwipeMenuListView) rootView.findViewById(R.id.swip_left);
        mAdatper = new AddAdapter(mContext, mListData);
        mSwipe.setAdapter(mAdatper);

        mSwipe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, StudentDetailActivity.class);
                // position indexes mListData directly, which works because the adapter displays
                // that same list; each Student is cast to Parcelable for the extra.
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
                                // Uses the position captured at the long press, not a fresh
                                // lookup.
                                deleteStudent(position);
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
                // Returning true consumes the long press so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    private void deleteStudent(final int position) {
        // Signed-up students are refused here with a toast, and no request is sent.
        if (mListData.get(position).isHasSignUp()) {
            Toast.makeText(mContext, "已报名学员不能删除", Toast.LENGTH_SHORT).show();
            return;
        }
        String url = "https://backend.example/api/student/delete";
        RequestHelper.post(url, ApiParams.getInstance().buildIdTokenParams(mListData.get(position).getId()), new HttpCallback() {
            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JSONObject json = null;
                try {
                    // A reply that is not valid JSON is reported as a delete failure.
                    json = new JSONObject(t);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A missing or non-numeric code is read as -1 and falls through to the unhandled case.
                int code = json.optInt("code", -1);
                // Only code 100 removes the row; 203 shows the failure toast, and any other value
                // gives no feedback at all.
                if (code == 203) {
                    Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                } else if (code == 100) {
                    Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_SHORT).show();
                    // Removes the local row without reloading the list, then tells the adapter to
                    // redraw.
                    mListData.remove(position);
                    mAdatper.notifyDataSetChanged();
                }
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
                // Clears the label and all three region fields, then reloads the list with no
                // region set.
                tvSelectAddress.setText("");
                swipeRefreshLayout.setRefreshing(true);
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                onRefresh();
                break;
            case R.id.select_address:
                // The picker's onPick callback stores the region and triggers the reload.
                mAreaPicker.show2();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Both the pull gesture and the direct calls come through here, and all of them rerun the
        // same region query.
        getStudent();
    }

    /**
     * Returns null when the code is not "100" or there is no data array, and a list otherwise. A
     * JSONException part-way through the loop returns the students parsed so far. Missing keys
     * fall back to opt defaults, and companyName and office default to empty.
     */
    private List<Student> parse(String t) {
        List<Student> students = null;
        try {
            JSONObject json = new JSONObject(t);
            if (!json.optString("code").equals("100")) {
                return students;
            }
            JSONArray array = json.optJSONArray("data");
            if (array == null) {
                return students;
            }
            students = new ArrayList<Student>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Student student = new Student();
                student.setId(obj.optString("id"));
                student.setName(obj.optString("name"));
                student.setPhone(obj.optString("phone"));
                student.setCompanyName(JsonUtils.optStringOrDefault(obj, "companyName", ""));
                student.setOffice(JsonUtils.optStringOrDefault(obj, "office", ""));
                student.setSex(obj.optString("sex"));
                student.setPortraitName(obj.optString("portraitName"));
                try {
                    // payState arrives as a string; "2" becomes 2, while a missing or non-numeric
                    // value becomes -1.
                    student.setPayState(Integer.parseInt(obj.optString("payState")));
                } catch (NumberFormatException e) {
                    student.setPayState(-1);
                }
                student.setPortraitName(obj.optString("portraitName"));
                // Missing keys read as false; this flag decides whether deleteStudent may proceed.
                student.setHasSignUp(obj.optBoolean("hasSignUp"));
                students.add(student);
            }
        } catch (JSONException e) {
        }
        return students;
    }

    public void getStudent() {
        String url = "https://backend.example/api/student/assis/find";
        RequestHelper.post(
                url,
                ApiParams.getInstance().buildRegionTypeParams(mCurrentProvinceName, mCurrentCityName,
                        mCurrentDistrictName, "3"), new HttpCallback() {
                    @Override
                    public void onFinish() {
                        // onFinish runs after both success and failure, so the spinner always
                        // stops.
                        swipeRefreshLayout.setRefreshing(false);
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(int errorNo, String message) {
                        super.onFailure(errorNo, message);
                        Toast.makeText(mContext, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(String t) {
                        // The list is cleared before parsing, so an unparseable or empty reply
                        // leaves it empty and shows tvNone.
                        mListData.clear();
                        List<Student> list = parse(t);
                        if (list != null && list.size() != 0) {
                            mListData.addAll(list);
                            // Both branches notify so the adapter always reflects the cleared or
                            // refilled list.
                            mAdatper.notifyDataSetChanged();
                            tvNone.setVisibility(View.GONE);
                        } else {
                            mAdatper.notifyDataSetChanged();
                            tvNone.setVisibility(View.VISIBLE);
                        }
                    }

                });
    }

    @Override
    public void onSearch(int position) {
        // Same search screen as the search case in onClick, with the caller's position added as an
        // extra.
        Intent intent = new Intent(getActivity(), AssitantSearchStudentActivity.class);
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
