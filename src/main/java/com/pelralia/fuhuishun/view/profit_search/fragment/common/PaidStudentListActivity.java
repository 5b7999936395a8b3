/*
 * Shows the paid students returned by the server, optionally narrowed to a province, city and
 * district picked from a dialog. initView reads the ids from the launching intent, wires the click
 * handlers, builds the area picker and loads the list once with blank area values. Each pick, or a
 * press of show-all, calls update again. update then posts the ids, the area and a role-based
 * keyType, and on success refills the adapter and toggles the empty message. The current area
 * fields are shared by the picker, the reset button and the search screen, which receives them as
 * extras.
 */
package com.pelralia.fuhuishun.view.profit_search.fragment.common;

import android.content.Intent;
import android.view.View;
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
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.List;

public class PaidStudentListActivity extends BaseActivity implements View.OnClickListener{
    
    private TextView mSelectAddress;
    private AreaPicker mAreaPicker;
    private ListView mContent;
    private PaidStudentListAdapter mAdapter;
    
    private String mUserId;
    private String mActivityId;
    
    /**
     * These hold the last picked area. They stay null until the first pick and return to null
     * after show-all, so the search screen can then receive null extras.
     */
    private String mCurrentProvince;
    private String mCurrentCity;
    private String mCurrentDistrict;
    
    private View mEmptyView;
    
    private String mCourseId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paid_student_list;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // These ids are read once here and reused by every request and by the search intent.
        mUserId = intent.getStringExtra("userId");
        mActivityId = intent.getStringExtra("activityId");
        mCourseId = intent.getStringExtra("courseId");

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);

        mEmptyView = findViewById(R.id.tv_none);

        mSelectAddress = (TextView) findViewById(R.id.tv_select_address);
        mSelectAddress.setOnClickListener(this);

        findViewById(R.id.btn_show_all).setOnClickListener(this);

        mContent = (ListView) findViewById(R.id.lv_content);
        mAdapter = new PaidStudentListAdapter(this);
        mContent.setAdapter(mAdapter);

        mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
            @Override
            public void onPick(String... strings) {
                // Relies on the picker passing at least three strings in province, city, district
                // order. The label joins them with no separator.
                mSelectAddress.setText(strings[0] + strings[1] + strings[2]);

                mCurrentProvince = strings[0];
                mCurrentCity = strings[1];
                mCurrentDistrict = strings[2];

                update(mCurrentProvince, mCurrentCity, mCurrentDistrict);
            }
        });

        // The first load uses the same blank area values as show-all, so both send the same
        // request.
        update("", "", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.search:
                Intent intent = new Intent(PaidStudentListActivity.this, SearchPaidStudentActivity.class);
                // With SINGLE_TOP, an instance of the search screen already on top of the stack is
                // reused instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("activityId", mActivityId);
                intent.putExtra("courseId",mCourseId);
                intent.putExtra("userId", mUserId);
                intent.putExtra("province",mCurrentProvince);
                intent.putExtra("city",mCurrentCity);
                intent.putExtra("county",mCurrentDistrict);
                startActivity(intent);
                break;

            case R.id.btn_show_all:
                mSelectAddress.setText("");
                // The fields become null, while the request below sends empty strings instead.
                mCurrentProvince = null;
                mCurrentCity = null;
                mCurrentDistrict = null;
                update("", "", "");
                break;

            case R.id.tv_select_address:
                mAreaPicker.show2();
                break;
        }
    }
    
    public void update(String province, String city, String county){
        HttpParams params = ApiParams.getInstance().buildCourseUserParams(mActivityId, mCourseId, mUserId, null, province, city, county);
        // keyType depends on the logged-in role
        if (TileBuilder.resolveRoleIndex() == Constants.roleIds.length + 2){
            params.put("keyType", "2");
        } else if (TileBuilder.resolveRoleIndex() == 6){
            params.put("keyType", "1");
        } else {
            params.put("keyType", "0");
        }
        // Only success is handled here, so a failed request leaves the list and empty message as
        // they were.
        RequestHelper.post("https://api.example/api/student/getPayStudents", params, new VolleyCallback<List<PaidStudent>>(this){
            @Override
            public void onVolleySuccess(List<PaidStudent> list) {
                super.onVolleySuccess(list);
                mAdapter.update(list);
                // The adapter gets the list even when it is null or empty. INVISIBLE hides the
                // message but keeps its layout space.
                if (list != null && list.size() > 0){
                    mEmptyView.setVisibility(View.INVISIBLE);
                } else {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
