/*
 * Collects a new contract for the student and activity carried by the launching Intent, checks it,
 * saves it, and then uploads its photos. initView reads the "contract" extra and wires up the form
 * fields, the company/personal radio group, the two date rows and a horizontal photo strip.
 * Cropped photos are compressed in the background and added to mAdapter, which both the checks and
 * the save request then read from. commit checks the fields in a fixed order and posts the
 * contract JSON with the photo names joined by commas. Only after a "100" reply does it upload
 * each photo file, return the names as the result and finish.
 */
package com.pelralia.fuhuishun.view.contract_manager.activity;

import android.app.Activity;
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

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.assistant.Contract;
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
import com.pelralia.fuhuishun.widget.dialog.PhotoSelectDialog;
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

public class AddFromStudentDetailActivity extends BaseActivity implements View.OnClickListener
        , PhotoSelectDialog.OnPhotoOptionListener {

    private TextView tv_action;
    private TextView tv_student;
    /**
     * Labelled input rows whose text commit reads through getEditContext; initView sets their
     * labels, hints and input types.
     */
    private MyRelativeLayout num, name, rl_company_name, money, contact, phone;
    private TextView tv_remark;
    /**
     * Taken from the contract extra and sent as a separate request parameter, not inside the
     * contract JSON.
     */
    private String studentId;
    private TextView tv_begin_time;
    private TextView tv_end_time;
    private ImagePicker photoPicker;
    private ContractImageAdapter mAdapter;
    /**
     * Holds every compression job started from onCrop so that onDestroy can cancel any job still
     * running.
     */
    private List<Subscription> subscriptions;
    private PhotoSelectDialog photoSourceDialog;
    private ImagePageDialog imagePreviewer;
    private String actionName;
    private String studentName;
    /**
     * Contract kind sent as "type": 2 for company, which is the default and matches the company
     * button, and 1 for personal. Only type 2 requires a company name in commit.
     */
    private int type = 2;
    private String actionId;
    private String TAG = AddContractActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_contract;
    }

    @Override
    protected void initView() {
        // The student and activity come only from this Parcelable extra, so the activity and
        // student checks in commit test these prefilled values rather than user input.
        Contract contract = getIntent().getParcelableExtra("contract");
        studentId = contract.getStudentId();
        studentName = contract.getStudentName();
        actionName = contract.getActivityName();
        actionId = contract.getActivityId();

        tv_action = (TextView) findViewById(R.id.behind_pcd);
        tv_action.setText(actionName);
        tv_student = (TextView) findViewById(R.id.behind_student);
        tv_student.setText(studentName);
        findViewById(R.id.search).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("添加新合同");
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
        // TYPE_CLASS_NUMBER without the decimal flag limits the amount to digits, so the
        // Double.parseDouble call in commit receives text such as "1200" and gives 1200.0.
        money.setInputType(InputType.TYPE_CLASS_NUMBER);
        contact.setHint("请输入联系人");
        phone.setHint("请输入联系方式");
        phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_type);
        final RadioButton rb_company = (RadioButton) findViewById(R.id.rb_company);
        final RadioButton rb_personal = (RadioButton) findViewById(R.id.rb_personal);
        // Sets both buttons by hand as well as type, so the two buttons and the type field stay in
        // step whichever one is tapped.
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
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
                        break;
                }
            }
        };
        rg.setOnCheckedChangeListener(listener);


        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);
        findViewById(R.id.rl_end_time).setOnClickListener(this);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        findViewById(R.id.rl_start_time).setOnClickListener(this);
        tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        //设置布局管理器
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        //设置Adapter
        mAdapter = new ContractImageAdapter(this);
        recyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(10, 10));
        recyclerView.setAdapter(mAdapter);
        //添加ItemClick
        recyclerView.addOnItemTouchListener(new ItemClickHelper(recyclerView, new ItemClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The strip's last cell opens the photo source dialog. That holds only while
                // getRealCount() is under 5; from five photos on, every position opens the preview
                // instead.
                int i = mAdapter.getItemCount();
                if (mAdapter.getRealCount() >= 5) {
                    List<ImageSource> list = mAdapter.getImagePaths();
                    if (list != null && list.size() != 0) {
                        imagePreviewer = new ImagePageDialog(AddFromStudentDetailActivity.this, list, position, false);
                        imagePreviewer.setListCallback(new ImagePageDialog.ListCallback() {
                            @Override
                            public void setList(List<ImageSource> list) {
                                // The previewer hands back its list, which may have been changed,
                                // and the adapter takes it as the new photo set.
                                mAdapter.setImagePaths(list);
                            }
                        });
                        imagePreviewer.show();
                    }
                } else {
                    // With four reported items, i becomes 3, so tapping position 3 opens the
                    // camera/gallery dialog and positions 0 to 2 open the preview.
                    if (position == --i) {
                        photoSourceDialog.show();
                    } else {
                        List<ImageSource> list = mAdapter.getImagePaths();
                        if (list != null && list.size() != 0) {
                            imagePreviewer = new ImagePageDialog(AddFromStudentDetailActivity.this, list, position, false);
                            imagePreviewer.setListCallback(new ImagePageDialog.ListCallback() {
                                @Override
                                public void setList(List<ImageSource> list) {
                                    mAdapter.setImagePaths(list);
                                }
                            });
                            imagePreviewer.show();
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        }));


        subscriptions = new ArrayList<>();
        // The crop callback compresses the picture off the UI thread and adds the saved name with
        // source flag 2. commit later reduces photos with that flag to their bare file name.
        photoPicker = new ImagePicker(this, new ImagePicker.OnCropListener() {
            @Override
            public void onCrop(String path) {
                Subscription subscription = ImageUtil.compressAndSaveAsync(path, new Action1<String>() {
                    @Override
                    public void call(String imageName) {
                        LogUtils.d("imageName:" + imageName);
                        mAdapter.addItem(2, imageName);
                    }
                });
                // Kept so that a compression still running at destroy time can be unsubscribed
                // before it calls into the adapter.
                subscriptions.add(subscription);
            }
        });
        photoSourceDialog = new PhotoSelectDialog(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                commit();
                break;
            case R.id.rl_start_time:
                onPickDay(v, tv_begin_time);
                break;
            case R.id.rl_end_time:
                onPickDay(v, tv_end_time);
                break;
            case R.id.back:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void commit() {
        String contractName = name.getEditContext();
        String number = num.getEditContext();
        String company = rl_company_name.getEditContext();
        String moneyValue = money.getEditContext();
        String contactName = contact.getEditContext();
        String contactPhone = phone.getEditContext();
        String begin = tv_begin_time.getText().toString().trim();
        String end = tv_end_time.getText().toString().trim();

        // Checks run in this order and only the first failure is shown, so the user fixes one
        // field at a time. The phone number must be both non-empty and pass
        // CommonUtil.isValidPhone.
        if (TextUtils.isEmpty(actionName)) {
            showToast("请先选择活动名称!");
        } else if (TextUtils.isEmpty(studentName)) {
            showToast("请先选择学员!");
        } else if (TextUtils.isEmpty(number)) {
            showToast("合同编号不能为空!");
        } else if (TextUtils.isEmpty(contractName)) {
            showToast("合同名称不能为空!");
        } else if (type == 2 && TextUtils.isEmpty(company)) {
            showToast("公司名称不能为空！");
        } else if (TextUtils.isEmpty(moneyValue)) {
            showToast("合同金额不能为空！");
        } else if (TextUtils.isEmpty(contactName)) {
            showToast("联系人不能为空！");
        } else if (TextUtils.isEmpty(contactPhone)) {
            showToast("联系方式不能为空！");
        } else if (!CommonUtil.isValidPhone(contactPhone)) {
            showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(begin)) {
            showToast("生效时间不能为空！");
        } else if (TextUtils.isEmpty(end)) {
            showToast("到期时间不能为空!");
        } else if (end.compareTo(begin) <= 0) {
            showToast("到期时间必须在生效时间之后!");
        } else if (mAdapter.getImagePaths().size() == 0) {
            showToast("必须添加合同照片!");
        } else {
            String remark = tv_remark.getText().toString();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("activityId", actionId);
                jsonObject.put("amount", Double.parseDouble(moneyValue));
                jsonObject.put("beginTime", begin);
                jsonObject.put("companyName", company);
                jsonObject.put("connect", contactName);
                jsonObject.put("endTime", end);
                jsonObject.put("name", contractName);
                jsonObject.put("number", number);
                jsonObject.put("phone", contactPhone);
                jsonObject.put("remark", tv_remark.getText().toString());
                jsonObject.put("studentName", studentName);
                jsonObject.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final List<ImageSource> imgPaths = mAdapter.getImagePaths();
            // Joins the file names with commas and no trailing separator: "/x/a.jpg" and
            // "/x/b.jpg" give "a.jpg,b.jpg".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < imgPaths.size(); i++) {
                if (i == 0) {
                    sb.append(getImageName(imgPaths.get(i).getUrl()));
                } else {
                    sb.append(",").append(getImageName(imgPaths.get(i).getUrl()));
                }
            }
            RequestHelper.post("https://sandbox.app.example/api/contract/save", ApiParams.getInstance()
                    .buildContractFileParams(jsonObject.toString(), sb.toString(), studentId)
                    , new ResponseCallback(this) {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    LogUtils.d(t);
                    try {
                        JSONObject jsonObject = new JSONObject(t);
                        String code = jsonObject.optString("code");
                        String data = jsonObject.optString("data");
                        // Only code "100" counts as success. Any other code shows the server's
                        // "data" text and leaves the form open for another try.
                        if (code.equals("100")) {
                            showToast("提交成功");
                            // Uploads start only after the record is saved. Each upload reports
                            // its own failure by toast, and the activity finishes without waiting
                            // for them.
                            for (int i = 0; i < imgPaths.size(); i++) {
                                uploadImage(imgPaths.get(i).getUrl());
                            }
                            ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < imgPaths.size(); i++) {
                                ImageSource img = imgPaths.get(i);
                                // Photos with source flag 1 are returned with their URL unchanged,
                                // and flag 2 photos with just their file name. Photos with any
                                // other flag are left out of the result list.
                                if (img.getFrom() == 1) {
                                    list.add(img.getUrl());
                                } else if (img.getFrom() == 2) {
                                    list.add(getImageName(imgPaths.get(i).getUrl()));
                                }
                            }
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("data", list);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            showToast(data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 文件上传
     */
    private void uploadImage(final String originPath) {
        // Sends the file at originPath under its bare file name, matching the names already posted
        // in the contract request. Only failure is handled, with a long toast naming the file.
        RequestHelper.post("https://sandbox.app.example/web/image/upload",
                ApiParams.getInstance().buildImageUploadParams(getImageName(originPath), originPath),
                new com.kymjs.rxvolley.client.HttpCallback() {
                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        // Uses the application context because the activity may already have
                        // finished by the time the upload fails.
                        Toast.makeText(getApplicationContext(), "合同照片上传失败：" + getImageName(originPath), Toast.LENGTH_LONG).show();
                    }
                }
        );
    }

    /**
     * Returns the part after the last separator: "/a/b/c.jpg" gives "c.jpg". A path ending in the
     * separator such as "/a/b/", a path with no separator, or an empty path all give "".
     */
    private String getImageName(String path) {
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf(File.separator);
            if (index != -1 && index != path.length() - 1) {
                return path.substring(index + 1, path.length());
            }
        }
        return "";
    }

    public void onPickDay(View v, final TextView textView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The picker starts on today's date. On confirm, the chosen day's milliseconds are
        // formatted by DateUtils.formatDate and written into the target row, and cancel leaves the
        // row's text unchanged.
        final DatePicker dateView = (DatePicker) View.inflate(this, R.layout.layout_date_pick, null);
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        dateView.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        builder.setView(dateView).setTitle("请选择日期").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                long time = dateView.getCalendarView().getDate();
                String date = DateUtils.formatDate(time);
                textView.setText(date);
            }
        }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onItemClick(int position) {
        // Positions come from PhotoSelectDialog: 0 opens the camera, 1 the gallery and 2 only
        // closes the dialog.
        switch (position) {
            case 0:
                photoPicker.openCamera();
                photoSourceDialog.dismiss();
                break;
            case 1:
                photoPicker.openGallery();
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
        // Forwards camera, gallery and crop results to photoPicker; without this, onCrop would
        // never run and no photo would reach the strip.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops compression jobs that are still running; jobs that have already finished are
        // skipped.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
