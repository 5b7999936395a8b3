/*
 * Decides what happens when a student is acted on. When the student's show value is -1, it fetches
 * that student's assistant from the student API and shows it in a SecondaryAssistantDialog.
 * Otherwise it opens the action-selection activity with the student and both tab values.
 */
package com.pelralia.fuhuishun.module.student_manager;

import android.content.Context;
import android.content.Intent;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.assistant.SecondaryAssistant;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.view.student_manager.activity.StudentSelectActionsActivity;
import com.pelralia.fuhuishun.widget.dialog.SecondaryAssistantDialog;

import rx.Subscriber;

/**
 * Description: 学员操作处理
 */

public class StudentActionLauncher {

    public void launchActions(final Context context, Student student, String fromTab1, String fromTab2) {

        if (student.getShow() == -1) {//获取二助信息并弹窗展示
            // Queried by the student's ID card and the app-wide token; the context is cast to a
            // lifecycle provider to bind the request to its lifecycle, so a Context that is not
            // one throws ClassCastException here.
            ApiClient.getStudentApi().getMainAssistant("YOUR_APP_KEY", Myapplication.token, student.getIdCard())
                    .compose(RxSchedulers.ioToMain())//线程调度
                    .compose(((com.trello.rxlifecycle.LifecycleProvider) context).bindToLifecycle())//视图周期管理
                    .subscribe(new Subscriber(){

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object object) {
                            // Each emitted item is cast to SecondaryAssistant and shown in a new
                            // dialog on the given context.
                            showAssistantDialog((SecondaryAssistant) object);
                        }

                        public void showAssistantDialog(SecondaryAssistant assistant) {
                            new SecondaryAssistantDialog(context, assistant).show();
                        }
                    });
        } else {
            // Both tab values pass through unchanged under the keys "fromTab" and "fromTab2".
            Intent intent = new Intent(context, StudentSelectActionsActivity.class);
            intent.putExtra("student", student);
            intent.putExtra("fromTab", fromTab1);
            intent.putExtra("fromTab2", fromTab2);
            context.startActivity(intent);
        }
    }
}
