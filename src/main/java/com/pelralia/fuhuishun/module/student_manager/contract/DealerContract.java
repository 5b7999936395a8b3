/*
 * Contract used by DealerFragment, where StudentSearchByClassModel is the presenter. View and
 * View2 are empty markers; the presenter attaches a View2 and returns an Observable page of
 * students by province, city, district and page index.
 */
package com.pelralia.fuhuishun.module.student_manager.contract;

import com.pelralia.fuhuishun.bean.Student;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public interface DealerContract {

    public interface View {
    }

    public interface View2 extends View {
    }

    public interface Presenter {

        void attachView(View2 view);

        Observable<List<Student>> loadStudents(com.trello.rxlifecycle.LifecycleProvider<ActivityEvent> lifecycleProvider,
                                         String province, String city, String district, int pageIndex);

    }

}
