/*
 * Lets the user fill in a new contract (activity, student, number, name, company or personal type,
 * amount, contact, phone, start and end dates, photos) and submit it. Field values and selections
 * from the search and student dialogs are kept in fields until commit validates them in a fixed
 * order. Only then is a JSON body posted together with the comma-joined photo file names and the
 * student id. If the server replies with code "100", each photo file is uploaded on its own and
 * the user is sent to AddIdCardActivity with the selected Student.
 */
package com.pelralia.fuhuishun.view.contract_manager.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.contract_manager.ImageSource;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.pelralia.fuhuishun.utils.DateUtils;
import com.pelralia.fuhuishun.utils.HorizontalSpaceItemDecoration;
import com.pelralia.fuhuishun.utils.ImagePicker;
import com.pelralia.fuhuishun.utils.ImageUtil;
import com.pelralia.fuhuishun.utils.ItemClickHelper;
import com.pelralia.fuhuishun.utils.skim.ImagePageDialog;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ContractImageAdapter;
import com.pelralia.fuhuishun.widget.MyRelativeLayout;
import com.pelralia.fuhuishun.widget.dialog.ActivitySearchDialog;
import com.pelralia.fuhuishun.widget.dialog.PhotoSelectDialog;
import com.pelralia.fuhuishun.widget.dialog.StudentPopDialog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.http.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as its own listener for clicks, the activity search dialog, the photo source dialog and the
 * student dialog, so every selection lands in this class's fields.
 */
