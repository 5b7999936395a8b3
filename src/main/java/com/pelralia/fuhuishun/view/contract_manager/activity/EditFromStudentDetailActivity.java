/*
 * Loads one contract from the server by the id in the launching intent's "contract" extra, fills
 * an edit form with it, and posts the edited contract back. initView wires the views and sends the
 * detail request, and its success handler calls setInfo, which records the server's images in
 * initImages and adds them to the adapter as network images. Photos added from the camera or
 * gallery go through ImagePicker, an async compress step and the adapter as local images. On
 * confirm, commit validates the form and sends the contract JSON with a comma-joined image list.
 * Only after a success code does it delete removed server images, upload local ones and return the
 * final image names to the caller.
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.assistant.Contract;
import com.pelralia.fuhuishun.bean.contract_manager.ContractData;
import com.pelralia.fuhuishun.bean.contract_manager.ImageSource;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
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
 * 编辑合同
 */
public class EditFromStudentDetailActivity extends BaseActivity implements View.OnClickListener,PhotoSelectDialog.OnPhotoOptionListener,
        ActivitySearchDialog.ActionItemClickListener, StudentPopDialog.OnStudentPopListener {
    private String TAG = EditContractActivity.class.getSimpleName();
    private MyRelativeLayout num;
    private MyRelativeLayout name;
    private MyRelativeLayout rl_company_name;
    private MyRelativeLayout money;
    private MyRelativeLayout contact;
    private MyRelativeLayout phone;
    private RadioButton rb_company;
    private RadioButton rb_personal;
    /**
     * Contract type sent to the server: 2 means company and 1 means personal. It starts at 2 to
     * match the company button, and it decides whether commit requires a company name.
     */
    private int type = 2;

    private TextView tv_begin_time;
    private TextView tv_end_time;
    private TextView tv_remark;

    private RecyclerView mRecyclerView;
    private ContractImageAdapter mAdapter;
    private List<Subscription> subscriptions;
    private ImagePicker photoPicker;
    private PhotoSelectDialog actionSheet;
    private ImagePageDialog imagePreviewer;

    private TextView tv_action;
    private TextView tv_student;
    private ActivitySearchDialog actionDialog;
    private StudentPopDialog studentPopDialog;

    /**
     * Selected activity and student names. commit rejects the form while either is empty, and
     * switching the type clears both.
     */
    private String actionName;
    private String studentName;
    /**
     * actionId limits the student dialog to one activity's students. studentId is sent as a
     * separate parameter of the edit request, not inside the JSON.
     */
    private String actionId;
    private String studentId;
    /**
     * Contract id from the launching intent. It is used to fetch the detail and as the "id" key of
     * the edit JSON.
     */
    private String id;

    /**
     * Images the server reported for this contract. commit compares them with the adapter's
     * current list to find the ones the user removed. Until the detail loads it is empty, so
     * nothing is marked for deletion.
     */
    private List<ContractData.ImagesBean> initImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_contract;
    }

    @Override
    protected void initView() {
        // The shared add-contract layout is reused here, with the search control hidden and the
        // title changed for editing.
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
        name.setTextName("合同名称：");
        rl_company_name.setTextName("公司名称：");
        money.setTextName("合同金额(元)：");
        contact.setTextName("个人名称：");
        phone.setTextName("联系方式：");

        num.setHint("请输入合同编号");
        name.setHint("请输入合同名称");
        rl_company_name.setHint("请输入公司名称");
        money.setHint("请输入合同金额");
        // The amount field accepts only digits, which commit later parses with Double.parseDouble.
        money.setInputType(InputType.TYPE_CLASS_NUMBER);

        contact.setHint("请输入联系人");
        phone.setHint("请输入联系方式");
        phone.setInputType(InputType.TYPE_CLASS_NUMBER);

        RadioGroup rg = (RadioGroup) findViewById(R.id.rg_type);
        rb_company = (RadioButton) findViewById(R.id.rb_company);
        rb_personal = (RadioButton) findViewById(R.id.rb_personal);
        tv_action = (TextView) findViewById(R.id.behind_pcd);
        tv_student = (TextView) findViewById(R.id.behind_student);
        tv_remark = (TextView) findViewById(R.id.tv_remark);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching contract type clears every field, including the selected activity and
                // student names. The user has to re-enter everything, and commit() will then
                // refuse to proceed until an activity and a student are chosen again.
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
                tv_student.setText("");
                num.setEditText("");
                name.setEditText("");
                rl_company_name.setEditText("");
                money.setEditText("");
                contact.setEditText("");
                phone.setEditText("");
                tv_begin_time.setText("");
                tv_end_time.setText("");
                tv_remark.setText("");
                tv_action.setText("");
                actionName = "";
                studentName = "";
            }
        });


        Button bt_confirm = (Button) findViewById(R.id.btn_confirm);
        bt_confirm.setOnClickListener(this);

        // The whole start and end rows open the date dialog; the TextViews only show the chosen
        // date.
        findViewById(R.id.rl_end_time).setOnClickListener(this);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        findViewById(R.id.rl_start_time).setOnClickListener(this);
        tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);

        //合同照片
        mRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        // Photos scroll horizontally with 10-unit spacing. The adapter starts empty and is filled
        // later by setInfo and onCrop.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ContractImageAdapter(this);
        mRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(10, 10));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnItemTouchListener(new ItemClickHelper(mRecyclerView, new ItemClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // count is the last adapter position. While fewer than five real images exist, a
                // tap on that position opens the photo source sheet. At five or more, and at any
                // other position, the tap opens the previewer at the tapped index.
                int count = mAdapter.getItemCount() - 1;
                if (mAdapter.getRealCount() >= 5) {
                    // Any list the previewer hands back through setList replaces the adapter's
                    // paths, so commit sees the previewer's version of the list.
                    imagePreviewer = new ImagePageDialog(EditFromStudentDetailActivity.this, mAdapter.getImagePaths(), position, false);
                    imagePreviewer.setListCallback(new ImagePageDialog.ListCallback() {
                        @Override
                        public void setList(List<ImageSource> list) {
                            mAdapter.setImagePaths(list);
                        }
                    });
                    imagePreviewer.show();
                } else if (position == count) {
                    actionSheet.show();
                } else {
                    imagePreviewer = new ImagePageDialog(EditFromStudentDetailActivity.this, mAdapter.getImagePaths(), position, false);
                    imagePreviewer.setListCallback(new ImagePageDialog.ListCallback() {
                        @Override
                        public void setList(List<ImageSource> list) {
                            mAdapter.setImagePaths(list);
                        }
                    });
                    imagePreviewer.show();
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        }));

        // Created before the picker so onCrop always has a list to add to. onDestroy cancels
        // whatever compressions are still pending.
        subscriptions = new ArrayList<>();
        photoPicker = new ImagePicker(this, new ImagePicker.OnCropListener() {
            @Override
            public void onCrop(String path) {
                // Compression runs asynchronously. Its callback receives the saved file's path and
                // adds it to the adapter as a local image, type 2.
                Subscription s = ImageUtil.compressAndSaveAsync(path, new Action1<String>() {
                    @Override
                    public void call(String s) {
                        //2：本地图片
                        mAdapter.addItem(2, s);
                    }
                });
                subscriptions.add(s);
            }
        });

        // The sheet reports the user's choice to onItemClick(int) below.
        actionSheet = new PhotoSelectDialog(this, this);

        findViewById(R.id.rl_action).setOnClickListener(this);
        findViewById(R.id.rl_student).setOnClickListener(this);

        // The contract extra must be present. Only its id is used; every form field comes from the
        // detail response.
        Contract contract = getIntent().getParcelableExtra("contract");
        id = contract.getContractId();
        RequestHelper.get("http://sandbox.example/api/contract/detail",
                ApiParams.getInstance().buildIdParams(id),
                new VolleyCallback<ContractData>(this) {
                    @Override
                    public void onVolleySuccess(ContractData data) {
                        super.onVolleySuccess(data);
                        // setInfo runs only on a successful response. On failure the form stays
                        // empty, and commit blocks on the missing activity.
                        setInfo(data);
                    }
                });


    }

    private void setInfo(ContractData data) {
        // Any type other than 2 is shown as personal. setChecked here also fires the group
        // listener above, which clears the fields, so it runs before they are filled.
        type = data.getType();
        if (type == 2) {
            rb_company.setChecked(true);
            rb_personal.setChecked(false);
        } else {
            rb_company.setChecked(false);
            rb_personal.setChecked(true);
        }
        // The server's list replaces the field. Each entry goes into the adapter as a network
        // image keyed by its file id, which is the value commit later matches against
        // ImageSource.getUrl.
        initImages = data.getImages();
        for(int i=0;i<initImages.size();i++){
            //1：网络图片
            mAdapter.addItem(1,initImages.get(i).getFileId());
        }
        studentName = data.getStudentName();
        tv_student.setText(studentName);
        studentId = data.getStudentId();
        num.setEditText(data.getNumber());
        name.setEditText(data.getName());
        rl_company_name.setEditText(data.getCompanyName());
        money.setEditText(data.getAmount() + "");
        contact.setEditText(data.getConnect());
        phone.setEditText(data.getPhone());
        tv_begin_time.setText(data.getBeginTime());
        tv_end_time.setText(data.getEndTime());
        tv_remark.setText(data.getRemark());

        actionName = data.getActivityName();
        tv_action.setText(actionName);
        actionId = data.getActivityId();
        studentId = data.getStudentId();
    }

    @Override
    public void onClick(View v) {
        // Handles clicks for the confirm button, the two date rows, the activity and student rows,
        // and the back arrow; any other view falls through.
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
            case R.id.rl_action:
                // A new dialog is built on each tap, shown, and then asked to load. Its listener
                // routes the chosen item to onActionItemClick.
                actionDialog = new ActivitySearchDialog(this);
                actionDialog.show();
                actionDialog.loadActivities();
                actionDialog.setListener(this);
                break;
            case R.id.rl_student:
                // Students are listed per activity, so an activity must be chosen first.
                if (TextUtils.isEmpty(tv_action.getText().toString())) {
                    showToast("请先选择活动");
                } else {
                    studentPopDialog = new StudentPopDialog(this, actionId);
                    studentPopDialog.show();
                    studentPopDialog.loadStudents();
                    studentPopDialog.setListener(this);
                }
                break;
            case R.id.back:
                // Both the back arrow and the system back key finish with RESULT_CANCELED and no
                // data, so the caller can tell an abandoned edit from a saved one.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public void onActionItemClick(int position, String activityId, String activityName) {
        // Choosing an activity updates only the activity fields; the student chosen earlier is
        // kept.
        actionDialog.dismiss();
        actionName = activityName;
        actionId = activityId;
        tv_action.setText(actionName);
    }

    @Override
    public void onItemClick(int position, String studentId, String studentName) {
        // Stores the chosen student. The name gates commit and the id goes to the edit request.
        studentPopDialog.dismiss();
        this.studentId = studentId;
        this.studentName = studentName;
        tv_student.setText(studentName);
    }

    @Override
    public void onStudentSelect(int position, Student student) {
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Shows a date dialog that starts at today and writes the picked date into tv as text from
     * DateUtils.formatDate. Cancelling leaves tv unchanged, and v is not used.
     */
    public void onPickDay(View v, final TextView tv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        @SuppressLint("InflateParams")
        final DatePicker dateView = (DatePicker) View.inflate(this, R.layout.layout_date_pick, null);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        dateView.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);

        builder.setView(dateView).setTitle("请选择日期")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The date is read from the picker's calendar view as epoch milliseconds,
                        // not from its year, month and day fields.
                        long date = dateView.getCalendarView().getDate();
                        tv.setText(DateUtils.formatDate(date));
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 提交信息
     */
    private void commit() {
        // getEditContext reads the current input of each custom row.
        String name1 = name.getEditContext();
        String num1 = num.getEditContext();
        String company = rl_company_name.getEditContext();
        String money1 = money.getEditContext();
        String contact1 = contact.getEditContext();
        String phone1 = phone.getEditContext();
        String beginTime = tv_begin_time.getText().toString().trim();
        String endTime = tv_end_time.getText().toString().trim();
        // Checks run in order and stop at the first failure, which shows one toast. The request is
        // sent only when every check passes, and the company name is required only for type 2.
        if (TextUtils.isEmpty(actionName)) {
            showToast("请先选择活动名称!");
        } else if (TextUtils.isEmpty(studentName)) {
            showToast("请先选择学员!");
        } else if (TextUtils.isEmpty(num1)) {
            showToast("合同编号不能为空!");
        } else if (TextUtils.isEmpty(name1)) {
            showToast("合同名称不能为空!");
        } else if (type == 2 && TextUtils.isEmpty(company)) {
            showToast("公司名称不能为空！");
        } else if (TextUtils.isEmpty(money1)) {
            showToast("合同金额不能为空！");
        } else if (TextUtils.isEmpty(contact1)) {
            showToast("联系人不能为空！");
        } else if (TextUtils.isEmpty(phone1)) {
            showToast("联系方式不能为空！");
        } else if (!CommonUtil.isValidPhone(phone1)) {
            showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(beginTime)) {
            showToast("生效时间不能为空！");
        } else if (TextUtils.isEmpty(endTime)) {
            showToast("到期时间不能为空!");
        } else if (endTime.compareTo(beginTime) <= 0) {
            showToast("到期时间必须在生效时间之后!");
        } else if (mAdapter.getImagePaths().size()==0){
            showToast("必须添加合同照片!");
        } else{
            String remark = tv_remark.getText().toString();
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", id);
                obj.put("activityId", actionId);
                obj.put("activityName", actionName);
                obj.put("amount", Double.parseDouble(money1));
                obj.put("beginTime", beginTime);
                obj.put("companyName", company);
                obj.put("connect", contact1);
                obj.put("endTime", endTime);
                obj.put("name", name1);
                obj.put("number", num1);
                obj.put("phone", phone1);
                obj.put("remark", tv_remark.getText().toString());
                obj.put("studentName", studentName);
                obj.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final List<ImageSource> imgPaths = mAdapter.getImagePaths();
            final StringBuilder sb = new StringBuilder();
            //获取需要删除的图片id
            for(int i = 0;i<initImages.size();i++){
                ContractData.ImagesBean imgItem = initImages.get(i);
                int j;
                for(j=0;j<imgPaths.size();j++){
                    ImageSource itemSource = imgPaths.get(j);
                    if(imgItem.getFileId().equals(itemSource.getUrl()))
                        break;
                }
                //说明当前初始图片在现有联动框中都没有出现过
                if (j== imgPaths.size()&&imgPaths.size()!=0){
                    if(TextUtils.isEmpty(sb)){
                        sb.append(imgItem.getFileId());
                    }else{
                        sb.append(",").append(imgItem.getFileId());
                    }
                }
            }
            StringBuilder sb2 = new StringBuilder();
            // sb2 lists every current image in adapter order, separated by commas. Network images
            // appear by file id and local ones by the name ImageSource.getImageName gives. A
            // source type other than 1 or 2 adds nothing but still gets its comma.
            for(int i=0;i<imgPaths.size();i++){
                ImageSource source = imgPaths.get(i);
                if(i!=0)
                    sb2.append(",");
                switch (source.getFrom()){
                    case 2:
                        sb2.append(ImageSource.getImageName(source.getUrl()));
                        break;
                    case 1:
                        sb2.append(source.getUrl());
                        break;
                }
            }

            //提交数据
            RequestHelper.post("http://sandbox.example/api/contract/edit",
                    ApiParams.getInstance().buildContractFileParams(obj.toString(), sb2.toString(), studentId),
                    new ResponseCallback(this){
                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);
                            try {
                                JSONObject obj = new JSONObject(t);
                                String code = obj.optString("code");
                                String data = obj.optString("data");
                                // Code "100" means success. Any other code shows the server's data
                                // text as the message and keeps the form open.
                                if (code.equals("100")) {
                                    showToast("提交成功");
                                    // Removed images are deleted only after the server accepts the
                                    // edit. When sb is empty, an empty list is sent.
                                    RequestHelper.post("http://sandbox.example/app/image/delete",
                                            ApiParams.getInstance().buildFilenamesParams(sb.toString()),
                                            new HttpCallback(){

                                                @Override
                                                public void onSuccess(String t) {
                                                    super.onSuccess(t);
                                                }

                                                @Override
                                                public void onFailure(VolleyError error) {
                                                    super.onFailure(error);
                                                }
                                            });
                                    // Local files are uploaded only after the server accepts the
                                    // edit. Each upload is sent on its own and a failure is
                                    // reported with a toast.
                                    for(int i=0;i<imgPaths.size();i++){
                                        ImageSource source = imgPaths.get(i);
                                        if(source.getFrom()==2){
                                            uploadImage(source.getUrl());
                                        }
                                    }
                                    // The result list follows the same order as sb2, but local
                                    // files are named with this class's getImageName, the part
                                    // after the last separator.
                                    ArrayList<String> list = new ArrayList<>();
                                    for(int i=0;i<imgPaths.size();i++){
                                        ImageSource source = imgPaths.get(i);
                                        if(source.getFrom()==1)
                                            list.add(source.getUrl());
                                        else if(source.getFrom()==2)
                                            list.add(getImageName(imgPaths.get(i).getUrl()));
                                    }
                                    Intent data1 = new Intent();
                                    data1.putStringArrayListExtra("data", list);
                                    // The caller receives the names under "data" with RESULT_OK.
                                    // The activity closes without waiting for the uploads or the
                                    // deletion to finish.
                                    setResult(RESULT_OK,data1);
                                    finish();
                                } else {
                                    showToast(data);
                                }
                            } catch (JSONException e) {
                                // A response that cannot be parsed is only printed: no toast is
                                // shown and the activity stays open.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    //返回文件名
    private String getImageName(String path) {
        // Returns the text after the last File.separator. Example: "/a/b/c.jpg" gives "c.jpg". An
        // empty or null path, a path with no separator such as "c.jpg", or a path ending in a
        // separator gives an empty string.
        if (!TextUtils.isEmpty(path)) {
            int start = path.lastIndexOf(File.separator);
            if (start != -1 && start != path.length() - 1) {
                return path.substring(start + 1, path.length());
            }
        }
        return "";
    }

    private void uploadImage(String path) {
        // The upload is keyed by the file name from getImageName, the same name that commit
        // returns to the caller.
        String name = getImageName(path);
        RequestHelper.post("http://sandbox.example/web/image/upload",
                ApiParams.getInstance().buildImageUploadParams(name, path),
                new HttpCallback() {
                    @Override
                    public void onFailure(VolleyError error) {
                        super.onFailure(error);
                        // The activity finishes right after the uploads start, so this toast is
                        // built on the application context rather than on the activity.
                        Toast.makeText(getApplicationContext(), "合同照片上传失败：" + name, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onItemClick(int id) {
        // 0 opens the camera, 1 opens the gallery, and 2 only closes the sheet; other ids are
        // ignored. The picked image comes back through onActivityResult.
        switch (id) {
            case 0:
                photoPicker.openCamera();
                actionSheet.dismiss();
                break;
            case 1:
                photoPicker.openGallery();
                actionSheet.dismiss();
                break;
            case 2:
                actionSheet.dismiss();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the picker finish its camera or gallery flow and call onCrop.
        // Without this call, new photos never reach the adapter.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending compressions so their callbacks cannot add items to the adapter of a
        // destroyed activity.
        for (Subscription s : subscriptions) {
            if (!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }
}
