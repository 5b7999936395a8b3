/*
 * Shows a paged list of students through FHSCommonAreaFragment, filtered by the selected area and
 * by fromType, using StudentManagerAdapter rows of page type INTENTIONSTUDENT. Each onCreateView
 * attaches a fresh StudentPageModel, and getData asks it for the page at currentIndex.
 * filterByType changes fromType and restarts from page 1, and search() carries both the area and
 * fromType to the search page. Apply-button taps set type 5 and go to StudentActionLauncher.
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
import com.pelralia.fuhuishun.module.student_manager.contract.IntentionStudentContract;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentPageModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

public class IntentionStudentFragment extends FHSCommonAreaFragment<Student>
        implements StudentManagerActivity.FilterableFragment, IntentionStudentContract.View2 {

    private IntentionStudentContract.Presenter presenter;
    /**
     * Filter sent with every page request and to the search page; it stays 0 until filterByType
     * sets another value.
     */
    private int fromType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt on every onCreateView, even when rootView is reused.
        presenter = new StudentPageModel();
        presenter.attachView(this);
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            // The first page loads only when the list is visible and empty.
            if (adapter.getData().size() == 0)
                firstLoad();
        }
    }

    @Override
    protected Observable<List<Student>> getData() {
        return presenter.loadStudents(((com.trello.rxlifecycle.LifecycleProvider) getActivity()),
                selectedProvince,
                selectedCity,
                selectedDistrict,
                fromType,
                currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Student student = (Student) adapter.getData().get(position);
                // Type 5 is set on the adapter's own Student. The adapter always passes false for
                // the apply button on this page type, whatever the role.
                student.setType(5);
                new StudentActionLauncher().launchActions(getActivity(), student,
                        "INTENTIONSTUDENT", "");
            }
        });
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentDetailActivity.start(getContext(), (Student) adapter.getData().get(position),
                        "学员管理", "意向学员");
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new StudentManagerAdapter(getActivity(), "INTENTIONSTUDENT");
    }

    @Override
    public void filterByType(int type) {
        // Example: filterByType(3) sets fromType to 3 and currentIndex to 1 before onRefresh is
        // called. getData then builds a request for page 1 with fromType 3.
        this.fromType = type;
        currentIndex = 1;
        onRefresh();
    }

    @Override
    public void search() {
        Intent intent = new Intent(getContext(), StudentManagerSearchActivity.class);
        intent.putExtra("toSearch", "意向学员搜索");
        intent.putExtra("省份", selectedProvince);
        intent.putExtra("城市", selectedCity);
        intent.putExtra("区县", selectedDistrict);
        // fromType is passed alongside the area, so the search page receives the current filter.
        intent.putExtra("fromType", fromType);
        startActivity(intent);
    }

}
