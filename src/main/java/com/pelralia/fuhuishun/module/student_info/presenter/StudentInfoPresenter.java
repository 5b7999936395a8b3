/*
 * Presenter for the student detail screen. The caller attaches a view, sets the student and the
 * source/tab pair, and then calls refresh. The request's result is stored in studentInfo and
 * pushed to the view with edit visibility, field visibility and delete visibility. Every
 * permission decision combines the role number from TileBuilder.resolveRoleIndex with source,
 * tabType and the student's fromType, ymstudent and shareholder values. setStudent must come
 * before refresh, deleteStudent and canEdit, and getStudentForEdit and isJoinedActivity read data
 * that only a completed refresh provides.
 */
package com.pelralia.fuhuishun.module.student_info.presenter;

import android.text.TextUtils;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.HttpResult;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.event.RxBus;
import com.pelralia.fuhuishun.event.ValueHolder;
import com.pelralia.fuhuishun.module.student_info.contract.StudentDetailContract;

import rx.functions.Action0;
import rx.functions.Action1;
import rx.Subscriber;

public class StudentInfoPresenter implements StudentDetailContract.Presenter {
    private StudentDetailContract.View2 view;
    private String source;
    private String tabType;
    private Student student;
    /**
     * Null until refresh delivers its first result. loadStudentInfo treats null as "hide delete",
     * while isJoinedActivity reads it directly.
     */
    private StudentInfo studentInfo;

    @Override
    public void attachView(StudentDetailContract.View2 view) {
        this.view = view;
    }

    @Override
    public void setStudent(Student student) {
        this.student = student;
    }

    @Override
    public void setFromSource(String source, String tabType) {
        this.source = source;
        this.tabType = tabType;
    }

    @Override
    public boolean canEdit() {
        // Roles 1 and 11 may always edit. Roles 6 and 14 depend on source and tab, and every other
        // role stays at false.
        int role = TileBuilder.resolveRoleIndex();
        LoginUser loginUser = LoginUser.getInstance();
        boolean canEdit = false;

        if (role == 1 || role == 11) {
            // 管理员可以随意编辑，且可以编辑所有的学员信息
            canEdit = true;
        } else if (role == 6 || role == 14) {
            // Source is checked before the tab, so the "活动中心" source overrides whatever tab is
            // set. There, only fromType "1" allows editing.
            if ("活动中心".equals(source)) {
                if (student.getFromType() != null && student.getFromType().equals("1")) {
                    canEdit = true;
                } else {
                    canEdit = false;
                }
            } else if (tabType != null) {
                if (tabType.equals("区县股东")) {
                    // 区代页面不能编辑学员信息
                    canEdit = false;
                } else if (tabType.equals("经销商")) {
                    // 经销商页面不能编辑学员信息
                    canEdit = false;
                } else if (tabType.equals("潜在客户")) {
                    // 只能编辑自己推送的潜在客户信息
                    if(student == null){
                        canEdit = false;
                    } else {
                        // Editable only when the logged-in user's id equals the student's
                        // push-hand id, for example both "u1" giving true.
                        canEdit = loginUser.getId().equals(student.getPushHandId());
                    }

                } else if (tabType.equals("意向学员")) {
                    // A fromType of null, or a value outside "1" to "3", leaves canEdit false.
                    if (student.getFromType() != null) {
                        if (student.getFromType().equals("1")) {
                            // 由潜在客户导入的意向学员才可以编辑学员信息
                            canEdit = true;
                        } else if (student.getFromType().equals("2")) {
                            // 经销商推荐的意向学员页面不能编辑学员信息
                            canEdit = false;
                        } else if (student.getFromType().equals("3")) {
                            // 区代推荐的意向学员信息不可以编辑
                            canEdit = false;
                        }
                    }
                } else if (tabType.equals("正式学员")) {
                    // Either flag equal to "1" blocks editing. Any other values, null included,
                    // allow it.
                    if ("1".equals(student.getYmstudent()) || "1".equals(student.getShareholder())) {
                        canEdit = false;
                    } else {
                        canEdit = true;
                    }
                }
            }
        }

        return canEdit;
    }

