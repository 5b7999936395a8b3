/*
 * Shows a read-only summary of a student record passed in the intent, and lets the user go back
 * and edit it or confirm it. Confirming sends the avatar and the full record to the server. The
 * record goes from the intent extra into three text views, then field by field into the request
 * parameters. The confirm click starts the image upload and then the add request. Only a
 * successful add closes the screen and posts a refresh event for the student list.
 */
package com.pelralia.fuhuishun.view.student_info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.event.RxBus;
import com.pelralia.fuhuishun.event.ValueHolder;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.bumptech.glide.Glide;
import com.kymjs.rxvolley.client.HttpCallback;

import java.io.File;

public class AddStudentConfirmActivity extends BaseActivity
{
    /**
     * The record being confirmed. It is read once in initView and used by both click handlers and
     * by the request built on confirm.
     */
    private AddStudent addStudent;

    @Override
    protected int getLayoutId(){
        return R.layout.activity_addstudent_confirm;
    }

    @Override
    protected void initView(){
        // The caller must put an AddStudent under the "student" key, because its fields are read
        // below without a null check.
        addStudent=getIntent().getParcelableExtra("student");
        TextView tvTitle=(TextView) findViewById(R.id.title);
        tvTitle.setText("信息确认");
        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back reopens the edit screen with the same record plus a "back" flag. Then
                // it finishes this screen so that it does not stay beneath the editor.
                Intent intent=new Intent(AddStudentConfirmActivity.this,AddStudentActivity.class);
                intent.putExtra("student",addStudent);
                intent.putExtra("back",true);
                startActivity(intent);
                finish();
            }
        });

        //头像
        ImageView iv=(ImageView) findViewById(R.id.iv_icon);
        // The avatar is loaded only when a local path is set; otherwise the image view is left as
        // it is.
        if (!TextUtils.isEmpty(addStudent.imageName)){
            Glide.with(this).load(new File(addStudent.imageName)).bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.man_default).error(R.drawable.man_default)
                    .into(iv);
        }

        ((TextView)findViewById(R.id.tv_stu_info)).setText("姓名："+addStudent.name+
                "\n性别："+addStudent.sex+
                "\n联系电话："+addStudent.phone+
                "\n身份证号码："+addStudent.idCard);

        ((TextView)findViewById(R.id.tv_stu_company)).setText("公司名称："+addStudent.companyName+
                "\n职务："+addStudent.office+
                "\n公司地址："+addStudent.provinceName+ addStudent.cityName+
                addStudent.countryName+ addStudent.address);

        ((TextView)findViewById(R.id.tv_develop)).setText("家庭住址："+addStudent.homeProvince+addStudent.homeCity+
                addStudent.homeCounty+addStudent.homeAddr+"\n"+ "爱好："+addStudent.hobby+"\n"+
                "备注:"+ addStudent.remark);

        // Only the last path segment is sent as the image name, so "/sdcard/pic/a.jpg" becomes
        // "a.jpg". A null path becomes an empty string, while an empty path still goes through
        // File and also ends up empty.
        final String imageName=addStudent.imageName==null?"":new File(addStudent.imageName).getName();
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//确定并保存至服务器

                // The upload is started but not waited on, so the add request below goes out at
                // once and does not depend on the upload's result.
                uploadImage(imageName, addStudent.imageName);

                RequestHelper.post("http://sandbox.example/api/student/add",ApiParams.getInstance().buildStudentFullParams(
                        addStudent.name,addStudent.sex,addStudent.phone,addStudent.idCard,addStudent.companyName,
                        addStudent.office,addStudent.provinceName, addStudent.cityName,
                        addStudent.countryName,addStudent.address,
                        imageName,addStudent.homeProvince,addStudent.homeCity,addStudent.homeCounty,
                        addStudent.homeAddr,addStudent.hobby,addStudent.remark),
                        new VolleyCallback<String>(AddStudentConfirmActivity.this){
                            @Override
                            public void onVolleySuccess(String data) {
                                super.onVolleySuccess(data);
                                // The "refresh_student" event tells bus listeners to reload the
                                // student list, and it is posted before this screen closes.
                                RxBus.getInstance().post(new ValueHolder("refresh_student"));//发送通知刷新学员列表
                                showToast("添加潜在客户成功");
                                finish();
                            }
                        });
            }
        });
    }

    /**
     * Posts the image name and local path to the upload endpoint. A success does nothing beyond
     * the base callback, so only a failure reaches the user.
     */
    private void uploadImage(final String imageName, final String imagePath){
        RequestHelper.post("http://sandbox.example/web/image/upload",
                ApiParams.getInstance().buildImageUploadParams(imageName,imagePath),
                new HttpCallback() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);

                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // The failure toast appears only when there was a path to upload, so a
                        // record without an avatar stays silent even if the request fails.
                        if (!TextUtils.isEmpty(imagePath)) {
                            Toast.makeText(getApplicationContext(), "头像上传失败：" + imageName, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
