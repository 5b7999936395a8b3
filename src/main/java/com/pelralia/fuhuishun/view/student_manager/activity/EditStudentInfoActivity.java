/*
 * Edits an existing student record passed in as the "student" parcelable extra: it fills the form,
 * locks fields according to a caller-supplied type string and the record's ID-check result, and
 * lets the user change the avatar, two areas and the ID-card photos. Saving validates the input,
 * builds a fresh AddStudent and posts it; a successful response then triggers the avatar and
 * ID-image uploads. The isAddIdCrard flag is shared state that routes PhotoSelectDialog choices
 * and onActivityResult to either the avatar picker or the ID-card picker, so it must be set before
 * the dialog opens. At most one of mAdapter (editable photo list) or adapter (read-only list) is
 * created, and later code branches on which one is non-null.
 */
package com.pelralia.fuhuishun.view.student_manager.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.apkfuns.logutils.LogUtils;
import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.bean.assistant.Role;
import com.pelralia.fuhuishun.bean.contract_manager.ImageSource;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.TileBuilder;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.CommonUtil;
import com.pelralia.fuhuishun.utils.CropCircleTransformation;
import com.pelralia.fuhuishun.utils.HorizontalSpaceItemDecoration;
import com.pelralia.fuhuishun.utils.ImagePicker;
import com.pelralia.fuhuishun.utils.ImageUtil;
import com.pelralia.fuhuishun.utils.ItemClickHelper;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.utils.skim.ImagePageDialog;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ContractImageAdapter;
import com.pelralia.fuhuishun.view.student_manager.adapter.IdProofAdapter;
import com.pelralia.fuhuishun.view.student_manager.adapter.IdProofWithAddAdapter;
import com.pelralia.fuhuishun.widget.AvatarPhotoPicker;
import com.pelralia.fuhuishun.widget.dialog.AreaPicker;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.pelralia.fuhuishun.widget.dialog.PhotoSelectDialog;
import com.pelralia.fuhuishun.widget.dialog.RoleDialog;
import com.bumptech.glide.Glide;
import com.kymjs.rxvolley.client.HttpCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

public class EditStudentInfoActivity extends BaseActivity implements View.OnClickListener, PhotoSelectDialog.OnPhotoOptionListener {

    /**
     * Intent extra key whose string value is compared with STUDENT, POTENTIAL and
     * SHAREHOLDERORDEALER in isVisiableAndEditable to pick the set of locked fields; any other
     * value locks nothing except the contact field's touch focus.
     */
    public static final String KEY = "判断是否可以点击的key";
    public static final String STUDENT = "学员";
    public static final String POTENTIAL = "潜在客户";
    public static final String SHAREHOLDERORDEALER = "经销商或者股东";
    /**
     * Boolean extra key, read with a default of false into hasJoinActivity; it only matters for
     * SHAREHOLDERORDEALER under roles 1 and 11, where it decides whether the ID photo row shows.
     */
    public static final String KEY2 = "判断是否参加过活动";

