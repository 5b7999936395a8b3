/*
 * Searches one customer type, chosen by the "toSearch" label, within the province, city and
 * district passed through start(). onCreate injects the CustomerSubmitter, reads the extras, then
 * hands over to the base search activity, which pages results through requestData. For role index
 * 11 the query goes through StudentQueryService; otherwise it goes through the remote student API.
 * Tapping a row opens its detail screen, first submitting the customer when it is flagged new, and
 * row buttons open the call or apply screens.
 */
package com.pelralia.fuhuishun.module.customer_center.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.injection.AppComponent;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.base.FHSCommonSearchActivity;
import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitter;
import com.pelralia.fuhuishun.module.customer_center.adapter.CustomerCenterAdapter;
import com.pelralia.fuhuishun.view.customer_center.activity.CallPhoneActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CustomerListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StockInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class CustomerCenterSearchActivity extends FHSCommonSearchActivity<CustomerManager> {


    /**
     * Compared against fixed labels to derive both the adapter type string and the numeric type
     * from getFromType.
     */
    private String keyword2;//是哪种用户类型的搜索
    private String province;
    private String city;
    private String district;
    /**
     * Read with getIntExtra, so it defaults to 0 when the extra is absent.
     */
    private Integer fromType;

    private void initViews() {

        Intent intent = getIntent();
        keyword2 = intent.getStringExtra("toSearch");
        province = intent.getStringExtra("省份");
        city = intent.getStringExtra("城市");
        district = intent.getStringExtra("区县");
        fromType = intent.getIntExtra("fromType", 0);
        // Without a toSearch extra the activity is finished, because the label drives the title,
        // the adapter and every query.
        if (keyword2 == null) {
            finish();
        }
    }

    public static void start(Context context, Integer fromType, String keyWord2, String province, String city, String district) {
        Intent starter = new Intent(context, CustomerCenterSearchActivity.class);
        starter.putExtra("toSearch", keyWord2);
        starter.putExtra("省份", province);
        starter.putExtra("城市", city);
        starter.putExtra("区县", district);
        starter.putExtra("fromType", fromType);
        context.startActivity(starter);
    }

    @Inject
    CustomerSubmitter customerCenterModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and extra parsing come before super.onCreate, so customerCenterModel and
        // keyword2 are set if the base class builds its adapter or title during creation.
        AppComponent.getInstance().getCustomerCenterComponent().inject(this);
        initViews();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Observable<List<CustomerManager>> requestData(String keyWord, int pageNo) {
        // Two type values travel with each query: fromType1, derived from the label, and fromType,
        // taken from the intent. For role index 11 these go to StudentQueryService, with the
        // region and keyword packed in a String array.
        int index = TileBuilder.resolveRoleIndex();
        int fromType1 = getFromType();
        if (index == 11) {
            StudentQueryService studentQueryService = new StudentQueryService();
            return studentQueryService.searchCustomers(this, fromType1, pageNo, null, new String[]{province, city, district, String.valueOf(fromType), keyWord});
        } else {

            // The remote call runs on an IO thread, delivers on the main thread, and is tied to
            // the activity lifecycle.
            return ApiClient
                    .getStudentApi()
                    .getCustomerList("YOUR_APP_KEY", Myapplication.token, fromType1, fromType.intValue(), null, province, city, district, pageNo, keyWord)
                    .compose(RxSchedulers.ioToMain())
                    .compose(bindToLifecycle());
        }
    }

    @Override
    protected void initListeners() {
        // The phone button passes the whole CustomerManager as "cus_info", while the apply button
        // passes only its id as "customerList".
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_item_phone) {
                    Intent intent = new Intent(CustomerCenterSearchActivity.this, CallPhoneActivity.class);
                    CustomerManager customerManager = ((CustomerManager) adapter.getData().get(position));
                    intent.putExtra("cus_info", customerManager);
                    startActivity(intent);
                }
                if (view.getId() == R.id.btn_item_apply) {
                    startActivity(new Intent(CustomerCenterSearchActivity.this, CustomerListActivity.class)
                            .putExtra("customerList", ((CustomerManager) adapter.getData().get(position)).getId()));
                }
            }
        });
    }

    @Override
    protected void initExtras() {//相应item点击

        // A row flagged isNewX is submitted by id before StockInfoActivity opens with the numeric
        // type and the row's customer.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                CustomerManager cm = ((CustomerManager) adapter.getData().get(position));
                if (cm.isNewX()) {
                     customerCenterModel.submitCustomer(cm.getId());
                }
                //资料卡点击
                Intent intent = new Intent(CustomerCenterSearchActivity.this, StockInfoActivity.class);
                intent.putExtra("customer", getFromType());
                intent.putExtra("stock", (CustomerManager) adapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected BaseQuickAdapter<CustomerManager, BaseViewHolder> createAdapter() {
        // Maps the label to an adapter type, e.g. "经销商搜索" gives DEALER. Any label that matches
        // none of the four checks falls through to INTENTIONSTUDENT.
        String type = keyword2.equals("经销商搜索") ? "DEALER" : keyword2.equals("区县股东搜索") ? "COUNTYSHAREHOLDER" : keyword2.equals("潜在用户搜索") ? "POTENTIAL" : keyword2.equals("正式学员搜索") ? "OFFICALSTUDENT" : "INTENTIONSTUDENT";
        return new CustomerCenterAdapter(this, new String[]{"SEARCH", type});
    }


    @Override
    protected String setTitleText() {
        // A null or empty label falls back to the default title.
        return TextUtils.isEmpty(keyword2) ? "搜索" : keyword2;
    }


    private int getFromType() {
        // Later assignments override earlier ones. "潜在用户搜索" gives 4, "区县股东搜索" 2, "经销商搜索" 1,
        // "正式学员搜索" 3 and "意向学员搜索" 5, and any other label keeps the starting 3.
        int type = keyword2.equals("潜在用户搜索") ? 4 : 3;
        type = keyword2.equals("区县股东搜索") ? 2 : type;
        type = keyword2.equals("经销商搜索") ? 1 : type;
        type = keyword2.equals("正式学员搜索") ? 3 : type;
        return keyword2.equals("意向学员搜索") ? 5 : type;
    }
}
