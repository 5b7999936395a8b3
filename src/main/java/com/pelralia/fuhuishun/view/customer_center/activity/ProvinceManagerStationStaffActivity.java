/*
 * Lists staff for a provincial dealer, with paging, an area filter and a selectable column view.
 * The three area fields, page and isLoadMore hold the query state shared by refresh, load-more,
 * the area picker and the show-all button. Each of these paths sets isLoadMore, and all but
 * load-more reset page to 1, before calling getStaff. getStaff computes the page to request and
 * commits it only on success. The radio buttons change what the adapter displays, the search icon
 * opens AssistantSearchStaffActivity with the current area, and a tapped row opens
 * CusStaffInfoActivity.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.customer_center.WitAssistant;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.adapter.ProvinceStationStaffAdapter;
import com.pelralia.fuhuishun.view.staff_center.activity.AssistantSearchStaffActivity;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省级经销商 员工中心页
 */
public class ProvinceManagerStationStaffActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,ItemViewClickListener{

    private RadioGroup rpSkip;
    private PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    private List<WitAssistant> mList = new ArrayList<>();
    private ProvinceStationStaffAdapter mAdapter;

    private TextView tvSearchZone;
    private TextView mEmptyView;

    /**
     * An empty string means no filter at that level, and show-all resets all three to empty.
     */
    private String mCurrentProvinceName = "";
    private String mCurrentCityName = "";
    private String mCurrentDistrictName = "";

    /**
     * Number of the last page that loaded successfully; it is 1 after any reset.
     */
    private int page = 1;
    /**
     * When true, the next getStaff call requests page + 1 and appends the results. When false, it
     * requests page and replaces the list.
     */
    private boolean isLoadMore = false;

    private AreaPicker mAreaPicker;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_province_manager_station_staff;
    }

    @Override
    protected void initView() {
        ImageView iv = (ImageView) findViewById(R.id.search);
        iv.setImageResource(R.drawable.search_or_not);
        iv.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        rpSkip = (RadioGroup)findViewById(R.id.rg_skip);
        rpSkip.setOnCheckedChangeListener(this);
        tvSearchZone = (TextView)findViewById(R.id.select_address);
        tvSearchZone.setOnClickListener(this);
        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        findViewById(R.id.btn_show_all).setOnClickListener(this);
        tvTitle.setText("员工中心");
        pullLoadMoreRecyclerView = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        initRecyclerView();

    }
    private void initRecyclerView() {
        pullLoadMoreRecyclerView.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMore());
        pullLoadMoreRecyclerView.setLinearLayout();
        pullLoadMoreRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        mAdapter = new ProvinceStationStaffAdapter(this,mList);
        pullLoadMoreRecyclerView.setAdapter(mAdapter);
        mEmptyView = (TextView) findViewById(R.id.tv_empty_view);
        mAdapter.setOnItemClickListener(this);
        page = 1;
        isLoadMore = false;
        // The first load runs with no area filter, because the three names start out empty.
        getStaff();

        // The picker is created after the first request has been sent. Picking an area narrows the
        // query and starts again from page 1.
        mAreaPicker = new AreaPicker(this, new AreaPicker.OnPickListener() {

            @Override
            public void onPick(String... strings) {//省，市，县区
               mCurrentProvinceName = strings[0];
                mCurrentCityName = strings[1];
                mCurrentDistrictName = strings[2];
                // The label is the three names joined without separators.
                tvSearchZone.setText(strings[0]+strings[1]+strings[2]);
                page = 1;
               isLoadMore = false;
                getStaff();
            }
        });
    }

    class PullLoadMore implements PullLoadMoreRecyclerView.PullLoadMoreListener{
        @Override
        public void onRefresh() {
            page = 1;
            isLoadMore = false;
            getStaff();
        }

        @Override
        public void onLoadMore() {
            // page is increased only once the next page has loaded successfully.
            isLoadMore = true;
            getStaff();
        }
    }

    private void getStaff() {
        // Example: after pages 1 and 2 have loaded, page is 2. A load-more requests 3 and sets
        // page to 3 only inside onVolleySuccess, so a failed load-more leaves page at 2 and the
        // next attempt asks for 3 again. A refresh requests 1.
        final int requestPage = isLoadMore ? page + 1 : page;
        RequestHelper.post("http://sandbox.example/api/user/query", ApiParams.getInstance().
                        buildUserRolePageParams(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName, "", requestPage),
                new VolleyCallback<List<WitAssistant>>(this) {
                    @Override
                    public void onVolleySuccess(List<WitAssistant> witAssistantResult) {
                        super.onVolleySuccess(witAssistantResult);
                        page = requestPage;

                        // A first-page load replaces the list, while a load-more appends. An empty
                        // or null result adds nothing.
                        if(!isLoadMore){
                            mList.clear();
                        }
                        if(witAssistantResult!=null&&witAssistantResult.size()>0){
                            mList.addAll(witAssistantResult);
                        }
                        mAdapter.notifyDataSetChanged();

                        // The empty view follows the adapter's count after the update, not the
                        // size of this response.
                        if(mAdapter.getItemCount()<=0){
                            mEmptyView.setVisibility(View.VISIBLE);
                        }else {
                            mEmptyView.setVisibility(View.INVISIBLE);
                        }

                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops both the pull-to-refresh spinner and the load-more footer,
                        // whichever one started this request.
                        pullLoadMoreRecyclerView.setRefreshing(false);
                        pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                Intent intent = new Intent(this,AssistantSearchStaffActivity.class);
                intent.putExtra("roleId","57e6265c0afee9c2de98f2e6");//智慧助理的角色id
                intent.putExtra("roleName","智慧助理");
                // The current area filter is passed to the search screen along with the role.
                intent.putExtra("province",mCurrentProvinceName);
                intent.putExtra("city", mCurrentCityName);
                intent.putExtra("county", mCurrentDistrictName);
                startActivity(intent);
                break;
            case R.id.btn_show_all://显示全部
                // Clears the label and all three area filters, then reloads from page 1.
                tvSearchZone.setText("");
                mCurrentCityName = "";
                mCurrentProvinceName = "";
                mCurrentDistrictName = "";
                page = 1;
                isLoadMore = false;
                getStaff();
                break;
            case R.id.select_address:
                mAreaPicker.show2();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent(this,CusStaffInfoActivity.class);
        // The row position is used directly as an index into mList.
        intent.putExtra("staff", mList.get(position));
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

        // Only these three ids change the adapter, passing it index 0, 1 or 2; any other id is
        // ignored.
        switch (i){
            case R.id.rb_yj:
                mAdapter.setIndex(0);
                break;
            case R.id.rb_job:
                mAdapter.setIndex(1);
                break;
            case R.id.rb_attendance :
                mAdapter.setIndex(2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
