/*
 * Shows a paged, pull-to-refresh list of staff records for one fixed role, with an optional region
 * filter. A radio group switches the rows between an achievement view and an attendance view. A
 * first visible load, a region pick, show-all and a pull refresh all set page to 1 and isLoadMore
 * to false before calling getStaffMsg; load more sets only isLoadMore. getStaffMsg works out the
 * page to request. Its callback commits page, replaces or extends mList, re-applies the radio mode
 * and ends the widget's refresh or load state.
 */
package com.pelralia.fuhuishun.view.staff_center.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceMainActivity;
import com.pelralia.fuhuishun.view.profit_search.activity.ProfitQueryActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.SimpleSearchStaffActivity;
import com.pelralia.fuhuishun.view.staff_center.adapter.ProvinceStaffAchieveAdapter;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 总部
 */
public class Staff_HeadCenterFragment extends Staff_BaseFragment implements View.OnClickListener, ProvinceStaffAchieveAdapter.CheckAchieveListener {

    private Context mContext;
    private TextView tvSelectAddress;
    private TextView mTvNone;
    private AreaPicker mAreaPicker;
    private RadioGroup mRadioGroup;
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    /**
     * Null until a region is picked or show-all is pressed; getStaffMsg sends them as they stand,
     * so the first load queries with null filters, and show-all switches them to empty strings.
     */
    private String mCurrentProvinceName;
    private String mCurrentCityName;
    private String mCurrentDistrictName;

    private ProvinceStaffAchieveAdapter simpleStaffAchieveAdapter;

    /**
     * Selects between replacing the list (false) and appending the next page (true); it must be
     * set before every getStaffMsg call because both the requested page and the clear in the
     * callback read it.
     */
    private boolean isLoadMore = false;
    /**
     * 1-based page last loaded; refresh resets it to 1 and a successful load more raises it by one.
     */
    private int page = 1;

    /**
     * ROLE_ID_ACHIEVE is only passed to the profit screen, while ROLE_ID_ATTENDANCE is the role
     * filter of every list query.
     */
    private static final String ROLE_ID_ACHIEVE = "5865fd370cf238ea86a8b9ce";
    private static final String ROLE_ID_ATTENDANCE = "5865fd370cf238ea86a8b9ce";

