/*
 * Collects the data for a new company meeting request and posts it to the server. The user must
 * pick a campaign first; that choice clears the learner-related text and sets mCampaignId and
 * mActivityId, which the learner and count requests need. Picking a learner fills the display-only
 * company fields and the region fields, then fetches the meeting count into the serial field,
 * whose watcher enables or disables the confirm view. The lander picker needs both a campaign and
 * a learner's province, and the confirm click validates every input in checkNotNull before
 * posting.
 */
package com.pelralia.fuhuishun.view.gather_manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Campaign;
import com.pelralia.fuhuishun.bean.gather_manager.Lander;
import com.pelralia.fuhuishun.bean.gather_manager.Learner;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.ErrorDialogHelper;
import com.pelralia.fuhuishun.engines_and_services.net.HttpStatusCode;
import com.pelralia.fuhuishun.engines_and_services.net.ResponseCallback;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.DateTimePickers;
import com.pelralia.fuhuishun.utils.ToastUtil;
import com.pelralia.fuhuishun.view.gather_manager.adapter.CompanyCampaignAdapter;
import com.pelralia.fuhuishun.view.gather_manager.adapter.LearnerChooseAdapter;
import com.pelralia.fuhuishun.view.gather_manager.dialog.CompanyCampaignDialog;
import com.pelralia.fuhuishun.view.gather_manager.dialog.LanderChooseDialog;
import com.pelralia.fuhuishun.view.gather_manager.dialog.LearnerChooseDialog;
import com.pelralia.fuhuishun.widget.EditTextLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:添加企业自传碰撞会Fragment
 */

public class GatherAddCompanyFragment extends Fragment implements View.OnClickListener {

    /**
     * Only the host cast in onAttach and the pickers below use the activity; this tag is declared
     * for logging.
     */
    private static final String TAG = GatherAddCompanyFragment.class.getSimpleName();
    private AppCompatActivity mActivity;
    private EditTextLayout etRegion, etPhone, etCompany, etSerialNumber, etAddress;
    private LinearLayoutCompat llcStart, llcEnd, llcLander,llStudent,llSelfAction;
    private TextView tvStart, tvEnd, tvLander,tvSelfAction,tvStudent;
    private EditText et_gather_theme, et_content;
    /**
     * Id of the learner picked in the learner dialog; it is sent with the meeting request and used
     * to fetch the meeting count.
     */
    private String mStudentId;
    /**
     * Set to the same campaign id as mCampaignId when a campaign is picked; it is the value sent
     * as the activity id.
     */
    private String mActivityId;
    /**
     * Non-empty only after a campaign is picked; both the learner and lander pickers check it
     * first.
     */
    private String mCampaignId;
    private String mLanderId;
    private String mTheme;
    private String mContent;
    /**
     * Copied from the picked learner. The lander picker treats an empty province as no learner
     * chosen, and it URL-encodes these three fields in place.
     */
    private String mProvince;
    private String mCity;
    private String mCounty;
    /**
     * Confirm view; the serial-number watcher sets whether it is enabled.
     */
    private TextView tvAssert;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other context makes this cast throw
        // ClassCastException.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_content, container, false);

        etCompany = (EditTextLayout) view.findViewById(R.id.et_company_name);      //企业名称
        etSerialNumber = (EditTextLayout) view.findViewById(R.id.et_gather_serial);//碰撞会序列号
        etPhone = (EditTextLayout) view.findViewById(R.id.et_phone);               //联系电话
        etAddress = (EditTextLayout) view.findViewById(R.id.et_address);           //企业地址
        etRegion = (EditTextLayout) view.findViewById(R.id.et_company_region_name);//所属地区

        tvStart = (TextView) view.findViewById(R.id.tv_company_start);//开始时间
        tvEnd = (TextView) view.findViewById(R.id.tv_company_end);    //结束时间
        tvLander = (TextView) view.findViewById(R.id.tv_company_lander);//落地师
        tvSelfAction = (TextView) view.findViewById(R.id.tv_company_self);//自传活动名
        tvStudent = (TextView) view.findViewById(R.id.tv_student);//选择学员

