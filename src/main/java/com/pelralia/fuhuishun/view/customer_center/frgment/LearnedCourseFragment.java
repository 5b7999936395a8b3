/*
 * Shows the courses of one customer, identified by the cusId argument, in a list that is filled
 * lazily the first time the fragment becomes visible. The view is built once, and the adapter is
 * given dateList. A GET request with type 2 and the customer id is parsed into CusCourse items.
 * These are appended to dateList, and then the adapter is notified. A fetch happens only while
 * dateList is empty, so a non-empty load is not repeated on later visibility changes.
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
public class LearnedCourseFragment extends LazyFragment {
    private EmptyRecyclerView mRecyclerView;
    private CusCourseAdapter mAdapter;
    private Context mContext;
    private List<CusCourse> dateList ;
    private String cusId;
    private TextView mEmptyView;

    /**
     * The list is created here, before onCreateView, so initView can hand it to the adapter and
     * onFragmentVisibleChange can check its size.
     */
    public LearnedCourseFragment(){
        dateList = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        Bundle args = getArguments();
        // Requires arguments carrying "cusId"; if getArguments returned null, this line would
        // throw.
        cusId = args.getString("cusId");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so initView runs only once per fragment instance.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_calls_list,container,false);
            initView();
        }
        return rootView;
    }

    private void initView(){
        mRecyclerView = (EmptyRecyclerView) rootView.findViewById(R.id.define_bga_recycler);

        mEmptyView = (TextView) rootView.findViewById(R.id.tv_empty_view);
        // The text view is registered with the list as its empty view.
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration divider = new DividerItemDecoration(mContext);
        mRecyclerView.addItemDecoration(divider);
        mAdapter = new CusCourseAdapter(
                mContext,
                dateList
        );
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getCourse(int type){
        String urlStr = "http://api-host.example/api/customer/getDifCourses";
        // The type is sent as a string together with cusId, and only a successful response is
        // parsed.
        RequestHelper.get(urlStr,(ApiParams.getInstance()).buildTypeIdParams(""+type,cusId),new ResponseCallback(mContext){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                parseDate(response);
            }
        });
    }

    private void parseDate(String response){
        // The list is cleared before the code check. A reply with any code other than 100
        // therefore leaves it empty, and the next visible change requests again.
        dateList.clear();
        try {
            JSONObject jo = new JSONObject(response);
            int code = jo.optInt("code");
            switch (code){
                case 100:
                    List<CusCourse> courses = new ArrayList<>();
                    // Courses are read from the array under key "2"; if the array is missing, the
                    // result is empty. optString and optInt fill in an empty name and 0 times for
                    // absent fields.
                    JSONArray ja = jo.optJSONArray("2");
                    if (ja != null){
                        for (int i=0;i<ja.length();i++){
                             // getJSONObject throws if an entry is not an object. The catch then
                             // drops every course collected so far, because updateData is never
                             // reached.
                             JSONObject obj = ja.getJSONObject(i);
                            CusCourse course = new CusCourse();
                            course.setName(obj.optString("courseName"));
                            course.setTimes(obj.optInt("times"));
                            courses.add(course);
                        }
                    }
                    updateData(courses);

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateData(List<CusCourse> data){
        // parseDate clears the list before calling this, so appending here ends up replacing the
        // shown courses with the latest reply.
        dateList.addAll(data);
        mAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible){
            // Fetches only while the list is empty, so returning to the tab does not reload
            // courses that are already shown.
            if (dateList.size() == 0) {
                getCourse(2);
            }
        }
    }
}
