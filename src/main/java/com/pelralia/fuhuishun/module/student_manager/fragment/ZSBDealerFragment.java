/*
 * Shows a paged list of dealers for the area held in provinceName, cityName and districtName,
 * loaded through a StudentSummaryModel presenter. A load starts through firstLoad when the
 * fragment becomes visible while its list is empty. getData passes the area and currentIndex to
 * the presenter, with no type filter. Tapping a row opens the detail page. Tapping a view inside a
 * row sets the student's type to 1 and passes it to StudentActionLauncher with the "DEALER" tag.
 * search opens the search activity with the area.
 */
package com.pelralia.fuhuishun.module.student_manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.module.base.FHSCommonNetAreaFragment;
import com.pelralia.fuhuishun.module.student_info.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.module.student_manager.StudentActionLauncher;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerActivity;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerSearchActivity;
import com.pelralia.fuhuishun.module.student_manager.adapter.StudentManagerAdapter;
import com.pelralia.fuhuishun.module.student_manager.contract.CollegeStudentContract;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentSummaryModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

/**
 * Implements FilterableFragment so the host activity can call search and filterByType on it, even
 * though filterByType has no effect here.
 */
public class ZSBDealerFragment extends FHSCommonNetAreaFragment<Student> implements StudentManagerActivity.FilterableFragment, CollegeStudentContract.View2 {

    /**
     * Replaced by a newly attached StudentSummaryModel on every onCreateView call.
     */
    private CollegeStudentContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new StudentSummaryModel();
        presenter.attachView(this);
        // The view is built once. Later calls return the cached rootView, which keeps the loaded
        // rows and the adapter in place.
        if (rootView == null) {
            rootView = super.onCreateView(inflater,container,savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Checking for an empty list stops a reload each time the page becomes visible again. A
        // load that returned nothing is retried on the next visibility change.
        if (isVisible && adapter.getData().size() == 0) {
            firstLoad();
        }
    }

    @Override
    protected Observable<List<Student>> getData() {
        // The activity is cast to LifecycleProvider, so the host activity must be of that type.
        return presenter.loadStudents((com.trello.rxlifecycle.LifecycleProvider) getActivity(),provinceName,cityName,districtName,currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Student student = (Student) adapter.getData().get(position);
                // setType(1) changes the Student held in the adapter's list itself, because the
                // same object is then handed to StudentActionLauncher.
                student.setType(1);
                new StudentActionLauncher()
                        .launchActions(getActivity(),student,"DEALER","");
            }
        });
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentDetailActivity.start(getContext(), (Student) adapter.getData().get(position), "学员管理", "经销商");
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        // The "DEALER" tag given here is the same one sent with row actions above.
        return new StudentManagerAdapter(getActivity(), "DEALER");
    }

    /**
     * Empty: no type is stored, and getData sends none.
     */
    @Override
    public void filterByType(int type) {

    }

    @Override
    public void search() {
        // Only the three area values are sent as extras, because this list keeps no type filter.
        Intent intent = new Intent(getContext(), StudentManagerSearchActivity.class);
        intent.putExtra("toSearch","经销商搜索");
        intent.putExtra("省份",provinceName);
        intent.putExtra("城市",cityName);
        intent.putExtra("区县",districtName);
        startActivity(intent);
    }
}
