/*
 * Lets the user edit an existing contract passed in through the intent, then sends the edited
 * fields and image list to the server. initView fills the form from the ContractData and loads its
 * saved images into a horizontal list as network images (source 1). New photos come from the
 * camera or gallery through ImagePicker, are compressed asynchronously and added as local images
 * (source 2). commit checks the form in a fixed order, builds the contract JSON, works out which
 * saved images were removed, and posts the edit. Only on success code "100" does it upload the
 * local photos, ask the server to delete the removed ones and close the screen.
 */
package com.pelralia.fuhuishun.view.contract_manager.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.contract_manager.ContractData;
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
 * The activity is the listener for its own clicks and for the dialogs it opens, so each dialog's
 * choice comes back through one of the callback methods below.
 */
public class EditContractActivity extends BaseActivity implements View.OnClickListener, ActivitySearchDialog.ActionItemClickListener,
        PhotoSelectDialog.OnPhotoOptionListener, StudentPopDialog.OnStudentPopListener {

    private String TAG = EditContractActivity.class.getSimpleName();
    private MyRelativeLayout num, name, rl_company_name, money, contact, phone;
    private TextView tv_begin_time, tv_end_time, tv_remark, tv_action, tv_student;
    /**
     * Selected student's name and id. Both start from the contract and change only in the student
     * dialog callback. commit requires the name and sends the id as its own request parameter
     * rather than inside the JSON.
     */
    private String studentNmae;
    private String studentId;
    private StudentPopDialog studentPopDialog;
    private ContractImageAdapter mAdapter;
    private ImagePicker imagePicker;
    /**
     * Handles of pending compress jobs started in onCrop; onDestroy unsubscribes any still
     * running.
     */
    private List<Subscription> subscriptions;
    private PhotoSelectDialog photoSourceDialog;
    private ImagePageDialog imagePreview;
    private ActivitySearchDialog actionDialog;
    /**
     * Chosen activity. actionId scopes the student dialog and actionName must be non-empty for
     * commit. Both start from the contract and are replaced in onActionItemClick.
     */
    private String actionName;
    private String actionId;
    private int type = 2;// 1 个人 2 公司
    private String id;
    /**
     * Images the contract had when the screen opened. commit compares their file ids with the
     * adapter's current list to find the ones the user removed.
     */
    private List<ContractData.ImagesBean> initImages;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_contract;
    }

    @Override
    protected void initView() {
        // Expects a ContractData under the "contract" extra. It and its image list are
        // dereferenced without checks, so both must be present.
        ContractData contractData = (ContractData) getIntent().getSerializableExtra("contract");
        initImages = contractData.getImages();

        findViewById(R.id.search).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("编辑合同");
        findViewById(R.id.back).setOnClickListener(this);
        num = (MyRelativeLayout) findViewById(R.id.num);
        name = (MyRelativeLayout) findViewById(R.id.name);
        rl_company_name = (MyRelativeLayout) findViewById(R.id.rl_company_name);
        money = (MyRelativeLayout) findViewById(R.id.money);
        contact = (MyRelativeLayout) findViewById(R.id.contact);
        phone = (MyRelativeLayout) findViewById(R.id.phone);

        num.setTextName("合同编号：");
        num.setFocusable(false);
        name.setTextName("合同名称：");
        rl_company_name.setTextName("公司名称：");
        money.setTextName("合同金额(元)：");
        contact.setTextName("个人名称：");
        phone.setTextName("联系方式：");

        num.setHint("请输入合同编号");
        name.setHint("请输入合同名称");
        rl_company_name.setHint("请输入公司名称");
        money.setHint("请输入合同金额");
        // Amount and phone fields accept digits only, which is what lets commit parse the amount
        // with Double.parseDouble.
        money.setInputType(InputType.TYPE_CLASS_NUMBER);
        contact.setHint("请输入联系人");
        phone.setHint("请输入联系方式");
        phone.setInputType(InputType.TYPE_CLASS_NUMBER);

        actionId = contractData.getActivityId();

        tv_remark = (TextView) findViewById(R.id.tv_remark);
        RadioGroup rgType = (RadioGroup) findViewById(R.id.rg_type);
        final RadioButton rb_company = (RadioButton) findViewById(R.id.rb_company);
        final RadioButton rb_personal = (RadioButton) findViewById(R.id.rb_personal);
        tv_action = (TextView) findViewById(R.id.behind_pcd);
        tv_student = (TextView) findViewById(R.id.behind_student);

        // Switching to the personal type clears company name, amount, phone, both dates and the
        // remark. Switching back to company restores nothing. The type field tracks the checked
        // button and is what commit validates and sends.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_company:
                        rb_company.setChecked(true);
                        rb_personal.setChecked(false);
                        type = 2;
                        break;
                    case R.id.rb_personal:
                        type = 1;
                        rb_company.setChecked(false);
                        rb_personal.setChecked(true);
                        rl_company_name.setEditText("");
                        money.setEditText("");
                        phone.setEditText("");
                        tv_begin_time.setText("");
                        tv_end_time.setText("");
                        tv_remark.setText("");
                        break;
                }
            }
        });
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        findViewById(R.id.rl_end_time).setOnClickListener(this);
        // The date views are looked up here, before the saved type is applied below. Checking the
        // personal button runs the listener above, which clears these views, so they must already
        // be assigned by then.
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        findViewById(R.id.rl_start_time).setOnClickListener(this);
        tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);

        // 合同图片
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ContractImageAdapter(this);
        // Seeds the adapter with each saved image's file id as source 1. commit later matches
        // these ids against the adapter's URLs to detect removals, and sends source-1 entries back
        // unchanged.
        for (int i = 0; i < initImages.size(); i++) {
            mAdapter.addItem(1, initImages.get(i).getFileId());// 将原始数据添加为网络照片
        }
        mRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(10, 10));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new ItemClickHelper(mRecyclerView, new ItemClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // With five or more real images every tap opens the preview. Below five, a tap on
                // the last position opens the photo source dialog and any other tap opens the
                // preview. For example, with 3 real images and an item count of 4, position 3
                // opens the dialog.
                int realMaxCount = mAdapter.getItemCount();
                if (mAdapter.getRealCount() >= 5) {
                    imagePreview = new ImagePageDialog(EditContractActivity.this, mAdapter.getImagePaths(), position, false);
                    imagePreview.setListCallback(new ImagePageDialog.ListCallback() {
                        @Override
                        public void setList(List<ImageSource> list) {
                            // The preview hands back a list that replaces the adapter's paths, so
                            // images removed in the preview are gone from what commit sends.
                            mAdapter.setImagePaths(list);
                        }
                    });
                    imagePreview.show();
                } else {
                    if (position == realMaxCount - 1) {
                        photoSourceDialog.show();
                    } else {
                        imagePreview = new ImagePageDialog(EditContractActivity.this, mAdapter.getImagePaths(), position, false);
                        imagePreview.setListCallback(new ImagePageDialog.ListCallback() {
                            @Override
                            public void setList(List<ImageSource> list) {
                                mAdapter.setImagePaths(list);
                            }
                        });
                        imagePreview.show();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        subscriptions = new ArrayList<>();
        // After a crop the image is compressed off the main thread and only the compressed file's
        // path reaches the adapter. The subscription is kept so onDestroy can cancel a job that
        // has not finished.
        imagePicker = new ImagePicker(this, new ImagePicker.OnCropListener() {
            @Override
            public void onCrop(String path) {
                Subscription subscription = ImageUtil.compressAndSaveAsync(path, new Action1<String>() {
                    @Override
                    public void call(String compressFilePath) {
                        // Source 2 marks a local file. commit sends only its derived name, and
                        // uploads it after the edit succeeds.
                        mAdapter.addItem(2, compressFilePath);
                    }
                });
                subscriptions.add(subscription);
            }
        });
        photoSourceDialog = new PhotoSelectDialog(this, this);
        findViewById(R.id.rl_action).setOnClickListener(this);
        findViewById(R.id.rl_student).setOnClickListener(this);

        // -------赋值-----------------------------------------------------------------------
        type = contractData.getType();
        // The saved type is applied before the field values on purpose. Checking the personal
        // button here fires the group listener and clears several fields; the values written
        // afterwards survive that.
        if (type == 2) {
            rb_company.setChecked(true);
            rb_personal.setChecked(false);
        } else {
            rb_company.setChecked(false);
            rb_personal.setChecked(true);
        }
        id = contractData.getId();
        studentNmae = contractData.getStudentName();
        tv_student.setText(studentNmae);
        studentId = contractData.getStudentId();
        num.setEditText(contractData.getNumber());
        name.setEditText(contractData.getName());
        rl_company_name.setEditText(contractData.getCompanyName());
        // Amount is stored as a number in ContractData; concatenating with "" turns it into the
        // text shown in the field.
        money.setEditText(contractData.getAmount() + "");
        contact.setEditText(contractData.getConnect());
        phone.setEditText(contractData.getPhone());
        tv_begin_time.setText(contractData.getBeginTime());
        tv_end_time.setText(contractData.getEndTime());
        tv_remark.setText(contractData.getRemark());
        actionName = contractData.getActivityName();
        tv_action.setText(actionName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_action:
                actionDialog = new ActivitySearchDialog(this);
                actionDialog.show();
                actionDialog.loadActivities();
                actionDialog.setListener(this);
                break;
            case R.id.rl_student:
                // The student dialog is built with actionId, so an activity must be chosen first.
                // The test reads the activity label, which onActionItemClick and initView keep in
                // step with actionName.
                if (TextUtils.isEmpty(tv_action.getText().toString())) {
                    showToast("请先选择活动");
                } else {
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
            case R.id.btn_confirm:
                commit();
                break;
        }
    }

    /**
     * Sends the edit only when every check passes. Each failed check shows one toast and returns
     * nothing, leaving the form as it is for correction.
     */
    private void commit() {

        String names = name.getEditContext();
        final String nums = num.getEditContext();
        String companyName = rl_company_name.getEditContext();
        String moneys = money.getEditContext();
        String contacts = contact.getEditContext();
        String phones = phone.getEditContext();
        String begainTime = tv_begin_time.getText().toString().trim();
        String endTime = tv_end_time.getText().toString().trim();

        // Checks run top to bottom and the first failure wins. The order is activity, student,
        // number, name, company name, amount, contact, phone presence and format, begin and end
        // dates, end after begin, then at least one image. Company name is required only when type
        // is 2. The dates are compared as strings, so an end date equal to the begin date is also
        // rejected.
        if (TextUtils.isEmpty(actionName)) {
            showToast("请先选择活动名称!");
        } else if (TextUtils.isEmpty(studentNmae)) {
            showToast("请先选择学员!");
        } else if (TextUtils.isEmpty(nums)) {
            showToast("合同编号不能为空!");
        } else if (TextUtils.isEmpty(names)) {
            showToast("合同名称不能为空!");
        } else if (type == 2 && TextUtils.isEmpty(companyName)) {
            showToast("公司名称不能为空！");
        } else if (TextUtils.isEmpty(moneys)) {
            showToast("合同金额不能为空！");
        } else if (TextUtils.isEmpty(contacts)) {
            showToast("联系人不能为空！");
        } else if (TextUtils.isEmpty(phones)) {
            //手机号
            showToast("联系方式不能为空！");
        } else if (!CommonUtil.isValidPhone(phones)) {
            showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(begainTime)) {
            showToast("生效时间不能为空！");
        } else if (TextUtils.isEmpty(endTime)) {
            showToast("到期时间不能为空!");
        } else if (endTime.compareTo(begainTime) <= 0) {
            showToast("到期时间不能先于生效时间!");
        } else if (mAdapter.getImagePaths().size() == 0) {
            showToast("必须添加合同照片!");
        } else {
            String remark = tv_remark.getText().toString();

            JSONObject contractObj = new JSONObject();
            try {
                // The JSON carries the contract id so the server edits the existing record. The
                // student id is not in the JSON; it travels separately in the request parameters.
                contractObj.put("id", id);

                contractObj.put("activityId", actionId);
                contractObj.put("activityName", actionName);

                // Safe to parse here only because the amount field was checked non-empty above and
                // accepts digits only.
                contractObj.put("amount", Double.parseDouble(moneys));
                contractObj.put("beginTime", begainTime);
                // Company name is sent for both types; for a personal contract it is usually the
                // empty string the radio listener left behind.
                contractObj.put("companyName", companyName);
                contractObj.put("connect", contacts);
                contractObj.put("endTime", endTime);
                contractObj.put("name", names);
                contractObj.put("number", nums);
                contractObj.put("phone", phones);
                contractObj.put("remark", tv_remark.getText().toString());
                contractObj.put("studentName", studentNmae);
                contractObj.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Declared final because the success callback below reads it to find the local images
            // to upload.
            final List<ImageSource> imgPaths = mAdapter.getImagePaths();

            // Builds a comma-separated list of saved file ids that no longer appear in the
            // adapter. For example, saved ids a, b, c and current URLs a, c plus one local file
            // give "b". Duplicates in the saved list would be listed once per occurrence.
            final StringBuilder deleteImageBuilder = new StringBuilder();
            for (int i = 0; i < initImages.size(); i++) {
                ContractData.ImagesBean imagesBean = initImages.get(i);
                int j;
                for (j = 0; j < imgPaths.size(); j++) {
                    ImageSource imgSrc = imgPaths.get(j);
                    if (imagesBean.getFileId().equals(imgSrc.getUrl())) {
                        break;
                    }
                }
                // The inner loop ran to the end without a break, so no current image matched this
                // saved id.
                if (j == imgPaths.size()) {// 删除的
                    if (imgPaths.size() == 0) {
                        continue;
                    }
                    // Only the first id is appended without a leading comma, so the list never
                    // starts or ends with a separator.
                    if (TextUtils.isEmpty(deleteImageBuilder)) {
                        deleteImageBuilder.append(imagesBean.getFileId());
                    } else {
                        deleteImageBuilder.append(",").append(imagesBean.getFileId());
                    }
                }
            }

            // Lists every current image in adapter order, comma-separated. Network images
            // contribute their file id unchanged, local images the name ImageSource.getImageName
            // derives from their path. For example, a network id a followed by one local file
            // gives "a," plus that file's name.
            StringBuilder imgBuilder = new StringBuilder();
            for (int j = 0; j < imgPaths.size(); j++) {
                ImageSource imgSrc = imgPaths.get(j);
                if (j != 0) {
                    imgBuilder.append(",");
                }
                switch (imgSrc.getFrom()) {
                    case 1:
                        imgBuilder.append(imgSrc.getUrl());
                        break;
                    case 2:
                        String imgName = ImageSource.getImageName(imgSrc.getUrl());
                        imgBuilder.append(imgName);
                        break;
                }
            }

            // ResponseCallback is built with this activity. onSuccess calls the base
            // implementation first, then parses the body itself.
            RequestHelper.post("http://test-server.example/api/contract/edit"
                    , ApiParams.getInstance().buildContractFileParams(contractObj.toString(), imgBuilder.toString(), studentId)
                    , new ResponseCallback(EditContractActivity.this) {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            try {
                                JSONObject resObj = new JSONObject(s);
                                String code = resObj.optString("code");
                                String data = resObj.optString("data");
                                // Only code "100" counts as success. Any other code shows the
                                // response's data field as the message and keeps the screen open,
                                // so nothing is uploaded or deleted.
                                if (code.equals("100")) {
                                    showToast("提交成功");
                                    // Local images are uploaded only after the contract edit is
                                    // accepted, and each upload runs on its own without waiting.
                                    // finish() runs straight away; a failed upload is reported
                                    // with a toast.
                                    for (int j = 0; j < imgPaths.size(); j++) {
                                        ImageSource imgSrc = imgPaths.get(j);
                                        if (imgSrc.getFrom() == 2) {
                                            uploadImage(imgSrc.getUrl());
                                        }
                                    }
                                    // 更新图片, 删除的照片
                                    RequestHelper.post("http://test-server.example/app/image/delete"
                                            , ApiParams.getInstance().buildFilenamesParams(deleteImageBuilder.toString())
                                            , new com.kymjs.rxvolley.client.HttpCallback() {
                                                // The delete request is sent even when no image was
                                                // removed, with an empty file list. Neither callback
                                                // does more than the base class, so its result is
                                                // not reported to the user.
                                                @Override
                                                public void onSuccess(String response) {
                                                    super.onSuccess(response);

                                                }

                                                @Override
                                                public void onFailure(VolleyError error) {
                                                    super.onFailure(error);
                                                }
                                            });
                                    finish();
                                } else {
                                    // A body that is not valid JSON only prints the stack trace,
                                    // giving no toast and leaving the screen open.
                                    showToast(data);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
            );
        }
    }

    /**
     * 选择合同有效时间
     */

    public void onPickDay(final View v, final TextView textViews) {
        // The View argument is not used. The picker always starts at today's date rather than the
        // field's current value, and Cancel leaves the field as it was.
        AlertDialog.Builder builder = new AlertDialog.Builder(EditContractActivity.this);
        @SuppressLint("InflateParams") final DatePicker dateView = (DatePicker) View.inflate(EditContractActivity.this, R.layout.layout_date_pick, null);
        Calendar calendarView = Calendar.getInstance();
        calendarView.setTime(new Date());

        dateView.init(calendarView.get(Calendar.YEAR), calendarView.get(Calendar.MONTH), calendarView
                .get(Calendar.DAY_OF_MONTH), null);

        builder.setView(dateView).setTitle("请选择日期")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The date is read from the picker's calendar view as a millisecond
                        // timestamp and formatted with DateUtils.formatDate, so both date fields
                        // share one text format.
                        long timestamp = dateView.getCalendarView().getDate();
                        String date = DateUtils.formatDate(timestamp);
                        textViews.setText(date);
                    }
                }).setNegativeButton("取消", null).show();
    }


    /**
     * 类型点击事件
     */
    @Override
    public void onItemClick(int option) {
        // Options 0 and 1 open the camera or gallery and then close the source dialog. Option 2
        // only closes it, and any other value does nothing.
        switch (option) {
            case 0:
                imagePicker.openCamera();
                photoSourceDialog.dismiss();
                break;
            case 1:
                imagePicker.openGallery();
                photoSourceDialog.dismiss();
                break;
            case 2:
                photoSourceDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results must reach ImagePicker here, because that is what leads to
        // its onCrop callback and so to a new image in the adapter.
        imagePicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the part after the last path separator, or "" for a null or empty path, a path with
     * no separator, or one ending in a separator. For example, "/x/y/p.jpg" gives "p.jpg" and
     * "/x/y/" gives "".
     */
    private String getImageName(String imgPath) {
        String imgName = "";
        if (!TextUtils.isEmpty(imgPath)) {
            int i = imgPath.lastIndexOf(File.separator);
            if (i != -1 && i != imgPath.length() - 1) {
                imgName = imgPath.substring(i + 1, imgPath.length());
            }
        }
        return imgName;
    }

    /**
     * Posts the local file under its bare name. Success is silent, while a failure shows a long
     * toast with that name. The call does not block, so several uploads can be in flight at once.
     */
    private void uploadImage(String imgPath) {
        String imgName = getImageName(imgPath);
        RequestHelper.post("http://test-server.example/web/image/upload"
                , ApiParams.getInstance().buildImageUploadParams(imgName, imgPath)
                , new com.kymjs.rxvolley.client.HttpCallback() {
                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        Toast.makeText(getApplicationContext(), "合同照片上传失败：" + imgName, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onItemClick(int postion, String studentId, String studentName) {
        // Student dialog choice: closes the dialog and stores the id and name that commit sends
        // and checks.
        studentPopDialog.dismiss();
        this.studentId = studentId;
        this.studentNmae = studentName;
        tv_student.setText(studentName);
    }

    /**
     * Not used by this screen; the student choice arrives through onItemClick above.
     */
    @Override
    public void onStudentSelect(int position, Student student) {
    }

    @Override
    public void onActionItemClick(int position, String activityId, String activityName) {
        // Activity dialog choice: closes the dialog and replaces the activity name and id. The
        // student already chosen is left as it is.
        actionDialog.dismiss();
        actionName = activityName;
        actionId = activityId;
        tv_action.setText(actionName);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels compress jobs that are still running, so a late result cannot add an image to
        // the adapter of a destroyed screen.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
