/*
 * Shows a paged list of potential customers for one staff member, on the same FHSCommonFragment
 * base and with the same two-endpoint choice as the intention-student list. The list type is fixed
 * at 4 and the filter at 0. onAttach reads the arguments before onCreateView builds the view once
 * and starts the first onRefresh. getData then serves each page for currentIndex. Tapping a child
 * view of an item opens CallListActivity, and search simply starts the intent it is given.
 */
package com.pelralia.fuhuishun.module.staff_center.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.staff_center.adapter.StaffCenterAdapter;
import com.pelralia.fuhuishun.view.customer_center.activity.CallListActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

/**
 * The base is used without a type argument, so adapter data is untyped and the click handler has
 * to cast each row to CustomerManager.
 */
public class PotentialFragment extends FHSCommonFragment implements CheckWorkActivity.ISearchListener {

    public PotentialFragment() {
    }

    private boolean zsbMode = false;
    private String student;
    private String workUserId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // Missing arguments give zsbMode false and empty strings. A bundle without a key gives
        // null from getString instead.
        zsbMode = arguments != null ? arguments.getBoolean("fromZsb", false) : false;
        student = arguments == null ? "" : arguments.getString("student");
        workUserId = arguments == null ? "" : arguments.getString("workUserId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first onRefresh runs only when the view is first built, so returning to a kept
        // fragment does not reload.
        if(rootView == null){
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            onRefresh();
        }
        return rootView;
    }

    @Override
    protected Observable<List<CustomerManager>> getData() {
        // The list type 4 and the filter 0 never change here, since this fragment has no select
        // callback. The zsb endpoint takes the filter as the string "0", and the other endpoint
        // takes the int 0.
        return (zsbMode ? ApiClient.getStudentApi().getZsbCustomersWithZsb("YOUR_API_KEY", Myapplication.token, "", "", "", "", 4, "0", workUserId, currentIndex, "") :
                ApiClient.getStudentApi().getCustomerList("YOUR_API_KEY", Myapplication.token, 4, 0,workUserId,null,null, null ,currentIndex, null))
                .compose(RxSchedulers.ioToMain())
                .compose(((com.trello.rxlifecycle.LifecycleProvider) getActivity()).bindToLifecycle());
    }


    @Override
    protected void doItemChildClick() {
        //点击子项后进入CallListActivity
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CallListActivity.class);
                intent.putExtra("manager", (CustomerManager) adapter.getData().get(position));
                // The staff id goes under the "workId" key that CallListActivity receives from
                // both list fragments.
                intent.putExtra("workId", workUserId);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void doItemClick() {
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new StaffCenterAdapter(getContext(), "POTENTIAL");
    }

    @Override
    public void search(Intent intent) {
        // Unlike the intention-student list, no "fromType" extra is added before starting.
        startActivity(intent);
    }
}
