/*
 * Shows one call record for a customer, taken from the launching Intent's "record" and "cus_info"
 * Parcelable extras, and lets the record's owner edit its remark. The toolbar view with id search
 * acts as an edit/save toggle. The first tap unlocks the text field and shows a save image. The
 * second tap posts the remark and locks the field again. The isEdit flag is shared between onClick
 * and the request callback, which resets it and the icon when the request finishes, and a
 * successful save closes the screen.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.customer_center.CallRecord;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.view.BaseActivity;

public class RecordContentActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = RecordContentActivity.class.getSimpleName();
    /**
     * True from the first tap on the toggle until the save request finishes; onClick reads it to
     * choose between entering edit mode and submitting.
     */
    private boolean isEdit = false;
    private ImageView iv_edit;
    private EditText callContent;
    private CallRecord record;
    /**
     * Read from the "isFromWork" extra, defaulting to false when the extra is absent.
     */
    private boolean isFromWork;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_content;
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.title)).setText("记录内容");
        findViewById(R.id.back).setOnClickListener(this);
        iv_edit = (ImageView) findViewById(R.id.search);
        iv_edit.setOnClickListener(this);
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
        TextView tvTime = (TextView) findViewById(R.id.tv_time);
        callContent = (EditText) findViewById(R.id.et_call_content);
        // The remark starts read-only; only the toggle in onClick unlocks it.
        callContent.setEnabled(false);
        Intent intent = getIntent();
        // getParcelableExtra returns null when the extra is missing, and the lines below call
        // methods on record directly, so callers must always supply it.
        record = intent.getParcelableExtra("record");
        ((TextView)findViewById(R.id.tv_office)).setText(record.getRole());
        ((TextView)findViewById(R.id.tv_caller)).setText("-"+(record.getName()==null?"":record.getName()));
        ((TextView)findViewById(R.id.tv_callerphone)).setText(record.getPhone()==null?"":"("+record.getPhone()+")");
        CustomerManager customerManager = intent.getParcelableExtra("cus_info");
        isFromWork = intent.getBooleanExtra("isFromWork", false);
        // Either condition hides the toggle: a user id that differs from the record's, or arriving
        // with isFromWork set.
        if(!shouldShowEditIcon()){
            iv_edit.setVisibility(View.GONE);
        }
        if(isFromWork){
            iv_edit.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.record_about)).setText("沟通情况");
        }
        tvName.setText(customerManager.getRealName());
        tvPhone.setText(customerManager.getPhone());
        tvTime.setText("沟通时间:\t" + record.getCallTime());
        // TextUtils.isEmpty is true for both null and "", so a record without a remark shows the
        // hint text instead.
        if(TextUtils.isEmpty(record.getRemark())){
            callContent.setHint("沟通的具体内容");
        }else{
            callContent.setText(record.getRemark());
        }

    }

    /**
     * 只有当前登录的用户跟接口返回的用户id一致，才能编辑，否则只能看
     */
    private boolean shouldShowEditIcon() {
        return LoginUser.getInstance().getId().equals(record.getUserId());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                // Second tap: the field is locked as soon as the request is sent, and isEdit stays
                // true until the callback's onFinish clears it.
                if(isEdit){
                    commitEdit();
                    callContent.setEnabled(false);
                    return;
                }
                // First tap: unlocks the field and swaps the icon to the save image, so the next
                // tap takes the branch above.
                callContent.setEnabled(true);
                isEdit = true;
                iv_edit.setImageResource(R.drawable.btn_save);
                break;
        }
    }

    private void commitEdit(){
        String id = LoginUser.getInstance().getId();
        // Sends the record's student id, the logged-in user's id, the record id and the field's
        // current text, encoded by ApiParams.
        RequestHelper.post("http://server.example/api/customer/saveOneCall",
                ApiParams.getInstance().buildStudentRemarkEncodedParams(record.getStudentId(), id, record.getId(), callContent.getText().toString()),
                new ResponseCallback(this){
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        RecordContentActivity.this.finish();
                        showToast("编辑沟通内容成功！");
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        // The screen stays open and the typed text is kept, so the user can try
                        // again.
                        showToast("编辑沟通内容失败请重试！");
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Resetting the flag and the icon here lets the next tap start a fresh
                        // edit cycle.
                        isEdit = false;
                        iv_edit.setImageResource(R.drawable.edit_click);
                    }
                }
        );
    }
}
