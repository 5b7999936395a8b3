/*
 * Shows a paged list of intention-student customers for one staff member, built on
 * FHSCommonFragment, and loads it from one of two student-API endpoints picked by the "fromZsb"
 * argument. onAttach reads the arguments. onCreateView builds the view once and starts the first
 * onRefresh, and getData supplies each page for the current currentIndex. CheckWorkActivity drives
 * the fragment through select, which stores a type filter and reloads, and through search, which
 * forwards a search intent tagged with that filter. Tapping a child view of an item opens
 * CallListActivity for that customer.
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

public class IntentionStudentFragment extends FHSCommonFragment<CustomerManager>implements CheckWorkActivity.CheckWorkSelectListener, CheckWorkActivity.ISearchListener {

    /**
     * Filter sent to both endpoints on every page request; it starts at 0 and only select changes
     * it, so it survives refreshes.
     */
    private int selectedType = 0;
    private boolean zsbMode;
    private String workUserId;

    public IntentionStudentFragment() {
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        // With no arguments zsbMode is false and workUserId is "". With arguments that lack the
        // "workUserId" key, getString returns null, so workUserId can be null here.
        zsbMode = arguments != null ? arguments.getBoolean("fromZsb", false) : false;
        workUserId = arguments == null ? "" : arguments.getString("workUserId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept on the instance, so inflation and the first onRefresh run once per
        // fragment; later view creations reuse the same view and its loaded data.
        if(rootView == null){
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            onRefresh();
        }
        return rootView;
    }

    @Override
    protected Observable<List<CustomerManager>> getData() {
        // The zsb branch pages by currentIndex like the other branch; the
        // type goes as a string there and as an int here.
        return (zsbMode ?
                ApiClient.getStudentApi().getZsbCustomersWithZsb("YOUR_API_KEY", Myapplication.token, "", "", "", "", 5, String.valueOf(selectedType), workUserId, currentIndex, "") :
                ApiClient.getStudentApi().getCustomerList("YOUR_API_KEY", Myapplication.token, 5, selectedType,workUserId,null,null, null ,currentIndex, null))
                .compose(RxSchedulers.ioToMain())
                .compose(((com.trello.rxlifecycle.LifecycleProvider) getActivity()).bindToLifecycle());
    }



    @Override
    protected void doItemChildClick() {
        //点击子项后进入CallListActivity
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), CallListActivity.class);
                // The clicked row's customer goes under "manager", and the staff id goes under
                // "workId", not "workUserId".
                intent.putExtra("manager", (CustomerManager) adapter.getData().get(position));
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
        return new StaffCenterAdapter(getActivity(), "INTENTIONSTUDENT");
    }

    @Override
    public void select(int type) {
        // The type must be stored before onRefresh, because getData reads selectedType when the
        // refresh asks for the first page.
        selectedType = type;
        onRefresh();
    }

    @Override
    public void search(Intent intent) {
        // Adds the current filter as "fromType" so the search screen starts from the same type the
        // list shows.
        intent.putExtra("fromType", selectedType);
        startActivity(intent);
    }
}
