/*
 * Forwards student-list requests for this contract to StudentQueryService with query kind 3. The
 * request carries four filter strings, the last of which is the class id in text form.
 */
package com.pelralia.fuhuishun.module.student_manager.impl;

import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.module.student_manager.contract.TrainingStudentContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class StudentRecordModel implements TrainingStudentContract.Presenter {
    /**
     * Keeps no reference to the view, so this presenter never calls back into it.
     */
    @Override
    public void attachView(TrainingStudentContract.View2 view) {

    }

    /**
     * A new service is created per call. The array order is txnType, txnGrade, txnEndDate, then
     * classId as text, so classId 4 ends up as "4" in the last slot. TagHolder is passed through
     * unchanged.
     */
    @Override
    public Observable<List<Student>> loadStudents(LifecycleProvider<ActivityEvent> provider, String txnType, String txnGrade, String txnEndDate, int classId, int TagHolder) {
        StudentQueryService studentQueryService = new StudentQueryService();
        return studentQueryService.searchStudents(provider,
                3,
                TagHolder,
                new String[]{txnType, txnGrade, txnEndDate, String.valueOf(classId)});
    }
}
