/*
 * Search screen for one customer category. The caller passes a page position and region names; the
 * position becomes a numeric type and a title. The keyboard's search action runs a query, and its
 * results replace the list and show or hide an empty-result tip. TileBuilder.resolveRoleIndex()
 * chooses the query path: a StudentQueryService RxJava search when it returns 11, otherwise a
 * Volley POST with region, type and text. Tapping a result opens StudentDetailActivity with the
 * student and the type.
 */
package com.pelralia.fuhuishun.view.student_manager.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.AddAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class AssitantSearchStudentActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvStudent;
    /**
     * Backing list shared with AddAdapter; both query callbacks clear it, refill it, then notify
     * the adapter.
     */
    private List<Student> studentList = new ArrayList<>();
    /**
     * Category code sent with each query and passed on to the detail screen; initView sets it from
     * the position.
     */
    private int type = 0;
    private AddAdapter adapter;
    private String mProvinceName, mCityName, mCountyName;
    private TextView emptyTipView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_student;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Is -1 when the caller sends no position, which falls to the final else in both mappings
        // and selects type 3.
        int index = intent.getIntExtra("position",-1);
        mProvinceName = intent.getStringExtra("province");
        mCityName = intent.getStringExtra("city");
        mCountyName = intent.getStringExtra("county");
        emptyTipView = (TextView)findViewById(R.id.tv_empty_view);
        emptyTipView.setText("很抱歉，没有搜索到相关结果");

        lvStudent = (ListView) findViewById(R.id.lv_student_select);

        ImageView backIcon = (ImageView) findViewById(R.id.back);
        TextView titleTv = (TextView) findViewById(R.id.title);
        ImageView searchIcon = (ImageView) findViewById(R.id.search);
        backIcon.setOnClickListener(this);

        // When the role index is 11, position 0 is type 4 and the other positions shift by one.
        // For example, position 1 gives type 2 here but type 1 in the else branch, and any
        // unmatched position gives type 3.
        if(TileBuilder.resolveRoleIndex() == 11){
            if(index==0){
                titleTv.setText("潜在股东搜索");
                type = 4;
            }
            else if(index==1){
                type = 2;
                titleTv.setText("区县股东搜索");
            }else if(index==2){
                type = 1;
                titleTv.setText("经销商搜索");
            }else {
                type = 3;
                titleTv.setText("学员搜索");
            }
        }else{
            if(index==0){
                type=2;
                titleTv.setText("区县股东搜索");
            }else if(index==1){
                type=1;
                titleTv.setText("经销商搜索");
            }else {
                type = 3;
                titleTv.setText("学员搜索");
            }
        }

        // The header search icon is hidden because the text field's search action starts queries
        // on this screen.
        searchIcon.setVisibility(View.GONE);
        adapter = new AddAdapter(this, studentList);
        lvStudent.setAdapter(adapter);

        final EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query, using the trimmed text; returning true
                // consumes every editor action, including the ones ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String phone = et_search.getText().toString().trim();
                    search(phone);
                }
                return true;
            }
        });

        lvStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, StudentDetailActivity.class);
                // Student must be Serializable or Parcelable to go into the Intent; flag is the
                // type as a string, such as "3".
                intent.putExtra("student", studentList.get(position));
                intent.putExtra("flag",""+type);
                startActivity(intent);
            }
        });
    }

    /**
     * The trimmed input text is passed as the last argument to whichever query path runs.
     */
    private void search(String phone) {
        if (TileBuilder.resolveRoleIndex() == 11 ) {
            new StudentQueryService().searchStudentsByName(this, type, 0, phone).subscribe(new Subscriber<List<Student>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(List<Student> students) {
                    // Results replace the list rather than adding to it; a null or empty result
                    // leaves the list empty and shows the tip.
                    studentList.clear();
                    if(students != null && students.size() > 0){
                        studentList.addAll(students);
                        emptyTipView.setVisibility(View.INVISIBLE);
                    }else{
                        emptyTipView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // The region names come from the launching intent and are null for any extra the
            // caller left out.
            RequestHelper.post("http://sandbox.example/api/student/assis/find",
                    ApiParams.getInstance().buildRegionTypeNameParams(mProvinceName, mCityName, mCountyName, "" + type, phone),
                    new VolleyCallback<List<Student>>(this) {

                        @Override
                        public void onVolleySuccess(List<Student> students) {
                            // The super call runs first, so VolleyCallback's own success handling
                            // finishes before the list is updated.
                            super.onVolleySuccess(students);
                            studentList.clear();
                            if (students != null && students.size() > 0) {
                                studentList.addAll(students);
                                emptyTipView.setVisibility(View.INVISIBLE);
                            } else{
                                emptyTipView.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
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
        }
    }
}
