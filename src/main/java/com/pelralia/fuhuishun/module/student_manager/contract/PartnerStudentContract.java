/*
 * Contract with empty View and View2 markers and a presenter that attaches a View2. The presenter
 * returns an Observable page of students for a lifecycle provider, province, city, district,
 * fromType and page index.
 */
package com.pelralia.fuhuishun.module.student_manager.contract;

import com.pelralia.fuhuishun.bean.Student;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public interface PartnerStudentContract {

    public interface View {
    }

    public interface View2 extends View {
    }

    public interface Presenter {

        void attachView(View2 view);

        Observable<List<Student>> loadStudents(com.trello.rxlifecycle.LifecycleProvider<ActivityEvent> lifecycleProvider,
                                        String province, String city, String district, int fromType,
                                        int pageIndex);

    }

}
