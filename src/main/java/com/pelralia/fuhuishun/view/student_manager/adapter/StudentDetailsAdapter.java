package com.pelralia.fuhuishun.view.student_manager.adapter;

import android.content.Context;

import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.view.student_info.StudentInfoAdapter1;

import java.util.List;

/**
 * The activity rows of the student detail screen: the rows of StudentInfoAdapter1 (name, publish
 * time, pay / contract / id-check icons), refreshed with setList(list, idCheckResult).
 */
public class StudentDetailsAdapter extends StudentInfoAdapter1 {

    /**
     * Every row behaviour comes from StudentInfoAdapter1; this type only overrides nothing.
     */
    public StudentDetailsAdapter(Context context, List<StudentInfo.ActiListBean> list) {
        super(context, list);
    }
}
