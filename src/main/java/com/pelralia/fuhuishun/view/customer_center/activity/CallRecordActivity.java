/*
 * Shows a paged, refreshable list of call records for one customer, who arrives as the "cus_info"
 * parcelable extra. A header showing the customer's name and phone is inserted into the layout
 * above the list. The search icon opens a search screen, and its returned fields become the query
 * filters for getData. Each new search restarts the list from the first page. Tapping a record
 * opens its detail screen with both the record and the customer.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.customer_center.CallRecord;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonRefreshActivity;
import com.pelralia.fuhuishun.module.customer_center.activity.CallRecordSearch2Activity;
import com.pelralia.fuhuishun.module.customer_center.adapter.CallRecordAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

public class CallRecordActivity extends FHSCommonRefreshActivity<CallRecord>{
    private CustomerManager customerManager;
    private String starttime;
    private String endtime;
    private String name;
    private String keyword;
    private String queryName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before the base setup runs; getData and initView both dereference it, so a missing
        // extra ends in a NullPointerException.
        customerManager = getIntent().getParcelableExtra("cus_info");
        super.onCreate(savedInstanceState);
        // initView looks up the tv_recordhead text views, so the header must be inserted first.
        addRecordHeadView();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list on every return to the foreground, on top of the load that initView
        // starts at creation.
        onRefresh();
    }

    protected void initView() {
        onRefresh();
        ((TextView) findViewById(R.id.tv_recordhead_name)).setText(customerManager.getRealName());
        ((TextView) findViewById(R.id.tv_recordhead_phone)).setText(customerManager.getPhone());
    }

    @Override
    protected Observable<List<CallRecord>> getData(int page) {
        // The filter fields stay null until a search result fills them, and page is sent as text
        // (page 2 becomes "2"). Results arrive on the main thread and are tied to this activity's
        // lifecycle.
        return ApiClient.getStudentApi().getCallRecords("YOUR_APP_KEY", Myapplication.token,
                LoginUser.getInstance().getId(), customerManager.getId(), "", "", "1",queryName,page+"",name,starttime,endtime,keyword).compose(RxSchedulers.<List<CallRecord>>ioToMain())
         .compose(bindToLifecycle());
    }

    @Override
    protected void doItemChildClick() {

    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<CallRecord> data = adapter.getData();
                // position indexes the adapter's current data list, so it matches the row that was
                // tapped.
                CallRecord record = data.get(position);
                Intent intent = new Intent(CallRecordActivity.this, RecordContentActivity.class);
                intent.putExtra("record",record);
                intent.putExtra("cus_info",customerManager);
                startActivity(intent);
            }
        });

    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new CallRecordAdapter();
    }

    @Override
    protected void setTitleRightSrcAndFunc(ImageView img) {
        img.setVisibility(View.VISIBLE);
        img.setImageResource(R.drawable.search_or_not);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current filters so the search screen opens with the last query.
                CallRecordSearch2Activity.start(CallRecordActivity.this,queryName,name,keyword,starttime,endtime);
            }
        });
    }

    @Override
    protected String setTitleText() {
        return "沟通记录";
    }

    private void addRecordHeadView() {
        // The content frame's first child is the root of this activity's layout; the header goes
        // in at index 1, right after that root's first child.
        ViewGroup rootFrame = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) rootFrame.getChildAt(0);
        int headIndex = 1;
        LayoutInflater inflater=LayoutInflater.from(this);
        // Inflating against root without attaching gives the header root's layout params; addView
        // then places it at the chosen index.
        View recordHeadView = inflater.inflate(R.layout.rl_recordhead,root,false);
        root.addView(recordHeadView,headIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result means the return did not come from the search screen. Otherwise the array
        // holds queryName, name, keyword, starttime and endtime, in that order.
        String[] results = CallRecordSearch2Activity.parseResult(requestCode, resultCode, data);
        if (results != null){
            queryName = results[0];
            name = results[1];
            keyword = results[2];
            starttime = results[3];
            endtime = results[4];

            // Resets paging so the filtered query starts again at page one.
            setCurrentIndexTo1();
            onRefresh();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
