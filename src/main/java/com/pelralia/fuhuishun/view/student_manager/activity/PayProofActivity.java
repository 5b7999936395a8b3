/*
 * Collects up to five payment proof images and a remark for one student's activity, then submits
 * them. Images already on the server are loaded from the Proof extra as type 1. New photos go from
 * the camera or gallery through ImagePicker and an async compress before they are added as type 2.
 * The compress subscriptions are kept so that onDestroy can cancel them. On confirm, the image
 * file names are posted with the remark; only after a "100" reply is each image uploaded on its
 * own. The "from" extra then chooses where the user goes, both after a successful submit and on
 * back.
 */
package com.pelralia.fuhuishun.view.student_manager.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.assistant.Proof;
import com.pelralia.fuhuishun.bean.contract_manager.ImageSource;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.utils.HorizontalSpaceItemDecoration;
import com.pelralia.fuhuishun.utils.ImageUtil;
import com.pelralia.fuhuishun.utils.ImagePicker;
import com.pelralia.fuhuishun.utils.ItemClickHelper;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.utils.skim.ImagePageDialog;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.activity_center.activity.ActionCenterActivity;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ContractImageAdapter;
import com.pelralia.fuhuishun.widget.dialog.PhotoSelectDialog;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.http.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class PayProofActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView confirm;
    private Proof proof;
    private RecyclerView payProof;
    private PhotoSelectDialog selectDialog;
    private ImagePicker photoPicker;
    private ImagePageDialog imagePreviewer;
    private EditText et_remark;
    private ContractImageAdapter mAdapter;
    /**
     * Set to one of the FROM_* constants from the Intent, defaulting to FROM_STUDENT_DETAILS; it
     * drives back navigation and what happens after a successful submit.
     */
    private int from;
    /**
     * Holds every compress task started in onCrop, so onDestroy can unsubscribe the ones still
     * pending and stop them adding items to the adapter after the screen is gone.
     */
    private List<Subscription> subscriptions;

    /**
     * The caller passes one of these three values as the "from" extra. Details returns a result to
     * its caller, while manager and action center restart their screens with CLEAR_TOP.
     */
    public static final int FROM_STUDENT_DETAILS = 1;
    public static final int FROM_STUDENT_MANAGER = 2;
    public static final int FROM_ACTION_CENTER = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_proof;
    }

    @Override
    protected void initView() {
        final Intent intent = getIntent();
        from = intent.getIntExtra("from", FROM_STUDENT_DETAILS);
        proof = intent.getParcelableExtra("proof");
        //确定
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        //标题
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("支付凭证");
        ivBack = (ImageView) findViewById(R.id.back);
        ivBack.setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);

        TextView activityName = (TextView) findViewById(R.id.activity_name);
        activityName.setText(proof.getActivityName());
        TextView studentName = (TextView) findViewById(R.id.student_name);
        studentName.setText(proof.getStudentName());
        et_remark = (EditText) findViewById(R.id.tv_remark);
        //RecyclerView
        payProof = (RecyclerView) findViewById(R.id.pay_proof);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        payProof.setLayoutManager(linearLayoutManager);
        payProof.addItemDecoration(new HorizontalSpaceItemDecoration(10, 10));
        payProof.addOnItemTouchListener(new ItemClickHelper(payProof, new ItemClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //不足5张图片时最后一项为添加按钮
                int maxSize = mAdapter.getItemCount() - 1;
                // With five or more images there is no add tile, so every position opens the
                // previewer. Below five, the last position is the add tile; for example, 3 images
                // give 4 items, maxSize 3, and tapping position 3 opens the photo source dialog.
                if (mAdapter.getRealCount() >= 5) {
                    List<ImageSource> imagePaths = mAdapter.getImagePaths();
                    if (imagePaths == null || imagePaths.size() == 0) {
                        return;
                    }
                    imagePreviewer = new ImagePageDialog(PayProofActivity.this, mAdapter.getImagePaths(), position, false);
                    // The previewer can change the list, and this callback writes its result back
                    // into the adapter, so changes made while previewing show up on this screen.
                    imagePreviewer.setListCallback(new ImagePageDialog.ListCallback() {
                        @Override
                        public void setList(List<ImageSource> source) {
                            mAdapter.setImagePaths(source);
                        }
                    });
                    imagePreviewer.show();
                } else {
                    if (position == maxSize) {
                        selectDialog.show();
                    } else {
                        List<ImageSource> imagePaths = mAdapter.getImagePaths();
                        if (imagePaths == null || imagePaths.size() == 0) {
                            return;
                        }
                        imagePreviewer = new ImagePageDialog(PayProofActivity.this, mAdapter.getImagePaths(), position, false);
                        imagePreviewer.setListCallback(new ImagePageDialog.ListCallback() {
                            @Override
                            public void setList(List<ImageSource> source) {
                                mAdapter.setImagePaths(source);
                            }
                        });
                        imagePreviewer.show();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        mAdapter = new ContractImageAdapter(this);
        payProof.setAdapter(mAdapter);

        subscriptions = new ArrayList<>();
        photoPicker = new ImagePicker(this, new ImagePicker.OnCropListener() {
            @Override
            public void onCrop(String uriPath) {
                // The cropped image is compressed off the main thread, and the saved path is added
                // as type 2 (local) only when the compress finishes.
                Subscription subscription = ImageUtil.compressAndSaveAsync(uriPath, new Action1<String>() {
                    @Override
                    public void call(String path) {
                        //本地图片
                        mAdapter.addItem(2, path);
                    }
                });
                subscriptions.add(subscription);
            }
        });
        selectDialog = new PhotoSelectDialog(this, new PhotoSelectDialog.OnPhotoOptionListener() {
            @Override
            public void onItemClick(int option) {
                // Options are positional: 0 camera, 1 gallery, 2 cancel. Each choice closes the
                // dialog; the picked image returns later through onActivityResult.
                switch (option) {
                    case 0:
                        //拍照
                        photoPicker.openCamera();
                        selectDialog.dismiss();
                        break;
                    case 1:
                        //从相册中选择
                        photoPicker.openGallery();
                        selectDialog.dismiss();
                        break;
                    case 2:
                        //取消
                        selectDialog.dismiss();
                        break;
                }
            }
        });

        // Images already stored for this proof are added as type 1, so they appear next to new
        // local images and keep their server URL.
        if (proof != null) {
            if (proof.getImages() != null) {
                if (proof.getImages().size() > 0) {
                    for (int i = 0; i < proof.getImages().size(); i++) {
                        //服务器图片
                        mAdapter.addItem(1, proof.getImages().get(i));
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera, gallery and crop results are passed to the picker, which calls onCrop once an
        // image is ready.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                switch (from) {
                    case FROM_STUDENT_DETAILS:
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                    case FROM_STUDENT_MANAGER:
                        confirmFromStudentManager(null);
                        break;
                    case FROM_ACTION_CENTER:
                        Intent intent = new Intent(PayProofActivity.this, ActionCenterActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.confirm:
                final List<ImageSource> imgPaths = mAdapter.getImagePaths();
                // Submitting requires at least one image; with none, a toast is shown and nothing
                // is posted.
                if (imgPaths.size() == 0) {
                    Toast.makeText(PayProofActivity.this, "请至少提供一张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                //上传图片路径
                StringBuilder imageName = new StringBuilder();
                // Only the last path segment of each image is sent, comma-joined, so
                // "/sdcard/a.jpg" and "/sdcard/b.png" become "a.jpg,b.png".
                for (int i = 0; i < imgPaths.size(); i++) {
                    if (i == 0) {
                        imageName.append(getImageName(imgPaths.get(i).getUrl()));
                    } else {
                        imageName.append(",").append(getImageName(imgPaths.get(i).getUrl()));
                    }
                }
                String remark = et_remark.getText().toString();
                // ResponseCallback is given this Activity, and only onSuccess is overridden here;
                // the record is posted before any image upload starts.
                RequestHelper.post("http://api-sandbox.example/api/student/pay/upload", ApiParams.getInstance().buildStudentRemarkEncodedParams(proof.getStudentId(), proof.getActivityId(), imageName.toString(), remark), new ResponseCallback(this) {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            String code = jsonObject.optString("code");
                            String data = jsonObject.optString("data");
                            if (TextUtils.equals(code, "100")) {
                                ToastUtil.show(PayProofActivity.this, "上传支付凭证成功，等待审核中");
                                // Image files are uploaded one by one only after the proof record
                                // succeeds; navigation does not wait for them, and a failed upload
                                // of a local file is reported with a toast.
                                for (int i = 0; i < imgPaths.size(); i++) {
                                    uploadImage(imgPaths.get(i).getUrl());
                                }
                                switch (from) {
                                    case FROM_STUDENT_DETAILS:
                                        // The caller gets the server images back as full URLs and
                                        // the new local images as bare file names, in list order,
                                        // under the "data" extra with RESULT_OK.
                                        List<String> list = new ArrayList<>();
                                        for (int i = 0; i < imgPaths.size(); i++) {
                                            ImageSource source = imgPaths.get(i);
                                            if (source.getFrom() == 1) {
                                                //服务器图片
                                                list.add(source.getUrl());
                                            } else if (source.getFrom() == 2) {
                                                //本地图片
                                                list.add(getImageName(imgPaths.get(i).getUrl()));
                                            }
                                        }
                                        Intent intent = new Intent();
                                        intent.putStringArrayListExtra("data", (ArrayList<String>) list);
                                        PayProofActivity.this.setResult(RESULT_OK, intent);
                                        finish();
                                        break;
                                    case FROM_STUDENT_MANAGER:
                                        confirmFromStudentManager(null);
                                        break;
                                    case FROM_ACTION_CENTER:
                                        Intent intent1 = new Intent(PayProofActivity.this, ActionCenterActivity.class);
                                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent1);
                                        break;
                                }
                            } else {
                                // A non-"100" reply shows the server's "data" text and keeps the
                                // user on the screen.
                                ToastUtil.show(PayProofActivity.this, data);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }
    }

    private void uploadImage(final String path) {
        // Sends each image's file name and path; a success needs no handling.
        RequestHelper.post("http://api-sandbox.example/web/image/upload", ApiParams.getInstance().buildImageUploadParams(getImageName(path), path), new HttpCallback() {
            @Override
            public void onSuccess(String t) {
            }

            @Override
            public void onFailure(VolleyError error) {
                // A failure toast is shown only when the path is an existing local file, so failed
                // server-URL entries are not reported to the user.
                if (new File(path).isFile()) {
                    Toast.makeText(getApplicationContext(), "图片上传失败：" + getImageName(path), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns the text after the last File.separator. "/a/b/c.jpg" gives "c.jpg". A path with no
     * separator, or one ending in a separator such as "/a/b/", is returned whole. A null or empty
     * path gives "".
     */
    private String getImageName(String localPath) {
        String imageName = "";
        if (!TextUtils.isEmpty(localPath)) {
            imageName = localPath;
            int lastIndex = localPath.lastIndexOf(File.separator);
            if (lastIndex != -1 && lastIndex != localPath.length() - 1) {
                imageName = localPath.substring(lastIndex + 1, localPath.length());
            }
        }
        return imageName;
    }

    @Override
    public void onBackPressed() {
        // Matches the back button in onClick; only here does an unknown "from" value fall through
        // to the default back behavior.
        switch (from) {
            case FROM_STUDENT_DETAILS:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case FROM_STUDENT_MANAGER:
                confirmFromStudentManager(null);
                break;
            case FROM_ACTION_CENTER:
                Intent intent = new Intent(PayProofActivity.this, ActionCenterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            default:
                super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels compress tasks that are still running, so their callbacks do not touch the
        // adapter of a destroyed Activity.
        for (Subscription s : subscriptions) {
            if (!s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }

    private void confirmFromStudentManager(Intent parent) {
        // Role indexes 11, 1, 6 and 14 open the StudentManagerActivity in the module package; any
        // other index opens the one in this package. Both are reached with CLEAR_TOP and
        // SINGLE_TOP.
        int flagRoleIndex = TileBuilder.resolveRoleIndex();
        Intent intent;
        if (flagRoleIndex == 11 || flagRoleIndex == 1 || flagRoleIndex == 6 || flagRoleIndex == 14) {
            intent = new Intent(PayProofActivity.this, com.pelralia.fuhuishun.module.student_manager.activity.StudentManagerActivity.class);
        } else {
            intent = new Intent(PayProofActivity.this, StudentManagerActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
