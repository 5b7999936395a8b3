/*
 * Shows a paged list of students for the selected province, city and district, narrowed by a type
 * filter. onCreateView attaches a StudentPageByGradeModel presenter. The first time the fragment
 * becomes visible with an empty list it calls firstLoad, and getData then hands the area fields,
 * fromType and currentIndex to the presenter. The host activity calls filterByType and search
 * through the FilterableFragment interface, and both use the same area and type state. Tapping a
 * row opens the student detail page, and tapping a view inside a row goes to
 * StudentActionLauncher.
 */
package com.pelralia.fuhuishun.module.student_manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.module.base.FHSCommonAreaFragment;
import com.pelralia.fuhuishun.module.student_info.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.module.student_manager.StudentActionLauncher;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerActivity;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerSearchActivity;
import com.pelralia.fuhuishun.module.student_manager.adapter.StudentManagerAdapter;
import com.pelralia.fuhuishun.module.student_manager.contract.AreaStudentContract;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentPageByGradeModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

/**
 * 学员列表页面
 */

public class OfficalStudentFragment extends FHSCommonAreaFragment<Student> implements StudentManagerActivity.FilterableFragment, AreaStudentContract.View2 {

    /**
     * A new presenter is created and attached on every onCreateView call, even when the cached
     * rootView is returned.
     */
    private AreaStudentContract.Presenter presenter;
    /**
     * The type filter is sent with every load and with the search intent. It starts at 0, and only
     * filterByType changes it.
     */
    private int fromType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new StudentPageByGradeModel();
        presenter.attachView(this);
        // The view hierarchy is built only once. Later calls return the same rootView, so the list
        // and its adapter data stay in place when the view is requested again.
        if (rootView == null) {
            rootView = super.onCreateView(inflater,container,savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Loading only when the list is empty means that returning to this page keeps the rows
        // already loaded. If a load returned no rows, the list stays empty and the next visibility
        // change tries again.
        if (isVisible && adapter.getData().size() == 0) {
            firstLoad();
        }
    }

    @Override
    protected Observable<List<Student>> getData() {
        // The activity is cast to LifecycleProvider, so this fragment must be hosted by an activity
        // of that type or the cast throws.
        return presenter.loadStudents((com.trello.rxlifecycle.LifecycleProvider) getActivity(),selectedProvince,selectedCity,selectedDistrict,fromType,currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, so the Student passed on is the
                // one shown in the tapped row.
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
        return new StudentManagerAdapter(getActivity(), "OFFICALSTUDENT");
    }

    @Override
    public void filterByType(int type) {
        // Resetting currentIndex to 1 means the next load asks for index 1 under the new type,
        // instead of the page reached under the old type.
        fromType = type;
        currentIndex = 1;
        onRefresh();
    }

    @Override
    public void search() {
        // The current area selection and fromType go along as extras under the string keys below.
        // The search activity must read them back with the same keys.
        Intent intent = new Intent(getContext(), StudentManagerSearchActivity.class);
        intent.putExtra("toSearch","正式学员搜索");
        intent.putExtra("省份",selectedProvince);
        intent.putExtra("城市",selectedCity);
        intent.putExtra("区县",selectedDistrict);
        intent.putExtra("fromType",fromType);
        startActivity(intent);
    }
}
