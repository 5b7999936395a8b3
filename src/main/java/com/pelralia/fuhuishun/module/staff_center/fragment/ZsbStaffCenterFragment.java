/*
 * Lists staff for one fixed role id through queryStaff, paging by currentIndex sent as a string.
 * Unlike the two customer fragments, onCreateView does not load. The first load waits until
 * onFragmentVisibleChange reports the fragment visible, guarded by pendingRefresh. Tapping a row
 * opens StaffInfoActivity with that staff member and the same role id. Tapping a child view opens
 * CheckWorkActivity for that staff member with the "fromZsb" flag set, and openSearch starts the
 * staff search scoped to the same role id.
 */
package com.pelralia.fuhuishun.module.staff_center.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.staff.StaffData;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.staff_center.activity.StaffCenterSearchActivity;
import com.pelralia.fuhuishun.module.staff_center.adapter.ZsbStaffCenterAdapter;
import com.pelralia.fuhuishun.view.customer_center.activity.CheckWorkActivity;
import com.pelralia.fuhuishun.view.staff_center.activity.StaffInfoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

public class ZsbStaffCenterFragment extends FHSCommonFragment<StaffData> {


    /**
     * True until the first visible load has been started; after that it stays false for the
     * fragment's life.
     */
    private boolean pendingRefresh = true;

    public ZsbStaffCenterFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only builds the view; the first data load is left to onFragmentVisibleChange.
        if(rootView == null){
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected Observable<List<StaffData>> getData() {
        // The same role id string appears here, in the row-click extra and in openSearch, so
        // changing it means changing all three together.
        return ApiClient.getStudentApi().queryStaff("YOUR_API_KEY", Myapplication.token, null, "59db597520e02dece9fdb8fc",null,null,
                null,null,String.valueOf(currentIndex))
                .compose(RxSchedulers.ioToMain())
                .compose(((com.trello.rxlifecycle.LifecycleProvider) getActivity()).bindToLifecycle());
    }


    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), CheckWorkActivity.class);
                // The tapped staff member's id becomes "workUserId", and both flags are set to
                // true for CheckWorkActivity.
                intent.putExtra("workUserId", ((StaffData) adapter.getData().get(position)).getId());
                intent.putExtra("fromStaffCenter", true);
                intent.putExtra("fromZsb", true);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Loads only the first time the fragment becomes visible; later visibility changes leave
        // the list as it is. pendingRefresh is cleared after onRefresh is called.
        if(isVisible && pendingRefresh){
            onRefresh();
            pendingRefresh = false;
        }
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), StaffInfoActivity.class);
                intent.putExtra("staff", (StaffData) adapter.getData().get(position));
                // Passes the same role id that getData queried, as the "role" extra for the info
                // screen.
                intent.putExtra("role", "59db597520e02dece9fdb8fc");
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        // Rows use the item_rcv_all layout.
        return new ZsbStaffCenterAdapter(R.layout.item_rcv_all, getContext());
    }

    public void openSearch(String source, String which) {
        // Starts the search with a fixed title, nulls for the other filters and the same role id
        // that getData uses.
        StaffCenterSearchActivity.start(getActivity(), "招商部搜索", null, null, null, null, "59db597520e02dece9fdb8fc");
    }
}
