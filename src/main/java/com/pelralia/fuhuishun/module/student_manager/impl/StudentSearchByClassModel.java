/*
 * Requests the student list with kind 1 and no class filter. It uses the assistant endpoint when
 * TileBuilder.resolveRoleIndex() returns 1 and findStudents for any other value. Both streams have
 * ioToMain composed first and the provider's lifecycle binding second, and nothing is sent until
 * the caller subscribes.
 */
package com.pelralia.fuhuishun.module.student_manager.impl;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.student_manager.contract.DealerContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class StudentSearchByClassModel implements DealerContract.Presenter {

    private DealerContract.View2 view;

    @Override
    public void attachView(DealerContract.View2 view) {
        this.view = view;
    }

    /**
     * The three click filters fill the third to fifth slots in order on both paths, the sixth slot
     * is "", and isReSetSum is passed as the int that follows.
     */
    @Override
    public Observable<List<Student>> loadStudents(LifecycleProvider<ActivityEvent> provider, String clickType, String clickUser, String clickDate, int isReSetSum) {
        // The assistant endpoint takes the kind as the string "1" and null as its last argument.
        if (TileBuilder.resolveRoleIndex() == 1) {
            return ApiClient.getStudentApi()
                    .findAssistantStudents("YOUR_APP_KEY",
                            Myapplication.token,
                            clickType,
                            clickUser,
                            clickDate,
                            "",
                            isReSetSum,
                            "1",
                            null)
                    .compose(RxSchedulers.ioToMain())
                    .compose(provider.bindToLifecycle());
        }
        // Every other role takes this path, with kind 1 as an int and null in the last slot.
        return ApiClient.getStudentApi()
                .findStudents("YOUR_APP_KEY",
                        Myapplication.token,
                        clickType,
                        clickUser,
                        clickDate,
                        "",
                        isReSetSum,
                        1,
                        null)
                .compose(RxSchedulers.ioToMain())
                .compose(provider.bindToLifecycle());
    }

}
