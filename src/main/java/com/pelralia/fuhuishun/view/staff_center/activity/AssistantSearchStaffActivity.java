/*
 * Searches staff of one role within a region and lets the user open a found person's earnings,
 * work record or attendance. Role id, role name and the province, city and county names come in
 * through the Intent. Pressing search on the keyboard posts them, with the typed key, to
 * GET_STAFF_DATA and fills the list shown by AssistantStaffAchieveSearchAdapter. A bottom
 * RadioGroup picks the mode. The mode switches the adapter's display and decides which activity
 * onCheckAchieve opens for a tapped row.
 */
package com.pelralia.fuhuishun.view.staff_center.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkActivity;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceMainActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.staff_center.StaffUrls;
import com.pelralia.fuhuishun.view.staff_center.adapter.AssistantStaffAchieveSearchAdapter;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索员工，并查看其收益、工作或考勤
 */
public class AssistantSearchStaffActivity extends BaseActivity implements View.OnClickListener, AssistantStaffAchieveSearchAdapter.CheckAchieveListener{

    private TextView emptyTipView;
    private AssistantStaffAchieveSearchAdapter mAssistantStaffAchieveSearchAdapter;
    /**
     * Backs the list adapter; it is cleared and refilled on each search result.
     */
    private List<StaffData> mList = new ArrayList<>();
    private String mProvinceName, mCityName, mCountyName;
    private String mRoleId;
    private ViewGroup mBtns;
    private RadioGroup mRadioGroup;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_assistant_search_staff;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mRoleId = intent.getStringExtra("roleId");
        String roleName = intent.getStringExtra("roleName");
        mProvinceName = intent.getStringExtra("province");
        mCityName = intent.getStringExtra("city");
        mCountyName = intent.getStringExtra("county");

        ListView listView = (ListView) findViewById(R.id.lv_student_select);
        // Mode 1 corresponds to tv_achieve, the button checked below. The radio listener maps the
        // three buttons to modes 1, 2 and 3.
        mAssistantStaffAchieveSearchAdapter = new AssistantStaffAchieveSearchAdapter(mContext, 1, mList);
        listView.setAdapter(mAssistantStaffAchieveSearchAdapter);

        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(this);
        mBtns = (ViewGroup) findViewById(R.id.btns);
        // The mode buttons stay hidden until a search returns at least one result.
        mBtns.setVisibility(View.GONE);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_bottom);
        // check runs before the listener is attached, so it does not call update. The adapter's
        // starting mode comes from its constructor.
        mRadioGroup.check(R.id.tv_achieve);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.tv_achieve:
                        mAssistantStaffAchieveSearchAdapter.update(1);
                        break;
                    case R.id.tv_work:
                        mAssistantStaffAchieveSearchAdapter.update(2);
                        break;
                    case R.id.tv_check:
                        mAssistantStaffAchieveSearchAdapter.update(3);
                        break;
                }
            }
        });
        ((TextView) findViewById(R.id.title)).setText(roleName + "搜索");

        final EditText et_search = (EditText)findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The search runs on the keyboard's search action or an Enter key event. keyEvent
                // can be null for IME actions, hence the check. Returning true consumes every
                // editor action, including ones that do not start a search.
                if (i == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String key = et_search.getText().toString().trim();
                    search(key);
                }
                return true;
            }
        });
        mAssistantStaffAchieveSearchAdapter.setOnCheckAchieveListener(this);
        emptyTipView = (TextView) findViewById(R.id.tv_empty_view);
        emptyTipView.setText("很抱歉，没有搜索到相关结果");
    }

    private void search(String key) {
        HttpParams netParams = ApiParams.getInstance().buildRoleNameRegionParams(mRoleId,
                key, mProvinceName, mCityName, mCountyName);
        // When resolveRoleIndex returns 4, the logged-in user's id is also sent as userId.
        if (TileBuilder.resolveRoleIndex() == 4){
            netParams.put("userId", LoginUser.getInstance().getId());
        }
        RequestHelper.post(StaffUrls.GET_STAFF_DATA,
                netParams,
                new VolleyCallback<List<StaffData>>(this){
                    @Override
                    public void onVolleySuccess(List<StaffData> result) {
                        super.onVolleySuccess(result);
                        // Old results are dropped first, so a null or empty response leaves an
                        // empty list and shows the tip. INVISIBLE keeps the tip's space in the
                        // layout, while GONE removes the buttons entirely.
                        mList.clear();
                        if (result == null || result.size() <= 0){
                            emptyTipView.setVisibility(View.VISIBLE);
                            mBtns.setVisibility(View.GONE);
                        }else {
                            mList.addAll(result);
                            emptyTipView.setVisibility(View.INVISIBLE);
                            mBtns.setVisibility(View.VISIBLE);
                        }
                        mAssistantStaffAchieveSearchAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Returns null for a null list. One id is returned as it is, several are joined with no
     * separator after a moreRoles prefix, and an empty list gives an empty string. For example,
     * ["3"] gives "3" and ["2","5"] gives "moreRoles25".
     */
    private String merge(List<String> roleIds) {
        String roleIdsStr = null;
        if (roleIds != null){
            StringBuilder sb = new StringBuilder();
            if (roleIds.size() > 1){
                sb.append("moreRoles");
            }
            for (int j = 0; j < roleIds.size(); j++) {
                sb.append(roleIds.get(j));
            }
            roleIdsStr = sb.toString();
        }
        return roleIdsStr;
    }

    @Override
    public void onCheckAchieve(int position) {
        Intent intent = null;
        // The checked mode decides the target. Earnings gets the merged role ids and userId with
        // isQueryRoleProfit false. Attendance gets userId, and work gets workUserId, both flagged
        // fromStaffCenter. position indexes mList, so it must be a row of the latest results.
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.tv_achieve){
            intent = new Intent(mContext, ProfitQueryActivity.class);
            intent.putExtra("roleIds", merge(mList.get(position).getRoleIds()));
            intent.putExtra("userId", mList.get(position).getId());
            intent.putExtra("isQueryRoleProfit", false);
        }else if (mRadioGroup.getCheckedRadioButtonId() == R.id.tv_check){
            intent = new Intent(mContext, AttendanceMainActivity.class);
            intent.putExtra("userId", mList.get(position).getId());
            intent.putExtra("fromStaffCenter", true);
        }else if (mRadioGroup.getCheckedRadioButtonId() == R.id.tv_work){
            intent = new Intent(mContext, CheckWorkActivity.class);
            intent.putExtra("workUserId", mList.get(position).getId());
            intent.putExtra("fromStaffCenter", true);
        }
        startActivity(intent);
    }
}
