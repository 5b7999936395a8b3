/*
 * Loads the student list from one of two API endpoints, depending on whether
 * TileBuilder.resolveRoleIndex() returns 1. Both requests carry the same filters, kind 3 and the
 * class id as text. Each result has the ioToMain transformer composed first and the provider's
 * lifecycle binding second. The call is lazy, so no request starts until the caller subscribes.
 */
package com.pelralia.fuhuishun.module.student_manager.impl;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.student_manager.contract.AreaStudentContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class StudentPageByGradeModel implements AreaStudentContract.Presenter {

    private AreaStudentContract.View2 view;

    @Override
    public void attachView(AreaStudentContract.View2 view) {
        this.view = view;
    }

    /**
     * The filter strings go into the third to fifth argument slots in the same order on both
     * paths. tagHolder goes in the seventh slot and the sixth slot is "".
     */
    @Override
    public Observable<List<Student>> loadStudents(LifecycleProvider<ActivityEvent> provider, String inputString, String txnType, String txnGrade, int classId, int tagHolder) {
        // Role 1 uses the assistant endpoint, which takes the kind as the string "3". The class id
        // is turned into text, so classId 7 is sent as "7".
        if (TileBuilder.resolveRoleIndex() == 1) {
            return ApiClient.getStudentApi()
                    .findAssistantStudents("YOUR_APP_KEY",
                            Myapplication.token,
                            inputString,
                            txnType,
                            txnGrade,
                            "",
                            tagHolder,
                            "3",
                            String.valueOf(classId))
                    .compose(RxSchedulers.ioToMain())
                    .compose(provider.bindToLifecycle());
        }
        // Every other role reaches this call. It sends the same values, but with kind 3 as an int
        // instead of a string.
        return ApiClient.getStudentApi()
                .findStudents("YOUR_APP_KEY",
                        Myapplication.token,
                        inputString,
                        txnType,
                        txnGrade,
                        "",
                        tagHolder,
                        3,
                        String.valueOf(classId))
                .compose(RxSchedulers.ioToMain())
                .compose(provider.bindToLifecycle());
    }

}
