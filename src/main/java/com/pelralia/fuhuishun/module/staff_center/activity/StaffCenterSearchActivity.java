/*
 * Paged staff search screen, filtered by the user, role and region passed in through start. start
 * packs these filters into the Intent, and loadIntentExtras unpacks them before the base activity
 * is created. requestData then sends them to queryStaff with the typed query and the page number.
 * Tapping a row opens the staff info screen, and tapping its child button opens the work-check
 * screen. That launch is flagged by whether role matches one fixed id. The screen's layout is
 * inflated into the window's existing content view.
 */
package com.pelralia.fuhuishun.module.staff_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.staff_center.adapter.StaffSearchAdapter;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.StaffInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import rx.Observable;

public class StaffCenterSearchActivity extends FHSCommonSearchActivity<StaffData> {

  private String title;//当前页面对应的title
  private String userId;
  private String province;
  private String city;
  private String county;
  /**
   * Sent with the query, given to the adapter and to both detail screens, and compared with a
   * fixed id for fromZsb, so it must be non-null when a child button is tapped.
   */
  private String role; //角色ID
  private String[] extend;//扩展

  @Override protected void onCreate(Bundle savedInstanceState) {

    // Fields are filled before super.onCreate, so they are already set if the base class calls
    // requestData, createAdapter or setTitleText while it is being created.
    loadIntentExtras();

    super.onCreate(savedInstanceState);
    // The first child of android.R.id.content is the root of the window's current layout. This
    // screen's layout is appended to it as further children, so whatever is already there stays.
    ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
    ViewGroup contentView = (ViewGroup) rootView.getChildAt(0);
    getLayoutInflater().inflate(R.layout.activity_staff_center_search, contentView, true);

    initViews();
  }

  private void initViews() {
  }

  /**
   * The title parameter carries the search text and hides the title field here; the page number is
   * sent as a decimal string, e.g. page 3 as "3".
   */
  @Override protected Observable<List<StaffData>> requestData(String title, int currentPage) {
    return ApiClient.getStudentApi()
        .queryStaff("YOUR_APP_KEY",Myapplication.token,
            userId, role, province, city, county, title, String.valueOf(currentPage))
        .compose(RxSchedulers.ioToMain()).compose(bindToLifecycle());
  }

  @Override protected void initListeners() {
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(StaffCenterSearchActivity.this, CheckWorkActivity.class);
        intent.putExtra("workUserId", ((StaffData) adapter.getData().get(position)).getId());
        intent.putExtra("fromStaffCenter", true);
        // True only when role equals this fixed id; a null role throws at this point.
        intent.putExtra("fromZsb", role.equals("59361d18cd7dd8a87008d0bf"));
        startActivity(intent);
      }
    });
  }

  @Override protected void initExtras() {
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(StaffCenterSearchActivity.this, StaffInfoActivity.class);
        // The whole StaffData row is put into the Intent together with role.
        intent.putExtra("staff", (StaffData) adapter.getData().get(position));
        intent.putExtra("role", role);
        startActivity(intent);
      }
    });
  }

  @Override protected BaseQuickAdapter<StaffData, BaseViewHolder> createAdapter() {
    return new StaffSearchAdapter(this, role);
  }

  @Override protected String setTitleText() {
    return title;
  }

  /**
   * extend is varargs, so a call with no trailing arguments stores an empty array rather than
   * null.
   */
  public static void start(Context context, String title, String userId, String province, String city, String county, String role, String... extend) {

    Intent intent = new Intent(context, StaffCenterSearchActivity.class);
    intent.putExtra("title", title);
    intent.putExtra("userId",userId);
    intent.putExtra("province",province);
    intent.putExtra("city",city);
    intent.putExtra("county",county);
    intent.putExtra("role",role);
    intent.putExtra("extend",extend);
    context.startActivity(intent);
  }

  /**
   * Any extra absent from the Intent reads as null here.
   */
  private void loadIntentExtras() {
    title = getIntent().getStringExtra("title");
    userId = getIntent().getStringExtra("userId");
    province = getIntent().getStringExtra("province");
    city = getIntent().getStringExtra("city");
    county = getIntent().getStringExtra("county");
    role = getIntent().getStringExtra("role");
    extend = getIntent().getStringArrayExtra("extend");
  }
}
