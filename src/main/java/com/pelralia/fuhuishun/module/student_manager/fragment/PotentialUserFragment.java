/*
 * Shows a paged list of potential customers for the selected province, city and district, loaded
 * through a StudentFilterModel presenter with no type filter. The first onCreateView builds the
 * view, adds an add-customer button for two role indexes, and subscribes to ValueHolder events on
 * RxBus. A "refresh_student" event only sets needsRefresh; the reload itself happens in onResume,
 * and onDestroy drops the subscription. Tapping a row opens the detail page. Tapping a view inside
 * a row marks the student with type 4 before handing it to StudentActionLauncher.
 */
package com.pelralia.fuhuishun.module.student_manager.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.event.RxBus;
import com.pelralia.fuhuishun.event.ValueHolder;
import com.pelralia.fuhuishun.module.base.FHSCommonAreaFragment;
import com.pelralia.fuhuishun.module.student_info.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.module.student_manager.StudentActionLauncher;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerActivity;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerSearchActivity;
import com.pelralia.fuhuishun.module.student_manager.adapter.StudentManagerAdapter;
import com.pelralia.fuhuishun.module.student_manager.contract.SearchStudentContract;
import com.pelralia.fuhuishun.module.student_manager.impl.StudentFilterModel;
import com.pelralia.fuhuishun.utils.Constants;
import com.pelralia.fuhuishun.view.student_info.AddStudentActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 潜在学员列表Fragment
 */

public class PotentialUserFragment extends FHSCommonAreaFragment<Student> implements StudentManagerActivity.FilterableFragment, SearchStudentContract.View2 {

    /**
     * A new presenter is created and attached on every onCreateView call, including calls that
     * return the cached rootView.
     */
    private SearchStudentContract.Presenter presenter;
    /**
     * Holds the RxBus subscription made when the view is first built, so that onDestroy can
     * release it.
     */
    private Subscription subscription;
    /**
     * Set by the RxBus callback and cleared in onResume after the reload. Several events before
     * one resume still cause a single refresh.
     */
    private boolean needsRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = new StudentFilterModel();
        presenter.attachView(this);
        // The button and the subscription are both set up inside this block. A later call that
        // returns the cached rootView therefore adds neither a second button nor a second
        // subscription.
        if (rootView == null) {
            rootView = super.onCreateView(inflater,container,savedInstanceState);
            // only these roles get the button for adding a potential customer
            if (TileBuilder.resolveRoleIndex() == 6 || TileBuilder.resolveRoleIndex() == Constants.roleIds.length + 2){
                // fl2_common is made visible only for these roles. It then holds a text view sized
                // to fill it, which serves as the button.
                FrameLayout fl2_common = (FrameLayout) rootView.findViewById(R.id.fl2_common);
                fl2_common.setVisibility(View.VISIBLE);
                TextView tv_add_student = new TextView(getContext());
                tv_add_student.setBackgroundResource(R.drawable.next_click_or_not);
                tv_add_student.setGravity(Gravity.CENTER);
                tv_add_student.setTextColor(Color.WHITE);
                tv_add_student.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                tv_add_student.setText("添加潜在客户");
                fl2_common.addView(tv_add_student);
                tv_add_student.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening the add screen does not refresh this list directly. The list
                        // reloads only through needsRefresh, when a "refresh_student" event
                        // arrives before the next resume.
                        Intent intent = new Intent(getContext(), AddStudentActivity.class);
                        startActivity(intent);
                    }
                });
            }
            // Subscribing here, inside the rootView == null block, ties the subscription to the
            // first creation of the view, not to each onCreateView call.
            subscribeRefreshEvents();
        }
        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        // Only an empty list triggers a load, so switching back to this page keeps the rows
        // already fetched.
        if (isVisible && adapter.getData().size() == 0) {
            firstLoad();
        }
    }

    /**
     * The callback only sets a flag and leaves the refresh to onResume. An event that arrives
     * while another screen is in front therefore does not reload a list that cannot be seen.
     */
    private void subscribeRefreshEvents(){
        subscription = RxBus.getInstance()
                .toObservable(ValueHolder.class)
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onRefreshEvent((ValueHolder) o);
                    }
                    public void onRefreshEvent(ValueHolder valueHolder){
                        // Any other value carried by a ValueHolder is ignored.
                        if (valueHolder.getValue().equals("refresh_student")){
                            needsRefresh = true;
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after onRefresh runs, so a later resume without a new event does not
        // reload again.
        if (needsRefresh){
            onRefresh();
            needsRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // subscription is still null if no view was ever created, and the isUnsubscribed check
        // skips one that is already released.
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

    /**
     * Left empty. A type chosen in the host activity has no effect on this list, and getData sends
     * no type.
     */
    @Override
    public void filterByType(int type) {
    }

    @Override
    protected Observable<List<Student>> getData() {
        // The query carries only the area and currentIndex; there is no type argument.
        return presenter.loadStudents((com.trello.rxlifecycle.LifecycleProvider) getActivity(),selectedProvince,selectedCity,selectedDistrict,currentIndex);
    }

    @Override
    protected void doItemChildClick() {
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Student student = (Student) adapter.getData().get(position);
                // setType(4) changes the Student object held in the adapter's own list. The row
                // keeps type 4 after the action, because the same object is passed to
                // StudentActionLauncher.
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
    public void search() {
        // The search intent carries the area selection but no fromType, since this list has no
        // type filter.
        Intent intent = new Intent(getContext(), StudentManagerSearchActivity.class);
        intent.putExtra("toSearch","潜在用户搜索");
        intent.putExtra("省份",selectedProvince);
        intent.putExtra("城市",selectedCity);
        intent.putExtra("区县",selectedDistrict);
        startActivity(intent);
    }
}
