/*
 * Searches staff of one role by keyword within the region passed in the launching intent, lists
 * the matches, and opens a profit query for a chosen member. initView reads the role and region
 * extras, binds the adapter to mList and sends the keyboard search action to search. Each response
 * replaces mList's contents and shows or hides the empty-result tip. The adapter reports a tapped
 * row to onCheckAchieve, which picks a profit screen by role id.
 */
package com.pelralia.fuhuishun.view.staff_center.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ManagerProfitQueryActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.staff_center.adapter.SimpleStaffAchieveAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleSearchStaffActivity extends BaseActivity implements View.OnClickListener,SimpleStaffAchieveAdapter.CheckAchieveListener {

    private SimpleStaffAchieveAdapter mSimpleStaffAchieveAdapter;
    /**
     * The adapter is built from this list in initView, and search refills it in place, so row
     * positions reported by the adapter index straight into it.
     */
    private List<StaffData> mList = new ArrayList<>();

    private String mRoleId;

    /**
     * Region filter sent unchanged with every search request; each is null when its extra was not
     * supplied.
     */
    private String mProvinceName, mCityName, mCountyName;

    private TextView emptyTipView;

    @Override
    protected int getLayoutId() {
        return R.layout.search_student_activity;
    }

    @Override
    protected void initView() {
        Intent intent=getIntent();
        mRoleId=intent.getStringExtra("roleId");
        final String mRoleName=intent.getStringExtra("roleName");
        mProvinceName=intent.getStringExtra("province");
        mCityName=intent.getStringExtra("city");
        mCountyName=intent.getStringExtra("county");
        ListView listView= (ListView) findViewById(R.id.lv_student_select);
        mSimpleStaffAchieveAdapter=new SimpleStaffAchieveAdapter(mContext,mRoleId,mList);
        listView.setAdapter(mSimpleStaffAchieveAdapter);

        findViewById(R.id.btn_next).setVisibility(View.GONE);
        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(this);

        TextView title= (TextView) findViewById(R.id.title);
        title.setText(mRoleName+"搜索");

        final EditText searchEdit= (EditText) findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Runs on the keyboard's search action or an Enter key event; keyEvent is null for
                // plain IME actions, hence the null check. Because the keyword is trimmed, an
                // all-space entry searches with an empty string.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String keyword = searchEdit.getText().toString().trim();
                    search(keyword);
                }
                // Returns true for every action, so the editor's default action handling never
                // runs.
                return true;

            }
        });
        mSimpleStaffAchieveAdapter.setOncheckAchieveListener(this);

        emptyTipView = (TextView) findViewById(R.id.tv_empty_view);
        emptyTipView.setText("很抱歉，没有搜索到相关结果");

    }

    private void search(String keyword){
        RequestHelper.post("http://sandbox.example/api/user/query", ApiParams.getInstance().buildRoleNameRegionParams(mRoleId, keyword, mProvinceName, mCityName, mCountyName), new VolleyCallback<List<StaffData>>(this) {
            @Override
            public void onVolleySuccess(List<StaffData> result) {
                super.onVolleySuccess(result);

                // Old results are dropped first, so a null or empty result leaves the list empty
                // and shows the tip; INVISIBLE keeps the tip's space in the layout while hidden.
                mList.clear();
                if(result!=null&&result.size()>0){
                    mList.addAll(result);

                    emptyTipView.setVisibility(View.INVISIBLE);
                }else{
                    emptyTipView.setVisibility(View.VISIBLE);
                }
                mSimpleStaffAchieveAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Joins role ids with no separator and prefixes "moreRoles" when there are two or more:
     * ["a","b"] gives "moreRolesab", ["a"] gives "a", an empty list gives "" and null returns
     * null.
     */
    private String merge(List<String> list) {
        if (list != null) {
            StringBuilder stringBuilder = new StringBuilder();
            if (list.size() > 1) {
                stringBuilder.append("moreRoles");
            }

            for (int i = 0; i < list.size(); i++) {
                stringBuilder.append(list.get(i));
            }

            return stringBuilder.toString();
        } else return null;
    }

    @Override
    public void onCheckAchieve(int position) {
        Intent intent;
        // These two role ids open the manager profit query and any other opens the ordinary one;
        // mRoleId must be non-null here.
        if(mRoleId.equals("57eb688da459971ec8371f00")||mRoleId.equals("57eb817bb88360a0c320ec5b")){
            intent=new Intent(mContext,ManagerProfitQueryActivity.class);
        }else{
            intent=new Intent(mContext,ProfitQueryActivity.class);
        }
        intent.putExtra("roleIds",merge(mList.get(position).getRoleIds()));
        intent.putExtra("userId",mList.get(position).getId());
        intent.putExtra("isQueryRoleProfit", false);
        startActivity(intent);
    }
}