        llStudent = (LinearLayoutCompat) view.findViewById(R.id.ll_student);
        llSelfAction = (LinearLayoutCompat) view.findViewById(R.id.ll_company_self);
        llcStart = (LinearLayoutCompat) view.findViewById(R.id.ll_company_start);
        llcEnd = (LinearLayoutCompat) view.findViewById(R.id.ll_company_end);
        llcLander = (LinearLayoutCompat) view.findViewById(R.id.ll_company_lander);
        tvAssert = (TextView) view.findViewById(R.id.company_tv_assert);

        // Watches the inner text view of the serial field, which sendRequestGatherTimes fills and
        // which is cleared when a campaign is picked.
        TextView tvSerial = (TextView) etSerialNumber.findViewById(R.id.et_input);
        tvSerial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that does not parse as an int, including the empty text left after a
                // campaign is picked, keeps serial at -1.
                int serial = -1;
                try {
                    serial = Integer.parseInt(s.toString());
                }catch (Exception e){

                }
                // For "12", the toast reports 11 earlier applications. checkNotNull also rejects
                // serials above 9 when confirm is clicked.
                if (serial > 9) {
                    tvAssert.setEnabled(false);
                    ToastUtil.show(mActivity,tvSelfAction.getText().toString()+"活动已申请了"+(serial-1)+"次，不能再申请");
                }
                // Zero, negative and unparsable serials disable the confirm view.
                if (serial<=0){
                    tvAssert.setEnabled(false);
                }else {
                    tvAssert.setEnabled(true);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_gather_theme = (EditText) view.findViewById(R.id.et_gather_theme);  //碰撞会主题
        et_content = (EditText) view.findViewById(R.id.et_content);            //碰撞会内容

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //所属地区
        etRegion.setEditable(false);
        // These fields only display values copied from the learner and from the count request.
        etPhone.setEditable(false);
        etSerialNumber.setEditable(false);
        etAddress.setEditable(false);
        etCompany.setEditable(false);

        llStudent.setOnClickListener(this);
        llcStart.setOnClickListener(this);
        llcEnd.setOnClickListener(this);
        llcLander.setOnClickListener(this);
        llSelfAction.setOnClickListener(this);
        tvAssert.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Each clickable row is routed here by its view id; any id not listed does nothing.
        switch (view.getId()) {
            case R.id.ll_company_start:
                DateTimePickers.showDateTimePicker(mActivity, tvStart);
                break;
            case R.id.ll_company_end:
                DateTimePickers.showDateTimePicker(mActivity, tvEnd);
                break;
            case R.id.ll_company_self:  //选择企业自传活动
                chooseCompanyCampaign();
                break;
            case R.id.ll_student:  //选择学员
                chooseStudentDialog();
                break;
            case R.id.ll_company_lander://选择落地师
                chooseLanderDialog();
                break;
            case R.id.company_tv_assert: //确定
                sendRequestPositiveAddGather();
                break;
        }
    }

