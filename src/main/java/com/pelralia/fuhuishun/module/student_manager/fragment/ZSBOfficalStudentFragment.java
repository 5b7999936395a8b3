/*
 * Shows a paged list of formal students for the area held in provinceName, cityName and
 * districtName, narrowed by a type filter and loaded through a StudentRecordModel presenter. When
 * the fragment becomes visible with an empty list, firstLoad runs, and getData passes the area,
 * fromType and currentIndex to the presenter. filterByType replaces fromType, goes back to index 1
 * and refreshes. search sends the same area and type to the search activity. Tapping a row opens
 * the detail page. Tapping a view inside a row goes to StudentActionLauncher with the
 * "OFFICALSTUDENT" tag, and the student's type is not changed.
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
import com.pelralia.fuhuishun.module.student_manager.contract.TrainingStudentContract;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentRecordModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

/**
 * Implements FilterableFragment, which lets the host activity forward type changes and search
 * requests to this list.
 */
public class ZSBOfficalStudentFragment extends FHSCommonNetAreaFragment<Student> implements StudentManagerActivity.FilterableFragment, TrainingStudentContract.View2 {

    /**
     * Replaced by a newly attached StudentRecordModel every time onCreateView runs.
     */
    private TrainingStudentContract.Presenter presenter;

    /**
     * The type filter starts at 0. It is changed only by filterByType and is read by getData and
     * search.
     */
    private int fromType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new StudentRecordModel();
        presenter.attachView(this);
        // The layout is inflated only on the first call. Later calls return the cached rootView,
        // so the adapter and its rows stay in place.
        if (rootView == null) {
            rootView = super.onCreateView(inflater,container,savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // An empty adapter is the only trigger for a load here, so returning to the page keeps
        // earlier rows. An empty result means the next visibility change loads again.
        if (isVisible && adapter.getData().size() == 0) {
            firstLoad();
        }
    }

    @Override
    protected Observable<List<Student>> getData() {
        // The activity is cast to LifecycleProvider, and the query sends the area, the type and the
        // page.
        return presenter.loadStudents((com.trello.rxlifecycle.LifecycleProvider) getActivity(),provinceName,cityName,districtName,fromType,currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, and the Student is passed on
                // without a setType call.
                Student student = (Student) adapter.getData().get(position);
                new StudentActionLauncher()
                        .launchActions(getActivity(),student,"OFFICALSTUDENT","");
            }
        });
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentDetailActivity.start(getContext(), (Student) adapter.getData().get(position), "学员管理", "正式学员");
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        // Uses the same "OFFICALSTUDENT" tag for the adapter as the row actions above.
        return new StudentManagerAdapter(getActivity(), "OFFICALSTUDENT");
    }

    @Override
    public void filterByType(int type) {
        fromType = type;
        // Resetting currentIndex to 1 means the refresh under the new type asks for index 1, not
        // the page reached before.
        currentIndex = 1;
        onRefresh();
    }

    @Override
    public void search() {
        // Sends the current area and fromType as extras, which the search activity has to read
        // with the same keys.
        Intent intent = new Intent(getContext(), StudentManagerSearchActivity.class);
        intent.putExtra("toSearch","正式学员搜索");
        intent.putExtra("省份",provinceName);
        intent.putExtra("城市",cityName);
        intent.putExtra("区县",districtName);
        intent.putExtra("fromType",fromType);
        startActivity(intent);
    }
}
