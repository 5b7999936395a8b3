/*
 * Collects a new course name, an hour count and a reason from three text fields, and submits them
 * as an application for the logged-in user. A click on the submit view first runs validation. The
 * request is sent only when all three trimmed fields are non-empty. On a success code the host
 * activity finishes; otherwise the server's message is shown.
 */
package com.pelralia.fuhuishun.view.course.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyNewCourserFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = ApplyHistoryFragment.class.getSimpleName();
    private Activity mActivity;
    private EditText etCourserName, etCourserCount, etApplyReason;
    private TextView tvApplyNext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts and for finishing the host once the application succeeds.
        mActivity = (Activity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apply_new_course, container, false);
        etCourserName = (EditText) view.findViewById(R.id.tv_new_course_name);
        etCourserCount = (EditText) view.findViewById(R.id.tv_new_course_count);
        etApplyReason = (EditText) view.findViewById(R.id.et_apply_reason);
        tvApplyNext = (TextView) view.findViewById(R.id.tv_apply_next);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fields already exist here because onCreateView has returned before
        // onActivityCreated.
        tvApplyNext.setOnClickListener(this);
        // Limits the hours field to numeric input. Validation below only checks that it is
        // non-empty.
        etCourserCount.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public void onClick(View view) {
        // Only the submit view is registered with this listener, so any click here means submit.
        if(checkInfoNotNull()){
            sendRequestApplyNewCourser();
        }
    }

    private void sendRequestApplyNewCourser() {
        // Values are trimmed the same way as in checkInfoNotNull, so what passed validation is
        // exactly what is sent.
        String name = etCourserName.getText().toString().trim();
        String hours = etCourserCount.getText().toString().trim();
        String reason = etApplyReason.getText().toString().trim();
        RequestHelper.post("http://server.example/api/course/apply/new",
                ApiParams.getInstance().buildLeaveRequestParams(LoginUser.getInstance().getId(), name, hours, reason),
                new ResponseCallback(mActivity) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
             try {
                 JSONObject object = new JSONObject(response);
                 String state = object.optString("code");
                 // optString returns an empty string when "code" is missing. A valid JSON reply
                 // without a matching code therefore falls to the else branch and shows its "data"
                 // text.
                 if(TextUtils.equals("100", state)){
                     ToastUtil.show(mActivity, "申请成功!");
                     mActivity.finish();
                 }else{
                     ToastUtil.show(mActivity, object.optString("data"));
                 }
             }catch (JSONException e){
                 // A reply that is not JSON is only logged. The user sees no message and the
                 // screen stays open.
                 e.printStackTrace();
             }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and toasts only the first empty one. For example, a blank
     * name together with a blank reason shows just the name message.
     */
    private boolean checkInfoNotNull() {
        boolean notNull = true;
        String courserName = etCourserName.getText().toString().trim();
        String courserCount = etCourserCount.getText().toString().trim();
        String applyReason = etApplyReason.getText().toString().trim();
        if(courserName.isEmpty()){
            ToastUtil.show(mActivity, "课程名不能为空!");
            notNull = false;
        }else if(courserCount.isEmpty()){
            ToastUtil.show(mActivity, "课时不能为空!");
            notNull = false;
        }else if(applyReason.isEmpty()){
            ToastUtil.show(mActivity, "申请原因不能为空!");
            notNull = false;
        }
        return notNull;
    }
}
