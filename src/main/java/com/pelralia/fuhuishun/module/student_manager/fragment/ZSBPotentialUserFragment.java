/*
 * Shows a paged list of Student records for the province, city and district names held by the base
 * fragment, loaded through a RegionStudentContract presenter. The first load starts when the
 * fragment becomes visible with an empty adapter. getData supplies each page as an Observable.
 * Item taps open the detail screen, child-view taps start StudentActionLauncher with the
 * "POTENTIAL" tag, and search passes the current area names to the search screen.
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
import com.pelralia.fuhuishun.module.student_manager.contract.RegionStudentContract;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentCountModel;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;

/**
 * Potential-customer list of the investment department (code 4), filtered by the area names kept
 * in the network area base class; written after its ZSB siblings.
 */
public class ZSBPotentialUserFragment extends FHSCommonNetAreaFragment<Student> implements StudentManagerActivity.FilterableFragment, RegionStudentContract.View2 {

    /**
     * Created and attached anew in every onCreateView call, so getData must not run before the
     * view is created.
     */
    private RegionStudentContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new StudentCountModel();
        presenter.attachView(this);
        if (rootView == null) {
            rootView = super.onCreateView(inflater,container,savedInstanceState);
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Loading only while the list is empty keeps a revisit from fetching the first page again.
        if (isVisible && adapter.getData().size() == 0) {
            firstLoad();
        }
    }

    @Override
    protected Observable<List<Student>> getData() {
        // The host activity is cast to LifecycleProvider, so hosting this fragment elsewhere
        // throws ClassCastException; currentIndex selects the page.
        return presenter.loadStudents((com.trello.rxlifecycle.LifecycleProvider) getActivity(),provinceName,cityName,districtName,currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Student student = (Student) adapter.getData().get(position);
                // The type 4 is written onto the list's own Student object, so it stays set on
                // that item after the launch.
                student.setType(4);
                new StudentActionLauncher()
                        .launchActions(getActivity(),student,"POTENTIAL","");
            }
        });
    }

    @Override
    protected void doItemClick() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudentDetailActivity.start(getContext(), (Student) adapter.getData().get(position), "学员管理", "潜在客户");
            }
        });
    }

    @Override
    protected BaseQuickAdapter setMAdapter() {
        return new StudentManagerAdapter(getActivity(), "POTENTIAL");
    }

    @Override
    public void filterByType(int type) {
    }

    @Override
    public void search() {
        Intent intent = new Intent(getContext(), StudentManagerSearchActivity.class);
        // The search screen gets a label under "toSearch" and the three area names under 省份, 城市
        // and 区县.
        intent.putExtra("toSearch","潜在用户搜索");
        intent.putExtra("省份",provinceName);
        intent.putExtra("城市",cityName);
        intent.putExtra("区县",districtName);
        startActivity(intent);
    }
}
