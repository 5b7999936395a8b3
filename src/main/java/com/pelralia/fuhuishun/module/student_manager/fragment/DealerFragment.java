/*
 * Shows a paged, area-filtered list of students through FHSCommonAreaFragment, using
 * StudentManagerAdapter rows of page type DEALER. Each onCreateView attaches a fresh
 * StudentSearchByClassModel, and getData asks it for the page at currentIndex within the selected
 * province, city and district. The first page loads when the fragment turns visible with an empty
 * list. Row taps open the detail; apply-button taps set type 1 and go to StudentActionLauncher;
 * search() hands the current area to the search page.
 */
package com.pelralia.fuhuishun.module.student_manager.fragment;

import android.content.Context;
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
import com.pelralia.fuhuishun.module.student_manager.contract.DealerContract;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentSearchByClassModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

public class DealerFragment extends FHSCommonAreaFragment<Student>
        implements StudentManagerActivity.FilterableFragment, DealerContract.View2 {

    private DealerContract.Presenter presenter;
    /**
     * Captured in onAttach and used to launch actions, where the county-shareholder and intention
     * lists use getActivity().
     */
    private Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Rebuilt on every onCreateView, even when rootView is reused.
        presenter = new StudentSearchByClassModel();
        presenter.attachView(this);
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // The first page loads only when the list is visible and empty.
        if (isVisible) {
            if (adapter.getData().size() == 0)
                firstLoad();
        }
    }

    @Override
    protected Observable<List<Student>> getData() {
        // The area fields come from FHSCommonAreaFragment; no fromType is sent for this list.
        return presenter.loadStudents(((com.trello.rxlifecycle.LifecycleProvider) getActivity()),
                selectedProvince,
                selectedCity,
                selectedDistrict,
                currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Student student = (Student) adapter.getData().get(position);
                // Set on the adapter's own Student before launching, so the row's item keeps type
                // 1.
                student.setType(1);
                new StudentActionLauncher().launchActions(context, student,
                        "DEALER", "");
            }
        });
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentDetailActivity.start(getContext(), (Student) adapter.getData().get(position),
                        "学员管理", "经销商");
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new StudentManagerAdapter(getActivity(), "DEALER");
    }

    /**
     * No type filter applies here, so the call is ignored.
     */
    @Override
    public void filterByType(int type) {

    }

    @Override
    public void search() {
        Intent intent = new Intent(getContext(), StudentManagerSearchActivity.class);
        intent.putExtra("toSearch", "经销商搜索");
        // The search page gets the same province, city and district that getData sends.
        intent.putExtra("省份", selectedProvince);
        intent.putExtra("城市", selectedCity);
        intent.putExtra("区县", selectedDistrict);
        startActivity(intent);
    }

}
