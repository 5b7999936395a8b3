/*
 * Pairs the student-detail screen with its presenter. The presenter receives the student and
 * source, loads and deletes data, and answers title and edit questions, and it drives the screen
 * back through View2 callbacks.
 */
package com.pelralia.fuhuishun.module.student_info.contract;

import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;

public interface StudentDetailContract {

    /**
     * Callbacks the presenter invokes on the screen; StudentDetailActivity implements them.
     */
    interface View2 {

        void showProgress();

        void setItemClickHandler(StudentInfo info);

        void showStudentInfo(StudentInfo studentInfo, boolean agencyLock, boolean pkAgency);

        void showToast(String message);

        void setDeleteVisible(boolean visible);

        void closePage();

        void setEditVisible(boolean visible);

        void dismissDialog();
    }

    /**
     * The activity calls attachView, setStudent and setFromSource before loadStudentInfo.
     */
    interface Presenter {

        void setStudent(Student student);

        void attachView(View2 view);

        void setFromSource(String fromModule, String fromFragment);

        boolean canEdit();

        void loadStudentInfo();

        String getTitle();

        void deleteStudent();

        void refresh();

        AddStudent getStudentForEdit();

        String getEditableKey();

        boolean isJoinedActivity();
    }
}