public class AddContractActivity extends BaseActivity implements View.OnClickListener, ActivitySearchDialog.ActionItemClickListener, PhotoSelectDialog.OnPhotoOptionListener, StudentPopDialog.OnStudentPopListener {
    private MyRelativeLayout num, name, rl_company_name, money, contact, phone;
    private PhotoSelectDialog pictureSourceDialog;
    private ImagePicker photoPicker;
    private ContractImageAdapter mAdapter;
    private ImagePageDialog imageSkimmer;
    private TextView tv_end_time, tv_begin_time,tv_remark;
    private TextView tv_action,tv_student;
    private ActivitySearchDialog actionDialog;
    private StudentPopDialog studentPopDialog;
    /**
     * Selection state filled only by the dialog callbacks; commit checks actionName and
     * studentNmae before anything else.
     */
    private String actionName, actionId, studentId,studentNmae;
    private Student student;
    /**
     * Holds the async image-compression subscriptions so unbind can cancel any still running when
     * the activity is destroyed.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    private String TAG = AddContractActivity.class.getSimpleName();
    /**
     * Starts at 2, so the company name is required until the personal radio sets it to 1; sent as
     * the "type" field.
     */
    private int type = 2;//合同类型：企业

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_contract;
    }

    @Override
    protected void initView() {
        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("添加新合同");
        findViewById(R.id.back).setOnClickListener(this);
        num = (MyRelativeLayout) findViewById(R.id.num);
        name = (MyRelativeLayout) findViewById(R.id.name);
        rl_company_name = (MyRelativeLayout) findViewById(R.id.rl_company_name);
        money = (MyRelativeLayout) findViewById(R.id.money);
        contact = (MyRelativeLayout) findViewById(R.id.contact);
        phone = (MyRelativeLayout) findViewById(R.id.phone);
        num.setTextName("合同编号:");
        name.setTextName("合同名称:");
        rl_company_name.setTextName("公司名称:");
        money.setTextName("合同金额(元):");
        contact.setTextName("个人名称:");
        phone.setTextName("联系方式:");
        num.setHint("请输入合同编号");
        name.setHint("请输入合同名称");
        rl_company_name.setHint("请输入公司名称");
        money.setHint("请输入合同金额");
        // Money is later parsed with Double.parseDouble, so the input is limited to a number
        // keyboard.
        money.setInputType(InputType.TYPE_CLASS_NUMBER);
        contact.setHint("请输入联系人");
        phone.setHint("请输入联系方式");
        phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        tv_remark=(TextView) findViewById(R.id.tv_remark);
        final RadioGroup group = (RadioGroup) findViewById(R.id.rg_type);
        final RadioButton rb_company = (RadioButton) findViewById(R.id.rb_company);
        final RadioButton rb_personal = (RadioButton) findViewById(R.id.rb_personal);
        tv_action = (TextView) findViewById(R.id.behind_pcd);
        tv_student= (TextView) findViewById(R.id.behind_student);
        // Keeps type in step with the checked radio button: 2 for company, 1 for personal.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId) {
                    case R.id.rb_company:
                        rb_company.setChecked(true);
                        rb_personal.setChecked(false);
                        type = 2;
                        break;
                    case R.id.rb_personal:
                        type = 1;
                        rb_company.setChecked(false);
                        rb_personal.setChecked(true);
                        break;
                }
            }
        });
        final Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        findViewById(R.id.rl_end_time).setOnClickListener(this);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        findViewById(R.id.rl_start_time).setOnClickListener(this);
        tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        mAdapter = new ContractImageAdapter(this);
        recyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(10, 10));
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnItemTouchListener(new ItemClickHelper(recyclerView, new ItemClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int itemCount = mAdapter.getItemCount();
                // Once the adapter holds five or more real images, every tap opens the viewer and
                // the add-photo slot no longer opens the picker.
                if (mAdapter.getRealCount() >= 5) {
                    List<ImageSource> imagePaths = mAdapter.getImagePaths();
                    if (imagePaths == null || imagePaths.size() == 0) return;
                    imageSkimmer = new ImagePageDialog(AddContractActivity.this, imagePaths, position, false);
                    // The viewer can change the list, for example by removing an image, and hands
                    // the new list back so the adapter shows the same images.
                    imageSkimmer.setListCallback(new ImagePageDialog.ListCallback() {
                        @Override
                        public void setList(List<ImageSource> list) {
                            mAdapter.setImagePaths(list);
                        }
                    });
                    imageSkimmer.show();
                    return;
                }
                //上传图片的控件
                if (position == --itemCount) {
                    pictureSourceDialog.show();
                } else {//显示查看图片功能
                    List<ImageSource> imagePaths = mAdapter.getImagePaths();
                    if (imagePaths == null || imagePaths.size() == 0) return;
                    imageSkimmer = new ImagePageDialog(AddContractActivity.this, imagePaths, position, false);
                    imageSkimmer.setListCallback(new ImagePageDialog.ListCallback() {
                        @Override
                        public void setList(List<ImageSource> list) {
                            mAdapter.setImagePaths(list);
                        }
                    });
                    imageSkimmer.show();
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // The picker reports a cropped file path; it is compressed and saved off the main path,
        // and the saved file path is added to the adapter when ready.
        photoPicker = new ImagePicker(this, new ImagePicker.OnCropListener() {
            @Override
            public void onCrop(String path) {
                Subscription subscription = ImageUtil.compressAndSaveAsync(path, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mAdapter.addItem(2, s);
                    }
                });
                // Stored so onDestroy can unsubscribe and stop a late result from reaching the
                // adapter.
                subscriptions.add(subscription);
            }
        });
        pictureSourceDialog = new PhotoSelectDialog(this, AddContractActivity.this);
        findViewById(R.id.rl_action).setOnClickListener(this);
        findViewById(R.id.rl_student).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_action://选择activity
                // A new dialog is built on every tap and asked to load activities of type 1; the
                // chosen item comes back through onActionItemClick.
                actionDialog = new ActivitySearchDialog(AddContractActivity.this);
                actionDialog.show();
                actionDialog.loadActivitiesByType(1);
                actionDialog.setListener(this);
                break;
            case R.id.btn_confirm:
                commit();
                break;
            case R.id.rl_student://选择学员
                // The student dialog is built with actionId, so an activity must be chosen first;
                // the check uses the label text that onActionItemClick sets.
                if(TextUtils.isEmpty(tv_action.getText().toString())){
                    showToast("请先选择活动");
                }else {
                    studentPopDialog = new StudentPopDialog(this, actionId);
                    studentPopDialog.show();
                    studentPopDialog.loadStudents();
                    studentPopDialog.setListener(this);
                }
                break;
            case R.id.rl_start_time:
                onPickDay(v, tv_begin_time);
                break;
            case R.id.rl_end_time:
                onPickDay(v, tv_end_time);
                break;
            case R.id.back://返回
                finish();
                break;
        }

    }

    /**
     * Reads every field, then checks them in order and shows only the first failing message;
     * nothing is sent unless all checks pass.
     */
    private void commit(){
        String myName = name.getEditContext();
        String myNum = num.getEditContext();
        String company_name = rl_company_name.getEditContext();
        String mMoney = money.getEditContext();
        String mContact = contact.getEditContext();
        String mPhone = phone.getEditContext();
        String nBeginTime = tv_begin_time.getText().toString().trim();
        String nEndTime = tv_end_time.getText().toString().trim();
        if(TextUtils.isEmpty(actionName)){
            showToast("请先选择活动名称!");
        }else if(TextUtils.isEmpty(studentNmae)){
            showToast("请先选择学员!");
        }else if(TextUtils.isEmpty(myNum)){
            showToast("合同编号不能为空!");
        }else if(TextUtils.isEmpty(myName)){
            showToast("合同名称不能为空!");
        }else if(type==2&&TextUtils.isEmpty(company_name)){
            showToast("公司名称不能为空！");
        }else if(TextUtils.isEmpty(mMoney)){
            showToast("合同金额不能为空！");
        }else if(TextUtils.isEmpty(mContact)){
            showToast("联系人不能为空！");
        }else if(TextUtils.isEmpty(mPhone)){
            showToast("联系方式不能为空！");
        }else if(!CommonUtil.isValidPhone(mPhone)){
            showToast("请输入正确的手机号");
        }else if(TextUtils.isEmpty(nBeginTime)){
            showToast("生效时间不能为空！");
        }else if(TextUtils.isEmpty(nEndTime)){
            showToast("到期时间不能为空!");
        }else if(nEndTime.compareTo(nBeginTime)<=0){
            showToast("到期时间必须在生效时间之后!");
        }else if(mAdapter.getImagePaths().size()==0){
            showToast("必须添加合同照片!");
        }else{
            String remark=tv_remark.getText().toString();
            final JSONObject json=new JSONObject();
            try {
                // Keys in this object are the field names the save request expects; the amount is
                // sent as a number and type as 1 or 2.
                json.put("activityId", actionId);
                json.put("amount", Double.parseDouble(mMoney));
                json.put("beginTime", nBeginTime);
                json.put("companyName", company_name);
                json.put("connect", mContact);
                json.put("endTime",nEndTime);
                json.put("name", myName);
                json.put("number", myNum);
                json.put("phone", mPhone);
                json.put("remark",tv_remark.getText().toString());
                json.put("studentName", studentNmae);
                json.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final List<ImageSource> imgPaths = mAdapter.getImagePaths();
            //合同照片的图片名字集合
            StringBuilder stringBuffer=new StringBuilder();
            for (int i = 0; i <imgPaths.size() ; i++) {
                if(i==0){
                    stringBuffer.append(getImageName(imgPaths.get(i).getUrl()));
                }else{
                    stringBuffer.append(",").append(getImageName(imgPaths.get(i).getUrl()));
                }
            }
            final StringBuilder imagesName=stringBuffer;
            commitContract(json,imgPaths,imagesName);
        }
    }

    /**
     * Posts the contract JSON, the joined image names and the selected student id in one request;
     * the image files themselves are sent only after the server accepts it.
     */
    private void commitContract(final JSONObject json,final List<ImageSource> imgPaths,final StringBuilder imagesName){
        String url = "https://service.example/api/contract/save";
        RequestHelper.post(url, ApiParams.getInstance().buildContractFileParams(json.toString(), imagesName.toString(),studentId), new ResponseCallback(this) {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject json = new JSONObject(t);
                    String code = json.optString("code");
                    String message = json.optString("data");
                    // "100" is treated as success; any other code shows the response's data field
                    // as the error message.
                    if(code.equals("100")){
                        showToast("提交成功");
                        // Starts one upload per photo without waiting for results; the activity
                        // finishes right away, so upload failures are reported by uploadImage on
                        // their own.
                        for (int i = 0; i < imgPaths.size(); i++) {
                            uploadImage(imgPaths.get(i).getUrl());
                        }
                        Intent intent=new Intent(AddContractActivity.this,AddIdCardActivity.class);
                        // Passes the Student received through onStudentSelect to the next screen.
                        intent.putExtra("student",student);
                        startActivity(intent);
                        finish();
                    }else{
                        showToast(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Shows a date dialog that starts on today; only the positive button writes the formatted date
     * into the given label, so cancelling leaves the previous value.
     */
    public void onPickDay(View v, final TextView textView) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        final DatePicker dateView = (DatePicker) View.inflate(this, R.layout.layout_date_pick, null);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        dateView.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        dialog.setView(dateView).setTitle("请选择日期").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reads the selected day as milliseconds from the picker's calendar view and
                // formats it with DateUtils for display and for the request.
                textView.setText(DateUtils.formatDate(dateView.getCalendarView().getDate()));
            }
        }).setNegativeButton("取消", null).show();


    }

    /**
     * Handles the option picked in the photo source dialog: 0 opens the camera, 1 opens the
     * gallery, 2 only closes the dialog.
     */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                photoPicker.openCamera();
                pictureSourceDialog.dismiss();
                break;
            case 1:
                photoPicker.openGallery();
                pictureSourceDialog.dismiss();
                break;
            case 2:
                pictureSourceDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards camera and gallery results to the picker, which then calls onCrop with the
        // resulting path.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 截取url中的文件名
     *
     * @param url 图片路径
     * @return 文件名，取不到时返回空字符串
     */
    private String getImageName(String url) {
        // Takes the text after the last path separator: "/sdcard/pic/a.jpg" gives "a.jpg", while
        // "/sdcard/pic/" or a path without a separator gives "".
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf(File.separator);
            if (index != -1 && index != url.length() - 1) {
                return url.substring(index + 1, url.length());
            }
        }
        return "";
    }

    /**
     * Uploads one local image file under its bare file name; only failures are reported to the
     * user.
     */
    private void uploadImage(final String url) {
        String myUrl = "https://service.example/web/image/upload";
        RequestHelper.post(myUrl, ApiParams.getInstance().buildImageUploadParams(getImageName(url), url), new HttpCallback() {
            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                // Uses the application context because the activity has usually finished by the
                // time an upload fails.
                Toast.makeText(getApplicationContext(), "合同照片上传失败：" + getImageName(url), Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Student chosen in the student dialog: the id is sent with the contract request and the name
     * is required by commit and shown in the label.
     */
    @Override
    public void onItemClick(int position,String studentId,String studentName) {
        studentPopDialog.dismiss();
        this.studentId=studentId;
        this.studentNmae=studentName;
        tv_student.setText(studentName);
    }


    /**
     * Keeps the full Student object so it can be passed to AddIdCardActivity after a successful
     * submit.
     */
    @Override
    public void onStudentSelect(int position, Student student) {
        this.student=student;
    }


    /**
     * Activity chosen in the search dialog; actionId is sent as activityId and is also used to
     * load the student list, and the label text gates opening the student dialog.
     */
    @Override
    public void onActionItemClick(int position, String actionId, String actionName) {
        actionDialog.dismiss();
        this.actionName = actionName;
        this.actionId = actionId;
        tv_action.setText(actionName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbind();
    }

    /**
     * Unsubscribes only the compression tasks that are still active, so no late callback adds an
     * image to the adapter of a destroyed activity.
     */
    private void unbind() {
        for (Subscription ret : subscriptions) {
            if (!ret.isUnsubscribed()) ret.unsubscribe();
        }
    }
}
