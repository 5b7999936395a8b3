/*
 * Shows one student's call records for a yearly period as a pull-to-refresh list, and opens a
 * record's detail screen when a row is tapped. It mirrors the monthly list, except that the
 * request sends the period "year". Arguments read in onAttach supply studentId, userId and a
 * parcelable manager. The host chooses the time value through refreshData, and a pull-to-refresh
 * reuses that value. Every successful response replaces mList, which the adapter shows, and the
 * optional listener set through setHttpListener receives the row count.
 */
package com.pelralia.fuhuishun.view.customer_center.frgment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.event.SuccessCallback;
import com.pelralia.fuhuishun.bean.customer_center.CallRecord;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.activity.RecordContentActivity;
import com.pelralia.fuhuishun.view.customer_center.adapter.CallRecordAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class CallYearFragment extends RxFragment implements SwipeRefreshLayout.OnRefreshListener,ItemViewClickListener{

    private SwipeRefreshLayout swipeRefreshLayout;
    private EmptyRecyclerView mRecyclerView;
    private CallRecordAdapter mAdapter;
    /**
     * Passed to the adapter when the list is built; it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<CallRecord> mList = new ArrayList<CallRecord>();
    private Context mContext;
    private String studentId = "";
    private String userId = "";
    /**
     * Null until refreshData is first called; onRefresh sends whatever value is current.
     */
    private String year;
    private TextView mEmptyView;
    /**
     * May stay null; onNext checks for this before reporting.
     */
    private SuccessCallback onHttpListener;
    private CustomerManager customerManager;

    public void setHttpListener(SuccessCallback listener){
        this.onHttpListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        Bundle arg = getArguments();
        // Arguments must be present when the fragment attaches. A missing key gives null from
        // getString and overwrites the "" field value.
        studentId = arg.getString("studentId");
        userId = arg.getString("userId");
        customerManager = arg.getParcelable("manager");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout_* attributes are not applied.
        return inflater.inflate(R.layout.fragment_call_list,null,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mRecyclerView = (EmptyRecyclerView) view.findViewById(R.id.define_bga_recycler);
        mEmptyView = (TextView) view.findViewById(R.id.tv_empty_view);
        // Runs after the lookups above, because the setup reads every one of these fields.
        initRecyclerView();
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Tells the RecyclerView that adapter changes never change its own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        mAdapter = new CallRecordAdapter(mContext, mList);
        mRecyclerView.setAdapter(mAdapter);
        // Both callbacks route back into this fragment: onRefresh for swipes and onItemClick for
        // taps.
        swipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setItemClickListener(this);
    }

    private void getCallTime(){
        // The request combines the token, userId, studentId, the stored year and the period "year"
        // with constant trailing arguments. bindToLifecycle ends the subscription when the
        // fragment's matching lifecycle event fires.
        ApiClient.getStudentApi().getCallRecords("YOUR_API_KEY", Myapplication.token, userId, studentId, year, "year", "0","", "0","","","","")
                .compose(RxSchedulers.<List<CallRecord>>ioToMain())
                .compose(this.<List<CallRecord>>bindToLifecycle())
                .subscribe(new Subscriber<List<CallRecord>>() {
                    @Override
                    public void onCompleted() {
                        // Completion stops the spinner. An error shows a toast and also stops the
                        // spinner.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);
                        // Any failure shows the same short toast; the cause is ignored.
                        Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<CallRecord> callRecords) {
                        // The new response fully replaces the old rows: 8 rows followed by a
                        // response of 2 leave 2.
                        mList.clear();
                        mList.addAll(callRecords);
                        mAdapter.notifyDataSetChanged();
                        if(null != onHttpListener){
                            // Passes code 3 and the size as text, for example "7" for seven
                            // records.
                            onHttpListener.onSuccess(3, callRecords.size()+"");
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Repeats the request with the year that refreshData last stored.
        getCallTime();
    }

    public void refreshData(String time){
        // Saved first so that every later swipe refresh asks for the same year.
        this.year = time;
        getCallTime();
    }

    @Override
    public void onItemClick(int position, View v) {
        Intent intent = new Intent(mContext,RecordContentActivity.class);
        // The tapped position selects from mList, the rows last loaded, and that record and the
        // manager are sent to the detail screen.
        intent.putExtra("record",mList.get(position));
        intent.putExtra("cus_info",customerManager);
        intent.putExtra("isFromWork",true);
        mContext.startActivity(intent);
    }
}
