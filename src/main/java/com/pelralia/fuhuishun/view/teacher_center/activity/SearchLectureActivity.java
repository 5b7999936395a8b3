/*
 * Searches lecturers by name, scoped to the region passed in by the list screen, and reuses the
 * student search layout with its next button and search icon hidden. Pressing search or Enter in
 * the text field sends one unpaged query. Its results replace the list, and tapping a row opens
 * LecturerInfoActivity with that Lecturer.
 */
package com.pelralia.fuhuishun.view.teacher_center.activity;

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
import com.pelralia.fuhuishun.bean.Lecturer;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.teacher_center.adapter.LecturerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchLectureActivity extends BaseActivity implements View.OnClickListener {

    private String mProvinceName, mCityName, mCountyName;

    private ListView lvStudent;
    private List<Lecturer> lecturerList = new ArrayList<>();
    private LecturerAdapter adapter;

    private TextView emptyTipView;

    @Override
    protected int getLayoutId() {
        return R.layout.search_student_activity;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        // These hold whatever region the list screen had; an empty string there means no filter at
        // that level, and a launch without the extras leaves them null.
        mProvinceName = intent.getStringExtra("province");
        mCityName = intent.getStringExtra("city");
        mCountyName = intent.getStringExtra("county");

        lvStudent = (ListView) findViewById(R.id.lv_student_select);
        emptyTipView = (TextView) findViewById(R.id.tv_empty_view);
        emptyTipView.setText("很抱歉，没有搜索到相关结果");
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView title = (TextView) findViewById(R.id.title);

        // The layout's next button belongs to the student flow and has no role here.
        findViewById(R.id.btn_next).setVisibility(View.GONE);
        back.setOnClickListener(this);

        ImageView search = (ImageView) findViewById(R.id.search);
        title.setText("讲师搜索");
        search.setVisibility(View.GONE);

        adapter = new LecturerAdapter(this, lecturerList);
        lvStudent.setAdapter(adapter);

        final EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // An IME search action arrives with a null event, so the event is null-checked
                // before the Enter key test.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Whitespace is trimmed; an empty field still sends a search.
                    String name = et_search.getText().toString().trim();
                    search(name);
                }
                // Returning true consumes every editor action, including ones that trigger no
                // search.
                return true;
            }
        });

        lvStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, LecturerInfoActivity.class);
                // The row's Lecturer is passed whole under "lecture", the key LecturerInfoActivity
                // reads.
                intent.putExtra("lecture", lecturerList.get(position));
                startActivity(intent);
            }
        });
    }

    private void search(String content) {
        // There is no paging here: each search fetches one result set, and the last argument is
        // fixed at "0".
        RequestHelper.post("http://sandbox.example/api/lecturer/query", ApiParams.getInstance().buildNameRegionTypeParams(content, mProvinceName, mCityName, mCountyName, "0"),
                new VolleyCallback<List<Lecturer>>(this) {

                    @Override
                    public void onVolleySuccess(List<Lecturer> obj) {
                        super.onVolleySuccess(obj);
                        // Clearing first means an empty reply also removes the previous results
                        // and shows the "no results" hint.
                        lecturerList.clear();
                        if (obj != null && obj.size() > 0) {
                            lecturerList.addAll(obj);
                            emptyTipView.setVisibility(View.INVISIBLE);
                        } else {
                            emptyTipView.setVisibility(View.VISIBLE);
                        }
                        // The adapter is notified in both branches, so the list always matches
                        // lecturerList after a reply.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener; the default branch does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
