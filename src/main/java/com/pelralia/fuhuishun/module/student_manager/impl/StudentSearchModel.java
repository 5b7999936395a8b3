/*
 * Chooses among three sources for the student list using TileBuilder.resolveRoleIndex(). Role 11
 * goes through StudentQueryService with kind 2, role 1 uses findAssistantStudents, and any other
 * value uses findStudents. Unlike StudentFilterModel, both API paths here pass null rather than ""
 * as the sixth argument. Each returned Observable is bound to the caller's lifecycle provider and
 * stays idle until subscribed.
 */
package com.pelralia.fuhuishun.module.student_manager.impl;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.StudentQueryService;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.module.student_manager.contract.CountyShareHolderContract;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public class StudentSearchModel implements CountyShareHolderContract.Presenter {

    private CountyShareHolderContract.View2 view;

    @Override
    public void attachView(CountyShareHolderContract.View2 view) {
        this.view = view;
    }

    /**
     * resolveRoleIndex is evaluated once per condition, so the role 1 check runs only after 11 has
     * failed.
     */
    @Override
    public Observable<List<Student>> loadStudents(LifecycleProvider<ActivityEvent> provider, String clickType, String clickUser, String clickDate, int isReSetSum) {
        if (TileBuilder.resolveRoleIndex() == 11) {
            StudentQueryService service = new StudentQueryService();
            // The three click filters go into the array in their parameter order, and isReSetSum
            // is passed as the service's int argument.
            return service.searchStudents(provider, 2,
                    isReSetSum, new String[]{clickType, clickUser, clickDate});
        } else if (TileBuilder.resolveRoleIndex() == 1) {
            // The assistant endpoint takes kind "2" as a string and null in its sixth and last
            // slots.
            return ApiClient.getStudentApi()
                    .findAssistantStudents("YOUR_APP_KEY",
                            Myapplication.token,
                            clickType,
                            clickUser,
                            clickDate,
                            null,
                            isReSetSum,
                            "2",
                            null)
                    .compose(RxSchedulers.ioToMain())
                    .compose(provider.bindToLifecycle());
        }
        // Fallback for every other role, with kind 2 as an int. ioToMain is composed before
        // bindToLifecycle.
        return ApiClient.getStudentApi()
                .findStudents("YOUR_APP_KEY",
                        Myapplication.token,
                        clickType,
                        clickUser,
                        clickDate,
                        null,
                        isReSetSum,
                        2,
                        null)
                .compose(RxSchedulers.ioToMain())
                .compose(provider.bindToLifecycle());
    }
}
