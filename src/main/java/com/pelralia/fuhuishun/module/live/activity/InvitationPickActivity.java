/*
 * Lets the user pick an invitation template in a PickView for the activity named in the launch
 * intent, upload the chosen image, save it on the device and open a share dialog. On start,
 * loadInvitationInfo fetches the invitation info, stores the share text and watch URL, then
 * fetches the template image list for the PickView. The confirm button sends the current bitmap
 * through uploadInvitationImage. That method uploads the file, submits its name with the act id,
 * saves it locally, then shows a toast and calls shareInvitation on the main thread. The act id
 * and share fields are shared between these chains, and shareInvitation rebuilds the local save
 * path from the same PickView position.
 */
package com.pelralia.fuhuishun.module.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.Myapplication;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.live.InvitationImageBean;
import com.pelralia.fuhuishun.bean.live.InvitationInfo;
import com.pelralia.fuhuishun.bean.live.UploadImgBean;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiClient;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.ApiException;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.HttpResult;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.engine.RxSchedulers;
import com.pelralia.fuhuishun.engines_and_services.share.ShareData;
import com.pelralia.fuhuishun.engines_and_services.share.ShareDialog;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.widget.PickView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class InvitationPickActivity extends BaseActivity {

    private PickView pickView;
    /**
     * Read from the act_id extra in initView before loadInvitationInfo runs. It is sent with the
     * info request and the submit call, and is passed to the PickView's share info.
     */
    private String actId;
    /**
     * Filled from the server's share title in loadInvitationInfo and stays null until that
     * response has been applied.
     */
    private String shareTitle;
    private String shareDescription;
    private String defaultText = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_pick;
    }

    @Override
    protected void initView() {
        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.title)).setText("选择邀请函模版");

        pickView = (PickView)findViewById(R.id.pv);
        findViewById(R.id.btn_insure_invitationpick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = pickView.getCurrentBitmap();
                // The button does nothing while the PickView has no current bitmap.
                if (bitmap != null) {
                    uploadInvitationImage(bitmap);
                }
            }
        });

        // Must be set before loadInvitationInfo, which sends it with the first request.
        actId = getIntent().getStringExtra("act_id");

        loadInvitationInfo();
    }

    private void uploadInvitationImage(final Bitmap bitmap) {
        // One random UUID name is used both as the multipart file name and as the name the submit
        // call refers to, so the two requests point at the same upload.
        String imgName = UUID.randomUUID().toString() + ".jpg";

        //将bitmap转为JPEG,再将JPEG转为byte[],再构建MediaType
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is used for the uploaded copy, while the local copy written by
        // saveInvitationImage uses 60.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), baos.toByteArray());

        //传入参数:1,表单字段名; 2,图片名; 3,body
        final MultipartBody.Part multiPart = MultipartBody.Part.createFormData("file", imgName,body);
        //先上传文件,再根据状态码处理结果
        mCommonDialog.show();

        ApiClient.getSandboxApi().uploadImage("YOUR_APP_KEY", Myapplication.token, imgName, multiPart)
                .concatMap(new Func1<HttpResult<String>, Observable<UploadImgBean>>() {
                    @Override
                    public Observable<UploadImgBean> call(HttpResult<String> httpResult) {
                        // Any code other than 100 ends the chain with an ApiException, so the
                        // submit call, the save and the share never run and onError only closes
                        // the dialog.
                        if (httpResult.getCode() != 100) {
                            return Observable.error(new ApiException());
                        }
                        return ApiClient.getSandboxApi().submitInvitationImage("YOUR_APP_KEY", Myapplication.token,
                                imgName, actId);
                    }
                }).doOnNext(new Action1<UploadImgBean>() {
                    @Override
                    public void call(UploadImgBean uploadImgBean) {
                        saveIfSuccess(uploadImgBean);
                    }

                    private void saveIfSuccess(UploadImgBean bean) {
                        // This runs upstream of observeOn(mainThread), so the file write happens
                        // off the UI thread, and the logged name shows which thread it was. The
                        // position read here names the file that shareInvitation later points to.
                        if (bean.getCode() == 100) {
                            LogUtils.d(Thread.currentThread().getName());
                            saveInvitationImage(InvitationPickActivity.this, bitmap, pickView.getCurrentPositon());
                        }
                    }
                }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadImgBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                    }

                    @Override
                    public void onNext(UploadImgBean bean) {
                        onUploadResult(bean);
                    }

                    private void onUploadResult(UploadImgBean bean) {
                        dismissDialog();
                        // Only code 100 leads to the toast and the share dialog. Other codes just
                        // close the progress dialog.
                        if (bean.getCode() == 100) {
                            Toast.makeText(InvitationPickActivity.this, "邀请函图片已保存至手机相册", Toast.LENGTH_SHORT).show();
                            shareInvitation(bitmap);
                        }
                    }
                });
    }


    private void shareInvitation(Bitmap bitmap) {

        ShareData shareData = new ShareData();
        if(shareDescription==null){
            shareDescription=getIntent().getStringExtra("broad_name");
        }
        if(shareTitle==null){
            shareTitle=getIntent().getStringExtra("broad_name");
        }
        // The shared title is the broad_name extra, and the description joins the logged-in user's
        // real name with that same extra.
        shareTitle=getIntent().getStringExtra("broad_name");
        shareDescription=LoginUser.getInstance().getRealName()+"诚邀您观看 "+getIntent().getStringExtra("broad_name")+"，一起去围观！创业大咖，为您揭晓...?";
        shareData.setTitle(shareTitle);
        // This is the URL the PickView holds, which loadInvitationInfo set from the server's watch
        // URL.
        shareData.setUrl(pickView.getUrl());
        shareData.setImage(bitmap);
        // This is the same path saveInvitationImage writes to. For example, position 2 gives the
        // app's external Pictures dir plus 2.jpg.
        shareData.setImagePath(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), pickView.getCurrentPositon() + ".jpg").getAbsolutePath());
        // The Weibo text adds the link on its own line after the description, while the other
        // platforms get the description alone.
        shareData.setWeiboText(shareDescription + "\n" + pickView.getUrl());
        shareData.setText(shareDescription);
        ShareDialog shareDialog = new ShareDialog(this, shareData);
        shareDialog.show();
    }
    private void loadInvitationInfo() {
        ApiClient.getSandboxApi().getInvitationInfo(Myapplication.token, actId, LoginUser.getInstance().getId(), "YOUR_APP_KEY")
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .compose(bindToLifecycle())
                .map(new Func1<HttpResult<InvitationInfo>, InvitationInfo>() {
                    @Override
                    public InvitationInfo call(HttpResult<InvitationInfo> listBeanHttpResult) {
                        return listBeanHttpResult.getData();
                    }
                })
                .doOnNext(new Action1<InvitationInfo>() {
                    @Override
                    public void call(InvitationInfo infoBean) {
                        applyInfo(infoBean);

                    }

                    private void applyInfo(InvitationInfo info) {
                        // The share fields and PickView share info are applied before the template
                        // request starts, so setShareInfo always comes before setImagesUrl.
                        shareDescription = info.getShareDes();
                        shareTitle = info.getShareTitle();
                        pickView.setShareInfo(actId, info.getWatchUrl(), info.getActName());
                    }
                })
                .concatMap(new Func1<InvitationInfo, Observable<HttpResult<InvitationImageBean>>>() {
                    @Override
                    public Observable<HttpResult<InvitationImageBean>> call(InvitationInfo invitationInfo) {
                        // The info value is only a trigger, since this request uses none of its
                        // fields. concatMap makes the list request wait until the info has arrived
                        // and been applied.
                        return ApiClient.getSandboxApi().getInvitationImages("YOUR_APP_KEY", Myapplication.token);
                    }
                })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Subscriber<InvitationImageBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(InvitationImageBean listBean) {
                        showImages(listBean);
                    }

                    private void showImages(InvitationImageBean bean) {
                        // The PickView gets the picture list from the response and builds its
                        // selectable templates from it.
                        pickView.setImagesUrl(bean.getPics());
                    }
                });
    }

    /**
     * Both extras are needed: act_id drives the requests and broad_name becomes the share title
     * and text.
     */
    public static void launch(Context context, String id, String broad_name) {
        Intent intent = new Intent();
        intent.setClass(context, InvitationPickActivity.class);
        intent.putExtra("act_id", id);
        intent.putExtra("broad_name", broad_name);
        context.startActivity(intent);
    }

    public static boolean saveInvitationImage(Context context, Bitmap bitmap,int i) {
        // The app-specific external Pictures directory is used, so no separate storage path is
        // built here.
        String path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
        boolean result = false;
        // Files are named by template position, so saving the same template again overwrites its
        // file; position 0 always writes 0.jpg.
        String fileName = i + ".jpg";
        File file = new File(dir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The return value reflects only whether compression succeeded, and it stays false
            // when any IOException is thrown.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            // A copy is added to MediaStore so it shows in the gallery, and the scan broadcast
            // asks the media scanner to index the file itself.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            result = compressed;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
