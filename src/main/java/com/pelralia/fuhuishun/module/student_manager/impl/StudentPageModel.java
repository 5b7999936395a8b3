/*
 * Fetches the student list from the assistant endpoint when TileBuilder.resolveRoleIndex() returns
 * 1, and from findStudents otherwise. Both use kind 5 and send the class id as text. Each result
 * has ioToMain composed first and the provider's lifecycle binding second. The returned Observable
 * is lazy, so no request starts until a subscriber appears.
 */
package com.pelralia.fuhuishun.module.student_manager.impl;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.student_manager.contract.IntentionStudentContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class StudentPageModel implements IntentionStudentContract.Presenter {

    private IntentionStudentContract.View2 view;

    @Override
    public void attachView(IntentionStudentContract.View2 view) {
        this.view = view;
    }

    /**
     * inputString, txnType and txnGrade fill the third to fifth slots in that order on both paths.
     * The sixth slot is always "" and tagHolder is passed as the int after it.
     */
    @Override
    public Observable<List<Student>> loadStudents(LifecycleProvider<ActivityEvent> provider, String inputString, String txnType, String txnGrade, int classId, int tagHolder) {
        // The assistant endpoint takes the kind as the string "5". For example, classId 30 is sent
        // as "30".
        if (TileBuilder.resolveRoleIndex() == 1) {
            return ApiClient.getStudentApi()
                    .findAssistantStudents("YOUR_APP_KEY",
                            Myapplication.token,
                            inputString,
                            txnType,
                            txnGrade,
                            "",
                            tagHolder,
                            "5",
                            String.valueOf(classId))
                    .compose(RxSchedulers.ioToMain())
                    .compose(provider.bindToLifecycle());
        }
        // Fallback for any role other than 1. It sends the same arguments, with kind 5 as an int.
        return ApiClient.getStudentApi()
                .findStudents("YOUR_APP_KEY",
                        Myapplication.token,
                        inputString,
                        txnType,
                        txnGrade,
                        "",
                        tagHolder,
                        5,
                        String.valueOf(classId))
                .compose(RxSchedulers.ioToMain())
                .compose(provider.bindToLifecycle());
    }

}
