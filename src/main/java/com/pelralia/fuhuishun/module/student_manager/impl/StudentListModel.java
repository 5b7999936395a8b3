/*
 * Supplies the student list for this contract by calling StudentQueryService with query kind 2,
 * the caller's TagHolder int and three filter strings. The Observable is returned unsubscribed.
 */
package com.pelralia.fuhuishun.module.student_manager.impl;

import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.module.student_manager.contract.SecondaryStudentContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class StudentListModel implements SecondaryStudentContract.Presenter {

    /**
     * Null until attachView is called.
     */
    private SecondaryStudentContract.View2 view;

    @Override
    public void attachView(SecondaryStudentContract.View2 view) {
        this.view = view;
    }

    /**
     * A new service is created per call. The array is positional, with txnType first, then
     * txnGrade, then txnEndDate. TagHolder is forwarded unchanged as the service's int argument.
     */
    @Override
    public Observable<List<Student>> loadStudents(LifecycleProvider<ActivityEvent> provider, String txnType, String txnGrade, String txnEndDate, int TagHolder) {
        StudentQueryService studentQueryService = new StudentQueryService();
        return studentQueryService.searchStudents(provider,
                2,
                TagHolder,
                new String[]{txnType, txnGrade, txnEndDate});
    }

}
