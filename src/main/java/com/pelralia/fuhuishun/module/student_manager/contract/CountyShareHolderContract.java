package com.pelralia.fuhuishun.module.student_manager.contract;

import com.pelralia.fuhuishun.bean.Student;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.c_2;

/**
 * Contract for the county shareholder list; the presenter returns one page per call for the given
 * area.
 */
public interface CountyShareHolderContract {

    public interface View {
    }

    public interface View2 extends View {
    }

    public interface Presenter {

        void attachView(View view);

        /**
         * pageIndex is the fragment's current page.
         */
        c_2<List<Student>> loadStudents(com.trello.rxlifecycle.b_2<ActivityEvent> lifecycleProvider,
                                        String province, String city, String district, int pageIndex);

    }

}
