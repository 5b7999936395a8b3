/*
 * Shows a form for completing a student's record and sends the edited record back to the server.
 * initView reads the student parcel and an optional id-card picture string from the intent, binds
 * the views, sets up two area pickers, an avatar photo picker and a camera/album dialog, and then
 * calls initStudentInfo, which fetches the stored details and fills the form. Pressing save runs
 * commit, which copies the form into fields, validates them and builds an AddStudent. It then
 * starts the avatar upload and posts the edit. onActivityResult forwards camera and album results
 * to the photo picker, whose crop callback updates the avatar path and preview.
 */
package com.pelralia.fuhuishun.view.contract_manager.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.Student;
import com.pelralia.fuhuishun.bean.StudentInfo;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.bean.contract_manager.ImageSource;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.widget.AvatarPhotoPicker;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.pelralia.fuhuishun.widget.dialog.PhotoSelectDialog;
import com.bumptech.glide.Glide;
import com.kymjs.rxvolley.client.HttpCallback;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 完善学员信息
 */

public class CompleteStudentActivity extends BaseActivity implements View.OnClickListener {
        /**
         * Student parcel from the intent. It supplies the id, the id card number and the fallback
         * id-card picture list, and it is dereferenced without a null check.
         */
        private Student student;
        private EditText mStudentName;
        private RadioGroup mRgSex;
        private EditText mPhoneNum;
        private EditText mIdCard;
        private EditText mCompanyName;
        private EditText mOfficeName;
        private TextView mTvProvinceName;
        private EditText mAddress;
        private ImageView mAvatarIcon;
        /**
         * Sex sent in commit only when neither radio button is checked. It starts as the default
         * shown and is replaced by the server value.
         */
        private String sex = "男";  //性别
        private AreaPicker mAreaPicker;
        private AreaPicker mIdAreaPicker;
        private AvatarPhotoPicker photoPicker;
        private PhotoSelectDialog mDialog;
        /**
         * Avatar name sent as imageName. It holds the server's portrait name until a crop replaces
         * it with the cropped file's name.
         */
        private String iconName="";
        /**
         * Full path of the last cropped avatar file, passed to uploadImage. It stays empty until a
         * crop happens.
         */
        private String fileName="";   //全路径
        /**
         * Company province, city and district. The company area picker or the server response sets
         * them, and commit validates and sends them.
         */
        private String currentProvince="";
        private String currentCity="";
        private String currentDistrict="";
        /**
         * Home province, city and county, filled and used the same way as the company area fields.
         */
        private String currentHomeProvince="";  //户籍地址
        private String currentHomeCity="";
        private String currentHomeCounty="";



        private EditText behindHobby;
        private EditText behindHomeAddr;
        private TextView behindHomePcd;
        private EditText behindRemark;
        private String homeAddr;
        private String personHobby;
        /**
         * Written by commit before validation, because checkStudentInfoNotNull reads these fields
         * rather than taking them as parameters.
         */
        private String companyName , office , address;
        /**
         * Comma-joined id-card picture string from the intent. When it is non-empty it is sent in
         * place of the student's own picture list.
         */
        private String imgs;  //身份证图片

        //推手
        private EditText et_pushname;
        private EditText et_pushcontact;
        private EditText et_pushaddress;
        private PhotoSelectDialog pickerDialog;
        @Override
        protected int getLayoutId() {
            return R.layout.activity_edit_studentinfo;
        }

