/*
 * Shows a paged list of intention students for the area held in provinceName, cityName and
 * districtName, narrowed by a type filter and loaded through a StudentDetailModel presenter.
 * firstLoad runs when the fragment becomes visible with an empty list. getData then passes the
 * area, fromType and currentIndex to the presenter. filterByType stores a new type, goes back to
 * index 1 and refreshes, and search sends the same area and type to the search activity. Tapping a
 * row opens the detail page. Tapping a view inside a row goes to StudentActionLauncher with the
 * "INTENTIONSTUDENT" tag, and the student's type is left unchanged.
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
import com.pelralia.fuhuishun.module.student_manager.contract.PartnerStudentContract;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentDetailModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

/**
 * Implements FilterableFragment so the host activity can pass type changes and search requests to
 * this list.
 */
public class ZSBIntentionStudentFragment extends FHSCommonNetAreaFragment<Student> implements StudentManagerActivity.FilterableFragment, PartnerStudentContract.View2 {

    private PartnerStudentContract.Presenter presenter;

    /**
     * The type filter is sent with every load and with the search intent. It starts at 0, and only
     * filterByType changes it.
     */
    private int fromType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new presenter is attached on every call, including calls that return the cached
        // rootView below.
        presenter = new StudentDetailModel();
        presenter.attachView(this);
        if (rootView == null) {
            rootView = super.onCreateView(inflater,container,savedInstanceState);
        }
        return  rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Loading only into an empty list means rows already fetched survive switching away and
        // back. An empty result leads to another try on the next visibility change.
        if (isVisible && adapter.getData().size() == 0) {
            firstLoad();
        }
    }

    @Override
    protected Observable<List<Student>> getData() {
        // Casting the activity to LifecycleProvider means the host activity must be of that type.
        // The query sends the area, fromType and the page.
        return presenter.loadStudents((com.trello.rxlifecycle.LifecycleProvider) getActivity(),provinceName,cityName,districtName,fromType,currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data. The Student is passed on as it
                // is, with no setType call.
                Student student = (Student) adapter.getData().get(position);
                new StudentActionLauncher()
                        .launchActions(getActivity(),student,"INTENTIONSTUDENT","");
            }
        });
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentDetailActivity.start(getContext(), (Student) adapter.getData().get(position), "学员管理", "意向学员");
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new StudentManagerAdapter(getActivity(), "INTENTIONSTUDENT");
    }

    @Override
    public void filterByType(int type) {
        fromType = type;
        // Setting currentIndex back to 1 means the refresh under the new type asks for index 1,
        // instead of continuing from the page reached under the old type.
        currentIndex = 1;
        onRefresh();
    }

    @Override
    public void search() {
        // The current area and fromType go along as extras, so the search activity receives the
        // filter this list is showing.
        Intent intent = new Intent(getContext(), StudentManagerSearchActivity.class);
        intent.putExtra("toSearch","意向学员搜索");
        intent.putExtra("省份",provinceName);
        intent.putExtra("城市",cityName);
        intent.putExtra("区县",districtName);
        intent.putExtra("fromType",fromType);
        startActivity(intent);
    }
}
