/*
 * Shows a searchable list of students limited to the province, city and county passed in the
 * launching intent, and opens a detail screen for a tapped row. initView wires the views and then
 * runs an empty-name search so the list is filled on open; later searches come from the keyboard's
 * search or Enter action. Each successful response replaces the contents of studentList, the same
 * list object the adapter was built with, and then refreshes the adapter.
 */
package com.pelralia.fuhuishun.view.student_info;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchAllStudentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Region filters read once from the intent; any of them is null if the launcher left that
     * extra out, and they are sent as they are with every search.
     */
    private String mProvinceName, mCityName, mCountyName;
    private ListView lvStudent;
    /**
     * Shared with the adapter, so rows and item clicks index the same list; it is cleared and
     * refilled in place, never replaced.
     */
    private List<Student> studentList = new ArrayList<>();
    private SearchAllStudentAdapter adapter;
    private TextView emptyTipView;

    @Override
    protected int getLayoutId() {
        return R.layout.search_student_activity;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mProvinceName = intent.getStringExtra("province");
        mCityName = intent.getStringExtra("city");
        mCountyName = intent.getStringExtra("county");
        lvStudent = (ListView) findViewById(R.id.lv_student_select);
        adapter = new SearchAllStudentAdapter(this, studentList);
        lvStudent.setAdapter(adapter);

        ImageView backView = (ImageView) findViewById(R.id.back);
        TextView titleView = (TextView) findViewById(R.id.title);
        ImageView searchView = (ImageView) findViewById(R.id.search);
        backView.setOnClickListener(this);
        titleView.setText("学员搜索");
        searchView.setVisibility(View.GONE);

        emptyTipView = (TextView) findViewById(R.id.tv_empty_view);
        emptyTipView.setText("很抱歉，没有搜索到相关结果");
        final EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on the IME search action or on any Enter key event; the name is trimmed, so
                // input of only spaces searches with an empty name.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    String name = et_search.getText().toString().trim();
                    search(name);
                }
                // Returns true for every editor action, so other actions such as next or done are
                // consumed as well.
                return true;
            }
        });

        Button btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setVisibility(View.GONE);
        lvStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, StudentInfoActivity.class);
                // The position indexes studentList directly, which matches the rows because the
                // adapter holds this same list.
                intent.putExtra("student", studentList.get(position).getId());
                startActivity(intent);
            }
        });

        // An empty name plus the region filters loads the first results before the user types
        // anything.
        search("");

    }

    private void search(String name) {
        RequestHelper.post("http://sandbox.example/api/student/find",
                ApiParams.getInstance().buildNameRegionTypeParams(name, mProvinceName, mCityName, mCountyName, "3"),
                new VolleyCallback<List<Student>>(this) {
                    @Override
                    public void onVolleySuccess(List<Student> result) {
                        super.onVolleySuccess(result);
                        // Cleared before the check, so a null or empty result leaves no old rows
                        // and shows the empty tip; a result of three students hides the tip and
                        // shows three rows.
                        studentList.clear();
                        if (result != null && result.size() > 0) {
                            studentList.addAll(result);
                            emptyTipView.setVisibility(View.INVISIBLE);
                        }else{
                            emptyTipView.setVisibility(View.VISIBLE);
                        }
                        // Passing the same list again still resets the adapter's selection to none
                        // and redraws the rows.
                        adapter.setList(studentList);
                    }
                });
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