    private AreaPicker mAreaPicker;
    private ImageView mAvatarIcon;
    private RadioGroup mRgSex;
    private EditText mStudentName;
    private EditText mPhoneNum;
    private EditText mIdCard;
    private EditText mCompanyName;
    private EditText mOfficeName;
    private EditText mAddress;
    private List<Role> pusher = new ArrayList<>();
    private RoleDialog developPopup;
    private TextView mTvProvinceName,tvIdCardPic;
    /**
     * Initial default only: initStudentInfo overwrites it from the record, and the radio listener
     * keeps it in step afterwards. It also chooses the avatar placeholder.
     */
    private String sex = "男";
    /**
     * Stays empty until a pusher is picked in RoleDialog, and commit sends it as is, so an edit
     * without a pick sends empty pusher id and name.
     */
    private String pushHandId = "";
    private String pushHandName = "";
    /**
     * Server-side avatar name. It starts as the record's imageName and is replaced by the cropped
     * file's name; commit sends it, and the avatar upload uses it as the remote name.
     */
    private String iconName = "";
    private String id = "";
    private AvatarPhotoPicker avatarPicker;
    /**
     * Local path of a newly cropped avatar. It is non-empty only after a crop, and that is the
     * sole trigger for the avatar upload after a successful save.
     */
    private String fileName = "";
    private String currentProvince = "";
    private String currentCity = "";
    private String currentDistrict = "";
    private LoadingDialog mLoadingDialog;
    private TextView behindHomePcd;
    private String currentHomeProvince = "";
    private String currentHomeCity = "" ;
    private String currentHomeCounty = "" ;
    private EditText behindHomeAddr;
    private EditText behindHobby;
    private AreaPicker mIdAreaPicker;
    /**
     * Pending image-compression tasks from idCardPicker, all unsubscribed in onDestroy.
     */
    private List<Subscription> subscriptions;
    /**
     * Editable ID-photo adapter created by notCommitPic or refuseIdPic; it stays null in read-only
     * mode and when the check result has no matching branch.
     */
    private ContractImageAdapter mAdapter;
    private PhotoSelectDialog mDialog;
    private ImagePicker idCardPicker;
    /**
     * True routes the photo dialog and activity results to idCardPicker, false to avatarPicker.
     * Photo-list taps set it to true and the avatar tap sets it to false.
     */
    private boolean isAddIdCrard;
    /**
     * Read-only ID-photo adapter created only by notCheckAndPass.
     */
    private IdProofWithAddAdapter adapter;
    private RecyclerView rvIdCardPic;
    private ImagePageDialog imagePageDialog;
    /**
     * Starts false, and only verifyIdCard's response changes it; while it is false, commit skips
     * the ID-number existence check.
     */
    private boolean isNeedEditIdCard;
    /**
     * Comma-separated stored image names from the record; notCommitPic clears it to "".
     */
    private String idCardPics;
    private String realValue;
    private boolean hasJoinActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_studentinfo;
    }

    @Override
    protected void initView() {
        TextView mTextTitle = (TextView) findViewById(R.id.title);
        mTextTitle.setText("编辑学员");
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
        tvIdCardPic = (TextView) findViewById(R.id.tv_id_card_pic);

        mAvatarIcon.setOnClickListener(this);
        mTvProvinceName.setOnClickListener(this);
        behindHomePcd = (TextView) findViewById(R.id.behind_home_province_cityO_district);
        behindHomePcd.setOnClickListener(this);
        behindHomeAddr = (EditText) findViewById(R.id.behind_home_address);
        behindHobby = (EditText) findViewById(R.id.behind_hobby);

        // The picker hands back three strings that are concatenated for display, e.g. "A","B","C"
        // shows "ABC". Each part is kept separately for commit.
        mAreaPicker = new AreaPicker(this, new AreaPicker.OnPickListener() {
            @Override
            public void onPick(String... strings) {
                mTvProvinceName.setText(strings[0] + strings[1] + strings[2]);

                currentProvince = strings[0];
                currentCity = strings[1];
                currentDistrict = strings[2];
            }
        }, false);
        // Same contract as the work-area picker, but it fills the separate home-area fields.
        mIdAreaPicker = new AreaPicker(this, new AreaPicker.OnPickListener() {
            @Override
            public void onPick(String... strings) {
                behindHomePcd.setText(strings[0] + strings[1] + strings[2]);
                currentHomeProvince = strings[0];
                currentHomeCity = strings[1];
                currentHomeCounty = strings[2];
            }
        });

        avatarPicker = new AvatarPhotoPicker(this, new AvatarPhotoPicker.AvatarCropListener() {
            @Override
            public void onCrop(String result) {
                // fileName keeps the full local path while iconName takes only the last segment,
                // e.g. "/x/y/a.jpg" gives "a.jpg". The preview loads from the local file at once,
                // and nothing is uploaded until the save succeeds.
                fileName = result;
                final File imgFile = new File(fileName);
                iconName = imgFile.getName();
                Glide.with(mContext).load(imgFile).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.man_default).error(R.drawable.man_default).into(mAvatarIcon);
            }
        });

        subscriptions = new ArrayList<>();
        idCardPicker = new ImagePicker(this, new ImagePicker.OnCropListener() {
            @Override
            public void onCrop(String path) {
                // Compresses the crop off the main thread. The callback adds the resulting name to
                // mAdapter, so in read-only mode (mAdapter null) the picked image is dropped.
                Subscription subscription = ImageUtil.compressAndSaveAsync(path, new Action1<String>() {
                    @Override
                    public void call(String imageName) {
                      LogUtils.d("imageName:" + imageName);
                        if (mAdapter != null) {
                            // Passes 2 as the first argument. Stored images are built with
                            // ImageSource.create(1, ...), and after saving, only sources whose
                            // getFrom() is 2 go through uploadImage(String).
                            mAdapter.addItem(2,imageName);
                        }
                    }
                });
                // Kept so that onDestroy can cancel a compression still running when the screen
                // closes.
                subscriptions.add(subscription);
            }
        });

        mLoadingDialog = new LoadingDialog(this, R.style.d_netDialog).setupView();
        rvIdCardPic = (RecyclerView) findViewById(R.id.rv_id_card);
        rvIdCardPic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvIdCardPic.addItemDecoration(new HorizontalSpaceItemDecoration(10, 0));
        mDialog = new PhotoSelectDialog(this, this);//头像选择的dialog
        // initStudentInfo must run first: it installs the photo adapter and click handling, and
        // isVisiableAndEditable then only decides whether that row is visible.
        initStudentInfo();
        //根据传递过来的值来判断是否可以点击
        isVisiableAndEditable();
    }

    /**
     * Like initStudentInfo, this needs the "student" extra; its fields are read unconditionally at
     * the end, so a missing extra throws.
     */
    private void isVisiableAndEditable() {
        realValue = getIntent().getStringExtra(KEY);
        hasJoinActivity = getIntent().getBooleanExtra(KEY2,false);
        Intent intent = getIntent();
        AddStudent parcelableExtra = intent.getParcelableExtra("student");
         // Touch focus on the contact field is off by default. Only two cases turn it back on:
         // STUDENT whose fromType is neither "2" nor "3" and whose idcheckResult is not 1, and
         // POTENTIAL whose idcheckResult is not 1.
         findViewById(R.id.behind_contact).setFocusableInTouchMode(false);
        // STUDENT locks name, sex, ID number, company, office, work area and address; only the
        // phone may reopen.
        if(STUDENT.equals(realValue)){
            findViewById(R.id.name).setFocusable(false);
            findViewById(R.id.rb_female).setEnabled(false);
            findViewById(R.id.rb_man).setEnabled(false);
            findViewById(R.id.behind_id_num).setFocusable(false);
            //不同身份 有不同的电话号编辑状态
            if(parcelableExtra.fromType.equals("2") || parcelableExtra.fromType.equals("3")){
                findViewById(R.id.behind_contact).setFocusableInTouchMode(false);
            }else{
                if(parcelableExtra.idcheckResult == 1){
                    findViewById(R.id.behind_contact).setFocusableInTouchMode(false);
                }else {
                    findViewById(R.id.behind_contact).setFocusableInTouchMode(true);
                }
            }
            findViewById(R.id.behind_company_name).setFocusable(false);
            findViewById(R.id.behind_office).setFocusable(false);
            findViewById(R.id.behind_pcd).setClickable(false);
            findViewById(R.id.behind_address_detail).setFocusable(false);
        }
        // POTENTIAL locks name, sex and ID number only when idcheckResult is 1 or 2, and the phone
        // only when it is 1. So a result of 2 locks the name but leaves the phone editable.
        if(POTENTIAL.equals(realValue)){
            if(parcelableExtra.idcheckResult == 2 || 	parcelableExtra.idcheckResult == 1){
                findViewById(R.id.name).setFocusable(false);
                findViewById(R.id.rb_female).setEnabled(false);
                findViewById(R.id.rb_man).setEnabled(false);
                findViewById(R.id.behind_id_num).setFocusable(false);
            }else{
                findViewById(R.id.name).setFocusable(true);
                findViewById(R.id.rb_female).setEnabled(true);
                findViewById(R.id.rb_man).setEnabled(true);
                findViewById(R.id.behind_id_num).setFocusable(true);
            }
            if(parcelableExtra.idcheckResult == 1){
                findViewById(R.id.behind_contact).setFocusableInTouchMode(false);
            }else {
                findViewById(R.id.behind_contact).setFocusableInTouchMode(true);
            }
        }
        // Locks the same fields as STUDENT, leaves the contact field's touch focus off as set
        // above, and hides the three pusher rows.
        if(SHAREHOLDERORDEALER.equals(realValue)){
            findViewById(R.id.name).setFocusable(false);
            findViewById(R.id.rb_female).setEnabled(false);
            findViewById(R.id.rb_man).setEnabled(false);
            findViewById(R.id.behind_id_num).setFocusable(false);
            findViewById(R.id.behind_company_name).setFocusable(false);
            findViewById(R.id.behind_office).setFocusable(false);
            findViewById(R.id.behind_pcd).setClickable(false);
            findViewById(R.id.behind_address_detail).setFocusable(false);
            if(parcelableExtra.idcheckResult != 2 && 	parcelableExtra.idcheckResult == 1){
            }

            findViewById(R.id.rl_pusher_name).setVisibility(View.GONE);
            findViewById(R.id.rl_pusher_contact).setVisibility(View.GONE);
            findViewById(R.id.rl_pusher_location).setVisibility(View.GONE);
        }
        //只有角色1和11显示上传身份证照片模块
        int role = TileBuilder.resolveRoleIndex();
        // Trace: role 11 with SHAREHOLDERORDEALER and hasJoinActivity false hides the row; role 11
        // with STUDENT shows it; any role other than 1 or 11 hides it.
        if(role == 1 || role == 11){
            if(SHAREHOLDERORDEALER.equals(realValue)){
                   if(hasJoinActivity){
                       rvIdCardPic.setVisibility(View.VISIBLE);
                       tvIdCardPic.setVisibility(View.VISIBLE);
                   }else{
                       rvIdCardPic.setVisibility(View.GONE);
                       tvIdCardPic.setVisibility(View.GONE);
                   }
            }else {
                rvIdCardPic.setVisibility(View.VISIBLE);
                tvIdCardPic.setVisibility(View.VISIBLE);
            }
        }else{
            rvIdCardPic.setVisibility(View.GONE);
            tvIdCardPic.setVisibility(View.GONE);
        }
        ((EditText)findViewById(R.id.et_pusher_name)).setText(parcelableExtra.pushHandName);
        ((EditText)findViewById(R.id.et_pusher_contact)).setText(parcelableExtra.pushHandContact);
        ((EditText)findViewById(R.id.et_pusher_location)).setText(parcelableExtra.pushHandAddress);

        ((EditText)findViewById(R.id.behind_remark)).setText(parcelableExtra.remark);

    }


    /**
     * Copies the record into the fields and widgets, then chooses one of three ID-photo modes from
     * idCardPics and idcheckResult.
     */
    private void initStudentInfo() {
        Intent intent = getIntent();
        AddStudent parcelableExtra = intent.getParcelableExtra("student");
        id = parcelableExtra.id;
        iconName = parcelableExtra.imageName;

        TextView tvNumber = (TextView) findViewById(R.id.tv_click_tip);
        String number = parcelableExtra.number;
        // The number line is hidden when the record has no number; otherwise it is prefixed with
        // the R.string.number label.
        if(TextUtils.isEmpty(number)){
            tvNumber.setVisibility(View.GONE);
        }else{
            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText(getString(R.string.number) + number);
        }

        sex = parcelableExtra.sex;
        currentProvince = parcelableExtra.provinceName;
        currentCity = parcelableExtra.cityName;
        currentDistrict = parcelableExtra.countryName;
        currentHomeProvince = parcelableExtra.homeProvince;
        currentHomeCity = parcelableExtra.homeCity;
        currentHomeCounty = parcelableExtra.homeCounty;
        idCardPics = parcelableExtra.idCardPics;

        mTvProvinceName.setText(currentProvince + currentCity + currentDistrict);
        // Any sex value other than "男" checks female. The listener is attached after this check,
        // so the initial selection does not fire it.
        mRgSex.check("男".equals(sex) ? R.id.rb_man : R.id.rb_female);
        mRgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                sex = i == R.id.rb_man ? "男" : "女";
            }
        });


        mStudentName.setText(parcelableExtra.name);
        // Moves the cursor to the end of the prefilled text; this requires the record's name and
        // idCard to be non-null.
        mStudentName.setSelection(parcelableExtra.name.length());
        mPhoneNum.setText(parcelableExtra.phone);
        String idCard = parcelableExtra.idCard;
        mIdCard.setText(idCard);
        mIdCard.setSelection(idCard.length());
        mCompanyName.setText(parcelableExtra.companyName);
        mOfficeName.setText(parcelableExtra.office);
        mAddress.setText(parcelableExtra.address);
        behindHomePcd.setText(parcelableExtra.homeProvince + parcelableExtra.homeCity + parcelableExtra.homeCounty);
        behindHomeAddr.setText(parcelableExtra.homeAddr);
        behindHobby.setText(parcelableExtra.hobby);
        // Mode choice: empty pictures or result 0 go to notCommitPic, which discards the stored
        // names; 1 or 2 go to the read-only list; 3 goes to the editable list preloaded with the
        // stored names. Any other result installs no adapter, so commit sends the stored
        // idCardPics unchanged.
        if(TextUtils.isEmpty(idCardPics) || parcelableExtra.idcheckResult == 0){
           //未上传||未身份检测
         notCommitPic();
        }else{
            //已上传
            if (parcelableExtra.idcheckResult == 1 || parcelableExtra.idcheckResult == 2) {
                //不需要检测 或者 检测通过
                notCheckAndPass();
            } else if (parcelableExtra.idcheckResult == 3) {
                //检测不通过
              refuseIdPic();
            }
        }
        // The remote avatar URL is built from iconName, and both the placeholder and the error
        // image follow the record's sex.
        Glide.with(mContext).load("http://test-server.example/UploadedFile/" + iconName).bitmapTransform(new CropCircleTransformation(mContext)).placeholder("男".equals(sex) ? R.drawable.man_default : R.drawable.female_default).error("男".equals(sex)  ? R.drawable.man_default : R.drawable.female_default).into(mAvatarIcon);
    }

    /**
     * 身份证检测失败
     */
    private void refuseIdPic() {
        // Editable mode preloaded with the stored images: "a.jpg,b.jpg" becomes two sources tagged
        // 1, which the post-save loop does not pass to uploadImage.
        mAdapter = new ContractImageAdapter(EditStudentInfoActivity.this, true);
        String[] idCardPicsPaths = idCardPics.split(",");
        List<ImageSource> mImagePaths = new ArrayList<>();
        for (int x = 0; x < idCardPicsPaths.length; x++) {
            mImagePaths.add(ImageSource.create(1, idCardPicsPaths[x]));
        }
        mAdapter.setImagePaths(mImagePaths);
        // Adds a second spacing decoration on top of the one set in initView.
        rvIdCardPic.addItemDecoration(new HorizontalSpaceItemDecoration(10, 10));
        rvIdCardPic.setAdapter(mAdapter);
        // Once the adapter reports two or more real images, any tap opens the pager. With fewer, a
        // tap on the last position opens the camera/gallery dialog and any other tap opens the
        // pager; e.g. with itemCount 2, position 1 picks a photo and position 0 previews.
        rvIdCardPic.addOnItemTouchListener(new ItemClickHelper(rvIdCardPic, new ItemClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Set before either dialog opens so that the photo dialog and onActivityResult
                // route to idCardPicker.
                isAddIdCrard = true;
                int itemCount = mAdapter.getItemCount();
                if (mAdapter.getRealCount() >= 2) {
                    imagePageDialog = new ImagePageDialog(EditStudentInfoActivity.this, mAdapter.getImagePaths(), position, false);
                    // Whatever list the pager hands back replaces the adapter's list, so commit
                    // and the upload loop see the pager's result.
                    imagePageDialog.setListCallback(new ImagePageDialog.ListCallback() {
                        @Override
                        public void setList(List<ImageSource> sources) {
                            mAdapter.setImagePaths(sources);
                        }
                    });
                    imagePageDialog.show();
                } else {
                    if (position == (itemCount - 1)) {
                        mDialog.show();
                    } else {
                        imagePageDialog = new ImagePageDialog(EditStudentInfoActivity.this, mAdapter.getImagePaths(), position, false);
                        imagePageDialog.setListCallback(new ImagePageDialog.ListCallback() {
                            @Override
                            public void setList(List<ImageSource> sources) {
                                mAdapter.setImagePaths(sources);
                            }
                        });
                        imagePageDialog.show();
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        }));
    }

    /**
     * 身份证检测通过, 或者 不需要 身份证检测
     */
    private void notCheckAndPass() {
        // Read-only mode: the stored names are shown, the pager is opened with true and no list
        // callback, so nothing in it flows back, and no adapter exists for new picks.
        String[] idCardPicsPaths = idCardPics.split(",");
        final List<ImageSource> sourceList = new ArrayList<>();
        for (int x = 0; x < idCardPicsPaths.length; x++) {
            sourceList.add(ImageSource.create(1, idCardPicsPaths[x]));
        }
        adapter = new IdProofWithAddAdapter(this, sourceList);
        rvIdCardPic.setAdapter(adapter);
        adapter.setOnClickLastListener(new IdProofAdapter.OnClickLastOrNotListener() {

            @Override
            public void onLastClick(int position) {
                imagePageDialog = new ImagePageDialog(EditStudentInfoActivity.this, sourceList, position, true);
                imagePageDialog.show();
            }
        });
    }

    /**
     *   未上传正反面
     */
    private void notCommitPic() {
        // Cleared so that commit sends "" unless the editable adapter yields image names.
        idCardPics = "";

        mAdapter = new ContractImageAdapter(EditStudentInfoActivity.this, true);
        rvIdCardPic.addItemDecoration(new HorizontalSpaceItemDecoration(10,10));
        rvIdCardPic.setAdapter(mAdapter);


        // Same tap handling as refuseIdPic: the pager once two real images exist, otherwise the
        // last position picks a new photo.
        rvIdCardPic.addOnItemTouchListener(new ItemClickHelper(rvIdCardPic, new ItemClickHelper.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                isAddIdCrard = true;
                int itemCount = mAdapter.getItemCount();
                if (mAdapter.getRealCount() >= 2) {
                    imagePageDialog = new ImagePageDialog(EditStudentInfoActivity.this, mAdapter.getImagePaths(), position, false);
                    imagePageDialog.setListCallback(new ImagePageDialog.ListCallback() {
                        @Override
                        public void setList(List<ImageSource> sources) {
                            mAdapter.setImagePaths(sources);
                        }
                    });
                    imagePageDialog.show();
                } else {
                    if (position == (itemCount - 1)) {
                        mDialog.show();
                    } else {
                        imagePageDialog = new ImagePageDialog(EditStudentInfoActivity.this, mAdapter.getImagePaths(), position, false);
                        imagePageDialog.setListCallback(new ImagePageDialog.ListCallback() {
                            @Override
                            public void setList(List<ImageSource> sources) {
                                mAdapter.setImagePaths(sources);
                            }
                        });
                        imagePageDialog.show();
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {
            }
        }));
    }

    /**
     * 1  参数检查
     * 2  身份证号码是否需要验证
     * 2.1   需要   -> 验证身份证号码是否存在
     *       = not -> 开始上传头像,照片,
     * 3 图片
     * 4 上传
     */
    private void commit() {
        // All three inputs are trimmed before validation and before they are sent.
        String name = mStudentName.getText().toString().trim();
        String phone = mPhoneNum.getText().toString().trim();
        String idCard = mIdCard.getText().toString().trim();
        if(checkStudentInfoNotNull(name, phone, idCard)){
            // verifyIdCard is asynchronous, and this method does not wait for it. A later "100"
            // reply clears the flag and calls commit again.
            if(isNeedEditIdCard){
                verifyIdCard( idCard, id);
            }

            // With no ID number, exactly two images in the editable list block the save with a
            // toast.
            if(TextUtils.isEmpty(idCard)){
                if(mAdapter != null && mAdapter.getImagePaths().size() == 2){
                    Toast.makeText(EditStudentInfoActivity.this, "当上传身份证时请先填写身份证号码", Toast.LENGTH_SHORT).show();
                    return ;
                }
            }


            String companyName = mCompanyName.getText().toString().trim();
            String office = mOfficeName.getText().toString().trim();
            String address = mAddress.getText().toString().trim();

            String homeAddr = behindHomeAddr.getText().toString();
            String hobby = behindHobby.getText().toString();
            String remark = ((EditText) findViewById(R.id.behind_remark)).getText().toString().trim();

            // A fresh object is built rather than the received record, so only the fields set
            // below are sent.
            AddStudent addStudent = new AddStudent();
            addStudent.id = id;
            addStudent.name = name;
            addStudent.sex = sex;
            addStudent.phone = phone;
            addStudent.idCard = idCard;
            addStudent.companyName = companyName;
            addStudent.office = office;
            addStudent.provinceName = currentProvince;
            addStudent.cityName = currentCity;
            addStudent.countryName = currentDistrict;
            addStudent.address = address;

            addStudent.imageName = iconName ;
            addStudent.pushHandId = pushHandId;
            addStudent.pushHandName = pushHandName;

            addStudent.homeProvince = currentHomeProvince;
            addStudent.homeCity = currentHomeCity;
            addStudent.homeCounty = currentHomeCounty;
            addStudent.homeAddr = homeAddr;
            addStudent.hobby = hobby;
            addStudent.idCardPics = idCardPics;
            addStudent. remark= remark;

            // Editable mode only: exactly one image blocks the save. Otherwise each URL is reduced
            // with ImageSource.getImageName and joined with commas, and a non-empty result
            // replaces idCardPics. With zero images, the value set above is kept: "" after
            // notCommitPic, or the record's list in refuseIdPic mode.
            if(mAdapter != null){
                List<ImageSource> paths = mAdapter.getImagePaths();
                if(paths.size() == 1){
                    showToast("必须上传身份证正反面");
                    return;
                }
                StringBuilder imageNames = new StringBuilder();
                for (int i = 0; i < paths.size(); i++) {
                    imageNames.append(ImageSource.getImageName(paths.get(i).getUrl()));
                    if(i < paths.size()){
                        imageNames.append(",");
                    }
                }
                if(!TextUtils.isEmpty(imageNames.toString())){
                    addStudent.idCardPics = imageNames.toString();
                }
            }

            //开始提交
            sendRequestModifyStudentInfo(addStudent);

        }
    }

    /**
     * Checks run in a fixed order and only the first failure shows a toast: name, phone presence,
     * ID format (only when an ID is entered), then phone format. For example, an empty name with a
     * bad phone reports only the name. The result is never null.
     */
    private Boolean checkStudentInfoNotNull(String name, String phone, String idCard) {
        Boolean flag = true;
        if (TextUtils.isEmpty(name)) {
            showToast("学员名称不能为空");
            flag = false;
        }else if (TextUtils.isEmpty(phone)) {
            showToast("联系电话不能为空!");
            flag = false;
        } else if(!TextUtils.isEmpty(idCard) && !CommonUtil.isValidIdCard(idCard)){
            showToast("请输入正确的身份证号");
            flag = false;
        }else if (!CommonUtil.isValidPhone(phone)) {
            showToast("请输入正确的手机号");
            flag = false;
        }
        return flag;
    }

    /**
     * 检查身份证号码是否存在
     */
    private void verifyIdCard(String content, String id) {
        // The response is matched by substring on the raw text, not parsed. "100" clears the flag
        // and re-runs commit, "101" shows a toast and keeps it set, and any other text changes
        // nothing.
        RequestHelper.get("http://test-server.example/api/student/isIdCardExisit", ApiParams.getInstance().buildIdCardParams(id, content), new ResponseCallback(this) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if(result.contains("100")){
                    //改为不需要继续检测
                    isNeedEditIdCard = false;
                    commit();
                }else if(result.contains("101")){
                    showToast("身份证已存在");
                    isNeedEditIdCard = true;
                }
            }
        });
    }

    private void sendRequestModifyStudentInfo(AddStudent addStudent) {
        // Uploads run in the success callback before the response code is checked, so they are
        // attempted whenever the request itself succeeds, even if the code is not "100".
        RequestHelper.post("http://test-server.example/api/student/edit/add", ApiParams.getInstance().buildAddStudentParams(
                addStudent), new ResponseCallback(mContext) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The avatar is uploaded only if a new crop happened; iconName is the remote name
                // and fileName the local path.
                if(!TextUtils.isEmpty(fileName)){
                   uploadImage(iconName,fileName);
                }
                // In editable mode, sources tagged 2 (newly picked) go to uploadImage and sources
                // tagged 1 go to uploadIdCardImageFromNet. In read-only mode, only tag-1 sources
                // are passed on.
                if(mAdapter != null){
                    List<ImageSource> paths = mAdapter.getImagePaths();
                    for (int i = 0; i < paths.size(); i++) {
                        ImageSource imageSource = paths.get(i);
                        if(imageSource.getFrom() == 2){
                            uploadImage(imageSource.getUrl());
                        }
                        if(imageSource.getFrom() == 1){
                            uploadIdCardImageFromNet(imageSource.getUrl());
                        }
                    }
                }else if(adapter != null){
                    List<ImageSource> imageSources = adapter.getImageSources();
                    if(imageSources != null){

                        for (int i = 0; i < imageSources.size(); i++) {
                            ImageSource imageSource = imageSources.get(i);
                           if(imageSource.getFrom() == 1){
                               uploadIdCardImageFromNet(imageSource.getUrl());
                           }
                        }
                    }
                }

                try {

                    // Code "100" shows success and closes the screen; any other code shows the
                    // data field as the message. A parse failure is only logged and the screen
                    // stays open.
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.optString("code");
                    String data = jsonObject.optString("data");
                    if(TextUtils.equals(code, "100")){
                        ToastUtil.show(EditStudentInfoActivity.this , "修改成功!");
                        finish();
                    }else{
                        ToastUtil.show(EditStudentInfoActivity.this , data);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.behind_pcd:
                mAreaPicker.show2();
                break;
            case R.id.back:
                finish();
                break;
            // Clearing the flag here makes the shared photo dialog target the avatar picker.
            case R.id.iv_icon:
                isAddIdCrard = false;
                mDialog.show();
                break;
            case R.id.save:
                commit();
                break;
            case R.id.behind_developer:
                //选择器
                sendRequestObtainPusher();
                break;
            case R.id.behind_home_province_cityO_district:
                mIdAreaPicker.show2();
                break;
        }
    }

    /**
     * Fetches the pusher list, replaces the local copy and shows a picker; an empty list gives a
     * toast instead.
     */
    private void sendRequestObtainPusher() {
        RequestHelper.get("http://test-server.example/api/user/getPushHand",
                ApiParams.getInstance().buildBaseParams(), new VolleyCallback<List<Role>>(mContext) {

                    @Override
                    public void onVolleySuccess(List<Role> roles) {
                        super.onVolleySuccess(roles);
                        pusher.clear();
                        pusher.addAll(roles);
                        if(pusher.size() > 0){
                            developPopup = new RoleDialog(mContext, pusher);
                            developPopup.setRoles(pusher);
                            developPopup.show();

                            developPopup.setOnRoleClickListener(new RoleDialog.OnRoleClickListener() {
                                @Override
                                public void getRole(int position) {
                                    // The position indexes the same pusher list given to the
                                    // dialog; the chosen name and id are what commit sends.
                                    pushHandName = pusher.get(position).realName;
                                    pushHandId = pusher.get(position).id;
                                }
                            });
                        }else{
                            showToast("当前无可选择推手");
                        }
                    }

                });
    }

    private void uploadImage(final String imageName) {
        // Takes a local path; the remote name is derived from it with ImageSource.getImageName,
        // and a failure toast names that image.
        RequestHelper.post("http://test-server.example/web/image/upload", ApiParams.getInstance().buildImageUploadParams(ImageSource.getImageName(imageName),imageName), new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
               LogUtils.d("idCard image success");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
               LogUtils.d("idCard image success" + errorNo + " message: " + strMsg);
                Toast.makeText(getApplicationContext(), "身份证照片上传失败：" + ImageSource.getImageName(imageName), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void uploadIdCardImageFromNet(String imageName) {

    }


    /**
     * The first argument is the remote name and the second the local path. At the call site it
     * receives (iconName, fileName), so here the parameter called fileName holds iconName.
     */
    private void uploadImage(final String fileName,String url) {
        RequestHelper.post("http://test-server.example/web/image/upload" , ApiParams.getInstance().buildImageUploadParams(fileName,url), new HttpCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.d("upload image success");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
               LogUtils.d("upload image error" + errorNo + " message: " + strMsg);
                Toast.makeText(getApplicationContext(), "头像上传失败：" + fileName, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * 图片选择回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag must still hold the value it had when the picker was launched, or the result
        // goes to the wrong picker.
        if (isAddIdCrard) {//true-> idCard
            idCardPicker.onActivityResult(requestCode, resultCode, data);
        } else {
            avatarPicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemClick(int flag) {
        // 0 opens the camera and 1 the gallery of whichever picker the flag selects; any other
        // value only closes the dialog.
        switch (flag) {
            case 0:
                mDialog.dismiss();
                if (isAddIdCrard) {//true  idCard
                    idCardPicker.openCamera();
                } else {
                    avatarPicker.openCamera();
                }
                break;
            case 1:
                mDialog.dismiss();
                if (isAddIdCrard) {//true  idCard
                    idCardPicker.openGallery();
                } else {
                    avatarPicker.openGallery();
                }
                break;
            default:
                mDialog.dismiss();
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes compressions still running so that their callbacks do not add images to
        // mAdapter after the activity is destroyed.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }
}
