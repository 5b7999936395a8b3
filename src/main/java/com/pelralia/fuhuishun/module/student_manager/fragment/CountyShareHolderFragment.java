/*
 * Shows a paged list of students through FHSCommonFragment, using StudentManagerAdapter rows of
 * page type COUNTYSHAREHOLDER. Each onCreateView attaches a fresh presenter, and getData asks it
 * for the page at currentIndex with no province, city or district. The first page loads when the
 * fragment turns visible with an empty list. A row tap opens the student detail; a tap on the
 * apply button sets the student's type to 2 and passes it to StudentActionLauncher.
 */
package com.pelralia.fuhuishun.module.student_manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.module.base.FHSCommonFragment;
import com.pelralia.fuhuishun.module.student_info.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.module.student_manager.StudentActionLauncher;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerActivity;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerSearchActivity;
import com.pelralia.fuhuishun.module.student_manager.adapter.StudentManagerAdapter;
import com.pelralia.fuhuishun.module.student_manager.contract.CountyShareHolderContract;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentSearchModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

public class CountyShareHolderFragment extends FHSCommonFragment<Student>
        implements StudentManagerActivity.FilterableFragment, CountyShareHolderContract.View2 {

    private CountyShareHolderContract.Presenter presenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt on every onCreateView, even when rootView is reused, so getData always reaches
        // the latest presenter.
        presenter = new StudentSearchModel();
        presenter.attachView(this);
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Loads only when visible with no rows, so returning to a filled list keeps it as it is.
        if (isVisible) {
            if (adapter.getData().size() == 0)
                firstLoad();
        }
    }

    /**
     * This list has no type filter, so the call is ignored.
     */
    @Override
    public void filterByType(int type) {

    }

    @Override
    public void search() {
        Intent intent = new Intent(getContext(), StudentManagerSearchActivity.class);
        // Only the search label is passed, with no area, in line with getData.
        intent.putExtra("toSearch", "区县股东搜索");
        startActivity(intent);
    }

    @Override
    protected Observable<List<Student>> getData() {
        // The host activity must implement LifecycleProvider, or this cast throws.
        return presenter.loadStudents(((com.trello.rxlifecycle.LifecycleProvider) getActivity()),
                null, null, null,
                currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Student student = (Student) adapter.getData().get(position);
                // Set on the adapter's own Student object, so the change stays on that row's item.
                student.setType(2);
                new StudentActionLauncher().launchActions(getActivity(), student,
                        "COUNTYSHAREHOLDER", "");
            }
        });
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentDetailActivity.start(getContext(), (Student) adapter.getData().get(position),
                            "学员管理", "区县股东");
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new StudentManagerAdapter(getActivity(), "COUNTYSHAREHOLDER");
    }

}
