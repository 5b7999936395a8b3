/*
 * Lets the logged-in user view and edit their own profile and save it to the server. initView
 * fills the form from the shared LoginUser singleton and connects a photo sheet to
 * AvatarPhotoPicker, whose crop callback replaces newAvatarName and avatarFileName. On save,
 * commit validates the fields. When the avatar name differs from the one loaded, it uploads the
 * image first and posts the profile only after a "100" reply; otherwise it posts the profile
 * directly. A successful profile post copies the values back into LoginUser, sets RESULT_OK and
 * closes the screen, and onActivityResult must forward to the picker for camera and album results
 * to reach the crop callback.
 */
package com.pelralia.fuhuishun.view.myself.activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.widget.AvatarPhotoPicker;
import com.pelralia.fuhuishun.widget.EditTextLayout;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.pelralia.fuhuishun.widget.dialog.PhotoSelectDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.http.VolleyError;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = PersonalInfoActivity.class.getSimpleName();
    private AvatarPhotoPicker avatarPicker;
    private PhotoSelectDialog avatarSheet;
    private ImageView ivAvatar;
    private EditTextLayout mDetailAddress;
    private EditTextLayout mEtPersonName;
    private EditTextLayout mEtPhoneNum;
    private EditTextLayout mEtIdNum;
    private RadioGroup mRadioGroup;
    private TextView mCompanyName;
    private TextView mEtOffice;
    private TextView mRegion;
    private LoginUser mLoginUser;
    private LoadingDialog mLoadingDialog;

    // 省 市 区
    private String mProvince;
    /**
     * Together with mProvince these come from LoginUser in initView. This screen never changes
     * them, but they are sent with every profile post and written back in saveUserInfo.
     */
    private String mCounty;
    private String mCity;

    /**
     * Both names start equal, and commit treats any difference as a new avatar to upload. The
     * profile post always sends newAvatarName, whichever path is taken.
     */
    private String newAvatarName = ""; // the current new avatar name.
    private String oldAvatarName = ""; // the old avatar pic name.
    private File mFileName;
    /**
     * Full local path of the cropped image, set in onCrop and handed to the upload request; it
     * stays null until a crop happens.
     */
    private String avatarFileName;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void initView() {
        TextView titleTv = (TextView) findViewById(R.id.title);
        ImageView save = (ImageView) findViewById(R.id.search);
        ivAvatar = (ImageView) findViewById(R.id.iv_info);

        mEtPersonName = (EditTextLayout) findViewById(R.id.name);
        mEtPhoneNum = (EditTextLayout) findViewById(R.id.phone);
        // Phone input type so the number keypad opens for the contact number.
        mEtPhoneNum.setInputType(InputType.TYPE_CLASS_PHONE);
        mEtIdNum = (EditTextLayout) findViewById(R.id.id_num);
        mCompanyName = (TextView) findViewById(R.id.company_name);
        mEtOffice = (TextView) findViewById(R.id.office);
        mRegion = (TextView) findViewById(R.id.address);
        mDetailAddress = (EditTextLayout) findViewById(R.id.detail_address);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_type);

        save.setImageResource(R.drawable.save_info);
        titleTv.setText("个人信息");
        findViewById(R.id.back).setOnClickListener(this);

        // The form reads from this shared session object here, and saveUserInfo writes back into
        // the same instance after a successful save.
        mLoginUser = LoginUser.getInstance();

        save.setOnClickListener(this);
        ivAvatar.setOnClickListener(this);

        // Any sex value other than 男, including null, selects the female button and the female
        // default avatar.
        mRadioGroup.check(TextUtils.equals("男", mLoginUser.getSex()) ? R.id.rb_male : R.id.rb_female);
        ivAvatar.setImageResource(TextUtils.equals("男", mLoginUser.getSex()) ? R.drawable.man_default : R.drawable.female_default);

        mProvince = mLoginUser.getProvince();
        mCounty = mLoginUser.getCounty();
        mCity = mLoginUser.getCity();

        mEtPersonName.setText(mLoginUser.getRealName());
        mEtPhoneNum.setText(mLoginUser.getPhoneNuM());
        mEtIdNum.setText(mLoginUser.getIdCardNum());
        mCompanyName.setText("公司名称：" + mLoginUser.getCompanyName());
        mEtOffice.setText("职务：" + mLoginUser.getPosition());
        // The region label is the three parts joined with no separator, and checkNotNull treats
        // this label text as the address.
        mRegion.setText(mProvince + mCity + mCounty);
        mDetailAddress.setText(mLoginUser.getHomeAddress());

        // Both fields get the same stored name, so commit sees no avatar change until onCrop sets
        // newAvatarName.
        newAvatarName = mLoginUser.getPortraitName();
        oldAvatarName = mLoginUser.getPortraitName();

        // 公司名称、职务、省市区不可编辑，点击时提示
        mCompanyName.setOnClickListener(this);
        mEtOffice.setOnClickListener(this);
        mRegion.setOnClickListener(this);

        // 加载图片
        Glide.with(mContext)
                .load("http://app-server.example/UploadedFile/" + oldAvatarName)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)})
                .placeholder(TextUtils.equals(mLoginUser.getSex(), "男") ? R.drawable.man_default : R.drawable.female_default)
                .error(TextUtils.equals(mLoginUser.getSex(), "男") ? R.drawable.man_default : R.drawable.female_default)
                .crossFade()
                .into(ivAvatar);

        // 选择头像的对话框
        avatarSheet = new PhotoSelectDialog(PersonalInfoActivity.this, new PhotoSelectDialog.OnPhotoOptionListener() {
            @Override
            public void onItemClick(int item) {
                // Item 0 opens the camera, 1 the album and 2 only closes the sheet; each branch
                // dismisses the sheet before the picker starts.
                switch (item){
                    case 0:
                        // take photo
                        avatarSheet.dismiss();
                        avatarPicker.takePhoto();
                        break;

                    case 1:
                        // pick picture from album
                        avatarSheet.dismiss();
                        avatarPicker.pickFromAlbum();
                        break;

                    case 2:
                        // cancel to select photo.
                        avatarSheet.dismiss();

                    default:
                        break;
                }

            }
        });
        // The cropped file's name becomes newAvatarName, which sends the next commit down the
        // upload path, and the full path is kept for that upload. The local file is shown at once
        // as a circular preview.
        avatarPicker = new AvatarPhotoPicker(this, new AvatarPhotoPicker.AvatarCropListener() {
            @Override
            public void onCrop(String filePath) {
                // 本地路径
                File localFile = new File(filePath);
                newAvatarName = localFile.getName();
                avatarFileName = filePath;
                Glide.with(mContext)
                        .load(localFile)
                        .bitmapTransform(new Transformation[]{new CropCircleTransformation(mContext)})
                        .placeholder(R.drawable.man_default)
                        .error(R.drawable.man_default)
                        .into(ivAvatar);
                avatarSheet.dismiss();
            }
        });

        // loading dialog.
        mLoadingDialog = new LoadingDialog(this, R.style.d_netDialog).setupView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;

            // R.id.search is the toolbar icon that initView switched to the save image, so it acts
            // as the save button.
            case R.id.search:
                // save to server
                commit();
                break;

            case R.id.iv_info:
                // show select photo dialog.
                avatarSheet.show();
                break;
            // Company, position and region are display-only; tapping them only shows a
            // not-editable toast.
            case R.id.company_name:
                showToast("不可编辑");
                break;

            case R.id.office:
                showToast("不可编辑");
                break;

            case R.id.address:
                showToast("不可编辑");
                break;


        }
    }

    private void commit() {
        String address = mDetailAddress.getEditText();
        String name = mEtPersonName.getEditText();
        String idCard = mEtIdNum.getEditText();
        String phone = mEtPhoneNum.getEditText();
        // Sex is 男 only when the male button is checked; any other state sends 女.
        String sex = mRadioGroup.getCheckedRadioButtonId() == R.id.rb_male ? "男" : "女";

        // The region label text is passed as the address argument, so an empty region blocks
        // saving.
        if(checkNotNull(name, phone, idCard, mRegion.getText().toString())){
            // Equal names mean no crop has happened since the screen opened, so only the profile
            // is posted. The reassignment keeps the name that is sent equal to the stored one.
            if(TextUtils.equals(newAvatarName, oldAvatarName)){
                // just upload personality's basic info
                newAvatarName = mLoginUser.getPortraitName();
                // Argument order here is name, id, phone, while postPersonalityAvatarAndInfo takes
                // name, phone, id. Keep each call matched to its own signature.
                postPersonalityInfo(name,idCard,phone,sex,address,mProvince,mCity,mCounty);
            } else {
                // upload personality's basic info and personality's avatar.
                postPersonalityAvatarAndInfo(name,phone,idCard,sex,address,newAvatarName,mProvince,mCity,mCounty);
            }
        }
    }


    /**
     * Uploads the image at avatarFileName under avatarName, then chains into postPersonalityInfo
     * only when the reply code is "100". Any other code shows the reply's data field, and a parse
     * error or network failure shows an upload-failed toast. Those paths end the chain, so they
     * must close the loading dialog themselves.
     */
    private void postPersonalityAvatarAndInfo(final String userName, final String cellPhone,
                                              final String id, final String sex, final String address,
                                              String avatarName, final String province, final String city, final String county) {
        RequestHelper.post("http://app-server.example/web/image/upload", ApiParams.getInstance().buildImageUploadParams(avatarName, avatarFileName), new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    String code = object.optString("code");
                    String msg = object.optString("data");

                    if(TextUtils.equals(code, "100")){
                        showToast("头像上传成功!");
                        // 头像上传成功，提交其余的个人资料
                        postPersonalityInfo(userName,id,cellPhone,sex,address,province,city,county);
                    } else {
                        showToast(msg);
                        mLoadingDialog.dismiss();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("头像上传失败!");
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                showToast("头像上传失败!");
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Posts the profile together with the current newAvatarName. Code "100" stores the values
     * locally and closes the screen; any other code shows the data field as the message. The
     * loading dialog is closed in onFinish rather than in each branch.
     */
    private void postPersonalityInfo(final String userName,final String id,final String cellPhone,
                                     final String sex, final String address, final String province, final String city, final String county) {
        // 编辑个人信息
        RequestHelper.post("http://app-server.example/api/user/saveSelf", ApiParams.getInstance().buildPersonInfoParams(userName,cellPhone,id,sex,address,newAvatarName,province,city,county), new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    JSONObject object = new JSONObject(t);
                    if(TextUtils.equals("100", object.optString("code"))){
                        // 修改成功
                        showToast("修改成功!");
                        // 保存数据
                        saveUserInfo(userName, id, cellPhone, sex, address);

                    } else {
                        // 修改失败
                        showToast(object.optString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("修改失败!");
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                showToast("修改失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mLoadingDialog.dismiss();
            }
        });
    }

    /**
     * Copies the saved values into the shared LoginUser so later screens see them. The avatar name
     * and region come from this activity's fields, not from the arguments. Then it reports
     * RESULT_OK to the caller and finishes.
     */
    private void saveUserInfo(String userName, String id, String cellPhone, String sex, String address) {
        mLoginUser.setHomeAddress(address);
        mLoginUser.setIdCardNum(id);
        mLoginUser.setRealName(userName);
        mLoginUser.setPhoneNuM(cellPhone);
        mLoginUser.setSex(sex);
        mLoginUser.setPortraitName(newAvatarName);
        mLoginUser.setProvince(mProvince);
        mLoginUser.setCity(mCity);
        mLoginUser.setCounty(mCounty);

        setResult(RESULT_OK);

        finish();
    }

    /**
     * Checks in a fixed order and stops at the first problem with a single toast: empty name,
     * empty phone, empty region, empty id, then phone format and id format through CommonUtil.
     * Returns true only when every check passes; e.g. an empty name with a badly formed phone
     * reports only the name.
     */
    private boolean checkNotNull(String userName, String cellPhone, String id, String address) {
        boolean isValidate = false;

        if(TextUtils.isEmpty(userName)) {
            showToast("用户名不能为空");
        } else if(TextUtils.isEmpty(cellPhone)) {
            showToast("联系电话不能为空!");
        } else if(TextUtils.isEmpty(address)){
            showToast("请先单击选择省市区!");
        } else if(TextUtils.isEmpty(id)){
            showToast("身份证号不能为空!");
        } else if (!CommonUtil.isValidPhone(cellPhone)) {
            showToast("联系电话格式不正确!");
        } else if(!CommonUtil.isValidIdCard(id)){
            showToast("身份证格式不正确");
        } else {
            isValidate = true;
        }

        return isValidate;
    }



    // 自定义选择文件返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is what delivers camera and album results to AvatarPhotoPicker, which
        // then calls onCrop.
        avatarPicker.handleActivityResult(requestCode, resultCode, data);
    }


}
