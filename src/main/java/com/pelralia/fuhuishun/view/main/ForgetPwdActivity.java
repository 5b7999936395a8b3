/*
 * A two-step password reset screen. In step 0 the user enters a username and phone number and
 * requests an SMS code, which starts a 60-second lockout on the code button. Confirming posts the
 * code for checking; a "100" reply sets showRelayout to 1 and swaps in the password panel. In step
 * 1 the two password fields must match, and the update request reuses the phone, code and username
 * kept from step 0. Both the on-screen back button and the hardware back key go through back(): it
 * returns from step 1 to step 0, or closes the screen from step 0.
 */
package com.pelralia.fuhuishun.view.main;

import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.CharacterFilter;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.http.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import com.kymjs.rxvolley.client.HttpParams;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private TimeCounter timeCounter;
    private Button getcode;
    private String TAG = ForgetPwdActivity.class.getSimpleName();

    /**
     * Gates the get-code button: it is cleared when a code is sent and set again only when the
     * countdown ends.
     */
    private boolean isCountDownFinish = true;
    private String phone;
    private String authentiCode;
    private EditText et_username;
    private String username;
    private RelativeLayout rl_first;
    private RelativeLayout rl_second;
    private EditText et_new_pwd;
    private EditText et_old_pwd;

    /**
     * Current step: 0 shows rl_first with the username field, 1 shows rl_second; onClick and
     * back() branch on it.
     */
    private int showRelayout = 0;
    private TextView et_phone;
    private EditText et_authenticode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        et_username = (EditText) findViewById(R.id.username);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("忘记密码");

        getcode = (Button) findViewById(R.id.btn_get_code);
        // Runs 60000 ms in 1000 ms ticks, so the button text counts down from about 59 seconds to
        // the reset label.
        timeCounter = new TimeCounter(60000, 1000);
        getcode.setOnClickListener(this);

        et_phone = (TextView) findViewById(R.id.et_phone);
        et_authenticode = (EditText) findViewById(R.id.et_authenticode);

        rl_first = (RelativeLayout) findViewById(R.id.rl_first);
        rl_second = (RelativeLayout) findViewById(R.id.rl_second);


        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);

        et_username.setFilters(new InputFilter[]{new CharacterFilter.NoSpaceFilter(false)});
        // Both password fields cap input at 20 characters, so passwordLength's upper bound can
        // only fail after other filters or trimming change nothing; only the lower bound of 6 is
        // really checked there.
        et_old_pwd.setFilters(new InputFilter[]{new CharacterFilter.AsciiLatinFilter(false), new InputFilter.LengthFilter(20)});
        et_new_pwd.setFilters(new InputFilter[]{new CharacterFilter.AsciiLatinFilter(false), new InputFilter.LengthFilter(20)});
    }

    @Override
    public void onClick(View v) {
        // Read on every click, so step 1 still sends the text of the hidden username field as it
        // was left in step 0.
        username = et_username.getText().toString();
        switch (v.getId()) {
            case R.id.btn_get_code:
                // While the countdown runs, taps are ignored silently; getVerificationCode repeats
                // the phone check, so a valid number is checked twice.
                if (isCountDownFinish) {
                    if (checkPhone(et_phone.getText().toString().trim())) {
                        getVerificationCode();
                    }
                }
                break;

            case R.id.btn_confirm:
                switch (showRelayout){
                    case 0:
                        // Stored in fields because setPassword in step 1 reads phone and
                        // authentiCode from here rather than from the views.
                        phone  = et_phone.getText().toString().trim();
                        authentiCode = et_authenticode.getText().toString().trim();
                        if(TextUtils.isEmpty(username)){
                            showToast("用户名不能为空");
                            break;
                        }
                        // checkPhone runs first, and && skips checkCode when the phone is bad, so
                        // at most one toast appears.
                        if(checkPhone(phone) && checkCode(authentiCode)){
                            checkSmsCode(phone, authentiCode, username);
                        }
                        break;

                    case 1:
                        String oldPassword = et_old_pwd.getText().toString().trim();
                        String newPassword = et_new_pwd.getText().toString().trim();
                        // Checks run in order (empty, then length, then equality) and only the
                        // first failure is shown.
                        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword))
                            showToast("密码不能为空");
                        else if (!passwordLength(newPassword) || !passwordLength(oldPassword)) {
                            showToast("请保持密码长度为6-20位!");
                        } else if (!TextUtils.equals(oldPassword, newPassword)) {
                            showToast("请确认两次密码一致");
                        } else {
                            setPassword(authentiCode,newPassword);
                        }
                        break;
                }
                break;

            case R.id.back:
                back();
                break;
        }
    }

    private void checkSmsCode(final String phone, String authenticode, String username) {
        String url = "https://api-sandbox.example/app/code/confirm";
        HttpParams params = ApiParams.getInstance().buildVerifyCodeParams(phone, authenticode, username);

        RequestHelper.post(url, params, new ResponseCallback(ForgetPwdActivity.this) {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                try {
                    JSONObject object = new JSONObject(t);
                    String code = object.optString("code");
                    // optString returns an empty string for a missing key, so a reply without
                    // "code" falls to the else branch instead of throwing.
                    if (code.equals("100")) {
                        showRelayout=1;
                        et_username.setVisibility(View.GONE);
                        rl_first.setVisibility(View.GONE);
                        rl_second.setVisibility(View.VISIBLE);

                    }else{
                        // Any non-"100" reply shows the server's "data" text and leaves the user
                        // in step 0.
                        showToast(object.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void back() {
        switch (showRelayout) {
            case 0:
                finish();
                break;
            // Returns to step 0 without clearing the fields, so the user can edit and confirm
            // again.
            case 1:
                rl_first.setVisibility(View.VISIBLE);
                rl_second.setVisibility(View.GONE);
                et_username.setVisibility(View.VISIBLE);
                showRelayout=0;

                break;
        }
    }


    private boolean checkCode(String code) {
        if (TextUtils.isEmpty(code)) {
            showToast("请先输入验证码!");
            return false;
        }
        return true;
    }

    private boolean checkPhone(String phone) {

        if (TextUtils.isEmpty(phone)) {
            showToast("手机号码不能为空! ");
        } else if (!CommonUtil.isValidPhone(phone)) {
            showToast("请输入正确的手机号码 !");
        } else
            return true;
        return false;
    }

    private void getVerificationCode() {
        final String phone = et_phone.getText().toString().trim();
        if (checkPhone(phone)) {
            username = et_username.getText().toString();
            if(TextUtils.isEmpty(username)){
                showToast("用户名不能为空");
                return;
            }
            String url = "https://api-sandbox.example/app/get/smscode";
            HttpParams params = ApiParams.getInstance().buildPhoneUsernameParams(phone, username);
            RequestHelper.post(url, params, new HttpCallback() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    // Shows the shared dialog before the request starts; onFinish dismisses it on
                    // both success and failure.
                    mCommonDialog.show();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject object = new JSONObject(t);
                        String code = object.optString("code");
                        if (code.equals("100")) {
                            // The countdown starts and the button is locked only after a "100"
                            // reply, so a failed request leaves the button usable at once.
                            timeCounter.start();
                            isCountDownFinish = false;
                            showToast("验证码获取成功");
                        }else{
                            showToast(object.optString("data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(VolleyError error) {
                    super.onFailure(error);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();
                }
            });
        }
    }

    private class TimeCounter extends CountDownTimer {
        public TimeCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division truncates: l = 59999 displays "59秒".
            getcode.setText(l / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            getcode.setText("获取验证码");
            // Re-enables the get-code button for the next request.
            isCountDownFinish = true;
        }
    }

    private void setPassword(String smsCode,String password) {
        String url = "https://api-sandbox.example/app/password/update";
        // Depends on step 0 having filled phone and authentiCode; the password is sent with the
        // same SMS code that was confirmed earlier.
        HttpParams params = ApiParams.getInstance().buildRegisterParams(phone, smsCode,username ,password);
        RequestHelper.post(url, params, new ResponseCallback(ForgetPwdActivity.this) {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    String code = object.optString("code");
                    if (code.equals("100")) {
                        showToast("设置密码成功");
                        // Closes the screen on success; any other code keeps the user on step 1
                        // with the server message.
                        finish();
                    }else{
                        showToast(object.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private boolean passwordLength(String password) {
        if (password.length() >= 6 && password.length() <= 20)
            return true;
        else
            return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that in step 1 it steps back to step 0 instead of closing the
        // activity.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
