/*
 * Shows one activity's detail page in a WebView, decides from the login role and the activity
 * state whether a next-step button appears, and lists the students registered for the activity.
 * initView reads the intent extras and must run before any click, because showPopup, search and
 * onClick all read newsId and announcement. The enroll icon opens a paged FHSCommonPopupWindow.
 * showPopup and search fill a plain PopupWindow list, and getFilter narrows that same studentList
 * by pinyin or by name. Both student paths use StudentQueryService when the role index is 11 and a
 * network request otherwise.
 */
package com.pelralia.fuhuishun.view.activity_center.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Announcement;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.engines_and_services.share.ShareData;
import com.pelralia.fuhuishun.engines_and_services.share.ShareDialog;
import com.pelralia.fuhuishun.module.action_center.adapter.SignedStudentAdapter;
import com.pelralia.fuhuishun.module.base.FHSCommonPopupWindow;
import com.pelralia.fuhuishun.module.student_info.activity.StudentDetailActivity;
import com.pelralia.fuhuishun.utils.PinyinUtils;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.activity_center.adapter.AppliedStudentAdapter;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ActionNewsDetailActivity extends BaseActivity implements View.OnClickListener, Filterable {

    /**
     * Id read from the "newId" extra. It builds the page and share URLs, and it is the fallback
     * activity id when announcement is null.
     */
    private String newsId;
    /**
     * Parcelable read from the "activityId" extra. When it is null, state stays -1 and student
     * queries use newsId instead.
     */
    private Announcement announcement;
    /**
     * Backing list for the popup ListView. It is created in showPopup, so search and getFilter
     * need showPopup to have run first.
     */
    private List<Student> studentList;
    private AppliedStudentAdapter adapter;
    private ShareDialog shareDialog;
    private TextView tvNone;
    private PopupWindow appliedStudentPop;

    private LoadingDialog loadingDialog;

    /**
     * These defaults are overwritten in initView by getStringExtra, which returns null for any
     * extra the caller did not put.
     */
    private String province = "", city = "", country = "";

    @Override
    protected int getLayoutId() {
        return R.layout.action_news_detail;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        newsId = intent.getStringExtra("newId");
        // The "activityId" key carries the whole Announcement, not an id, which matches what
        // SearchActionActivity sends.
        announcement = intent.getParcelableExtra("activityId");
        province = intent.getStringExtra("province");
        city = intent.getStringExtra("city");
        country = intent.getStringExtra("country");
        findViewById(R.id.iv_enroll_student).setOnClickListener(this);
        View shareView = findViewById(R.id.iv_share);
        shareView.setVisibility(View.INVISIBLE);
        View iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        //指定角色且活动状态为2、3、4时才显示下一步按钮
        LoginUser user = LoginUser.getInstance();
        Button btn_next = (Button) findViewById(R.id.btn_next);
        // A state of -1 never equals 2, 3 or 4, so a missing announcement keeps the button hidden.
        int state = -1;
        if (null != announcement) {
            state = announcement.getState();
        }
        // Either holding this role id or having role index 11 qualifies, and in both cases the
        // state must be 2, 3 or 4. For example, role index 11 with state 3 shows the button; state
        // 5 sets it to GONE.
        if (user.getRoleIds().contains("57e6265c0afee9c2de98f2e6") && (state == 2 || state == 3 || state == 4)) {
            btn_next.setVisibility(View.VISIBLE);
            btn_next.setOnClickListener(this);
        } else if (TileBuilder.resolveRoleIndex() == 11 && (state == 2 || state == 3 || state == 4)) {
            btn_next.setVisibility(View.VISIBLE);
            btn_next.setOnClickListener(this);
        } else {
            btn_next.setVisibility(View.GONE);
        }

        WebView au_wv_news = (WebView) findViewById(R.id.wv_news);
        WebSettings webSettings = au_wv_news.getSettings();
        // DOM storage and JavaScript are turned on for the page's scripts. Wide viewport plus
        // overview mode scales the page to the screen width.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The dialog is shown before loadUrl and dismissed by the chrome client once progress
        // reaches 100.
        loadingDialog = new LoadingDialog(this,R.style.d_netDialog).setupView();
        au_wv_news.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100){
                    loadingDialog.dismiss();
                }
            }
        });
        loadingDialog.show();

        au_wv_news.loadUrl("http://service.example/web/activity/detail?id=" + newsId);

        // The share payload has an empty title and text and points at the app detail URL for the
        // same id.
        ShareData shareData = new ShareData();
        shareData.setTitle("");
        shareData.setText("");
        shareData.setUrl("http://service.example/app/activity/detail?id=" + newsId);
        shareDialog = new ShareDialog(this, shareData);
    }

    /**
     * Each call inflates a new full-screen popup, creates a new studentList and adapter, shows the
     * popup, and then loads the unfiltered list.
     */
    private void showPopup() {
        final View view = LayoutInflater.from(this).inflate(R.layout.applied_student_popup, null, false);
        appliedStudentPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        final EditText etSearch = (EditText) view.findViewById(R.id.et_student_search);
        ListView lvStudent = (ListView) view.findViewById(R.id.lv_student);
        ImageView closeIcon = (ImageView) view.findViewById(R.id.iv_close);
        tvNone = (TextView) view.findViewById(R.id.tv_none);
        closeIcon.setOnClickListener(this);

        studentList = new ArrayList<>();
        adapter = new AppliedStudentAdapter(this);
        lvStudent.setAdapter(adapter);

        lvStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is looked up in studentList, the list that search passes to the
                // adapter.
                StudentDetailActivity.start(mContext, studentList.get(i), "活动中心", "正式学员");
            }
        });

        appliedStudentPop.setAnimationStyle(0);
        // The popup is created non-focusable, then made focusable before showing so the search
        // EditText can take keyboard input. ADJUST_RESIZE lets the popup shrink above the
        // keyboard.
        appliedStudentPop.setFocusable(true);
        appliedStudentPop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        appliedStudentPop.setOutsideTouchable(false);
        appliedStudentPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        // An empty key asks for every registered student.
        search("");

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //执行查询
                    String key = etSearch.getText().toString().trim();
                    search(key);
                }
                // Returning true consumes every editor action, not just the search action.
                return true;
            }
        });
    }

    /**
     * Uses the announcement id when present and newsId otherwise. Role index 11 queries
     * StudentQueryService at page 0; any other role posts to the sign query.
     */
    private void search(String key) {
        String activityId = (announcement != null) ? announcement.getId() : newsId;
        if (TileBuilder.resolveRoleIndex() == 11) {
            new StudentQueryService()
                    .searchAssignedStudents(this, 0, activityId, key)
                    .subscribe(new Subscriber<List<Student>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<Student> students) {
                            // Clearing first makes each search replace the list instead of
                            // appending to it. A null or empty result shows tvNone.
                            studentList.clear();
                            if (students != null && students.size() > 0) {
                                studentList.addAll(students);
                                tvNone.setVisibility(View.GONE);
                            } else {
                                tvNone.setVisibility(View.VISIBLE);
                            }
                            // Only the exact string "true" marks the activity as free; any other
                            // value gives false.
                            adapter.updateStudentList(studentList, "true".equals(announcement.getFree()));
                        }
                    });
        } else {
            // 获取报名成功的学生
            RequestHelper.post("http://service.example/api/student/sign/query",
                    ApiParams.getInstance().buildActivityRegionParams(key, activityId, null, null, null),
                    new VolleyCallback<List<Student>>(this) {

                        @Override
                        public void onVolleySuccess(List<Student> result) {
                            super.onVolleySuccess(result);
                            studentList.clear();
                            if (result != null && result.size() > 0) {
                                studentList.addAll(result);
                                tvNone.setVisibility(View.GONE);
                            } else {
                                tvNone.setVisibility(View.VISIBLE);
                            }
                            adapter.updateStudentList(studentList, "true".equals(announcement.getFree()));
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                shareDialog.show();
                break;
            case R.id.iv_enroll_student:
                // The anonymous subclass supplies the row adapter, a data source for each key and
                // page, and the row click action.
                FHSCommonPopupWindow<Student> window = new FHSCommonPopupWindow<Student>(this) {
                    @Override
                    protected BaseQuickAdapter<Student, BaseViewHolder> setAdapter() {
                        // A null announcement is compared as "", so isFree is false.
                        boolean isFree = "true".equals(null == announcement ? "" : announcement.getFree());
                        return new SignedStudentAdapter(isFree, ActionNewsDetailActivity.this);
                    }

                    @Override
                    protected Observable<List<Student>> getData(String key, int page) {
                        String activityId = (announcement != null) ? announcement.getId() : newsId;
                        // Role index 11 pages through StudentQueryService. Other roles call the
                        // student API with the app key, token, search key, page and activity id;
                        // the three leading nulls are passed as they stand. That stream gets the
                        // project's io-to-main transformer and is bound to this activity's
                        // lifecycle.
                        return TileBuilder.resolveRoleIndex() == 11 ?
                                new StudentQueryService()
                                        .searchAssignedStudents(ActionNewsDetailActivity.this, page, activityId, key) :
                                ApiClient.getStudentApi()
                                        .querySignedStudents(
                                                "YOUR_APP_KEY",
                                                Myapplication.token,
                                                null, null, null, key, page, activityId
                                        )
                                        .compose(RxSchedulers.ioToMain())
                                        .compose(ActionNewsDetailActivity.this.bindToLifecycle());
                    }

                    @Override
                    protected void setItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The student is read from the adapter's own data, so this window's paging
                        // and search results are separate from studentList.
                        StudentDetailActivity.start(ActionNewsDetailActivity.this.mContext, (Student) adapter.getData().get(position), "活动中心", "正式学员");
                    }
                };
                window.showAtLocation(window.getContentView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.btn_next:
                // The Announcement is passed under the same "activityId" key this screen read.
                // Finishing afterwards removes this detail screen from the back stack.
                Intent intent = new Intent(mContext, SelectCourseActivity.class);
                intent.putExtra("activityId", announcement);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_close:
                dismissPopup();
                break;
        }
    }

    private void dismissPopup() {
        // Clears the reference after dismissing; showPopup builds a fresh popup on each call.
        appliedStudentPop.dismiss();
        appliedStudentPop = null;
    }

    @Override
    public Filter getFilter() {
        // Builds a new Filter on each call. Filter runs performFiltering on a worker thread and
        // publishResults on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                ArrayList<Student> filterList = new ArrayList<>();
                for (Student student : studentList) {
                    // Students with a null or empty name are skipped.
                    if (student != null && !TextUtils.isEmpty(student.getName())) {
                        // 按拼音或名称过滤
                        if (PinyinUtils.toPinyin(student.getName()).contains(constraint.toString().toLowerCase())
                                || student.getName().contains(constraint)) {
                            filterList.add(student);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = filterList.size();
                filterResults.values = filterList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores an ArrayList<Student> in
                // values.
                List<Student> students = (List<Student>) results.values;
                //刷新适配器
                adapter.updateStudentList(students, "true".equals(announcement.getFree()));

                if (studentList.size() == 0) {
                    tvNone.setVisibility(View.VISIBLE);
                } else {
                    tvNone.setVisibility(View.GONE);
                }
            }
        };
    }
}
