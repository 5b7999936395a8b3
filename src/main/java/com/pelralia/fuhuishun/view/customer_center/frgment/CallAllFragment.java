/*
 * Shows every call record for the student and user ids given in the fragment arguments. onAttach
 * reads the arguments, onViewCreated finds the views, and initRecyclerView wires the adapter and
 * starts the first load. getCallTime fetches the records, refills the shared list in place,
 * notifies the adapter, and reports the count to an optional SuccessCallback. Pull-to-refresh and
 * refreshData repeat the same request, and tapping a record opens its detail page.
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
import com.pelralia.fuhuishun.event.SuccessCallback;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.customer_center.CallRecord;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.customer_center.activity.RecordContentActivity;
import com.pelralia.fuhuishun.view.customer_center.adapter.CallRecordAdapter;
import com.pelralia.fuhuishun.widget.EmptyRecyclerView;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/***
 * 描述：通话记录
 *
 */

public class CallAllFragment extends RxFragment implements SwipeRefreshLayout.OnRefreshListener,ItemViewClickListener {

    private Context mContext;
    private CallRecordAdapter mAdapter;
    private EmptyRecyclerView mRecyclerView;
    /**
     * Handed to CallRecordAdapter by reference. getCallTime clears and refills this same object
     * rather than assigning a new list, which is how the adapter sees fresh data.
     */
    private List<CallRecord> mList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView mEmptyView;
    private String studentId = "";
    private CustomerManager customerManager;//通话记录页面需要显示用户信息
    private String userId = "";
    /**
     * Optional. On each successful load it receives the code 3 and the record count as text; for
     * example, 5 records send "5".
     */
    private SuccessCallback onHttpListener;

    public void setHttpListener(SuccessCallback httpListener) {
        onHttpListener = httpListener;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext = activity;
        // Assumes arguments were set. getArguments returning null would throw here, and missing
        // keys leave studentId or userId null, which is then sent as-is.
        Bundle bundle = getArguments();
        this.studentId = bundle.getString("studentId");
        this.userId = bundle.getString("userId");
        customerManager = bundle.getParcelable("manager");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root element's layout params from the XML are not applied.
        View layout = inflater.inflate(R.layout.fragment_call_list, null, false);
        return layout;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        mRecyclerView = (EmptyRecyclerView) v.findViewById(R.id.define_bga_recycler);
        mEmptyView = (TextView) v.findViewById(R.id.tv_empty_view);
        initRecyclerView();
    }

    private void initRecyclerView() {

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext));
        mAdapter = new CallRecordAdapter(mContext, mList);
        mRecyclerView.setAdapter(mAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        mAdapter.setItemClickListener(this);//recycler的点击事件
        // This is the only automatic load, so records are fetched once each time the view is
        // created.
        getCallTime();
    }

    /**
     * 获取单个学生的通话记录
     */
    private void getCallTime() {

        // Apart from userId and studentId, every filter argument is a fixed empty string or "0".
        // bindToLifecycle ends the subscription when the fragment reaches the matching lifecycle
        // end event, so late results do not reach dead views.
        ApiClient.getStudentApi().getCallRecords("API_KEY_PLACEHOLDER", Myapplication.token
                   , userId
                , studentId, "", "", "0", "", "0", "", "", "", "").compose(RxSchedulers.ioToMain()).compose(bindToLifecycle()).subscribe(new Subscriber<List<CallRecord>>() {
            @Override
            public void onCompleted() {
                // Completion and error both stop the spinner.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(List<CallRecord> list) {
                    // The list is replaced rather than appended to. An empty response clears all
                    // rows and reports "0".
                    mList.clear();
                    mList.addAll(list);
                    mAdapter.notifyDataSetChanged();

                if (onHttpListener != null) {
                    onHttpListener.onSuccess(3, list.size() + "");//传角标
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        getCallTime();
    }

    /**
     * Lets the host reload with the same arguments, for example after a call has been logged
     * elsewhere.
     */
    public void refreshData() {
        getCallTime();
    }

    @Override
    public void onItemClick(int position, View view) {//跳转通话记录详情页
        Intent intent = new Intent(mContext, RecordContentActivity.class);
        // The position indexes mList directly, which holds because the adapter shows that same
        // list.
        intent.putExtra("record", mList.get(position));
        intent.putExtra("cus_info", customerManager);
        // Always true here, telling the detail page it was opened from the work flow.
        intent.putExtra("isFromWork", true);
        mContext.startActivity(intent);
    }
}