    /**
     * 选择落地师Dialog
     */
    private void chooseLanderDialog() {
        // The campaign is checked before the learner, so with neither picked, only the campaign
        // toast shows.
        if (TextUtils.isEmpty(mCampaignId)){
            ToastUtil.show(mActivity,"请先选择企业自传活动!");
            return;
        }
        if (TextUtils.isEmpty(mProvince)){
            ToastUtil.show(mActivity, "请先选择学员!");
            return;
        }
        try {
            // Encodes the three region fields in place as UTF-8, so the fields keep the encoded
            // text after this call.
            mProvince = URLEncoder.encode(mProvince,"utf-8");
            mCity = URLEncoder.encode(mCity,"utf-8");
            mCounty = URLEncoder.encode(mCounty,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://api.example/api/meeting/getLds";
        // The request parameters are built from three empty strings, not from the encoded region
        // fields.
        RequestHelper.get(url, ApiParams.getInstance().buildRegionTokenParams("", "", ""), new VolleyCallback<List<Lander>>(mActivity) {
            @Override
            public void onVolleySuccess(List<Lander> landers) {
                super.onVolleySuccess(landers);
                // The cast is there because getInstance takes an ArrayList.
                final LanderChooseDialog dialog = LanderChooseDialog.getInstance((ArrayList<Lander>) landers);
                dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Index i is in the filtered name list, so the lander is found by the
                        // clicked name.
                        Lander lander = null;
                        // The first lander whose real name equals the clicked item is used, so two
                        // landers with the same name resolve to the earlier one.
                        for (Lander item : landers) {
                            if (TextUtils.equals(item.getRealName(), (String) adapterView.getItemAtPosition(i))) {
                                lander = item;
                                break;
                            }
                        }
                        tvLander.setText(lander.getRealName());
                        // The add request sends mLanderId, while checkNotNull checks the name
                        // shown in tvLander.
                        mLanderId = lander.getId();
                        dialog.dismiss();
                    }
                }).show(mActivity.getSupportFragmentManager(), "lander");
            }
        });
    }

    /**
     * 选择学员Dialog
     */
    private void chooseStudentDialog() {
        // The learner list request is scoped to the picked campaign, so that campaign must be
        // chosen first.
        if (TextUtils.isEmpty(mCampaignId)){
            ToastUtil.show(mActivity,"请先选择企业自传活动!");
            return;
        }
        String url = "http://api.example/api/student/getMeetingStudent";
        RequestHelper.post(url, ApiParams.getInstance().buildActivityBlankNameParams(mCampaignId), new VolleyCallback<List<Learner>>(mActivity) {
            @Override
            public void onVolleySuccess(List<Learner> learners) {
                super.onVolleySuccess(learners);
                final LearnerChooseDialog dialog = LearnerChooseDialog.getInstance((ArrayList<Learner>) learners);
                dialog.setOnItemClickListener(new LearnerChooseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        Learner learner = learners.get(position);
                        mStudentId = learner.getId();
                        mProvince = learner.getProvince();
                        mCity = learner.getCity();
                        mCounty = learner.getCounty();
                        // Fills the visible fields first. The dialog then closes, and the count
                        // request runs, whose result later fills the serial field and triggers its
                        // watcher.
                        setupGatherInfo(learner);
                        dialog.dismiss();
                        sendRequestGatherTimes();
                    }
                }).show(mActivity.getSupportFragmentManager(), "learner");
            }
        });
    }

    /**
     * 根据学员和自传活动获取碰撞会次数
     */
    private void sendRequestGatherTimes() {
        String url = "http://api.example/api/meeting/getTimes";
        // Needs both mActivityId and mStudentId; the learner click sets the student id just before
        // this call.
        RequestHelper.get(url, ApiParams.getInstance().buildActivityStudentParams(mActivityId, mStudentId), new ResponseCallback(mActivity) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code "100" counts as success. Other codes leave the serial field
                    // unchanged and show a toast, and malformed JSON is only logged.
                    if (TextUtils.equals(object.optString("code"), "100")) {
                        String times = object.optString("times");
                        etSerialNumber.setText(times);
                    } else {
                        ToastUtil.show(mActivity, "获取碰撞会序列号失败!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 学员选定后，更新界面
     *
     * @param learner model
     */
    private void setupGatherInfo(Learner learner) {

        tvStudent.setText(learner.getName());
        // The region is shown as province, city and county joined with no separator.
        etRegion.setText(learner.getProvince()+learner.getCity()+learner.getCounty());
        etPhone.setText(learner.getPhone());
        etCompany.setText(learner.getCompanyName());
        etAddress.setText(learner.getAddress());
    }

    /**
     * 选择企业自传活动Dialog
     */
    private void chooseCompanyCampaign() {
        String url = "http://api.example/api/activity/getMeetingActi";
        // Campaigns are requested with an empty name.
        RequestHelper.post(url, ApiParams.getInstance().buildNameParams(""), new VolleyCallback<List<Campaign>>(mActivity) {
            @Override
            public void onVolleySuccess(final List<Campaign> campaigns) {
                super.onVolleySuccess(campaigns);
                final CompanyCampaignDialog dialog = CompanyCampaignDialog.getInstance((ArrayList<Campaign>) campaigns);
                dialog.setOnItemClickListener(new CompanyCampaignAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View view) {
                        dialog.dismiss();
                        //清空学员相关信息
                        etAddress.setText("");
                        etRegion.setText("");
                        etPhone.setText("");
                        etSerialNumber.setText("");
                        etCompany.setText("");
                        tvLander.setText("");
                        tvStudent.setText("");
                        Campaign campaign = campaigns.get(position);
                        mCampaignId = campaign.getId();
                        tvSelfAction.setText(campaign.getName());
                        // Both ids now hold the same campaign id.
                        mActivityId = campaign.getId();
                    }
                }).show(mActivity.getSupportFragmentManager(), "campaign");
                // The dialog is shown even for an empty list; this toast then tells the user there
                // are no campaigns.
                if (campaigns.size() <= 0) {
                    ToastUtil.show(mActivity, "暂无活动");
                }
            }
        });

    }

    /**
     * 申请碰撞会
     */
    private void sendRequestPositiveAddGather() {
        String student = tvStudent.getText().toString().trim();
        String lander = tvLander.getText().toString().trim();
        String start = tvStart.getText().toString().trim();
        String mEnd = tvEnd.getText().toString().trim();
        String activityName = tvSelfAction.getText().toString().trim();
        // phone holds the serial field's text, which checkNotNull parses as the meeting count.
        String phone = etSerialNumber.getEditText();

        mTheme = et_gather_theme.getText().toString();
        mContent = et_content.getText().toString();
        // Theme and content are read untrimmed, so whitespace-only text passes their empty checks.
        if (!checkNotNull(activityName,student, lander, start, mEnd, phone, mTheme, mContent)) {
            return;
        } else {
            // Prefixes the serial in the 第N期 pattern: serial 3 and theme "Intro" give "第3期Intro".
            mTheme = "第"+etSerialNumber.getEditText().toString()+"期"+mTheme;
        }
        String url = "http://api.example/api/meeting/add";
        // Sends the theme, content, both times, the lander id and name, the learner id, the
        // activity id and name, and the serial text in the phone position.
        RequestHelper.post(url, ApiParams.getInstance().buildStudentTimeRecordParams(mTheme, mContent, start, mEnd, mLanderId, mStudentId, mActivityId, activityName, lander, phone), new ResponseCallback(mActivity) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject root = new JSONObject(response);
                    String code = root.optString("code");
                    // On code "100", the host activity finishes with RESULT_OK. Any other code is
                    // parsed as an int and mapped to a message through HttpStatusCode.
                    if (TextUtils.equals(code, "100")) {
                        ToastUtil.show(mActivity, "新增碰撞会成功!");
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    }else {
                        ErrorDialogHelper.showError(mActivity,0, HttpStatusCode.ofCode(Integer.valueOf(code)).getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only when every check passes; each failure shows one toast and returns false.
     * The checks run in this order: activity name, learner, serial cap, start, end, start after
     * now, end after start, lander, theme and content.
     */
    public boolean checkNotNull(String activityName,String student, String lander, String start, String end, String phone, String theme, String content) {
        boolean flag = false;

        if (TextUtils.isEmpty(activityName)) {
            ToastUtil.show(mActivity, "请先单击选择企业自传活动!");
            return flag;
        }
        if (TextUtils.isEmpty(student)) {
            ToastUtil.show(mActivity, "请先单击选择学员!");
            return flag;
        }
        // phone must be numeric text at this point, and a serial of 10 or more fails the cap.
        int serial = Integer.valueOf(phone);
        if (serial > 9 ){
            ToastUtil.show(mActivity, "该学员申请同一碰撞会次数达到上限");
            return flag;
        }
        // Times are compared as strings, which matches time order only while the pickers write
        // this same zero-padded pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = new Date();
        String mCurrentDate = simpleDateFormat.format(date);
        if (TextUtils.isEmpty(start)) {
            ToastUtil.show(mActivity, "请先选择开始时间!");
        } else if (TextUtils.isEmpty(end)) {
            ToastUtil.show(mActivity, "请先选择结束时间!");
        } else if (start.compareTo(mCurrentDate) <= 0) {//如果开始时间不晚于当前时间
            ToastUtil.show(mActivity, "开始时间不能早于当前时间!");
        } else if (end.compareTo(start) <= 0) {//如果结束时间小于开始时间
            ToastUtil.show(mActivity, "结束时间不能先于开始时间!");
        }else if (TextUtils.isEmpty(lander)) {
            ToastUtil.show(mActivity, "请先单击选择落地师!");
        } else if (TextUtils.isEmpty(theme)) {
            ToastUtil.show(mActivity, "请先输入碰撞会主题!");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.show(mActivity, "请先输入碰撞会内容!");
        } else {
            flag = true;
        }
        return flag;
    }
}
