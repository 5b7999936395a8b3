/*
 * Collects a new potential customer's details in a form and checks them before moving on to the
 * confirmation screen, which receives them as an AddStudent under the "student" extra. Tapping
 * next runs commit, which checks the name and phone locally and copies every field into an
 * AddStudent. It then calls verifyPhone, which asks the server whether the phone is free and, when
 * an ID number was entered, chains to verifyIdCard. Area pickers, the avatar picker and the
 * push-hand dialog write their choices into fields that commit reads. When opened with the "back"
 * flag, the form is refilled from a passed AddStudent.
 */
package com.pelralia.fuhuishun.view.student_info;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.LoginUser;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.bean.assistant.Role;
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
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.pelralia.fuhuishun.widget.dialog.PhotoSelectDialog;
import com.pelralia.fuhuishun.widget.dialog.RoleDialog;
import com.bumptech.glide.Glide;
import com.kymjs.rxvolley.http.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so one onClick switch dispatches by view id and one
 * onCheckedChanged tracks the gender radio group.
 */
public class AddStudentActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
    private ImageView ivIcon;
    /**
     * Must receive onActivityResult calls from this activity, because camera and album results
     * come back through it.
     */
    private AvatarPhotoPicker photoPicker;//头像选取弹框
    private PhotoSelectDialog iconSheet;
    private RadioGroup rgSex;
    private RadioButton rbMan, rbFemale;
    private EditText pre_name,behind_contact,behind_id_num,behind_company_name,behind_office,behind_address_detail;
    private TextView tvPcd;//选择省市区
    private TextView tvDeveloper;
    private EditText behind_home_address;
    private EditText behindHobby;
    private TextView behindHomePcd;
    private AreaPicker mAreaPicker,mHomeAreaPicker;
    private LoadingDialog loadingDialog;
    private RoleDialog developPopup;
    /**
     * Shared with the RoleDialog built in addRole; it is cleared and refilled on each fetch, so a
     * selected position always indexes the latest server list.
     */
    private List<Role> pusher=new ArrayList<>();

    /**
     * Holds the gender string sent to the server; it starts as "男" and changes only through
     * onCheckedChanged.
     */
    private String sex="男";
    /**
     * Stays empty until a push hand is chosen in the dialog, while pushHandName already holds the
     * logged-in user's real name from initView; an untouched form sends an empty id with that
     * name.
     */
    private String pushHandId="";
    /**
     * iconName is a local file path of the cropped avatar, not a server name; empty means no
     * avatar was picked.
     */
    private String iconName="",pushHandName="";
    /**
     * Filled only by the area pickers or the restored student, and commit copies them as they are;
     * an empty string means no choice was made.
     */
    private String currentProvince="",currentCity="",currentDistrict="";
    private String currentHomeProvince="",currentHomeCity="",currentHomeCounty="";

    @Override
    protected int getLayoutId()
    {
        return R.layout.add_student_activity;
    }

    @Override
    protected void initView()
    {
        final TextView tvTitle=(TextView) findViewById(R.id.title);
        tvTitle.setText("添加潜在客户");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        findViewById(R.id.btn_next).setOnClickListener(this);//下一步
        ivIcon=(ImageView) findViewById(R.id.iv_icon);
        ivIcon.setOnClickListener(this);
        rgSex=(RadioGroup) findViewById(R.id.rg_sex);//性别选则：男、女
        rgSex.setOnCheckedChangeListener(this);
        rbMan=(RadioButton) findViewById(R.id.rb_man);
        rbFemale=(RadioButton) findViewById(R.id.rb_female);
        tvPcd=(TextView) findViewById(R.id.behind_pcd);
        tvPcd.setOnClickListener(this);
        tvDeveloper=(TextView) findViewById(R.id.behind_developer);
        tvDeveloper.setOnClickListener(this);
        pushHandName=LoginUser.getInstance().getRealName();
        tvDeveloper.setText(pushHandName);

        pre_name=(EditText) findViewById(R.id.name);
        behind_contact=(EditText) findViewById(R.id.behind_contact);
        behind_id_num=(EditText) findViewById(R.id.behind_id_num);
        behind_company_name=(EditText) findViewById(R.id.behind_company_name);
        behind_office=(EditText) findViewById(R.id.behind_office);
        behind_address_detail=(EditText) findViewById(R.id.behind_address_detail);
        behindHomePcd=(TextView) findViewById(R.id.behind_home_province_cityO_district);
        behindHomePcd.setOnClickListener(this);
        behind_home_address=(EditText) findViewById(R.id.behind_home_address);
        behindHobby=(EditText) findViewById(R.id.behind_hobby);

        // The sheet's listener calls photoPicker, which is assigned a few lines later; this works
        // because a tap can only come after initView has finished.
        iconSheet=new PhotoSelectDialog(this, new PhotoSelectDialog.OnPhotoOptionListener() {
            @Override
            public void onItemClick(int selectedIndex) {
                switch (selectedIndex){

                    case 0://拍摄
                        photoPicker.takePhoto();
                        break;
                    case 1://从相册
                        photoPicker.pickFromAlbum();
                        break;
                    case 2://取消
                        iconSheet.dismiss();
                        break;
                }
            }
        });

        // The picker returns province, city and district in that order, and the label joins them
        // without a separator, e.g. "A", "B", "C" shows as "ABC". The parts are also kept
        // separately for commit.
        mAreaPicker=new AreaPicker(this, new AreaPicker.OnPickListener() {
            @Override
            public void onPick(String... which) {
                tvPcd.setText(which[0]+which[1]+which[2]);
                currentProvince=which[0];
                currentCity=which[1];
                currentDistrict=which[2];
            }
        },false);

        // Same as the work-area picker but for the home address; its third part goes into the
        // county field.
        mHomeAreaPicker= new AreaPicker(this, new AreaPicker.OnPickListener() {
            @Override
            public void onPick(String... which) {
                behindHomePcd.setText(which[0]+which[1]+which[2]);
                currentHomeProvince=which[0];
                currentHomeCity=which[1];
                currentHomeCounty=which[2];
            }
        },false);

        // Once cropping ends, the path is stored for commit and shown as a circle, with the
        // default image used while loading or when loading fails. The photo sheet is then closed.
        photoPicker=new AvatarPhotoPicker(this, new AvatarPhotoPicker.AvatarCropListener() {
            @Override
            public void onCrop(String filePath) {
                iconName=filePath;

                Glide.with(mContext).load(new File(filePath)).bitmapTransform(new CropCircleTransformation(mContext))
                        .placeholder(R.drawable.man_default).error(R.drawable.man_default)
                        .into(ivIcon);

                iconSheet.dismiss();
            }
        });

        // A true "back" extra means the form reopens with data from the same "student" key that is
        // used when moving forward, so every field and picked area is restored from it.
        Intent intent=getIntent();
        boolean  isBack=intent.getBooleanExtra("back",false);
        if (isBack){
            AddStudent addStudent=intent.getParcelableExtra("student");
            iconName=addStudent.imageName;

            pre_name.setText(addStudent.name);
            sex=addStudent.sex;
            // Checking the group fires onCheckedChanged, which sets sex again to the same value.
            rgSex.check("男".equals(sex)?R.id.rb_man:R.id.rb_female);
            behind_contact.setText(addStudent.phone);
            behind_id_num.setText(addStudent.idCard);
            behind_company_name.setText(addStudent.companyName);
            behind_office.setText(addStudent.office);
            currentProvince=addStudent.provinceName;
            currentCity=addStudent.cityName;
            currentDistrict=addStudent.countryName;
            currentHomeProvince=addStudent.homeProvince;
            currentHomeCity=addStudent.homeCity;
            currentHomeCounty=addStudent.homeCounty;
            tvPcd.setText(currentProvince+currentCity+currentDistrict);
            ((EditText)findViewById(R.id.behind_remark)).setText(addStudent.remark);
            behindHobby.setText(addStudent.hobby);
            behind_address_detail.setText(addStudent.address);
            behindHomePcd.setText(currentHomeProvince+currentHomeCity+currentHomeCounty);
            behind_home_address.setText(addStudent.homeAddr);
            // The avatar preview is reloaded only when a path was passed back. iconName is still
            // set above even when it is empty.
            if (!TextUtils.isEmpty(addStudent.imageName)){
                Glide.with(mContext).load(new File(addStudent.imageName)).bitmapTransform(new CropCircleTransformation(mContext))
                        .placeholder(R.drawable.man_default).error(R.drawable.man_default)
                        .into(ivIcon);
            }
        }

        // Created last, so any code that shows or dismisses it runs after initView has finished.
        loadingDialog=new LoadingDialog(this, R.style.d_netDialog).setupView();
    }

    /**
     * Fetches the push-hand list on each tap and builds a new RoleDialog from it. If the list is
     * empty, a toast is shown and no dialog opens.
     */
    private void addRole(){
        RequestHelper.get("http://sandbox.example/api/user/getPushHand",
                ApiParams.getInstance().buildBaseParams(),
                new VolleyCallback<List<Role>>(mContext) {
                    @Override
                    public void onVolleySuccess(List<Role> data) {
                        super.onVolleySuccess(data);
                        pusher.clear();
                        pusher.addAll(data);
                        if (pusher.size()>0){
                            developPopup=new RoleDialog(mContext,pusher);
                            developPopup.setRoles(pusher);
                            developPopup.show();
                            // The listener is attached after show(), so it is in place before the
                            // user can tap a role.
                            developPopup.setOnRoleClickListener(new RoleDialog.OnRoleClickListener() {
                                @Override
                                public void getRole(int pos) {
                                    // The label adds a tab and a fixed suffix after the name,
                                    // while pushHandName stores only the bare name.
                                    tvDeveloper.setText(pusher.get(pos).realName+"\t智慧推手");
                                    pushHandId=pusher.get(pos).id;
                                    pushHandName=pusher.get(pos).realName;
                                }
                            });
                        }else{
                            showToast("当前无可选择推手");
                        }
                    }
                });
    }

    /**
     * Checks run in order: name present, phone present, then phone format, and only the first
     * failure is shown. The ID number is not checked here. It is checked in verifyPhone only when
     * it is not empty, so a phone clash is reported before a bad ID number.
     */
    private void commit(){
        String name=pre_name.getText().toString().trim();
        final String phone=behind_contact.getText().toString().trim();

        if (TextUtils.isEmpty(name)){
            showToast("学员名称不能为空");
        }else if(TextUtils.isEmpty(phone)){
            showToast("请输入手机号");
        }else if(!CommonUtil.isValidPhone(phone)){
            showToast("请输入正确的手机号");
        } else{

            String companyName=behind_company_name.getText().toString().trim();
            String office=behind_office.getText().toString().trim();
            String address=behind_address_detail.getText().toString().trim();
            // Home address, hobby and remark are taken untrimmed, unlike the fields above, so
            // leading or trailing spaces reach the server.
            String homeAddress=behind_home_address.getText().toString();
            String hobby=behindHobby.getText().toString();
            String remark=((TextView)findViewById(R.id.behind_remark)).getText().toString();
            final String idcard=behind_id_num.getText().toString().trim();

            // Built before any network call, so the same object goes to the confirmation screen
            // whether or not an ID check follows.
            final AddStudent addStudent=new AddStudent();
            addStudent.name=name;
            addStudent.sex=sex;
            addStudent.phone=phone;
            addStudent.idCard=idcard;
            addStudent.companyName=companyName;
            addStudent.office=office;
            addStudent.provinceName=currentProvince;
            addStudent.cityName=currentCity;
            addStudent.countryName=currentDistrict;
            addStudent.address=address;
            addStudent.pushHandId=pushHandId;
            addStudent.pushHandName=pushHandName;
            addStudent.imageName=iconName;
            addStudent.homeProvince=currentHomeProvince;
            addStudent.homeCity=currentHomeCity;
            addStudent.homeCounty=currentHomeCounty;
            addStudent.homeAddr=homeAddress;
            addStudent.hobby=hobby;
            addStudent.remark=remark;

            verifyPhone(phone,idcard,addStudent);
        }
    }

    /**
     * The loading dialog is shown in onPreStart and dismissed on both success and failure. Only
     * code "100" with data true counts as a free number; any other code, or a reply that is not
     * JSON, gives the same lookup-failed toast.
     */
    private void verifyPhone(final String phone, final String idcard, final AddStudent addstu){
        RequestHelper.get("http://sandbox.example/api/student/validatePhone",ApiParams.getInstance().buildPhoneIdParams(phone,""),new ResponseCallback(this){
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                loadingDialog.dismiss();
                try {
                    final JSONObject obj = new JSONObject(response);
                    String code=obj.optString("code");
                    if(code.equals("100")) {
                        // "data" is true when the phone number is not registered yet
                        boolean isAvailable = obj.optBoolean("data");
                        if(isAvailable) {
                            // With no ID number the flow ends here: the student goes to the
                            // confirmation screen, and this activity finishes so back does not
                            // return to the filled form.
                            if (TextUtils.isEmpty(idcard)){
                                loadingDialog.dismiss();
                                Intent intent=new Intent(mContext, AddStudentConfirmActivity.class);
                                AddStudent addStudent=addstu;
                                intent.putExtra("student",addStudent);
                                startActivity(intent);
                                finish();
                            }else{
                                // An ID number in the wrong format stops the flow with a toast
                                // before any request for it is made.
                                if (!CommonUtil.isValidIdCard(idcard)){
                                    showToast("请输入正确的身份证号");
                                }else{
                                    verifyIdCard(idcard, addstu);
                                }
                            }
                        }else{
                            showToast("手机号已存在，请重新输入！");
                        }
                    }else{
                        showToast("手机号查询失败！");
                    }
                } catch (JSONException e) {
                    showToast("手机号查询失败！");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                loadingDialog.dismiss();
            }

            @Override
            public void onPreStart() {
                super.onPreStart();
                loadingDialog.show();
            }
        });

    }

    /**
     * Runs only after the phone has been accepted. Code "100" means the ID number is unused and
     * moves on to confirmation; any other code shows that the student already exists. A reply that
     * is not JSON only logs the error, so the user sees nothing. A network failure shows a
     * connection toast.
     */
    private void verifyIdCard(String idcard, final AddStudent stu) {
        RequestHelper.get("http://sandbox.example/api/student/isIdCardExisit",ApiParams.getInstance().buildIdCardParams(null,idcard),new ResponseCallback(this){
            @Override
            public void onFailure(VolleyError error) {
                super.onFailure(error);
                loadingDialog.dismiss();
                com.pelralia.fuhuishun.utils.ToastUtil.show(mContext,"网络连接异常");
            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                loadingDialog.dismiss();
                try {
                    JSONObject object=new JSONObject(json);
                    String code=object.optString("code");
                    if ("100".equals(code)) {
                        Intent intent=new Intent(mContext, AddStudentConfirmActivity.class);
                        intent.putExtra("student",stu);
                        startActivity(intent);
                        finish();
                    }else{
                        com.pelralia.fuhuishun.utils.ToastUtil.show(mContext,"学员已存在");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ids not listed are ignored. Next, back, avatar and both area labels act at once, while the
     * push-hand label first starts a network request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next://下一步
                commit();
                break;
            case R.id.behind_pcd://选择省市区
                // The area pickers are built once in initView and reused, so each show2 opens the
                // same picker whose listener updates the stored parts.
                mAreaPicker.show2();
                break;
            case R.id.back://返回
                finish();
                break;
            case R.id.iv_icon://选择头像
                iconSheet.show();
                break;
            case R.id.behind_developer://添加推手
                addRole();
                break;
            case R.id.behind_home_province_cityO_district://选择省市区
                mHomeAreaPicker.show2();
                break;

        }
    }

    /**
     * Sets both buttons by hand so only one stays checked, and records the matching gender string;
     * ids not listed leave sex unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rb_man://男
                rbMan.setChecked(true);
                rbFemale.setChecked(false);
                sex="男";
                break;
            case R.id.rb_female://女
                rbMan.setChecked(false);
                rbFemale.setChecked(true);
                sex="女";
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDialog.dismiss();
    }
}
