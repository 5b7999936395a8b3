/*
 * Builds the student-list Observable for this contract by handing the request to
 * StudentQueryService with query kind 4, the caller's page id and three filter strings. The
 * Observable is returned unsubscribed, so no request starts until the caller subscribes.
 */
package com.pelralia.fuhuishun.module.student_manager.impl;

import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.module.student_manager.contract.RegionStudentContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class StudentCountModel implements RegionStudentContract.Presenter {

    /**
     * Holds whatever view attachView last received; it stays null until then.
     */
    private RegionStudentContract.View2 view;

    @Override
    public void attachView(RegionStudentContract.View2 view) {
        this.view = view;
    }

    /**
     * Creates a new StudentQueryService on each call, so nothing carries over between loads. The
     * filter array is positional: swapping txnStatus1 and txnWorkDate changes which value the
     * service reads at each index. PageId is passed through unchanged as the second int argument.
     */
    @Override
    public Observable<List<Student>> loadStudents(LifecycleProvider<ActivityEvent> provider, String txnStatus1, String txnStatus2, String txnWorkDate, int PageId) {
        StudentQueryService studentQueryService = new StudentQueryService();
        return studentQueryService.searchStudents(provider,
                4,
                PageId,
                new String[]{txnStatus1, txnStatus2, txnWorkDate});
    }

}
