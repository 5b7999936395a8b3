/*
 * Searches the students who can be registered for an activity and lets the user pick some. It then
 * opens CommitActionCenterActivity, carrying forward the activity, total amount, course id and
 * selected courses from the previous screen. initView reads those extras, binds StudentAdapter to
 * studentList, enables the next button only for one role id or role index 11, and runs an
 * empty-key search. search uses StudentQueryService for role index 11 and a POST request
 * otherwise; both replace studentList's contents. The selection lives in the adapter and is read
 * back when the user continues.
 */
package com.pelralia.fuhuishun.view.activity_center.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Announcement;
import com.pelralia.fuhuishun.bean.Course;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.activity_center.adapter.StudentAdapter;
import com.pelralia.fuhuishun.view.student_manager.activity.CommitActionCenterActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SearchRegableStudentActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Read from the "activity" extra. search calls getId on it, so the caller must supply it.
     */
    private Announcement activity;
    private ListView lvStudent;
    private List<Student> studentList =new ArrayList<>();
    private StudentAdapter adapter;
    private TextView emptyTipView;

    /**
     * Defaults to 0 when the "sumMoney" extra is absent. It is only passed on to the next screen.
     */
    private float sum;
    private String courseId;
    /**
     * Null when the caller sent no "courseSelect" list. It is forwarded to the next screen as
     * received.
     */
    private List<Course> courseList;

    @Override
    protected int getLayoutId() {
        return R.layout.search_student_activity;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        activity = intent.getParcelableExtra("activity");
        sum = intent.getFloatExtra("sumMoney",0);
        courseId = intent.getStringExtra("courseId");
        courseList = getIntent().getParcelableArrayListExtra("courseSelect");

        lvStudent = (ListView) findViewById(R.id.lv_student_select);
        adapter = new StudentAdapter(this,studentList);
        lvStudent.setAdapter(adapter);

        ImageView back = (ImageView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);
        ImageView iv_search = (ImageView) findViewById(R.id.search);
        back.setOnClickListener(this);
        title.setText("学员搜索");
        iv_search.setVisibility(View.GONE);
        emptyTipView = (TextView) findViewById(R.id.tv_empty_view);
        emptyTipView.setText("很抱歉，没有搜索到相关结果");

        final  EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //执行查询
                    String key = et_search.getText().toString().trim();
                    search(key);
                }
                return true;
            }
        });
        Button btn_commit = (Button) findViewById(R.id.btn_next);
        LoginUser user = LoginUser.getInstance();
        // The same role test as the detail screen, but with no activity-state condition. Other
        // users see the button removed with GONE.
        if (user.getRoleIds().contains("57e6265c0afee9c2de98f2e6")||TileBuilder.resolveRoleIndex()==11){
            btn_commit.setOnClickListener(this);
        }else{
            btn_commit.setVisibility(View.GONE);
        }
        // An empty key lists every student the query returns.
        search("");
    }
    private void search(String key){
        if (TileBuilder.resolveRoleIndex()==11){
            // Only page 0 is requested. Because onError does nothing, a failed query leaves the
            // current list and empty tip as they were.
            new StudentQueryService().searchSignedStudents(this,0,activity.getId(),key).subscribe(new Subscriber<List<Student>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(List<Student> students) {
                    studentList.clear();
                    // A null or empty result shows the empty tip. INVISIBLE keeps its layout space
                    // otherwise.
                    if (students!=null&&students.size()>0){
                        studentList.addAll(students);
                        emptyTipView.setVisibility(View.INVISIBLE);
                    }else{
                        emptyTipView.setVisibility(View.VISIBLE);
                    }
                    // The adapter is handed the same list instance after each refill.
                    adapter.setList(studentList);
                }
            });
        }else{
            RequestHelper.post("http://service.example/api/student/query", ApiParams.getInstance()
                            .buildActivityNameParams(activity.getId(), key),
                    new VolleyCallback<List<Student>>(this) {

                        @Override
                        public void onVolleySuccess(List<Student> result) {
                            super.onVolleySuccess(result);
                            studentList.clear();
                            if (result != null && result.size() > 0) {
                                studentList.addAll(result);
                                emptyTipView.setVisibility(View.INVISIBLE);
                            } else {
                                emptyTipView.setVisibility(View.VISIBLE);
                            }
                            adapter.setList(studentList);
                        }
                    });
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_next:
                List<Student> students=adapter.getSelectStudents();
                // Nothing is sent until at least one student is selected; otherwise a toast asks
                // for one.
                if (students.size() == 0){
                    showToast("请选中一个学员");
                }else {
                    Intent intent = new Intent(this, CommitActionCenterActivity.class);
                    intent.putExtra("activity", activity);
                    intent.putExtra("sumMoney",sum);
                    intent.putExtra("courseId",courseId);
                    // putParcelableArrayListExtra needs an ArrayList, so this cast requires
                    // getSelectStudents to return one.
                    intent.putParcelableArrayListExtra("students", (ArrayList<? extends Parcelable>) students);
                    intent.putParcelableArrayListExtra("courseSelect", (ArrayList<? extends Parcelable>) courseList);
                    startActivity(intent);
                    // Finishing here means going back from the commit screen skips this search
                    // screen.
                    finish();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