    @Override
    public void loadStudentInfo() {
        int role = TileBuilder.resolveRoleIndex();
        // Delete is offered only to roles 6 and 14 on the "潜在客户" tab, once details are loaded. The
        // user must also be the one who pushed the student, the id check result must be 0 or less,
        // and the activity list must be empty. For example, an id check result of 0 with an empty
        // list shows delete, and a result of 1 hides it.
        if(role == 6 || role == 14){
            if("潜在客户".equals(tabType)){
                // Before the first refresh, studentInfo is null, so delete stays hidden;
                // handleInfo calls this again after storing the result.
                if(studentInfo == null){
                    view.setDeleteVisible(false);
                } else {
                    if(LoginUser.getInstance().getId().equals(student.getPushHandId())){
                        if(studentInfo.getIdcheckResult() > 0){
                            view.setDeleteVisible(false);
                        } else if(studentInfo.getActiList() == null || studentInfo.getActiList().size() == 0){
                            view.setDeleteVisible(true);
                        } else {
                            view.setDeleteVisible(false);
                        }
                    } else {
                        view.setDeleteVisible(false);
                    }
                }
            } else {
                view.setDeleteVisible(false);
            }
        } else {
            view.setDeleteVisible(false);
        }
    }

    @Override
    public String getTitle() {
        String title;
        // Source wins over tab. On the "意向学员" tab the title follows fromType, so "2" gives
        // "经销商详情", and null or unknown values fall back to "意向学员详情".
        if ("活动中心".equals(source)) {
            title = "学员详情";
        } else if ("区县股东".equals(tabType)) {
            title = "区县股东详情";
        } else if ("潜在客户".equals(tabType)) {
            title = "潜在客户详情";
        } else if ("经销商".equals(tabType)) {
            title = "经销商详情";
        } else if ("意向学员".equals(tabType)) {
            if(student != null) {
                if ("1".equals(student.getFromType())) {
                    title = "潜在客户详情";
                } else if ("2".equals(student.getFromType())) {
                    title = "经销商详情";
                } else if ("3".equals(student.getFromType())) {
                    title = "区县股东详情";
                } else {
                    title = "意向学员详情";
                }
            } else {
                title = "意向学员详情";
            }
        } else if ("正式学员".equals(tabType)) {
            title = "学员详情";
        } else {
            title = "详情";
        }
        return title;
    }

    /**
     * Used as the last argument to showStudentInfo. Under the "活动中心" source and on the "意向学员" and
     * "正式学员" tabs, fromType "1" or "2" shows the field, while "3", any other value or no student
     * hides it. The "潜在客户" and "经销商" tabs always show it, and "区县股东" and unknown tabs hide it.
     */
    private boolean isStudentVisible(){
        boolean visible;
        if("活动中心".equals(source)){
            if (student == null) {
                visible = false;
            } else if ("1".equals(student.getFromType())) {
                visible = true;
            } else if ("2".equals(student.getFromType())) {
                visible = true;
            } else if ("3".equals(student.getFromType())) {
                visible = false;
            } else {
                visible = false;
            }
        } else if("区县股东".equals(tabType)){
            visible = false;
        } else if("潜在客户".equals(tabType)){
            visible = true;
        } else if("经销商".equals(tabType)){
            visible = true;
        } else if("意向学员".equals(tabType)){
            if (student == null) {
                visible = false;
            } else if ("1".equals(student.getFromType())) {
                visible = true;
            } else if ("2".equals(student.getFromType())) {
                visible = true;
            } else if ("3".equals(student.getFromType())) {
                visible = false;
            } else {
                visible = false;
            }
        } else if("正式学员".equals(tabType)){
            if (student == null) {
                visible = false;
            } else if ("1".equals(student.getFromType())) {
                visible = true;
            } else if ("2".equals(student.getFromType())) {
                visible = true;
            } else if ("3".equals(student.getFromType())) {
                visible = false;
            } else {
                visible = false;
            }
        } else {
            visible = false;
        }
        return visible;
    }

