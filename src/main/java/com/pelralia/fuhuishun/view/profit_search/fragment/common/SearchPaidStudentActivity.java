/*
 * Lets the user search paid students by keyword and lists the results. initView reads the user,
 * activity, course and region filters from the launching Intent, wires the back button and the
 * list adapter, and listens for the keyboard search action or Enter on the search field. search
 * builds request parameters from those stored filters plus the trimmed keyword, adds a keyType
 * chosen from the current role index, and posts them. On success it hands the list to the adapter
 * and toggles the empty-state label.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.common;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.profit_search.PaidStudent;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.Constants;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.profit_search.adapter.common.PaidStudentListAdapter;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.List;

public class SearchPaidStudentActivity extends BaseActivity implements View.OnClickListener{
    
    private ListView mContent;
    private TextView mEmptyView;
    private PaidStudentListAdapter mAdapter;
    
    /**
     * Filters are read once in initView from Intent extras; a missing extra stays null and is
     * passed as such to the parameter builder on every search.
     */
    private String mUserId;
    private String mActivityId;
    private String mCourseId;
    private String mProvinceName;
    private String mCityName;
    private String mCountyName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_paid_student;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mUserId = intent.getStringExtra("userId");
        mActivityId = intent.getStringExtra("activityId");
        mCourseId = intent.getStringExtra("courseId");
        mProvinceName = intent.getStringExtra("province");
        mCityName = intent.getStringExtra("city");
        mCountyName = intent.getStringExtra("county");

        findViewById(R.id.back).setOnClickListener(this);
        
        mContent = (ListView) findViewById(R.id.lv_content);
        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mAdapter = new PaidStudentListAdapter(this);
        mContent.setAdapter(mAdapter);

        final EditText search = (EditText) findViewById(R.id.et_search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event can be null for soft-keyboard actions, so it is checked before its key
                // code is read; a hardware Enter is matched through that key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    // The keyword is trimmed, but an empty result is still sent as a search.
                    String keyword = search.getText().toString().trim();
                    search(keyword);
                }
                // Returning true consumes every editor action, including ones that trigger no
                // search.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
    
    public void search(String keyword){
        HttpParams params = ApiParams.getInstance().buildCourseUserParams(mActivityId, mCourseId, mUserId, keyword, mProvinceName, mCityName, mCountyName);
        // keyType depends on the logged-in role
        if (TileBuilder.resolveRoleIndex() == Constants.roleIds.length + 2){
            // Branch order matters: the length-plus-two test runs first, so if Constants.roleIds
            // held 4 entries, index 6 would yield keyType 2 and the index-6 branch would not be
            // reached.
            params.put("keyType", "2");
        } else if (TileBuilder.resolveRoleIndex() == 6){
            params.put("keyType", "1");
        } else {
            // Every other role index falls through to keyType 0.
            params.put("keyType", "0");
        }
        RequestHelper.post("http://api.example/api/student/getPayStudents", params, new VolleyCallback<List<PaidStudent>>(this){
            @Override
            public void onVolleySuccess(List<PaidStudent> list) {
                super.onVolleySuccess(list);
                // The adapter receives the list even when it is null or empty; what it shows for
                // that input is decided by the adapter.
                mAdapter.update(list);
                if (list != null && list.size() > 0){
                    // INVISIBLE hides the empty label but keeps its layout space; the label is
                    // shown again when the list is null or has no items.
                    mEmptyView.setVisibility(View.INVISIBLE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
