/*
 * Lets a user enter a student's ID number and attach at least two ID photos, or just view them
 * when the student already has a number and two photos and the check result is not 3. initView
 * picks the mode. In the editable mode, photos come from camera or gallery via PhotoSelectDialog
 * and ImagePicker, are processed asynchronously and are added to the strip. Confirm runs doNext,
 * which checks a changed number with the server, then uploads every photo. It then either posts
 * the student and hands the photo URLs back to the caller, or opens CompleteStudentActivity.
 * isNeedEditIdCard is shared between doNext and the verifyIdCard callback.
 */
package com.pelralia.fuhuishun.view.contract_manager.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.bean.contract_manager.ImageSource;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.HorizontalSpaceItemDecoration;
import com.pelralia.fuhuishun.utils.ImagePicker;
import com.pelralia.fuhuishun.utils.ImageUtil;
import com.pelralia.fuhuishun.utils.ItemClickHelper;
import com.pelralia.fuhuishun.utils.skim.ImagePageDialog;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ContractImageAdapter;
import com.pelralia.fuhuishun.view.contract_manager.adapter.IDImageAdapter;
import com.pelralia.fuhuishun.widget.MyRelativeLayout;
import com.pelralia.fuhuishun.widget.dialog.ImagePreviewDialog;
import com.pelralia.fuhuishun.widget.dialog.PhotoSelectDialog;
import com.kymjs.rxvolley.client.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Handles the back and confirm clicks itself and receives the camera, gallery or cancel choice
 * from PhotoSelectDialog.
 */
