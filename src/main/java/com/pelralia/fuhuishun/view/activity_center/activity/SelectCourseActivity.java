/*
 * Shows the courses of one announced activity, fetched from the backend, and lets the user tick
 * some before moving on to pick students. initView reads the Announcement passed under the
 * "activityId" extra, fills the header and starts getCourse. The success callback parses the JSON
 * with parseCourse, which also records and shows enteredNumber and limitNumber, then hands the new
 * list to the adapter. When next is pressed, onClick collects the courses whose adapter flags are
 * true and passes them, the announcement and both counts to SelectStudentActivity.
 */
package com.pelralia.fuhuishun.view.activity_center.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Announcement;
import com.pelralia.fuhuishun.bean.Course;
import com.pelralia.fuhuishun.bean.CourseCycle;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.utils.JsonUtils;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.SelectCourseAdapter;
import com.kymjs.rxvolley.client.HttpCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCourseActivity extends BaseActivity implements View.OnClickListener{
    private String TAG = SelectCourseActivity.class.getSimpleName();
    private ImageView ivBack, ivSearch;
    private TextView tvTitle;
    private ListView lvCourseManage;
    /**
     * Backs the adapter; onClick looks up the positions stored in adapter.courseMap in this list,
     * so it is replaced together with the adapter's list in the fetch callback.
     */
    private List<Course> list = new ArrayList<>();
    private SelectCourseAdapter adapter;
    private Announcement announcement;
    /**
     * Signed-up and maximum counts from the last successful response; both stay 0 until then and
     * are forwarded unchanged to the next screen.
     */
    private int enteredNumber;
    private int limitNumber;
    private Button btnNext;
    private TextView tv_apply_num;

    @Override
    protected int getLayoutId() {
        return R.layout.select_course_activity;
    }

    @Override
    protected void initView() {
        // The key is "activityId" but it carries the whole Announcement; its name, publish time
        // and id are all read below, so the extra has to be present.
        announcement = getIntent().getParcelableExtra("activityId");
        btnNext = (Button)findViewById(R.id.btn_next);
        ivBack = (ImageView)findViewById(R.id.back);
        tvTitle = (TextView)findViewById(R.id.title);
        ivSearch = (ImageView)findViewById(R.id.search);
        ivBack.setOnClickListener(this);
        tvTitle.setText("选择课程");
        ivSearch.setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tv_course_content)).setText(announcement.getName());
        ((TextView)findViewById(R.id.tv_publish_time)).setText(announcement.getPublishTime() + " 发布");
        btnNext.setOnClickListener(this);
        lvCourseManage = (ListView)findViewById(R.id.lv_course_manage);

        // The adapter starts on the empty list and is filled once the request returns.
        adapter = new SelectCourseAdapter(this, list);
        lvCourseManage.setAdapter(adapter);

        tv_apply_num = (TextView) findViewById(R.id.tv_apply_num);

        // Loading starts only after the adapter and tv_apply_num exist, since parseCourse writes
        // to that view.
        getCourse(announcement.getId());
    }
    private void getCourse(String id){
        RequestHelper.get("http://backend.example/api/activity/getCourses", ApiParams.getInstance().buildActivityParams(id), new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                //解析数据
                list.clear();
                // The field now points at the freshly parsed list, and setList hands that same
                // instance to the adapter so selection positions line up with it. On a code other
                // than "100" or on bad JSON the result is empty, which clears the list on screen.
                list = parseCourse(t);
                //刷新界面
                adapter.setList(list);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onPreStart() {
                super.onPreStart();
            }

        });
    }

    /**
     * Only a "code" of "100" yields courses and updates the counts. If a JSONException is thrown
     * part-way, the courses built so far, possibly none, are returned and the exception is only
     * printed.
     */
    public List<Course> parseCourse(String json){
        List<Course> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optString("code").equals("100")) {
                //人数
                enteredNumber = jsonObject.optInt("enteredNumber");
                limitNumber = jsonObject.optInt("limitNumber");
                tv_apply_num.setText("报名中\n" + enteredNumber + "/" + limitNumber);

                // optJSONArray returns null when "data" is missing or not an array, which is
                // treated as an empty list.
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                int len = jsonArray == null ? 0 : jsonArray.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        Course course = new Course();
                        // Missing text fields become empty strings rather than null, so later code
                        // such as the fee sum on the next screen can call trim on them.
                        course.id = JsonUtils.optStringOrDefault(obj, "id", "");
                        course.content = JsonUtils.optStringOrDefault(obj, "name", "");
                        course.fees = JsonUtils.optStringOrDefault(obj, "fees", "");
                        String isYiMao= JsonUtils.optStringOrDefault(obj, "isYiMao", "false");
                        // Only the exact string "true" sets the flag; "True", "1" or the default
                        // "false" used for a missing key all give false.
                        course.setYiMao(isYiMao.equals("true")?true:false);
                        //解析上课期数
                        JSONArray courseArrays = obj.optJSONArray("course");
                        if (courseArrays != null && courseArrays.length() > 0) {
                            for (int j = 0; j < courseArrays.length(); j++) {
                                JSONObject jj = courseArrays.getJSONObject(j);
                                CourseCycle cc = new CourseCycle();
                                cc.id = JsonUtils.optStringOrDefault(jj, "id", "");
                                String isYiMaoCourse= JsonUtils.optStringOrDefault(jj, "isYiMao", "false");
                                cc.setYiMao(isYiMaoCourse.equals("true")?true:false);

                                cc.courseName = JsonUtils.optStringOrDefault(jj, "name", "");
                                cc.startTime = JsonUtils.optStringOrDefault(jj, "beginTime", "");
                                cc.endTime = JsonUtils.optStringOrDefault(jj, "endTime", "");
                                course.ccs.add(cc);
                            }
                        }
                        list.add(course);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.btn_next:
                List<Course> courseList = new ArrayList<>();
                // courseMap maps a list position to its checked state, and only entries set to
                // true are taken. For example, {0=true, 2=false, 3=true} selects list items 0 and
                // 3.
                Map<Integer, Boolean> map = adapter.courseMap;
                Set<Map.Entry<Integer, Boolean>> entrySet = map.entrySet();
                Iterator<Map.Entry<Integer, Boolean>> iterable = entrySet.iterator();
                while (iterable.hasNext()) {
                    Map.Entry<Integer, Boolean> entry = iterable.next();
                    int key = entry.getKey();
                    boolean value = entry.getValue();
                    if (value) {
                        //保存选中的课程
                        courseList.add(list.get(key));
                    }
                }
                // If nothing is checked or no courses were loaded, the user stays here and sees a
                // toast.
                if (courseList.size() == 0) {
                    showToast("应至少选择一个课程");
                } else {
                    Intent intent = new Intent(this, SelectStudentActivity.class);
                    // The cast holds because courseList is created as an ArrayList above.
                    intent.putParcelableArrayListExtra("courseSelect", (ArrayList<Course>) courseList);
                    intent.putExtra("activity", announcement);
                    // The counts go along so the next screen can show the same "entered/limit"
                    // label without another request.
                    intent.putExtra("enteredNumber", enteredNumber);
                    intent.putExtra("limitNumber", limitNumber);
                    startActivity(intent);
                }
                break;
        }
    }
}
