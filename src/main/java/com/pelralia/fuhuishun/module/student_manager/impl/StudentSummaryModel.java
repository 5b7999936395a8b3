/*
 * Forwards student-list requests to StudentQueryService with query kind 1. It sends three filter
 * strings plus an empty fourth entry, so the array has the same four-slot length the class-aware
 * models use.
 */
package com.pelralia.fuhuishun.module.student_manager.impl;

import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.module.student_manager.contract.CollegeStudentContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class StudentSummaryModel implements CollegeStudentContract.Presenter {

    /**
     * Null until attachView is called.
     */
    private CollegeStudentContract.View2 view;

    @Override
    public void attachView(CollegeStudentContract.View2 view) {
        this.view = view;
    }

    /**
     * A new service is created for each load. TagHolder is passed through unchanged. The array is
     * positional: txnType, txnGrade, txnEndDate, then "".
     */
    @Override
    public Observable<List<Student>> loadStudents(LifecycleProvider<ActivityEvent> provider, String txnType, String txnGrade, String txnEndDate, int TagHolder) {
        StudentQueryService studentQueryService = new StudentQueryService();
        return studentQueryService.searchStudents(provider,
                1,
                TagHolder,
                new String[]{txnType, txnGrade, txnEndDate, ""});
    }

}
