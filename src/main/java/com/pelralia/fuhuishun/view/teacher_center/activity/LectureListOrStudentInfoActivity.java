/*
 * Shows either a lecturer list or a student list, chosen once from the "isLecturer" intent extra,
 * loaded from the server one page at a time and filtered by an optional province, city and
 * district. getLectureSelect is the only loader. The page and isLoadMore fields decide which page
 * it asks for and whether the reply replaces the list or is appended to it. The three region
 * fields are shared by the area picker, pull-to-refresh, load-more and the search screen. In
 * student mode, users with certain roles also get an add button and long-press delete. Adding
 * subscribes to an RxBus event that sets needRefresh, which onResume then checks.
 */
package com.pelralia.fuhuishun.view.teacher_center.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.event.ItemLongClickListener;
import com.pelralia.fuhuishun.event.ItemViewClickListener;
import com.pelralia.fuhuishun.bean.Lecturer;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.RxBus;
import com.pelralia.fuhuishun.event.ValueHolder;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.student_info.AddStudentActivity;
import com.pelralia.fuhuishun.view.student_info.SearchAllStudentActivity;
import com.pelralia.fuhuishun.view.student_info.StudentInfoActivity;
import com.pelralia.fuhuishun.view.teacher_center.adapter.LecturerAdapter2;
import com.pelralia.fuhuishun.view.teacher_center.adapter.StudentInformationAdapter2;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.http.VolleyError;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as its own click, item-click and item-long-click listener; onClick switches on the view id
 * to tell its buttons apart.
 */
public class LectureListOrStudentInfoActivity extends BaseActivity implements View.OnClickListener, ItemViewClickListener, ItemLongClickListener {


    /**
     * Read once in initView; it picks the list, adapter, request and detail screen used everywhere
     * below.
     */
    private boolean isLecturer;
    private TextView tvTitle, tvSearchZone;
    private PullLoadMoreRecyclerView lvLecturer;

    private TextView empty_textView;
    private LecturerAdapter2 adapter;
    private StudentInformationAdapter2 stuAdapter;

    /**
     * Only one of the two lists is used in a given screen. The request callbacks clear and fill it
     * in place and then notify the adapter built over it.
     */
    private List<Lecturer> lecturerList = new ArrayList<>();
    private List<Student> studentList = new ArrayList<>();

    private AreaPicker mAreaPicker;
    /**
     * An empty string means no filter at that level. These values are sent with every page request
     * and passed to the search screen.
     */
    private String mCurrentProvinceName = "";
    private String mCurrentCityName = "";
    private String mCurrentDistrictName = "";