    public Staff_HeadCenterFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }


    public static Fragment getInstance() {
        return new Staff_HeadCenterFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = View.inflate(mContext, R.layout.tab_staff_simple_province, null);
            mPullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) rootView.findViewById(R.id.lv_member);
            mList = new ArrayList<>();
            // Starts in adapter mode 1, matching tv_achieve being checked just below; it reads
            // mList directly, so changes appear after notifyDataSetChanged.
            simpleStaffAchieveAdapter = new ProvinceStaffAchieveAdapter(mContext, 1, mList, 2);
            mPullLoadMoreRecyclerView.setLinearLayout();
            mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMore());
            mPullLoadMoreRecyclerView.setFooterViewText("上拉加载");
            mPullLoadMoreRecyclerView.setAdapter(simpleStaffAchieveAdapter);
            mPullLoadMoreRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
            mRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_bottom);
            mRadioGroup.check(R.id.tv_achieve);
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // tv_check selects adapter mode 2 and tv_achieve mode 1; getStaffMsg and
                    // onCheckAchieve read the same checked id, so these mappings must stay in
                    // step.
                    switch (checkedId) {
                        case R.id.tv_check:
                            simpleStaffAchieveAdapter.update(2);
                            break;
                        case R.id.tv_achieve:
                            simpleStaffAchieveAdapter.update(1);
                            break;
                    }
                }
            });
            tvSelectAddress = (TextView) rootView.findViewById(R.id.select_address);
            tvSelectAddress.setOnClickListener(this);
            rootView.findViewById(R.id.btn_show_all).setOnClickListener(this);
            mTvNone = (TextView) rootView.findViewById(R.id.iv_none);
            mAreaPicker = new AreaPicker(mContext, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... names) {
                    // Expects at least three names, shown joined with no separator, e.g. "A", "B",
                    // "C" as "ABC".
                    tvSelectAddress.setText(names[0] + names[1] + names[2]);
                    mCurrentProvinceName = names[0];
                    mCurrentCityName = names[1];
                    mCurrentDistrictName = names[2];
                    // Picking a region restarts at page 1 and replaces the list.
                    page = 1;
                    isLoadMore = false;
                    getStaffMsg();
                }
            });
            simpleStaffAchieveAdapter.setOnCheckAchieveListener(this);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // Only an empty list triggers a load, so returning to a filled tab keeps the pages
            // already loaded.
            if (mList.size() == 0) {
                page = 1;
                isLoadMore = false;
                getStaffMsg();
            }
        }
    }

    private List<StaffData> mList;

    /**
     * 获取数据
     */
    private void getStaffMsg() {
        // Captured before the request so the callback commits the page actually asked for: with
        // page 2, a load more requests 3, while any fresh load requests 1.
        final int requestPage = isLoadMore ? page + 1 : page;
        String url = "http://staff-sandbox.example/api/user/query";
        RequestHelper.post(
                url,
                ApiParams.getInstance().buildRolePagedParams(ROLE_ID_ATTENDANCE, null, mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, requestPage),
                new VolleyCallback<List<StaffData>>(mContext) {

                    @Override
                    public void onVolleySuccess(List<StaffData> response) {
                        super.onVolleySuccess(response);
                        // page is committed on every success, even for an empty load-more
                        // response, and the list is cleared only on a fresh load, so load more
                        // appends to what is shown.
                        page = requestPage;
                        if (!isLoadMore) mList.clear();
                        if (response != null && !response.isEmpty()) {
                            mList.addAll(response);
                            // Re-applies the checked tab's mode so newly added rows render like
                            // the rows already shown.
                            if (mRadioGroup.getCheckedRadioButtonId() == R.id.tv_achieve) {
                                simpleStaffAchieveAdapter.update(1);
                            } else {
                                simpleStaffAchieveAdapter.update(2);
                            }
                            simpleStaffAchieveAdapter.notifyDataSetChanged();
                        }
                        // Judges emptiness by the whole list, not the response: a load more that
                        // returns nothing keeps earlier rows with the text hidden, while a fresh
                        // load with no rows shows it.
                        if (mList != null && !mList.isEmpty()) {
                            mTvNone.setVisibility(View.GONE);
                        } else {
                            mList.clear();
                            simpleStaffAchieveAdapter.notifyDataSetChanged();
                            mTvNone.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Ends the widget's refresh or load-more indicator so another pull or load
                        // gesture can start.
                        mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * 点击事件
     *
     * @param v 点击的view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_address:
                mAreaPicker.show2();
                break;
            case R.id.btn_show_all:
                // Clears the region and restarts the unfiltered query at page 1, replacing the list.
                tvSelectAddress.setText("");
                mCurrentProvinceName = "";
                mCurrentCityName = "";
                mCurrentDistrictName = "";
                page = 1;
                isLoadMore = false;
                getStaffMsg();
                break;
        }
    }

    @Override
    public void onCheckAchieve(int position) {
        Intent i;
        // The checked tab picks the target: achievement opens the profit screen for the row's user
        // with the fixed achievement role; otherwise the attendance screen opens with
        // fromStaffCenter set and attendanceRole 3.
        if (mRadioGroup.getCheckedRadioButtonId() == R.id.tv_achieve) { //工资查询
            i = new Intent(mContext, ProfitQueryActivity.class);
            i.putExtra("roleIds", ROLE_ID_ACHIEVE);
            i.putExtra("userId", mList.get(position).getId());
            i.putExtra("isQueryRoleProfit", false);
        } else { //考勤
            i = new Intent(mContext, AttendanceMainActivity.class);
            i.putExtra("userId", mList.get(position).getId());
            i.putExtra("fromStaffCenter", true);
            i.putExtra("attendanceRole", 3);
        }
        startActivity(i);
    }

    @Override
    public void onSearch(String roleId, String roleName) {
        Intent intent = new Intent(mContext, SimpleSearchStaffActivity.class);
        intent.putExtra("roleId", roleId);
        intent.putExtra("roleName", roleName);
        // The region fields go out as they stand, so they are null before any pick or show-all.
        intent.putExtra("province", mCurrentProvinceName);
        intent.putExtra("city", mCurrentCityName);
        intent.putExtra("county", mCurrentDistrictName);
        mContext.startActivity(intent);
    }

    /**
     * Maps the widget's gestures onto the shared paging state: a refresh restarts at page 1 and
     * replaces the list, while a load more requests the page after the last one loaded.
     */
    class PullLoadMore implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            page = 1;
            isLoadMore = false;
            getStaffMsg();
        }

        @Override
        public void onLoadMore() {
            // page is raised only once the next page has loaded successfully.
            isLoadMore = true;
            getStaffMsg();
        }
    }
}
