/*
 * Second step of signing up: it shows the courses picked on the previous screen with their total
 * fee, lists students that can be signed up and passes the chosen ones on. initView reads the
 * courses, the Announcement and the two counts from the intent, sums the fees into sum and joins
 * the course ids into courseId. getStudent then loads students from one of two sources, chosen by
 * role. The next button forwards the selected students and everything initView derived to
 * CommitActionCenterActivity. The search link forwards the same data, without students or counts,
 * to SearchRegableStudentActivity.
 */
package com.pelralia.fuhuishun.view.activity_center.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Announcement;
import com.pelralia.fuhuishun.bean.Course;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.activity_center.adapter.StudentAdapter;
import com.pelralia.fuhuishun.view.student_manager.activity.CommitActionCenterActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.CourseTitleAdatper;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class SelectStudentActivity extends BaseActivity implements View.OnClickListener{
    private String TAG = SelectCourseActivity.class.getSimpleName();
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivSearch;
    private Button btnNext;
    private ListView lvStudentInfo;
    private ListView lvCourseInfo;
    private List<Student> studentList = new ArrayList<>();
    private StudentAdapter studentAdapter;
    private CourseTitleAdatper courseAdapter;
    private List<Course> courseList = new ArrayList<>();
    /**
     * Total of the selected course fees, set once in initView and sent to both following screens
     * as a float extra.
     */
    private float sum = 0;
    private Announcement activity;
    private int enteredNumber;
    private int limitNumber;
    /**
     * Comma-joined ids of the selected courses, built in initView.
     */
    private String courseId;
    @Override
    protected int getLayoutId() {
        return R.layout.select_student_activity;
    }

    @Override
    protected void initView() {
        // Expects the "courseSelect" list from SelectCourseActivity, which starts this screen only
        // with a non-empty list.
        courseList = getIntent().getParcelableArrayListExtra("courseSelect");
        activity = getIntent().getParcelableExtra("activity");
        TextView tv_apply_num = (TextView) findViewById(R.id.tv_apply_num);
        // Missing counts default to 0.
        enteredNumber = getIntent().getIntExtra("enteredNumber", 0);
        limitNumber = getIntent().getIntExtra("limitNumber", 0);
        tv_apply_num.setText("报名中\n" + enteredNumber + "/" + limitNumber);
        lvStudentInfo = (ListView)findViewById(R.id.lv_student_info);
        lvCourseInfo = (ListView) findViewById(R.id.lv_course_info);

        tvTitle = (TextView)findViewById(R.id.title);
        ivBack = (ImageView)findViewById(R.id.back);
        ivSearch = (ImageView)findViewById(R.id.search);
        btnNext = (Button)findViewById(R.id.btn_next);

        tvTitle.setText("选择学员");
        ivBack.setOnClickListener(this);
        ivSearch.setVisibility(View.GONE);
        btnNext.setOnClickListener(this);

        findViewById(R.id.tv_search_student).setOnClickListener(this);

        //实例化适配器
        ((TextView)findViewById(R.id.tv_publish_time)).setText(activity.getPublishTime() + "发布");

        studentAdapter = new StudentAdapter(this, studentList);
        lvStudentInfo.setAdapter(studentAdapter);

        courseAdapter = new CourseTitleAdatper(this, courseList);
        lvCourseInfo.setAdapter(courseAdapter);
        //获取价格总数
        TextView tv_price_sum = (TextView) findViewById(R.id.tv_price_sum);
        //计算总金额
        StringBuilder ids = new StringBuilder();
        // A single pass over the courses builds both the fee total and the id string. For example,
        // fees "12.5" and "" with ids "3" and "7" give sum 12.5 and "3,7,".
        for( Course course : courseList) {
            // fees may carry a decimal part; an empty fee counts as zero.
            if (!course.fees.trim().isEmpty()) {
                // parseFloat throws NumberFormatException on text that is not a plain number, such
                // as "12元".
                sum += Float.parseFloat(course.fees.trim());
            }
            ids.append(course.id).append(",");
        }
        courseId = ids.toString();
        // Drops the trailing comma, so "3,7," becomes "3,7". This relies on courseList being
        // non-empty; an empty builder would make the end index -1.
        courseId = courseId.substring(0, courseId.length() - 1);
        // Uses a tolerance rather than exact float equality, so any total within 0.0001 of zero is
        // shown as free.
        if (Math.abs(sum) < 0.0001) {
            tv_price_sum.setText("总金额：免费");
        }else {
            tv_price_sum.setText(spanSum(sum));
        }
        ((TextView)findViewById(R.id.tv_course_content)).setText(activity.getName());

        getStudent();
    }

    /**
     * 设置金额返回一个富文本字符串
     * @param sum
     */
    private Spannable spanSum(float sum) {

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("总金额：");

        // Trace for sum 12.5: the prefix "总金额：" is 4 chars, so start is 4, and "12.5元" adds 5, so
        // end is 9. The prefix gets color666 over 0..4 and the amount gets colorTitle over 4..9.
        int start = builder.length();
        // The first span is set after the prefix is appended but before the amount, so it covers
        // only the prefix; EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        builder.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(this, R.color.color666)), 0, start,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Float.toString uses Java's float format, so 12.5 prints as "12.5" and 20 as "20.0".
        builder.append(Float.toString(sum) + "元");
        int end = builder.length();
        builder.setSpan(new ForegroundColorSpan(ActivityCompat.getColor(this, R.color.colorTitle)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;

    }

    /**
     * Both paths clear and refill the same studentList the adapter holds instead of replacing the
     * instance. The adapter is only notified when results are non-empty.
     */
    private void getStudent() {
        //根据角色选择学员数据来源
        int index = TileBuilder.resolveRoleIndex();
        // Role index 11 uses StudentQueryService's signed-student search for this activity, with
        // arguments 0 and an empty string; any other index posts to the student query endpoint.
        if (index == 11) {
            new StudentQueryService().searchSignedStudents(this, 0, activity.getId(), "")
                    .subscribe(new Subscriber<List<Student>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<Student> students) {
                            studentList.clear();
                            if (students != null && students.size() > 0) {
                                studentList.addAll(students);
                                studentAdapter.notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            String url = "http://backend.example/api/student/query";
            // Only the activity id is given; the second argument is null.
            com.kymjs.rxvolley.client.HttpParams params = ApiParams.getInstance().buildActivityNameParams(activity.getId(), null);
            RequestHelper.post(url, params, new VolleyCallback<List<Student>>(this) {

                @Override
                public void onVolleySuccess(List<Student> t) {
                    super.onVolleySuccess(t);
                    studentList.clear();
                    if (t != null && t.size() > 0) {
                        studentList.addAll(t);
                        studentAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_next:
                // This local list shadows the field and holds only the students the adapter
                // reports as selected.
                List<Student> studentList = studentAdapter.getSelectStudents();
                if(studentList.size() == 0){
                    showToast("请选中一个学员");
                }else{
                    Intent intent = new Intent(this, CommitActionCenterActivity.class);
                    intent.putExtra("activity",activity);
                    intent.putExtra("sumMoney",sum);
                    intent.putExtra("courseId", courseId);
                    intent.putExtra("enteredNumber", enteredNumber);
                    intent.putExtra("limitNumber", limitNumber);
                    // courseList is an ArrayList because it came from getParcelableArrayListExtra;
                    // the student cast relies on getSelectStudents returning an ArrayList.
                    intent.putParcelableArrayListExtra("students",(ArrayList<Student>) studentList);
                    intent.putParcelableArrayListExtra("courseSelect", (ArrayList<Course>) courseList);
                    startActivity(intent);
                }
                break;
            case R.id.tv_search_student:
                //检索已注册的学员
                Intent intent = new Intent(this, SearchRegableStudentActivity.class);
                intent.putExtra("activity",activity);
                intent.putExtra("sumMoney",sum);
                intent.putExtra("courseId", courseId);
                intent.putParcelableArrayListExtra("courseSelect", (ArrayList<Course>) courseList);
                startActivity(intent);
                break;
        }
    }
}
