package com.pelralia.fuhuishun.module.student_manager.contract;

import com.pelralia.fuhuishun.bean.Student;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.c_2;

/**
 * Contract for training students; adds fromType to the area and page arguments.
 */
public interface TrainingStudentContract {

    public interface View {
    }

    public interface View2 extends View {
    }

    public interface Presenter {

        void attachView(View view);

        /**
         * The lifecycle provider ties the returned stream to the activity.
         */
        c_2<List<Student>> loadStudents(com.trello.rxlifecycle.b_2<ActivityEvent> lifecycleProvider,
                                        String province, String city, String district, int fromType,
                                        int pageIndex);

    }

}