    /**
     * One-based page number; initView and every refresh set it to 1 before the first request, and
     * each successful load-more adds one.
     */
    private int page = 0;
    /**
     * While true, the next request asks for page + 1 and appends the results. Refresh, "show all"
     * and a new area pick set it back to false.
     */
    private boolean isLoadMore = false;
    private Subscription subscription;
    /**
     * Set by the RxBus subscription when the add-student screen posts "refresh_student", and
     * checked in onResume.
     */
    private boolean needRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.member_list_activity;
    }

    @Override
    protected void initView() {

        findViewById(R.id.back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        findViewById(R.id.search).setOnClickListener(this);
        tvSearchZone = (TextView) findViewById(R.id.select_address);
        tvSearchZone.setOnClickListener(this);
        findViewById(R.id.btn_show_all).setOnClickListener(this);
        empty_textView = (TextView) findViewById(R.id.tv_empty_view);

        // A missing extra counts as lecturer mode.
        isLecturer = getIntent().getBooleanExtra("isLecturer", true);
        tvTitle.setText(isLecturer ? "讲师列表" : "学员信息");

        lvLecturer = (PullLoadMoreRecyclerView) findViewById(R.id.pullLoadMoreRecyclerView);
        lvLecturer.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);

        lvLecturer.setOnPullLoadMoreListener(new PullLoadMore());

        lvLecturer.setLinearLayout();
        lvLecturer.addItemDecoration(new DividerItemDecoration(this));

        // Long-press delete and the add button are only wired up in student mode, so lecturer rows
        // ignore long presses.
        if (isLecturer) {
            adapter = new LecturerAdapter2(this, lecturerList);
            lvLecturer.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {
            stuAdapter = new StudentInformationAdapter2(this, studentList);
            lvLecturer.setAdapter(stuAdapter);
            stuAdapter.setOnItemClickListener(this);
            // only users with one of these roles may add and delete students
            if (LoginUser.getInstance().getRoleIds().contains("580869395427994250c97e6c")
                    || LoginUser.getInstance().getRoleIds().contains("5865fd370cf238ea86a8b9ce")) {
                Button button = (Button) findViewById(R.id.btn_add_student);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(this);

                stuAdapter.setOnLongClickListener(this);
            }
        }

        // The picker returns province, city and district in results[0..2]. A pick shows them
        // joined in the label, stores them as the filter and reloads from page 1, replacing the
        // current list.
        mAreaPicker = new AreaPicker(this, new AreaPicker.OnPickListener() {
            @Override
            public void onPick(String... results) {
                tvSearchZone.setText(results[0] + results[1] + results[2]);
                mCurrentProvinceName = results[0];
                mCurrentCityName = results[1];
                mCurrentDistrictName = results[2];
                page = 1;
                isLoadMore = false;
                getLectureSelect(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName);
            }
        });
        page = 1;
        isLoadMore = false;

        getLectureAllMsg();
    }


    /**
     * Clearing all three fields before loading makes the request unfiltered, so this shows every
     * record regardless of an earlier pick.
     */
    private void getLectureAllMsg() {
        mCurrentProvinceName = "";
        mCurrentCityName = "";
        mCurrentDistrictName = "";
        getLectureSelect(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName);
    }

    private void getLectureSelect(String province, String city, String county) {
        // A refresh asks for the stored page (1). A load-more asks for the next one: with page 2
        // and isLoadMore true, requestPage is 3.
        final int requestPage = isLoadMore ? page + 1 : page;
        if (isLecturer) {
            RequestHelper.post("http://sandbox.example/api/lecturer/query", ApiParams.getInstance().buildRegionPageParams(province, city, county, "", requestPage),
                    new VolleyCallback<List<Lecturer>>(mContext) {

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Ends the pull-to-refresh or load-more spinner once the request's
                            // onFinish runs.
                            lvLecturer.setPullLoadMoreCompleted();
                        }

                        @Override
                        public void onVolleySuccess(List<Lecturer> obj) {
                            super.onVolleySuccess(obj);
                            // page only moves forward on success. If a load-more for page 3 gets
                            // no success callback, page stays 2 and the next load-more asks for 3
                            // again.
                            page = requestPage;
                            // A refresh drops the old rows; a load-more keeps them and appends. A
                            // null or empty reply adds nothing.
                            if (!isLoadMore) {
                                lecturerList.clear();
                            }
                            if (obj != null && obj.size() > 0) {
                                lecturerList.addAll(obj);
                            }
                            adapter.notifyDataSetChanged();
                            // The empty hint follows the adapter's item count. INVISIBLE hides it
                            // but keeps its layout space.
                            if (adapter.getItemCount() <= 0) {
                                empty_textView.setVisibility(View.VISIBLE);
                            } else {
                                empty_textView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        } else {
            RequestHelper.post("http://sandbox.example/api/student/find", ApiParams.getInstance().buildRegionPageParams(province, city, county, "3", requestPage),
                    new VolleyCallback<List<Student>>(mContext) {

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            lvLecturer.setPullLoadMoreCompleted();
                        }

                        @Override
                        public void onVolleySuccess(List<Student> obj) {
                            super.onVolleySuccess(obj);
                            // Same paging and replace-or-append rules as the lecturer branch,
                            // applied to the student list and adapter.
                            page = requestPage;
                            if (!isLoadMore) {
                                studentList.clear();
                            }
                            if (obj != null && obj.size() > 0) {
                                studentList.addAll(obj);
                            }
                            stuAdapter.notifyDataSetChanged();
                            if (stuAdapter.getItemCount() <= 0) {
                                empty_textView.setVisibility(View.VISIBLE);
                            } else {
                                empty_textView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // Forwards the current region filter so the search is scoped to it.
                // SearchLectureActivity reads these same three extras.
                Intent intent = new Intent(LectureListOrStudentInfoActivity.this, isLecturer ? SearchLectureActivity.class : SearchAllStudentActivity.class);
                intent.putExtra("province", mCurrentProvinceName);
                intent.putExtra("city", mCurrentCityName);
                intent.putExtra("county", mCurrentDistrictName);
                startActivity(intent);
                break;
            case R.id.btn_show_all:
                // Clears the zone label to match getLectureAllMsg, which also clears the stored
                // filter.
                tvSearchZone.setText("");
                page = 1;
                isLoadMore = false;
                getLectureAllMsg();
                break;
            case R.id.select_address:
                mAreaPicker.show2();
                break;
            case R.id.btn_add_student:
                // Subscribes before the add screen opens, so a "refresh_student" event it posts is
                // caught while this activity is in the background.
                registerEvent();
                startActivity(new Intent(mContext, AddStudentActivity.class));
                break;
            default:
                break;
        }
    }

    private void registerEvent() {
        subscription = RxBus.getInstance().toObservable(ValueHolder.class)
                .subscribe(new Action1<ValueHolder>() {
                    @Override
                    public void call(ValueHolder valueHolder) {
                        String value = valueHolder.getValue();
                        // Any other ValueHolder value is ignored.
                        if (value.equals("refresh_student")) {
                            needRefresh = true;
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needRefresh is only set in student mode, since the add button exists only there.
        if (needRefresh) {
            lvLecturer.b();
        }
    }

    private void deleteStudent(final int position) {
        // Students who have already signed up are refused with a toast and no request is sent.
        if (studentList.get(position).isHasSignUp()) {
            Toast.makeText(mContext, "已报名学员不能删除", Toast.LENGTH_SHORT).show();
        } else {
            // The id comes from the row at the position that was long-pressed.
            RequestHelper.post("http://sandbox.example/api/student/delete", ApiParams.getInstance().buildIdTokenParams(studentList.get(position).getId()), new HttpCallback() {
                @Override
                public void onFailure(VolleyError error) {
                    super.onFailure(error);
                    Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    JSONObject jsonObject = null;
                    try {
                        // A body that is not JSON leaves jsonObject null, which is reported below
                        // as a failed delete.
                        jsonObject = new JSONObject(t);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject == null) {
                        Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A missing or non-numeric "code" is read as -1; codes other than 100 and 203
                    // show no message.
                    int code = jsonObject.optInt("code", -1);
                    if (code == 203) {
                        Toast.makeText(mContext, R.string.delete_fail, Toast.LENGTH_SHORT).show();
                    } else if (code == 100) {
                        Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_SHORT).show();
                        // On success the row is removed from the local list by position instead of
                        // reloading the page.
                        studentList.remove(position);
                        stuAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }


    @Override
    public void onItemClick(int position, View view) {
        Intent intent = new Intent();
        if (isLecturer) {
            intent.setClass(this, LecturerInfoActivity.class);
            // Lecturer mode passes the whole Lecturer as a parcelable under "lecture", which
            // LecturerInfoActivity reads. Student mode passes only the student's id.
            intent.putExtra("lecture", lecturerList.get(position));
        } else {
            intent.setClass(this, StudentInfoActivity.class);
            intent.putExtra("student", studentList.get(position).getId());
        }
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(final int position, View view) {
        //删除功能
        new AlertDialog.Builder(mContext).setMessage("是否删除该记录？")
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion only starts after the user confirms. Cancel just closes the
                        // dialog.
                        dialog.dismiss();
                        deleteStudent(position);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Bridges the list's pull and load-more gestures to getLectureSelect, always keeping the
     * current region filter.
     */
    class PullLoadMore implements PullLoadMoreRecyclerView.PullLoadMoreListener {

        @Override
        public void onRefresh() {
            page = 1;
            isLoadMore = false;
            getLectureSelect(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName);
        }

        @Override
        public void onLoadMore() {
            // page is not changed here; getLectureSelect requests page + 1 and stores it only on
            // success.
            isLoadMore = true;
            getLectureSelect(mCurrentProvinceName, mCurrentCityName, mCurrentDistrictName);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the event subscription so the bus stops calling back into a destroyed activity; it
        // is null if the add button was never pressed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
