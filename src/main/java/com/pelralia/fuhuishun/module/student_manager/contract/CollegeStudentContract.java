package com.pelralia.fuhuishun.module.student_manager.contract;

import com.pelralia.fuhuishun.bean.Student;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.c_2;

/**
 * Contract for college students; loads one page for the given area.
 */
public interface CollegeStudentContract {

    public interface View {
    }

    public interface View2 extends View {
    }

    public interface Presenter {

        void attachView(View view);

        /**
         * pageIndex selects which page the stream returns.
         */
        c_2<List<Student>> loadStudents(com.trello.rxlifecycle.b_2<ActivityEvent> lifecycleProvider,
                                        String province, String city, String district, int pageIndex);

    }

}