public class AddIdCardActivity extends BaseActivity implements View.OnClickListener,
        PhotoSelectDialog.OnPhotoOptionListener {

    /**
     * Built only in editable mode; shown when the last strip item is tapped while fewer than two
     * real photos exist.
     */
    private PhotoSelectDialog bottomDialog;

    /**
     * Comes from the "student" extra, or is rebuilt from the AddStudent extra when that is
     * present.
     */
    private Student student;

    /**
     * True while the typed ID number still needs a server check; raised in doNext when the number
     * changes and cleared by verifyIdCard when the server answers "100".
     */
    private boolean isNeedEditIdCard;
    private MyRelativeLayout tv_idCard;
    /**
     * Created in both modes but attached to the list only in editable mode; doNext reads its image
     * paths.
     */
    private ContractImageAdapter mAdapter;//身份证合同公用

    private ImagePicker photoPicker;
    /**
     * Used only in read-only mode.
     */
    private IDImageAdapter idAdapter;
    /**
     * Pending ImageUtil.processImage work, unsubscribed in onDestroy.
     */
    private List<Subscription> subscriptions;
    private boolean isCompleteID;
    /**
     * Stays -1 unless isCompleteStudent finds a complete student; a value of 3 reopens editing for
     * a complete student.
     */
    private int idCheckResult = -1;//身份证审核结果
    /**
     * Non-null only when started with "mStudent"; together with "isForResult" it makes doNext
     * return the photos instead of moving on.
     */
    private AddStudent addStudent;
    private ImagePageDialog imageSkimmer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_id_card;
    }

    @Override
    protected void initView() {
        student = getIntent().getParcelableExtra("student");
        // A student's enrolment page (StudentDetailsPayContentActivity) sends its AddStudent under
        // "mStudent" and waits for the photos (isForResult).
        addStudent = getIntent().getParcelableExtra("mStudent");
        if (addStudent != null) {
            // Only id, name, sex, phone and ID number are copied; no ID photos are set here.
            student = new Student();
            student.setId(addStudent.id);
            student.setName(addStudent.name);
            student.setSex(addStudent.sex);
            student.setPhone(addStudent.phone);
            student.setIdCard(addStudent.idCard);
        }
        // Must run before the mode check below, because it also loads idCheckResult.
        isCompleteID = isCompleteStudent();
        // Sets isNeedEditIdCard true only when there is no student or no ID number yet.
        needVerifyIdCard();
        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("添加身份证照片");
        findViewById(R.id.back).setOnClickListener(this);
        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        // For a complete student, confirm either moves straight on (result not 3) or re-submits
        // the photos (result 3).
        if (isCompleteID) {
            btn_confirm.setText("确定");
        }

        TextView tv_studentInfo = (TextView) findViewById(R.id.tv_stu_info);
        tv_studentInfo.setText("姓名：" + student.getName() + "\n" + "性别：" + student.getSex()
                + "\n" + "联系电话：" + student.getPhone());

        tv_idCard = (MyRelativeLayout) findViewById(R.id.tv_idCard);
        tv_idCard.setTextName("身份证号码:");
        if (TextUtils.isEmpty(student.getIdCard())) {
            tv_idCard.setHint("请输入身份证号码");
        } else {
            tv_idCard.setEditText(student.getIdCard());
        }
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_horizontalView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ContractImageAdapter(this, true);//① 创建adapter
        mRecyclerView.addItemDecoration(new HorizontalSpaceItemDecoration(10,10));
        // Editable mode: student incomplete, or complete with a check result of 3; every other
        // case falls to the read-only branch.
        if (!isCompleteID || idCheckResult == 3) {
            mRecyclerView.setAdapter(mAdapter);//② 设置adapter
            // Existing photos are preloaded as type 1 items only for a complete student; an
            // incomplete one starts with an empty strip.
            if (isCompleteID) {
                for (int i = 0; i < student.getIdCardPics().size(); i++) {
                    mAdapter.addItem(1, student.getIdCardPics().get(i));
                }
            }
            mRecyclerView.addOnItemTouchListener(new ItemClickHelper(mRecyclerView,   //③ 给RecyclerView添加ItemClick监听
                    new ItemClickHelper.ItemClickListener() {
                        @Override
                        public void onItemClick(View v, int position) {
                            int count = mAdapter.getItemCount();
                            // With two or more real photos every tap opens the preview; below
                            // that, the last position (count - 1) opens the photo dialog and the
                            // others preview.
                            if (mAdapter.getRealCount() >= 2) {
                                List<ImageSource> imagePaths = mAdapter.getImagePaths();
                                if (imagePaths == null || imagePaths.size() == 0) return;
                                imageSkimmer = new ImagePageDialog(AddIdCardActivity.this, imagePaths, position, false);
                                // The list the skimmer reports replaces the adapter's paths.
                                imageSkimmer.setListCallback(new ImagePageDialog.ListCallback() {
                                    @Override
                                    public void setList(List<ImageSource> list) {
                                        mAdapter.setImagePaths(list);
                                    }
                                });
                                imageSkimmer.show();
                            } else {
                                if (position == count - 1) {
                                    bottomDialog.show();
                                } else {
                                    List<ImageSource> imagePaths = mAdapter.getImagePaths();
                                    if (imagePaths == null || imagePaths.size() == 0) return;
                                    imageSkimmer = new ImagePageDialog(AddIdCardActivity.this, imagePaths, position, false);
                                    imageSkimmer.setListCallback(new ImagePageDialog.ListCallback() {
                                        @Override
                                        public void setList(List<ImageSource> list) {
                                            mAdapter.setImagePaths(list);
                                        }
                                    });
                                    imageSkimmer.show();
                                }
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    }));
            subscriptions = new ArrayList<>();
            // After camera or gallery and cropping, onCrop gets the path; processImage delivers a
            // new path asynchronously, which is added as a type 2 item.
            photoPicker = new ImagePicker(this, new ImagePicker.OnCropListener() {
                @Override
                public void onCrop(String imagePath) {
                    Subscription subscription = ImageUtil.processImage(imagePath, new Action1<String>() {
                        @Override
                        public void call(String s) {
                            mAdapter.addItem(2, s);
                        }
                    });
                    // Kept so onDestroy can cancel work still running when the screen closes.
                    subscriptions.add(subscription);
                }
            });//添加图片选取器对象到成员变量
            // The dialog reports the chosen option through this activity's onItemClick.
            bottomDialog = new PhotoSelectDialog(this, this);
        } else {
            // Read-only mode: the number is locked, and tapping a photo opens a full-screen
            // preview of that URL.
            tv_idCard.setCanEdit(false);
            final List<String> idImages = student.getIdCardPics();
            idAdapter = new IDImageAdapter(this, idImages);
            mRecyclerView.setAdapter(idAdapter);//② 设置adapter
            idAdapter.setList(idImages);
            idAdapter.setOnItemClickLisetener(new IDImageAdapter.ClickListener() {
                @Override
                public void onAdapterItemClick(int position) {
                    new ImagePreviewDialog(AddIdCardActivity.this
                            , R.style.fullDialog, idImages.get(position)).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                doNext();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * May run twice: a new or changed number first triggers verifyIdCard, whose "100" answer calls
     * doNext again with the flag cleared.
     */
    private void doNext() {
        // Complete and not reopened: nothing is saved here, the student just moves on to
        // CompleteStudentActivity.
        if (isCompleteID && idCheckResult != 3) {
            Intent intent = new Intent(AddIdCardActivity.this, CompleteStudentActivity.class);
            intent.putExtra("student", student);
            startActivity(intent);
            finish();
            return;
        }
        String idCard = tv_idCard.getEditContext();
        final List<String> imgs = new ArrayList<>();
        // Compared before setIdCard overwrites the stored number, so the second call after
        // verification sees equal values and does not raise the flag again.
        if (!TextUtils.equals(idCard, student.getIdCard())) {
            isNeedEditIdCard = true;
        }
        student.setIdCard(idCard);
        if (TextUtils.isEmpty(idCard)) {
            showToast("身份证号码不能为空!");
        } else if (isNeedEditIdCard) {//验证新添加的身份证号码是否录入,如果已经有了就不需要再验证了
            // Stops here; photos are handled only when the server answers "100" and doNext runs
            // again.
            verifyIdCard(idCard, student.getId());
        } else {
            // Fewer than two photos, e.g. only one, shows the toast and uploads nothing.
            if (mAdapter.getImagePaths().size() < 2) {
                showToast("请添加身份证正反面照片!");
                return;
            } else {
                List<ImageSource> imagePaths = mAdapter.getImagePaths();

                StringBuilder pics = new StringBuilder();
                // Joins image names with commas and no leading separator, e.g. names n1 and n2
                // give "n1,n2".
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (i == 0) {
                        pics.append(ImageSource.getImageName(imagePaths.get(i).getUrl()));
                    } else {
                        pics.append("," + ImageSource.getImageName(imagePaths.get(i).getUrl()));
                    }
                }
                // Each upload is fired without waiting for its response, so the next step starts
                // before uploads finish.
                for (int i = 0; i < imagePaths.size(); i++) {
                    uploadImage(imagePaths.get(i).getUrl());//上传初始人员的时候所有照片都传
                    imgs.add(imagePaths.get(i).getUrl());
                }
                // Returns to the caller only when started with "mStudent" and "isForResult" true;
                // otherwise CompleteStudentActivity gets the comma-joined names under "imgs".
                if (addStudent != null && getIntent().getBooleanExtra("isForResult", false)) {
                    saveIdCardForResult(idCard, pics.toString(), imgs);
                    return;
                }
                Intent intent = new Intent(AddIdCardActivity.this, CompleteStudentActivity.class);
                intent.putExtra("student", student);
                intent.putExtra("imgs", pics.toString());
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Asks the server whether this number is already used, sending the student id with it.
     */
    private void verifyIdCard(final String newIdCard, String studentId) {
        ApiParams apiParams = ApiParams.getInstance();
        RequestHelper.get("https://sandbox.example/api/student/isIdCardExisit", apiParams.
                buildIdCardParams(studentId, newIdCard), new ResponseCallback(this) {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Matched by substring, "100" first: a body containing "100" accepts and reruns
                // doNext, one containing only "101" shows the toast, and any other body does
                // nothing.
                if (s.contains("100")) {
                    isNeedEditIdCard = false;
                    doNext();
                } else if (s.contains("101")) {
                    showToast("身份证已存在");
                    isNeedEditIdCard = true;
                }
            }
        });
    }

    /**
     * For the enrolment page: stores the ID number and photos on the student, then hands the
     * photos back (RESULT_OK, "data").
     */
    private void saveIdCardForResult(String idCard, String pics, final List<String> imgs) {
        // Set before the params are built, so the POST carries the new number and the comma-joined
        // image names.
        addStudent.idCard = idCard;
        addStudent.idCardPics = pics;
        RequestHelper.post("https://sandbox.example/api/student/edit/add", ApiParams.getInstance()
                .buildAddStudentParams(addStudent), new VolleyCallback<String>(this) {
            @Override
            public void onVolleySuccess(String result) {
                // Only this success callback sets the result and finishes; the returned list holds
                // full URLs, not names.
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("data", new ArrayList<>(imgs)));
                finish();
            }
        });
    }

    /**
     * Posts one image under its name; the response is not used beyond the superclass handler.
     */
    private void uploadImage(String path) {
        ApiParams apiParams = ApiParams.getInstance();
        RequestHelper.post("https://sandbox.example/web/image/upload", apiParams.
                buildImageUploadParams(ImageSource.getImageName(path), path), new HttpCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 0:
                photoPicker.openCamera();
                bottomDialog.dismiss();
                break;
            case 1:
                photoPicker.openGallery();
                bottomDialog.dismiss();
                break;
            case 2:
                bottomDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Complete means a non-empty ID number and at least two photos, e.g. a number with one photo
     * gives false. Only the complete case reads the check result, so idCheckResult stays -1
     * otherwise.
     */
    private boolean isCompleteStudent() {
        if (student == null) {
            isNeedEditIdCard = true;
            return false;
        } else {
            if (TextUtils.isEmpty(student.getIdCard()) ||
                    student.getIdCardPics() == null || student.getIdCardPics().size() < 2) {
                return false;
            } else {
                idCheckResult = student.getIdcheckResult();
                return true;
            }
        }
    }

    /**
     * True only when company name, address, home address and hobby are all non-empty; a null
     * student gives false.
     */
    private boolean isCompleteInfo() {
        if (student == null) {
            return false;
        } else {
            if (TextUtils.isEmpty(student.getCompanyName()) ||
                    TextUtils.isEmpty(student.getAddress()) ||
                    TextUtils.isEmpty(student.getHomeAddr()) ||
                    TextUtils.isEmpty(student.getHobby())) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * False only when a number is already on file, so it is checked again only if doNext sees it
     * changed.
     */
    private void needVerifyIdCard() {
        if (student == null) {
            isNeedEditIdCard = true;
        } else {
            if (TextUtils.isEmpty(student.getIdCard())) {
                isNeedEditIdCard = true;
            } else {
                isNeedEditIdCard = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker handles the camera, gallery and crop results and then calls onCrop.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list exists only in editable mode; unsubscribing stops pending processImage
        // callbacks from adding items after the screen is destroyed.
        if (subscriptions != null) {
            for (Subscription subscription : subscriptions) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
        }
    }
}
