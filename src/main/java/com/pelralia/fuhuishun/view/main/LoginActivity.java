/*
 * Runs the login screen. It fills the fields from saved credentials and tries to log in at once
 * when both are present. Each login passes a runtime-permission check through EasyPermissions
 * first. The request sends the username and a hashed password. On success it copies the returned
 * account data into the LoginUser singleton and static fields on Myapplication, binds push alias
 * and tags on an IO thread, opens MainActivity and finishes. It also handles the clear icons,
 * password visibility and keyboard-driven scrolling.
 */
package com.pelralia.fuhuishun.view.main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Accountor;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.ActivityNavigator;
import com.pelralia.fuhuishun.utils.AppPreferences;
import com.pelralia.fuhuishun.utils.CharacterFilter;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.pelralia.fuhuishun.utils.SoftKeyboardWatcher;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.widget.dialog.AreaRepository;
import com.kymjs.rxvolley.client.HttpParams;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The activity is itself the listener for clicks, the visibility checkbox, editor actions,
 * keyboard visibility and permission results, so each callback below is registered with "this".
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextView.OnEditorActionListener, SoftKeyboardWatcher.KeyboardVisibilityListener, EasyPermissions.PermissionCallbacks {
    private String TAG = LoginActivity.class.getSimpleName();
    private EditText mEtUsername;
    private EditText mEtPassword;
    private ImageView mIvDeleteName;
    private ImageView mIvDeletePwd;
    private CheckBox mCbPwdVisible;//密码可见性
    private ImageView mImgLogo;
    private Button mLoginbtn;//登录按钮
    private View mEntireLayout;//根布局
    private ScrollView scrollView;
    private SoftKeyboardWatcher softKeyboardHelper;
    /**
     * Added to the content view's current height when the keyboard opens; no assignment appears in
     * this class.
     */
    private int mAdjustHeight;
    private AppPreferences appPreferences;
    private int[] tempLocation = new int[2];
    /**
     * One request code is shared by the annotation on checkPermissionAndLogin, the permission
     * request and the settings dialog, so EasyPermissions can match a grant back to the login
     * retry.
     */
    private static final int REQUSET_STORAGE_CODE = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        mEntireLayout = findViewById(R.id.activity_login);
        mImgLogo = (ImageView) findViewById(R.id.img_logo);//logo图片
        mLoginbtn = (Button) findViewById(R.id.btn_login);//登录按钮
        mEtUsername = (EditText) findViewById(R.id.et_username);//用户名
        mEtPassword = (EditText) findViewById(R.id.et_password);//密码
        // The password field also gets a 20-character LengthFilter, which matches the upper bound
        // checkNotNull enforces, so typing alone cannot exceed it.
        mEtUsername.setFilters(new InputFilter[]{new CharacterFilter.NoSpaceFilter(false)});
        mEtPassword.setFilters(new InputFilter[]{
                new CharacterFilter.AsciiLatinFilter(false), new InputFilter.LengthFilter(20)//长度限制在20位
        });

        mIvDeleteName = (ImageView) findViewById(R.id.iv_delete_username);//用户名为空删除按钮
        mIvDeletePwd = (ImageView) findViewById(R.id.iv_delete_password);//密码为空删除按钮
        mCbPwdVisible = (CheckBox) findViewById(R.id.cb_eye);//密码可见性
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        softKeyboardHelper = new SoftKeyboardWatcher(mEntireLayout, this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);

        mLoginbtn.setOnClickListener(this);
        mIvDeletePwd.setOnClickListener(this);
        mIvDeleteName.setOnClickListener(this);
        // Watchers are attached before the saved values are restored below, so setText fires them;
        // the clear icons stay hidden unless the field also has focus.
        mEtUsername.addTextChangedListener(new LoginTextWachter(mEtUsername));
        mEtPassword.addTextChangedListener(new LoginTextWachter(mEtPassword));
        mEtUsername.setOnFocusChangeListener(new LoginOnFoucusChangedListener(mEtUsername));
        mEtPassword.setOnFocusChangeListener(new LoginOnFoucusChangedListener(mEtPassword));
        mCbPwdVisible.setOnCheckedChangeListener(this);
        appPreferences = new AppPreferences(this);
        // Saved credentials come from the same preferences that doLogin writes after a successful
        // login, so a prior success leads to an automatic login attempt here.
        String password = appPreferences.getPassword();
        String username = appPreferences.getUsername();
        if (!TextUtils.isEmpty(username)) {
            mEtUsername.setText(username);
        }
        if (!TextUtils.isEmpty(password)) {
            mEtPassword.setText(password);
        }
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            checkPermissionAndLogin();
        }

    }

    /**
     * EasyPermissions calls this method again once every permission asked for under this request
     * code is granted, so login resumes without a second tap.
     */
    @AfterPermissionGranted(REQUSET_STORAGE_CODE)
    private void checkPermissionAndLogin() {
        // All five permissions must already be held to log in; if any one is missing, all five are
        // requested together with the rationale text.
        if (EasyPermissions.hasPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS})) {
            doLogin();
        } else {
            EasyPermissions.requestPermissions(this, "为保证应用正常运行请打开读写内存权限,相机权限,拨打电话权限!", REQUSET_STORAGE_CODE, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.PROCESS_OUTGOING_CALLS});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what drives onPermissionsGranted/onPermissionsDenied
        // and the @AfterPermissionGranted re-invocation.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only logs; continuing to login is left to the annotated method.
        com.apkfuns.logutils.LogUtils.d("onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(final int requestCode, List<String> perms) {
        // If the denial is not permanent nothing else happens, and the next login tap asks again.
        com.apkfuns.logutils.LogUtils.d("onPermissionsDenied:" + requestCode + ":" + perms.size());
        // (Optional) Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // A permanent denial opens a dialog that leads to app settings; its negative button
            // ends the app.
            new AppSettingsDialog.Builder(this, "为保证应用正常运行请打开读写内存权限，打开相机权限,及拨打电话权限!").a("授权").setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ToastUtil.show(LoginActivity.this, "应用将自动退出!");
                    // The one-second delay leaves time for the toast to appear before the process
                    // kills itself.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int mypid = Process.myPid();
                            Process.killProcess(mypid);
                        }
                    }, 1000L);
                }
            }).setRequestCode(REQUSET_STORAGE_CODE).build().show();
        }
    }


    //密码可见性
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // setInputType resets the cursor, so the selection is saved first and restored afterwards
        // to keep the caret where the user left it.
        int start = mEtPassword.getSelectionStart();
        int end = mEtPassword.getSelectionEnd();
        //显示明文
        if (isChecked) {
            // Visible mode sets only the visible-password variation; hidden mode combines the
            // password variation with the text class.
            mEtPassword.setInputType(EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {//默认为密文
            mEtPassword.setInputType(EditorInfo.TYPE_TEXT_VARIATION_PASSWORD | EditorInfo.TYPE_CLASS_TEXT);
        }
        mEtPassword.setSelection(start, end);//重新设定光标
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // Scrolls down so the fields and login button sit above the keyboard.
        scroll(false);
        // adjust resize the activity
        View contentView = findViewById(android.R.id.content);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Makes the content view taller by mAdjustHeight, starting from its height at this moment.
        layoutParams.height = contentView.getHeight() + mAdjustHeight;
        contentView.setLayoutParams(layoutParams);
    }

    @Override
    public void onSoftKeyboardClosed() {
        scroll(true);
        // Clear layout params so the activity will be resized back to fullscreen
        View contentView = findViewById(android.R.id.content);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // MATCH_PARENT returns the content view to its normal size after the change in
        // onSoftKeyboardOpened.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(layoutParams);
    }

    /**
     * 软键盘隐藏和弹出时的ScrollView的滚动
     */
    private void scroll(boolean isReServed) {
        // Acts only when the ScrollView has exactly one child. It scrolls by that child's full
        // height, clamped at zero, and the reversed call scrolls back up by the same amount; a
        // child 1200 px tall gives +1200 on open and -1200 on close.
        if (scrollView.getChildCount() == 1) {
            int height = scrollView.getChildAt(0).getHeight();
            height = height < 0 ? 0 : height;
            if (isReServed) {//返回恢复
                height = -height;
            }
            scrollView.smoothScrollBy(0, height);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The login button always goes through the permission check rather than calling
            // doLogin directly.
            case R.id.btn_login:
                checkPermissionAndLogin();
                break;
            case R.id.iv_delete_username:
                // Clearing the text fires the watcher, which hides the clear icon again.
                mEtUsername.setText("");
                break;
            case R.id.iv_delete_password:
                mEtPassword.setText("");
                break;
            case R.id.tv_forget_pwd:
                ActivityNavigator.startActivity(this, ForgetPwdActivity.class);
                break;
        }
    }

    private void doLogin() {
        // Both values are trimmed, so leading or trailing spaces in the password are neither sent
        // nor saved.
        final String username = mEtUsername.getText().toString().trim();
        final String pwd = mEtPassword.getText().toString().trim();
        TelephonyManager mTelephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // Stops here when validation fails; checkNotNull has already shown the matching message.
        if (checkNotNull(username, pwd)) {
            HttpParams p = new HttpParams();
            p.put("accessKey", "YOUR_ACCESS_KEY");
            p.put("username", username);
            // The server receives the value of CommonUtil.md5(pwd), not the typed password.
            p.put("password", CommonUtil.md5(pwd));
            p.put("SN", "867863027404022");
            String versionName = "";
            // If the package lookup fails, the version parameter is sent as an empty string.
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;//获取版本号
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            p.put("version", versionName);
            p.put("type", "Android");
            // The typed callback delivers the parsed Accountor in onVolleySuccess, while onSuccess
            // below sees the raw headers and body.
            RequestHelper.post("https://app-server.example/app/login", p, new VolleyCallback<Accountor>(this) {
                @Override
                public void onVolleySuccess(final Accountor accountor) {
                    super.onVolleySuccess(accountor);
                    // The trimmed plain password is saved here, and initView reads it back for the
                    // next automatic login.
                    appPreferences.setPassword(pwd);
                    appPreferences.setUsername(username);
                    //将极光推送的别名和标签与当前用户绑定
                    Observable.create(new Observable.OnSubscribe<Integer>() {
                        @Override
                        public void call(Subscriber<? super Integer> subscriber) {
                            Set<String> linkedHashSet = new LinkedHashSet<>(accountor.getRoleIds());
                            JPushInterface.setAliasAndTags(LoginActivity.this, accountor.getId(), linkedHashSet, new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                    if (i != 0) {
                                        subscriber.onError(new Throwable(String.valueOf(i)));
                                    }
                                }
                            });
                        }
                    }).retry(2L).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            com.apkfuns.logutils.LogUtils.d(e);
                        }

                        @Override
                        public void onNext(Integer integer) {

                        }
                    });

                    // With more than one role, the stored value is "moreRoles" followed by every
                    // id joined without separators, so ["3","7"] gives "moreRoles37". With exactly
                    // one role it is that id alone. get(0) expects at least one id and throws on
                    // an empty list.
                    if (accountor.getRoleIds().size() > 1) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("moreRoles");//表示有多个角色
                        for (String roleIds : accountor.getRoleIds()) {
                            stringBuilder.append(roleIds);
                        }
                        LoginUser.getInstance().setRoleIds(stringBuilder.toString());
                    } else {
                        LoginUser.getInstance().setRoleIds(accountor.getRoleIds().get(0));
                    }
                    // Joins role names with commas, taking the loop count from the role id list;
                    // the comma is skipped at the last index of the name list, so ["A","B"] gives
                    // "A,B".
                    StringBuilder stringBuilderRole = new StringBuilder();
                    for (int i = 0; i < accountor.getRoleIds().size(); i++) {
                        if (i != accountor.getRoleNames().size() - 1) {
                            stringBuilderRole.append(accountor.getRoleNames().get(i)).append(",");
                        } else {
                            stringBuilderRole.append(accountor.getRoleNames().get(i));
                        }
                    }
                    StringBuilder stringBuilderModules = new StringBuilder();
                    StringBuilder stringBuilderBroadcast = new StringBuilder();
                    StringBuilder stringBuilderArticle = new StringBuilder();
                    // A null or empty module list leaves the string empty; otherwise the elements
                    // are joined by their string forms with commas between them, so [1,2,3] gives
                    // "1,2,3".
                    if (accountor.getAppModules() != null && accountor.getAppModules().size() != 0) {

                        List<?> appModules = accountor.getAppModules();
                        for (int i = 0; i < appModules.size(); i++) {
                            if (i == appModules.size() - 1) {
                                stringBuilderModules.append(String.valueOf(appModules.get(i)));
                            } else {
                                stringBuilderModules.append(appModules.get(i) + ",");
                            }
                        }
                    }//广播模块，最后一个后面不加逗号
                    // Same comma-joining rule as the app modules, applied to the broadcast
                    // modules.
                    if (accountor.getAppBroadcastModules() != null && accountor.getAppBroadcastModules().size() != 0) {
                        List<?> appBroadcastModules = accountor.getAppBroadcastModules();

                        for (int i = 0; i < appBroadcastModules.size(); i++) {
                            if (i == appBroadcastModules.size() - 1) {
                                stringBuilderBroadcast.append(String.valueOf(appBroadcastModules.get(i)));
                            } else {
                                stringBuilderBroadcast.append(appBroadcastModules.get(i) + ",");
                            }
                        }
                    }
                    // Same comma-joining rule again, applied to the advertorial modules.
                    if (accountor.getAppAdvertorialModules() != null && accountor.getAppAdvertorialModules().size() != 0) {
                        List<?> appAdvertorialModules = accountor.getAppAdvertorialModules();

                        for (int i = 0; i < appAdvertorialModules.size(); i++) {
                            if (i == appAdvertorialModules.size() - 1) {
                                stringBuilderArticle.append(String.valueOf(appAdvertorialModules.get(i)));
                            } else {
                                stringBuilderArticle.append(appAdvertorialModules.get(i) + ",");
                            }
                        }
                    }
                    LoginUser.getInstance().setYiMaoId(accountor.getYiMaoId());
                    LoginUser.getInstance().setAppBroadcastModules(stringBuilderBroadcast.toString());
                    LoginUser.getInstance().setAppAdvertorialModules(stringBuilderArticle.toString());
                    LoginUser.getInstance().setRoleName(stringBuilderRole.toString());
                    LoginUser.getInstance().setAppModules(stringBuilderModules.toString());
                    // The token lives in a static field on Myapplication rather than in the
                    // LoginUser singleton.
                    Myapplication.token = accountor.getToken();
                    LoginUser.getInstance().setId(accountor.getId());
                    LoginUser.getInstance().setRealName(accountor.getRealName());
                    LoginUser.getInstance().setPortraitName(accountor.getPortraitName());
                    LoginUser.getInstance().setUsername(accountor.getUsername());
                    LoginUser.getInstance().setSex(accountor.getSex());
                    LoginUser.getInstance().setIdCardNum(accountor.getIdCardNum());
                    LoginUser.getInstance().setPhoneNuM(accountor.getPhoneNum());
                    LoginUser.getInstance().setHomeAddress(accountor.getHomeAddress());
                    LoginUser.getInstance().setProvince(accountor.getProvince());
                    LoginUser.getInstance().setCity(accountor.getCity());
                    LoginUser.getInstance().setCounty(accountor.getCounty());
                    LoginUser.getInstance().setCompanyName(accountor.getCompanyName());
                    LoginUser.getInstance().setPosition(accountor.getPosition());
                    LoginUser.getInstance().setSignRange(accountor.getSignRange());
                    LoginUser.getInstance().setLatitude(accountor.getLatitude());
                    LoginUser.getInstance().setLongtitude(accountor.getLongtitude());
                    // store is called only after every setter above has run, so it sees the full
                    // set of account fields.
                    LoginUser.getInstance().store(mContext);
                    // advName is passed to MainActivity as a serializable extra. finish() then
                    // takes the login screen off the back stack, after the area sync has started.
                    ActivityNavigator.startActivityWithSerializable(LoginActivity.this, MainActivity.class, "advName", accountor.getAdvName());
                    ToastUtil.show(LoginActivity.this, "登录成功!");
                    AreaRepository.syncAreas(getApplicationContext());
                    finish();
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] response) {
                    super.onSuccess(headers, response);
                    // Keeps the Set-Cookie response header in a static field; headers.get returns
                    // null when the response has no such header.
                    Myapplication.cookie = headers.get("Set-Cookie");
                }
            });
        }
    }


    /**
     * 检查用户是否输入合法（用户名和密码是否为空,以及密码长度是否合法）
     */
    private boolean checkNotNull(String username, String password) {
        // Only the first failing rule shows a message. The length bound is 6 to 20 inclusive, so 5
        // characters fail, 6 pass and 21 fail.
        boolean b = false;
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(this, "用户名不能为空!");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(this, "密码不能为空!");
        } else if (password.length() < 6 || password.length() > 20) {
            ToastUtil.show(this, "请保持密码长度为6-20位!");
        } else {
            b = true;
        }
        return b;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is handled. It calls doLogin directly, without the permission check
        // the button goes through, and returns true to consume the action; other actions return
        // false.
        boolean state = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                doLogin();
                state = true;
                break;
        }
        return state;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 负责处理编辑框的文字变化
     */
    private class LoginTextWachter implements TextWatcher {

        /**
         * The field this watcher was created for; its id selects which clear icon to update.
         */
        private EditText mEditText;

        LoginTextWachter(EditText editText) {
            this.mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each field toggles only its own clear icon. INVISIBLE keeps the icon's layout space,
            // so the row does not shift as the icon appears.
            switch (mEditText.getId()) {
                case R.id.et_username:
                    mIvDeleteName.setVisibility(needShowClearBtn(mEditText) ? View.VISIBLE : View.INVISIBLE);
                    break;
                case R.id.et_password:
                    mIvDeletePwd.setVisibility(needShowClearBtn(mEditText) ? View.VISIBLE : View.INVISIBLE);
                    break;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * 负责处理编辑框的焦点变化
     */
    private class LoginOnFoucusChangedListener implements View.OnFocusChangeListener {

        private EditText mEditText;

        public LoginOnFoucusChangedListener(EditText editText) {
            this.mEditText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus hides the icon because needShowClearBtn requires focus; gaining focus
            // shows it again if the field has non-blank text.
            switch (v.getId()) {
                case R.id.et_username:
                    mIvDeleteName.setVisibility(needShowClearBtn(mEditText) ? View.VISIBLE : View.INVISIBLE);
                    break;
                case R.id.et_password:
                    mIvDeletePwd.setVisibility(needShowClearBtn(mEditText) ? View.VISIBLE : View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * 判断是否要显示清除按钮
     */
    private boolean needShowClearBtn(EditText editText) {
        // Shows the icon only when the field is focused and its trimmed text is not empty, so a
        // focused field holding only spaces keeps it hidden.
        return editText.getText().toString().trim().length() != 0 && editText.isFocused();
    }
}
