/*
 * Builds the user profile tab: initView binds views, fills name, role, region and a circle-cropped
 * avatar from the LoginUser singleton, and wires clicks to other screens. Personal info editing is
 * started for a result; on RESULT_OK the labels are refreshed and the avatar is loaded from a
 * cached local file when one exists, otherwise from the remote upload path. The message toggle
 * stores its state in preferences and resumes or stops JPush, and logout blanks the stored
 * credentials before opening the login screen.
 */
package com.pelralia.fuhuishun.view.main.primary;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.utils.CacheDirectory;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.utils.AppPreferences;
import com.pelralia.fuhuishun.view.main.BaseFragment;
import com.pelralia.fuhuishun.view.main.LoginActivity;
import com.pelralia.fuhuishun.view.myself.activity.AboutActivity;
import com.pelralia.fuhuishun.view.myself.activity.AnnouncementActivity;
import com.pelralia.fuhuishun.view.myself.activity.AttendanceMainActivity;
import com.pelralia.fuhuishun.view.myself.activity.FunctionGuideActivity;
import com.pelralia.fuhuishun.view.myself.activity.MessageActivity;
import com.pelralia.fuhuishun.view.myself.activity.PersonalInfoActivity;
import com.pelralia.fuhuishun.view.myself.activity.SettingActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;

import java.io.File;

