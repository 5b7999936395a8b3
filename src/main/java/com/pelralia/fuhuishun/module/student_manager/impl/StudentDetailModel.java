/*
 * Returns student lists for this contract by forwarding to StudentQueryService with query kind 5,
 * the TagHolder int and four filter strings. The class id is turned into text so that all filters
 * travel in one String array.
 */
package com.pelralia.fuhuishun.module.student_manager.impl;

import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.module.student_manager.contract.PartnerStudentContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class StudentDetailModel implements PartnerStudentContract.Presenter {

    /**
     * Set by attachView and null before that call.
     */
    private PartnerStudentContract.View2 view;

    @Override
    public void attachView(PartnerStudentContract.View2 view) {
        this.view = view;
    }

    /**
     * A new service is built for each call. The array order is txnType, txnGrade, txnEndDate, then
     * the class id. For example, classId 12 becomes "12" in the last slot. A negative id is sent
     * as is, such as "-1".
     */
    @Override
    public Observable<List<Student>> loadStudents(LifecycleProvider<ActivityEvent> provider, String txnType, String txnGrade, String txnEndDate, int classId, int TagHolder) {
        StudentQueryService studentQueryService = new StudentQueryService();
        return studentQueryService.searchStudents(provider,
                5,
                TagHolder,
                new String[]{txnType, txnGrade, txnEndDate, String.valueOf(classId)});
    }

}
