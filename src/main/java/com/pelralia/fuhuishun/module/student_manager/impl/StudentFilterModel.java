/*
 * Chooses one of three sources for the student list, based on the value
 * TileBuilder.resolveRoleIndex() returns. For 11 it delegates to StudentQueryService with kind 4.
 * For 1 it calls findAssistantStudents. Any other value calls findStudents. In all three cases the
 * caller gets an Observable tied to the given lifecycle provider, and nothing is requested until
 * it is subscribed.
 */
package com.pelralia.fuhuishun.module.student_manager.impl;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.student_manager.contract.SearchStudentContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class StudentFilterModel implements SearchStudentContract.Presenter {

    private SearchStudentContract.View2 view;

    @Override
    public void attachView(SearchStudentContract.View2 view) {
        this.view = view;
    }

    /**
     * resolveRoleIndex is called separately in each condition, so a value that changes between the
     * two calls affects which branch runs. Role 11 gets the shared query service with the three
     * click filters in a fixed order.
     */
    @Override
    public Observable<List<Student>> loadStudents(LifecycleProvider<ActivityEvent> provider, String clickType, String clickUser, String clickDate, int isReSetSum) {

        if (TileBuilder.resolveRoleIndex() == 11) {
            StudentQueryService service = new StudentQueryService();
            return service.searchStudents(provider, 4,
                    isReSetSum, new String[]{clickType, clickUser, clickDate});
        } else if (TileBuilder.resolveRoleIndex() == 1) {
            // The assistant endpoint takes the list kind as the string "4" and its last argument
            // as "". The sixth argument is "" here, while StudentSearchModel passes null in that
            // slot.
            return ApiClient.getStudentApi()
                    .findAssistantStudents("YOUR_APP_KEY",
                            Myapplication.token,
                            clickType,
                            clickUser,
                            clickDate,
                            "",
                            isReSetSum,
                            "4",
                            "")
                    .compose(RxSchedulers.ioToMain())
                    .compose(provider.bindToLifecycle());
        }
        // Fallback for every role other than 11 and 1. It takes kind 4 as an int and null as the
        // last argument. The ioToMain transformer is composed before bindToLifecycle, so lifecycle
        // binding wraps the already scheduled stream.
        return ApiClient.getStudentApi()
                .findStudents("YOUR_APP_KEY",
                        Myapplication.token,
                        clickType,
                        clickUser,
                        clickDate,
                        "",
                        isReSetSum,
                        4,
                        null)
                .compose(RxSchedulers.ioToMain())
                .compose(provider.bindToLifecycle());
    }

}
