/*
 * Shows the courses a customer has still to learn, fetched once the tab first becomes visible
 * while it has no rows. onAttach reads the customer id from the arguments, and getCourse sends it
 * with type 3. parseDate turns the reply into CusCourse rows, and updateData appends them to
 * dateList. The adapter was built with dateList itself, so rows reach the screen only by changing
 * that list and then calling notifyDataSetChanged.
 */
package com.pelralia.fuhuishun.view.customer_center.frgment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

@Deprecated
public class WillLearnCourseFragment extends LazyFragment {

    private Context mContext;

    private TextView mEmptyView;

    private List<CusCourse> dateList = new ArrayList<>();

    private CusCourseAdapter mAdapter;

    private EmptyRecyclerView mRecyclerView;

    private String cusId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // getArguments must return a bundle here. If the "cusId" key is missing, cusId is null and
        // is sent as it is.
        cusId = getArguments().getString("cusId");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept across view recreation, so the layout is inflated and initView wired up
        // once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_calls_list, container, false);
            initView();
        }
        return rootView;
    }


    private void initView() {
        mRecyclerView = rootView.findViewById(R.id.define_bga_recycler);
        mEmptyView = rootView.findViewById(R.id.tv_empty_view);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));

        // The adapter holds dateList itself, which is why later updates change that list in place
        // instead of replacing it.
        mAdapter = new CusCourseAdapter(mContext, dateList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getCourse(int type) {
        RequestHelper.get("https://api-sandbox.example/api/customer/getDifCourses",
                ApiParams.getInstance().buildTypeIdParams(type + "", cusId),
                new ResponseCallback(mContext) {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        parseDate(response);
                    }
                });
    }

    private void parseDate(String response) {
        // The list is cleared before parsing, so each reply replaces the earlier rows instead of
        // adding to them.
        dateList.clear();
        List<CusCourse> courses = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optInt("code");
            // Only code 100 counts as success; any other code ends here with no rows added.
            if (code == 100) {
                // Rows are read from the array under key "3". If the key is missing, an empty list
                // is still passed on and the adapter refreshed. For example,
                // {"code":100,"3":[{"courseName":"A","times":2}]} gives one course named A with
                // times 2, and absent fields become "" and 0.
                JSONArray willLearn = jsonObject.optJSONArray("3");
                if (willLearn != null) {
                    for (int i = 0; i < willLearn.length(); i++) {
                        JSONObject obj = willLearn.getJSONObject(i);
                        CusCourse course = new CusCourse();
                        course.setName(obj.optString("courseName"));
                        course.setTimes(obj.optInt("times"));
                        courses.add(course);
                    }
                }
                updateData(courses);
            }
        } catch (JSONException e) {
            // A malformed reply is only logged and no rows are added.
            e.printStackTrace();
        }
    }

    public void updateData(List<CusCourse> list) {
        dateList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Fetching only while the list is empty avoids a new request each time the tab is shown
        // again. A reply with no courses leaves the list empty, so the next time the tab is shown
        // it fetches again.
        if (isVisible && dateList.size() == 0) {
            getCourse(3);
        }
    }
}