/**
 * Handles its own view clicks and the toggle change, so this instance is registered as the
 * listener in initView.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

    /**
     * Ties the personal info launch in onClick to its handling in onActivityResult.
     */
    private static final int REQUEST_PIC_CODE = 101;

    private TextView mTv_role,mTv_zone,  mRealName;
    private ImageView mImg;
    private ToggleButton toggleButton;
    View view;
    private LoginUser loginUser;
    /**
     * Preference store holding the push toggle state, created once in initView.
     */
    private AppPreferences sp;

    @Override
    protected View initView(LayoutInflater inflater) {
        // The singleton read here is what initUserInfo displays; onActivityResult reads it again
        // after editing.
        loginUser = LoginUser.getInstance();
        sp = new AppPreferences(mContext);
        view = inflater.inflate(R.layout.user_info_fragment, null);

        // 修改个人信息
        view.findViewById(R.id.rl_user_info).setOnClickListener(this);

        // 消息中心
        view.findViewById(R.id.rl_notice).setOnClickListener(this);

        // 关于
        view.findViewById(R.id.about).setOnClickListener(this);

        // 设置
        view.findViewById(R.id.setting).setOnClickListener(this);

        // 退出
        view.findViewById(R.id.tv_exit).setOnClickListener(this);

        // 考勤管理
        TextView tvWorkCheck = (TextView) view.findViewById(R.id.work_check);
        // The attendance entry gets a listener only when access is granted; otherwise it is hidden
        // and its id never reaches onClick.
        if(TileBuilder.isSpecialAccessGranted()){
            tvWorkCheck.setVisibility(View.VISIBLE);
            tvWorkCheck.setOnClickListener(this);
        }
        else {
            tvWorkCheck.setVisibility(View.GONE);
        }

        // 姓名
        mRealName = (TextView) view.findViewById(R.id.tv_name);

        // 所属角色
        mTv_role = (TextView)view.findViewById(R.id.tv_role);
        mTv_zone = (TextView)view.findViewById(R.id.tv_zone);

        // 头像
        mImg =(ImageView) view.findViewById(R.id.iv_icon);

        // 消息提醒
        toggleButton = (ToggleButton)view.findViewById(R.id.tb_ring);
        // The saved state is applied before the listener is attached, so restoring it does not
        // fire onCheckedChanged and call JPush.
        toggleButton.setChecked(sp.isReceiveEnabled());
        toggleButton.setOnCheckedChangeListener(this);

        // 应用导览
        view.findViewById(R.id.guide).setOnClickListener(this);

        // 公告
        view.findViewById(R.id.announcement).setOnClickListener(this);

        // Runs last because it writes into the view fields bound above.
        initUserInfo();

        return view;
    }

    /**
     * The placeholder and the error image resolve to the same drawable: the error test is negated
     * and its branches swapped. Sex equal to "男" gives man_default for both, while any other
     * value, null included, gives female_default.
     */
    private void initUserInfo(){
        mRealName.setText(loginUser.getRealName());
        mTv_role.setText("角色： " + loginUser.getRoleName());
        // Province, city and county are joined with no separator.
        mTv_zone.setText("区域： " + loginUser.getProvince()+loginUser.getCity()+loginUser.getCounty());
        String imgHead = loginUser.getPortraitName();
        Glide.with(mContext).load("http://uploads.example/UploadedFile/"+imgHead).bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)}).placeholder(TextUtils.equals(loginUser.getSex(),"男")? R.drawable.man_default
                :R.drawable.female_default).error(!TextUtils.equals(loginUser.getSex(),"男")?R.drawable.female_default :R.drawable.man_default).dontAnimate().into(mImg);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        // One Intent is reused; each case sets only its target class.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.rl_user_info:
                // 个人信息
                intent.setClass(mContext, PersonalInfoActivity.class);
                // Started for a result so onActivityResult can refresh the name, role, region and
                // avatar after editing.
                startActivityForResult(intent,REQUEST_PIC_CODE);
                break;
            case R.id.rl_notice:
                // 消息中心
                intent.setClass(mContext, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.about:
                intent.setClass(mContext, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.setting:
                intent.setClass(mContext, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.guide:
                // 应用导览
                intent.setClass(mContext, FunctionGuideActivity.class);
                startActivity(intent);
                break;
            case R.id.announcement:
                // 公告
                intent.setClass(mContext, AnnouncementActivity.class);
                startActivity(intent);
                break;
            case R.id.work_check:
                // 考勤管理
                intent.setClass(mContext, AttendanceMainActivity.class);
                // SINGLE_TOP reuses the attendance screen if it is already on top of the stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.tv_exit:
                // The logout choice is confirmed in a dialog; the negative button has no listener
                // and only closes it.
                new AlertDialog.Builder(mContext).setMessage("确定要注销吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // 清除用户名和密码，跳转登录页
                        AppPreferences appPreferences = new AppPreferences(mContext);
                        // Blanks the stored credentials, then opens the login screen and finishes
                        // the host so Back cannot return to this tab.
                        appPreferences.setUsername("");
                        appPreferences.setPassword("");

                        startActivity(new Intent(mContext, LoginActivity.class));
                        getActivity().finish();
                    }
                }).setNegativeButton("取消", null).show();
                break;
            default:
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK refreshes the header; any other result leaves it as it was.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_PIC_CODE:
                    LoginUser instance = LoginUser.getInstance();
                    mRealName.setText(instance.getRealName());
                    mTv_role.setText("角色： " + instance.getRoleName());
                    mTv_zone.setText("区域： " + instance.getProvince()+instance.getCity()+instance.getCounty());

                    // A portrait file in the cache directory is preferred over the remote copy and
                    // shown with a cross-fade.
                    File file = new File(new CacheDirectory().getDirectory(),instance.getPortraitName());
                    if(file.exists()){
                        Glide.with(this).load(file).bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)}).placeholder(TextUtils.equals(instance.getSex(),"男")? R.drawable.man_default
                                :R.drawable.female_default).error(!TextUtils.equals(instance.getSex(),"男")?R.drawable.female_default :R.drawable.man_default).crossFade().into(mImg);
                    }else{
                        String imgHead = instance.getPortraitName();
                        Glide.with(mContext).load("http://uploads.example/UploadedFile/"+imgHead).bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)}).placeholder(TextUtils.equals(loginUser.getSex(),"男")? R.drawable.man_default
                                :R.drawable.female_default).error(!TextUtils.equals(loginUser.getSex(),"男")?R.drawable.female_default :R.drawable.man_default).dontAnimate().into(mImg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheckCd) {
        // Persists the new state first, then resumes or stops JPush to match it.
        sp.setReceiveEnabled(toggleButton.isChecked());
        if(isCheckCd) {
            JPushInterface.resumePush(mContext);
        }else{
            JPushInterface.stopPush(mContext);
        }
    }
}