        @Override
        protected void initView() {
            Intent intent = getIntent();
            student = intent.getParcelableExtra("student");
            imgs = intent.getStringExtra("imgs");

            ((TextView) findViewById(R.id.title)).setText("完善学员信息");

            findViewById(R.id.back).setOnClickListener(this);
            findViewById(R.id.save).setOnClickListener(this);

            mAvatarIcon = (ImageView) findViewById(R.id.iv_icon);
            mRgSex = (RadioGroup) findViewById(R.id.rg_sex);
            mTvProvinceName = (TextView) findViewById(R.id.behind_pcd);
            mStudentName = (EditText) findViewById(R.id.name);
            mPhoneNum = (EditText) findViewById(R.id.behind_contact);
            mIdCard = (EditText) findViewById(R.id.behind_id_num);
            mCompanyName = (EditText) findViewById(R.id.behind_company_name);
            mOfficeName = (EditText) findViewById(R.id.behind_office);
            mAddress = (EditText) findViewById(R.id.behind_address_detail);

            et_pushname = (EditText) findViewById(R.id.et_pusher_name);
            et_pushcontact = (EditText) findViewById(R.id.et_pusher_contact);
            et_pushaddress = (EditText) findViewById(R.id.et_pusher_location);

            mAvatarIcon.setOnClickListener(this);
            mTvProvinceName.setOnClickListener(this);


            behindHomePcd = (TextView) findViewById(R.id.behind_home_province_cityO_district);
            behindHomeAddr = (EditText) findViewById(R.id.behind_home_address);
            behindHobby = (EditText) findViewById(R.id.behind_hobby);
            behindRemark = (EditText) findViewById(R.id.behind_remark);


            behindHomePcd.setOnClickListener(this);

            //公司地址
            mAreaPicker=new AreaPicker(this, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... addresses) {
                   // The label shows the three parts joined with no separator, while each part is
                   // stored separately for submission.
                   mTvProvinceName.setText(addresses[0]+addresses[1]+addresses[2]);
                    currentProvince=addresses[0];
                    currentCity=addresses[1];
                    currentDistrict=addresses[2];
                }
            },false);


            //户籍地址
            mIdAreaPicker = new AreaPicker(this, new AreaPicker.OnPickListener() {
                @Override
                public void onPick(String... addresses) {
                    behindHomePcd.setText(addresses[0]+addresses[1]+addresses[2]);
                    currentHomeProvince = addresses[0];
                    currentHomeCity = addresses[1];
                    currentHomeCounty = addresses[2];
                }
            });

            // After a crop, the full path and the bare file name are recorded, and the local file
            // is previewed as a circle with the default avatar as placeholder and error image.
            photoPicker=new AvatarPhotoPicker(this, new AvatarPhotoPicker.AvatarCropListener() {
                @Override
                public void onCrop(String fileName) {
                    CompleteStudentActivity.this.fileName = fileName;
                    File file = new File(fileName);
                    iconName = file.getName();
                    Glide.with(mContext).load(file).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.man_default).error(R.drawable.man_default).into(mAvatarIcon);
                }
            });

        // The id-card picture list and its label are hidden, so this screen never shows id-card
        // pictures.
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_id_card);
        mRecyclerView.setVisibility(View.GONE);
        View v = findViewById(R.id.tv_id_card_pic);
        v.setVisibility(View.GONE);


            // Position 0 opens the camera and 1 opens the album. Any other position only dismisses
            // the dialog.
            mDialog = new PhotoSelectDialog(this, new PhotoSelectDialog.OnPhotoOptionListener() {
                @Override
                public void onItemClick(int position) {
                    switch (position){
                        case 0://相机
                            mDialog.dismiss();
                            photoPicker.openCamera();
                            break;
                        case 1://相册
                            mDialog.dismiss();
                            photoPicker.openAlbum();
                            break;
                        default:
                            mDialog.dismiss();
                            break;
                    }
                }
            });

            //学员名称、身份证和手机不可编辑
            mStudentName.setEnabled(false);
            // Name, id card and phone are read-only here, but commit still validates their text.
            mIdCard.setEnabled(false);
            mPhoneNum.setEnabled(false);
            // Called last because the response handler writes into every view bound above.
            initStudentInfo();

        }


        /**
         * Fetches the stored details for the student's id and fills the form and the fields that
         * commit later sends.
         */
        private void initStudentInfo() {
            String id = student.getId();
            // The id card comes from the parcel and is shown before the request completes. The
            // response never overwrites this field.
            mIdCard.setText(student.getIdCard());


            RequestHelper.get("http://sandbox.example/api/student/detail",
                    ApiParams.getInstance().buildStudentQueryParams(id),
                    new VolleyCallback<StudentInfo>(this) {
                        @Override
                        public void onVolleySuccess(StudentInfo studentInfo) {
                            super.onVolleySuccess(studentInfo);


                            // Copies the parcel's id card into the returned object. The form keeps
                            // using the parcel value.
                            studentInfo.setIdCard(student.getIdCard());
                            iconName = studentInfo.getPortraitName();
                            sex = studentInfo.getSex();
                            currentProvince = studentInfo.getProvince();
                            currentCity = studentInfo.getCity();
                            currentDistrict = studentInfo.getCounty();
                            currentHomeProvince = studentInfo.getHomeProvince();
                            currentHomeCity = studentInfo.getHomeCity();
                            currentHomeCounty = studentInfo.getHomeCounty();


                            // setNullChart changes the array in place, so the cleaned values are
                            // copied back. For example, a city of "null" from the server becomes
                            // "" and the label then shows only province and district.
                            String[] areas = {currentProvince, currentCity, currentDistrict, currentHomeProvince, currentHomeCity, currentHomeCounty};
                            setNullChart(areas);
                            currentProvince = areas[0];
                            currentCity = areas[1];
                            currentDistrict = areas[2];
                            currentHomeProvince = areas[3];
                            currentHomeCity = areas[4];
                            currentHomeCounty = areas[5];
                            mTvProvinceName.setText(currentProvince + currentCity + currentDistrict);



                            // Any sex other than "男", including null, checks the female button.
                            mRgSex.check("男".equals(sex)? R.id.rb_man : R.id.rb_female);
                            mStudentName.setText(studentInfo.getName());
                            mPhoneNum.setText(studentInfo.getPhone());
                            mCompanyName.setText(studentInfo.getCompanyName());
                            mOfficeName.setText(studentInfo.getOffice());
                            mAddress.setText(studentInfo.getAddress());

                            et_pushname.setText(studentInfo.getPushHandName());
                            et_pushcontact.setText(studentInfo.getPushHandContact());
                            et_pushaddress.setText(studentInfo.getPushHandAddress());

                            behindHomePcd.setText(currentHomeProvince + currentHomeCity + currentHomeCounty);
                            behindHomeAddr.setText(studentInfo.getHomeAddr());
                            behindHobby.setText(studentInfo.getHobby());
                            behindRemark.setText(studentInfo.getRemark());

                            // iconName is used directly as the image source. A load failure shows
                            // the default avatar.
                            Glide.with(mContext).load(iconName).bitmapTransform(
                                    new CropCircleTransformation(mContext)).placeholder(R.drawable.man_default).error(R.drawable.man_default).into(mAvatarIcon);
                        }
                    });
        }

        @Override
        public void onClick(View v) {
            // Save runs commit, the two area labels open their pickers, and the avatar opens the
            // photo dialog.
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.save:
                    commit();
                    break;

                case R.id.behind_pcd: //省市县
                    mAreaPicker.show2();
                    break;
                case R.id.iv_icon:
                    mDialog.show();
                    break;

                case R.id.behind_home_province_cityO_district: //户籍地址
                    mIdAreaPicker.show2();
                    break;

                    default:break;

            }
        }

        /**
         * Reads the form, validates it and builds an AddStudent. It then starts the avatar upload
         * and posts the edit. Nothing is sent if validation fails.
         */
        private void commit() {
            String studentName = mStudentName.getText().toString().trim();
            String phoneNum = mPhoneNum.getText().toString().trim();
            String idCardNum = mIdCard.getText().toString().trim();
            String psw = behindRemark.getText().toString().trim();
            companyName=mCompanyName.getText().toString().trim();
            office=mOfficeName.getText().toString().trim();
            address=mAddress.getText().toString().trim();
            // These two are not trimmed, so they are checked and sent exactly as typed.
            homeAddr=behindHomeAddr.getText().toString();
            personHobby=behindHobby.getText().toString();
        if(checkStudentInfoNotNull(studentName,phoneNum,idCardNum)){

            AddStudent stu = new AddStudent();
            stu.id = student.getId();
            stu.name = studentName;
            int checkedSex = mRgSex.getCheckedRadioButtonId();
            // If no radio button is checked (id -1), it falls back to the sex field, which is
            // either the server value or the initial default.
            stu.sex = checkedSex == R.id.rb_man ? "男" : checkedSex == R.id.rb_female ? "女" : sex;
            stu.phone = phoneNum;
            stu.idCard = idCardNum;
            stu.companyName = companyName;
            stu.office = office;
            stu.provinceName = currentProvince;
            stu.cityName = currentCity;
            stu.countryName = currentDistrict;
            stu.address = address;
            stu.imageName = iconName;
            stu.homeProvince = currentHomeProvince;
            stu.homeCity = currentHomeCity;
            stu.homeCounty = currentHomeCounty;
            stu.hobby = personHobby;
            stu.homeAddr = homeAddr;
            stu.remark = psw;

            // A non-empty intent string takes priority. Otherwise the student's own pictures are
            // used if the list is present.
            if (!TextUtils.isEmpty(imgs)){
                 //有新的图片的话
                stu.idCardPics=imgs;

            }else {
                // Joins the list with commas, so ["a","b","c"] becomes "a,b,c". A single item has
                // no comma, and an empty list gives "".
                if(student.getIdCardPics()!=null){
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < student.getIdCardPics().size(); i++) {
                        sb.append(student.getIdCardPics().get(i));
                        if (i < student.getIdCardPics().size() - 1) {
                            sb.append(",");
                        }
                    }
                    stu.idCardPics = sb.toString();
                }

            }

            // The upload and the edit request are started one after the other. The edit does not
            // wait for the upload's result.
            uploadImage(fileName);

            RequestHelper.post("http://sandbox.example/api/student/edit/add", ApiParams.getInstance().buildAddStudentParams(stu), new ResponseCallback(mContext) {
                @Override
                public void onSuccess(String strData) {
                    super.onSuccess(strData);
                    try {
                        JSONObject object = new JSONObject(strData);
                        String code = object.optString("code");
                        String data = object.optString("data");
                        // Code "100" shows a success toast and closes the screen. Any other code
                        // shows the response's data text as the message, and a parse failure is
                        // only printed.
                        switch (code) {
                            case "100":
                                ToastUtil.show(mContext,"修改成功!");
                                finish();
                                break;
                            default:
                                ToastUtil.show(mContext,data);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        }

        /**
         * Posts the file at the given path under the name that ImageSource.getImageName derives
         * from it. The response is not inspected.
         */
        private void uploadImage(String fileName) {
            RequestHelper.post("http://sandbox.example/web/image/upload", ApiParams.getInstance().buildImageUploadParams(ImageSource.getImageName(fileName), fileName), new HttpCallback() {
                @Override
                public void onSuccess(String strData) {
                    super.onSuccess(strData);
                }
            });
        }



        /**
         * Checks run in a fixed order, and the first failure shows a toast and returns false.
         * Name, phone and id card must be non-empty before their formats are checked. The company,
         * office, address, home address and hobby checks read the fields that commit sets just
         * before calling this.
         */
        private Boolean checkStudentInfoNotNull(String name,String phone,String idCard){

            if(TextUtils.isEmpty(name)){
                showToast("学员名称不能为空");
                return false;
            }

            if(TextUtils.isEmpty(phone)){
                showToast("联系电话不能为空!");
                return false;
            }

            if(TextUtils.isEmpty(idCard)){
                showToast("身份证号码不能为空!");
                return false;
            }

            if(!CommonUtil.isValidPhone(phone)){
                showToast("请输入正确的手机号");
                return false;
            }

            if (!CommonUtil.isValidIdCard(idCard)) {
                showToast("请输入正确的身份证号");
                return false;
            }


            if (TextUtils.isEmpty(companyName)) {
                showToast("公司名称不能为空");
                return false;
            }


            if (TextUtils.isEmpty(office)) {
                showToast("公司名称不能为空");
                return false;
            }

            // The company address counts as incomplete if any one of the three area parts or the
            // detail text is empty.
            if (TextUtils.isEmpty(currentProvince) || TextUtils.isEmpty(currentCity) || TextUtils.isEmpty(currentDistrict) || TextUtils.isEmpty(address)) {
                showToast("公司地址不完整");
                return false;
            }


            if (TextUtils.isEmpty(currentHomeProvince) || TextUtils.isEmpty(currentHomeCity) || TextUtils.isEmpty(currentHomeCounty) || TextUtils.isEmpty(homeAddr)) {
                showToast("家庭地址不完整");
                return false;
            }
            if(TextUtils.isEmpty(personHobby)){
                showToast("请填写爱好");
                return false;
            }
            return true;

        }


        /**
         * Passes every result on to the photo picker, which is how camera and album picks reach
         * the crop callback.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            photoPicker.onActivityResult(requestCode,resultCode,data);
        }

    /**
     * 将数组中为空或为 "null" 的项替换为空字符串
     *
     * @param charName
     */
    private void setNullChart(String ... charName) {
        // An item is replaced when it is null, empty or the literal text "null". The null check
        // comes first, so equals is never called on null.
        for (int i = 0; i < charName.length; i++) {
            if (TextUtils.isEmpty(charName[i]) || charName[i].equals("null")) {
                charName[i] = "";
            }
        }
    }

}