    @Override
    public void deleteStudent() {
        // The progress dialog opens on subscribe; success is code 100 only. The page closes after
        // any server reply, but not after an error.
        ApiClient.getStudentApi()
                .deleteStudent("YOUR_API_KEY", Myapplication.token, student.getStudentId())
                .compose(RxSchedulers.applySchedulers())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showProgress();
                    }
                })
                .compose(((com.trello.rxlifecycle.LifecycleProvider) view).bindToLifecycle())
                .subscribe(new Action1<HttpResult<String>>() {
                    @Override
                    public void call(HttpResult<String> result) {
                        view.dismissDialog();
                        if (result.getCode() == 100) {
                            view.showToast("删除成功");
                            // Posts "refresh_student" on RxBus only on success, for any subscriber
                            // to that event.
                            RxBus.getInstance().post(new ValueHolder("refresh_student"));
                        } else {
                            view.showToast("删除失败");
                        }
                        view.closePage();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.dismissDialog();
                    }
                });
    }

    @Override
    public void refresh() {
        // Maps the tab to the detail type: "潜在客户" to "4", "区县股东" to "2", "经销商" to "1", "意向学员" to
        // "5", and "正式学员" to "3". An empty, null or unknown tab also gives "3". The codes 4 and 5
        // match the list types used by PotentialFragment and IntentionStudentFragment.
        String type = "3";
        if (TextUtils.isEmpty(tabType)) {
            type = "3";
        } else if (tabType.equals("潜在客户")) {
            type = "4";
        } else if (tabType.equals("区县股东")) {
            type = "2";
        } else if (tabType.equals("经销商")) {
            type = "1";
        } else if (tabType.equals("意向学员")) {
            type = "5";
        } else if (tabType.equals("正式学员")) {
            type = "3";
        }
        ApiClient.getStudentApi()
                .getStudentDetail("YOUR_API_KEY", Myapplication.token, student.getId(), type)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showProgress();
                    }
                })
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(RxSchedulers.ioToMain())
                .compose(((com.trello.rxlifecycle.LifecycleProvider) view).bindToLifecycle())
                .subscribe(new Subscriber<StudentInfo>() {
                    @Override
                    public void onNext(StudentInfo studentInfo) {
                        handleInfo(studentInfo);
                    }

                    @Override
                    public void onCompleted() {
                        // The dialog is closed on completion or on error, not in onNext, so it
                        // stays up while handleInfo updates the view.
                        view.dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        com.apkfuns.logutils.LogUtils.d(e);
                        view.dismissDialog();
                    }



                    private void handleInfo(StudentInfo info) {
                        info.getIdcheckResult();
                        // canEdit is evaluated before studentInfo is replaced. The assignment must
                        // come before loadStudentInfo, which reads the new studentInfo to decide
                        // delete visibility.
                        view.setEditVisible(canEdit());
                        studentInfo = info;
                        view.showStudentInfo(info, isAdminRole(), isStudentVisible());
                        loadStudentInfo();
                        // isSalesAdmin accepts the same roles as isAdminRole, 1 and 11, so only
                        // those roles get the item click handler.
                        if(isSalesAdmin()) {
                            view.setItemClickHandler(info);
                        }
                    }
                });
    }

    private boolean isAdminRole() {
        int role = TileBuilder.resolveRoleIndex();
        return role == 1 || role == 11;
    }

    @Override
    public AddStudent getStudentForEdit() {
        // Built from the last loaded studentInfo, so a refresh must have finished before the edit
        // screen is opened.
        AddStudent addStudent = new AddStudent();
        addStudent.set(studentInfo);
        return addStudent;
    }
    @Override
    public String getEditableKey() {
        String key = "";
        if ("活动中心".equals(source)) {
            if ("2".equals(student.getFromType()) || "3".equals(student.getFromType())) {
                key = "经销商或者股东";
            } else if ("1".equals(student.getFromType())) {
                key = "潜在客户";
            } else if ("4".equals(student.getFromType())) {
                key = "学员";
            } else {
                key = "经销商或者股东";
            }
        } else if ("学员管理".equals(source)) {
            if ("潜在客户".equals(tabType)) {
                key = "潜在客户";
            } else if ("区县股东".equals(tabType)) {
                key = "经销商或者股东";
            } else if ("经销商".equals(tabType)) {
                key = "经销商或者股东";
            } else if ("意向学员".equals(tabType)) {
                if(student != null) {
                    if ("1".equals(student.getFromType())) {
                        key = "潜在客户";
                    } else if ("2".equals(student.getFromType())) {
                        key = "经销商或者股东";
                    } else if ("3".equals(student.getFromType())) {
                        key = "经销商或者股东";
                    }
                }
            } else if ("正式学员".equals(tabType)) {
                if(student != null) {
                    // ymstudent is tested before shareholder, but both lead to the same key, so
                    // only a student with neither flag set gets "学员".
                    if ("1".equals(student.getYmstudent())) {
                        key = "经销商或者股东";
                    } else if ("1".equals(student.getShareholder())) {
                        key = "经销商或者股东";
                    } else {
                        key = "学员";
                    }
                }
            }
        }
        return key;
    }

    @Override
    public boolean isJoinedActivity() {
        // True when the loaded details list at least one activity. It needs a completed refresh,
        // since studentInfo is read without a null check.
        return studentInfo.getActiList() != null && studentInfo.getActiList().size() != 0;
    }

    private boolean isSalesAdmin() {
        int role = TileBuilder.resolveRoleIndex();
        return role == 1 || role == 11;
    }
}
