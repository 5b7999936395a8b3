/*
 * Builds the investment-department dashboard: four profit figures over a grid of eight tiles.
 * initView inflates fragment_investmentdept, binds the figures and fills the grid from
 * TileItemAdapter.create with mContext and a fixed id string. No MainActivity cast is made here.
 * onResume loads figures through ProfitSummaryService, an RxJava 1 stream of strings, instead of a
 * direct HTTP request. The loading dialog framrntNetDialog is shown when the stream is subscribed
 * and dismissed on the first result or on an error. onItemClick maps tile position to the activity
 * to start, so the adapter's tile order must match the switch.
 */
package com.pelralia.fuhuishun.view.main.index_container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.ProfitSummaryService;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterActivity;
import com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerActivity;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionCenterActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.ContractManageActivity;
import com.pelralia.fuhuishun.view.course.activity.CourseCenterActivity;
import com.pelralia.fuhuishun.view.customer_center.activity.StationStaffForZsbActivity;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.pelralia.fuhuishun.view.myself.activity.AboutActivity;
import com.pelralia.fuhuishun.view.teacher_center.activity.LectureListOrStudentInfoActivity;
import com.pelralia.fuhuishun.widget.AdjustGridView;

import java.util.List;

import rx.Subscriber;

public class InvestmentDeptFragment extends BaseFragment implements
        AdapterView.OnItemClickListener{
    private AdjustGridView adGridView;
    private TileItemAdapter tileItemAdapter;

    private TextView mTotalCount;
    private TextView mDayCount;
    private TextView mMonthCount;
    private TextView mYearCount;

    @Override
    protected View initView(LayoutInflater inflater) {
        // The two-argument inflate with a null root returns the unattached root view of the
        // layout.
        View view = inflater.inflate(R.layout.fragment_investmentdept, null);
        mTotalCount = (TextView) view.findViewById(R.id.tv_sum);
        mDayCount = (TextView) view.findViewById(R.id.tv_day_increase);
        mMonthCount = (TextView) view.findViewById(R.id.tv_month_increase);
        mYearCount = (TextView) view.findViewById(R.id.tv_year_increase);

        adGridView = (AdjustGridView) view.findViewById(R.id.gv_action);
        // Uses mContext rather than a MainActivity field, so this fragment does not depend on the
        // host's type.
        tileItemAdapter = TileItemAdapter.create(mContext, "57e6265c0afee9c2de98f2e6");
        adGridView.setAdapter(tileItemAdapter);
        adGridView.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                ActivityNavigator.startActivity(getActivity(), ActionCenterActivity.class);
                break;

            case 1:
                ActivityNavigator.startActivity(getActivity(), CourseCenterActivity.class);
                break;

            case 2:
                ActivityNavigator.startActivity(getActivity(), LectureListOrStudentInfoActivity.class);
                break;

            case 3:
                ActivityNavigator.startActivity(getActivity(), StudentManagerActivity.class);
                break;

            case 4:
                ActivityNavigator.startActivity(getActivity(), ContractManageActivity.class);
                break;

            case 5:
                ActivityNavigator.startActivity(getActivity(), CustomerCenterActivity.class);
                break;

            case 6:
                ActivityNavigator.startActivity(getActivity(), StationStaffForZsbActivity.class);
                break;

            case 7:
                ActivityNavigator.startActivity(getActivity(), AboutActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the fragment re-subscribes and shows the loading
        // dialog again.
        getProfitData();
        getCount();

    }

    private void getCount() {

    }

    private void getProfitData() {
        // The service receives this fragment. Nothing runs until subscribe below is called, and
        // the dialog shown in doOnSubscribe opens at that moment.
        new ProfitSummaryService().loadProfitSummary(this)
                .doOnSubscribe(new rx.functions.Action0() {
                    @Override
                    public void call() {
                        framrntNetDialog.show();
                    }
                })
                .subscribe(new Subscriber<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is closed on error, and the figures keep whatever text they
                        // had before.
                        framrntNetDialog.dismiss();
                    }

                    @Override
                    public void onNext(List<String> strings) {
                        // The dialog is dismissed as soon as a list arrives, before the TextViews
                        // are updated.
                        framrntNetDialog.dismiss();
                        // Index order is total, day, month, year (ProfitSummaryService); strings are shown as received. A
                        // list shorter than four throws IndexOutOfBoundsException.
                        mTotalCount.setText(strings.get(0));
                        mYearCount.setText(strings.get(3));
                        mMonthCount.setText(strings.get(2));
                        mDayCount.setText(strings.get(1));

                    }
                });
    }
}
