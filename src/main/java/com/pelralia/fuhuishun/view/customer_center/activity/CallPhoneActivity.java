/*
 * Lets the user dial a customer and save a note about the call. The call button checks a phone
 * permission through EasyPermissions and then opens the dialer with the customer's number. The
 * save button sends the note to the server, but only once isCalled has been set. The flags
 * isCalled, isSave and callRes, together with callId, are shared between the click handlers, the
 * permission callbacks and the request callback.
 */
package com.pelralia.fuhuishun.view.customer_center.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.event.RxBus;
import com.pelralia.fuhuishun.event.ValueHolder;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.http.VolleyError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscription;
import rx.functions.Action1;

public class CallPhoneActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {


    /**
     * Id of the call record. It stays null until a reply stores one, and is sent as it stands in
     * each save request.
     */
    private String callId;
    private TextView phoneNum;
    private EditText etCallContent;
    private CustomerManager customerManager;
    /**
     * Set once the dialer has been opened, or when the permission dialog's negative button is
     * pressed. postCall refuses to send until it is true.
     */
    private boolean isCalled = false;
    private boolean isSave;
    private Subscription subscription;
    private boolean callRes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_phone;
    }

    @Override
    protected void initView() {
        TextView name = (TextView) findViewById(R.id.name);
        phoneNum = (TextView) findViewById(R.id.phone_num);
        findViewById(R.id.call).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        etCallContent = (EditText) findViewById(R.id.et_call_content);
        // The intent must carry a CustomerManager under "cus_info". It supplies the name, the
        // number shown, and later the student id sent with the record.
        customerManager = getIntent().getParcelableExtra("cus_info");
        String studentName = customerManager.getRealName();
        phoneNum.setText(customerManager.getPhone());
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title)).setText("拨打电话");
        findViewById(R.id.search).setVisibility(View.INVISIBLE);
        name.setText(studentName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                shadiao();
                finish();
                break;
            case R.id.call:
                checkPermissionAndLogin();
                break;
            case R.id.btn_save:
                isSave = true;
                postCall();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        shadiao();
    }

    private void shadiao() {
        if (callRes){
            if (!isSave){

            }
        }
    }

    private void toCall() {
        isSave = false;
        String phoneStr = phoneNum.getText().toString();
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still has to
        // place the call. Even so, isCalled is set as soon as the dialer starts.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneStr));
        startActivity(intent);
        isCalled = true;
    }

    private void postCall() {
        // Saving is blocked with a toast until a call has been started from this screen.
        if (!isCalled) {
            showToast("请先拨打电话！");
            return;
        }
        final String userId = LoginUser.getInstance().getId();
        final String studentId = customerManager.getId();
        // The note text is sent only for a save; otherwise empty content is posted.
        String callContent = isSave ? etCallContent.getText().toString() : "";
        RequestHelper.get("http://api.example/api/customer/saveOneCall", ApiParams.getInstance().buildStudentRemarkEncodedParams(studentId, userId, callId, callContent), new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Success is judged by the reply's "code" field.
                String code = "";
                // A reply that is not valid JSON leaves code empty, so it is reported as a failure
                // below.
                try {
                    code = new JSONObject(t).optString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (code.equals("100")) {
                    if (isSave) {
                        showToast("保存记录成功");
                        finish();
                    } else {
                        try {
                            callRes = true;
                            JSONObject jsonObject = new JSONObject(t);
                            callId = jsonObject.optString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    showToast("保存记录失败");
                    // isSave is cleared on either kind of failure, and the save button sets it
                    // again before each retry.
                    isSave = false;
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                showToast("连接服务器失败");
                isSave = false;
            }
        });
    }


    private void registerEvent() {
        unRegister();
        subscription = RxBus.getInstance().toObservable(ValueHolder.class).subscribe(new Action1<ValueHolder>() {
            @Override
            public void call(ValueHolder valueHolder) {
                if (valueHolder.getValue().equals("update_record")) {
                    isCalled = true;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCalled){
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void unRegister() {
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.isUnsubscribed();
    }

    static final int REQUEST_STORAGE_CODE = 100;

    /**
     * With this annotation, EasyPermissions calls the method again once the permission is granted,
     * so dialing goes ahead without a second tap. This is why onPermissionsGranted is empty.
     */
    @AfterPermissionGranted(REQUEST_STORAGE_CODE)
    private void checkPermissionAndLogin() {
        if (EasyPermissions.hasPermissions(this, new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS})) {
            toCall();
        } else {
            EasyPermissions.requestPermissions(this, "为保证应用能拨打电话,请打开拨打电话权限!",
                    REQUEST_STORAGE_CODE, new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS});
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions invoke the annotated method and the granted
        // or denied callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The settings dialog appears only when the permission was permanently denied; an ordinary
        // denial does nothing. Pressing the dialog's negative button sets isCalled, which lets a
        // record be saved without dialing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "为保证应用正常运行请打开拨打电话权限!")
                    .a("授权").setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isCalled = true;
                    dialog.dismiss();
                }
            }).setRequestCode(REQUEST_STORAGE_CODE).build().show();
        }
    }
}
