/*
 * Shows a customer's courses in a list, fetched once the fragment becomes visible. The customer id
 * comes from the arguments in onAttach. The view is inflated once and reused. The first time the
 * fragment is shown while the list is empty, it requests course type 1. parseDate reads the
 * courses stored under key "1" of a code-100 response and appends them through updateData.
 */
package com.pelralia.fuhuishun.view.customer_center.frgment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.CusCourse;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;
import com.pelralia.fuhuishun.view.customer_center.adapter.CusCourseAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程信息
 */
@Deprecated
public class CusCourseFragment extends LazyFragment {

    private Context mContext;
    private CusCourseAdapter mAdapter;
    /**
     * Handed to the adapter when the view is built; parseDate clears it and updateData appends to
     * it.
     */
    private List<CusCourse> dateList = new ArrayList<>();
    private EmptyRecyclerView mRecyclerView;
    private TextView mEmptyView;
    private String cusId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Arguments must be set before attaching; a missing key leaves cusId null.
        cusId = getArguments().getString("cusId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused whenever the view is recreated, so initView runs only once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_calls_list, container, false);
            initView();
        }
        return rootView;
    }

    private void initView() {
        mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.define_bga_recycler);
        mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        mAdapter = new CusCourseAdapter(mContext, dateList);
        mRecyclerView.setAdapter(mAdapter);

    }

    private void getCourse(int type) {
        // The course type is sent as a string together with cusId; this class only ever passes 1.
        RequestHelper.get("http://api-sandbox.example/api/customer/getDifCourses", ApiParams.getInstance().buildTypeIdParams(type + "", cusId)
                , new ResponseCallback(mContext) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        parseDate(response);
                    }
                });
    }

    private void parseDate(String response) {
        // The list is cleared before parsing, so after a code-100 response it holds only the newly
        // parsed courses.
        dateList.clear();
        List<CusCourse> courses = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            // Any other code skips parsing and the update entirely.
            if (code == 100) {
                // Only the array under key "1" is read; a missing key yields null and an empty
                // update.
                JSONArray arr = jsonObject.optJSONArray("1");
                if (arr != null) {
                    for (int i = 0; i < arr.length(); i++) {
                        // A non-object element throws a JSONException, which skips updateData, so
                        // none of this response's courses are added.
                        JSONObject obj = arr.getJSONObject(i);
                        CusCourse course = new CusCourse();
                        course.setName(obj.optString("courseName"));
                        // optString and optInt fall back to "" and 0 when a field is missing.
                        course.setTimes(obj.optInt("times"));
                        courses.add(course);
                    }
                }
                updateData(courses);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateData(List<CusCourse> dateList) {
        // Appends rather than replaces, so a caller that passes a list without clearing first adds
        // duplicate rows.
        this.dateList.addAll(dateList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Fetches only while the list is empty. A loaded list is never refetched on later
            // visits, but an empty result causes a new request every time the fragment becomes
            // visible.
            if (dateList.size() == 0)
                getCourse(1);
        }
    }
}
