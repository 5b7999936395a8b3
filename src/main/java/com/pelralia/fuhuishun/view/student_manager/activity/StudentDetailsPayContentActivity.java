/*
 * Shows the review status of one student's payment proof, contract and ID-card pictures for a
 * single activity, each in its own section. initView reads the PayDetail, AddStudent and idCheck
 * extras and builds a Holder of views for each section. updatePayProof, updateContract and
 * updateIdCardPic then turn each status code into which views are visible, plus a state label, its
 * color, an icon and the images. Each upload button opens the matching editor with
 * startActivityForResult under request code 1, 2 or 3. onActivityResult shows the returned images
 * in that section and marks it as pending review. The Holders must be built before any update
 * call, because every update reads their views.
 */
package com.pelralia.fuhuishun.view.student_manager.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.assistant.AddStudent;
import com.pelralia.fuhuishun.bean.assistant.Contract;
import com.pelralia.fuhuishun.bean.assistant.PayDetail;
import com.pelralia.fuhuishun.bean.assistant.Proof;
import com.pelralia.fuhuishun.utils.HorizontalSpaceItemDecoration;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.AddFromStudentDetailActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.AddIdCardActivity;
import com.pelralia.fuhuishun.view.contract_manager.activity.EditFromStudentDetailActivity;
import com.pelralia.fuhuishun.view.student_manager.adapter.StudentImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudentDetailsPayContentActivity extends BaseActivity implements View.OnClickListener {

    private PayDetail mPayDetail;
    private AddStudent mStudent;
    /**
     * Falls back to 0 when the extra is missing, which updateIdCardPic treats as not submitted.
     */
    private int idCheck;
    private Holder mIdCardHolder;
    private Holder mPayProofHolder;
    private Holder mContractHolder;
    /**
     * Holds the ID-card picture names for the ID-card section's adapter; it stays empty when the
     * student has none.
     */
    private List<String> idCardPicList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_content;
    }

    @Override
    protected void initView() {
        mPayDetail = getIntent().getParcelableExtra("payDetail");
        mStudent = getIntent().getParcelableExtra("student");
        idCheck = getIntent().getIntExtra("idCheck",0);
        // TextUtils.isEmpty covers both null and "". String.split drops trailing empty pieces, so
        // "a.jpg,b.jpg" gives two entries and "a.jpg," gives one.
        if(!TextUtils.isEmpty(mStudent.idCardPics)){
            String[] split = mStudent.idCardPics.split(",");
            for (String s:split){
                idCardPicList.add(s);
            }
        }
        findViewById(R.id.back).setOnClickListener(this);
        // The search view is hidden and gets no listener here, so only back and the three upload
        // buttons reach onClick from this screen.
        findViewById(R.id.search).setVisibility(View.INVISIBLE);

        TextView stuInfo = (TextView) findViewById(R.id.tv_stu_info);
        TextView tvActivityName = (TextView) findViewById(R.id.activity_name);
        TextView tvActivityTime = (TextView) findViewById(R.id.publish_time);
        // Each create call looks up its section's views and attaches this activity as the upload
        // button's click listener.
        mPayProofHolder = createPayProof();
        mContractHolder = createContract();
        mIdCardHolder = createIdCard();
        stuInfo.setText("姓名：" + mPayDetail.getName()
                +         "\n性别：" + mPayDetail.getSex()
                +         "\n联系电话：" + mPayDetail.getPhone()
                +         "\n身份证号码：" + mPayDetail.getIdCard());
        tvActivityName.setText(mPayDetail.getActivity().getName());
        tvActivityTime.setText(mPayDetail.getActivity().getPublishTime() + "发布");
        // Applies the three sections' initial states from the intent data; onActivityResult may
        // change them later.
        updatePayProof();
        updateContract();
        updateIdCardPic();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                intent = new Intent(this, EditStudentInfoActivity.class);
                intent.putExtra("student", mStudent);
                startActivity(intent);
                break;
            case R.id.upload_pay_proof://进入添加页面
                intent = new Intent(this, PayProofActivity.class);
                intent.putExtra("from", 1);
                // The Proof carries the activity's id and name and the student's id and name, and
                // the current payment images are attached so the next screen starts from them.
                Proof proof = new Proof(mPayDetail.getActivity().getId(), mPayDetail.getActivity().getName(), mPayDetail.getId(), mPayDetail.getName());
                proof.setImages(mPayDetail.getActivity().getPayProof());
                intent.putExtra("proof", proof);
                startActivityForResult(intent, 1);
                break;
            case R.id.upload_contract:
                // Only contract state 0 (opens the add screen) and state 3 (opens the edit screen
                // with the contract id) start anything. In states 1 and 2 updateContract has
                // already hidden this button.
                if (mPayDetail.getActivity().getContractState() == 0) {
                    Contract contract = new Contract(mPayDetail.getId(), mPayDetail.getName(), mPayDetail.getActivity().getId(), mPayDetail.getActivity().getName());
                    intent = new Intent(mContext, AddFromStudentDetailActivity.class);
                    intent.putExtra("contract", contract);
                    startActivityForResult(intent, 2);
                } else if (mPayDetail.getActivity().getContractState() == 3) {
                    // The edit screen gets the existing contract id plus the same student and
                    // activity fields that the add path passes.
                    Contract contract = new Contract(mPayDetail.getActivity().getContractId());
                    contract.setStudentId(mPayDetail.getId());
                    contract.setStudentName(mPayDetail.getName());
                    contract.setActivityId(mPayDetail.getActivity().getId());
                    contract.setActivityName(mPayDetail.getActivity().getName());
                    intent = new Intent(mContext, EditFromStudentDetailActivity.class);
                    intent.putExtra("contract", contract);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.upload_id_card_pic:
                // Passes the AddStudent under the key mStudent, with isForResult set, and expects
                // the picture list back under request code 3.
                intent = new Intent(mContext, AddIdCardActivity.class);
                intent.putExtra("mStudent", mStudent);
                intent.putExtra("isForResult", true);
                startActivityForResult(intent, 3);
                break;
        }
    }

    /**
     * Sets up the pay-proof section: a horizontal RecyclerView with
     * HorizontalSpaceItemDecoration(10, 0) and a click listener on its upload button. It is called
     * once from initView, so the decoration is added only once.
     */
    Holder createPayProof() {
        Holder holder = new Holder();
        holder.upload = (TextView) findViewById(R.id.upload_pay_proof);
        holder.content = (RecyclerView) findViewById(R.id.content_pay_proof);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.content.setLayoutManager(linearLayoutManager);
        holder.content.addItemDecoration(new HorizontalSpaceItemDecoration(10, 0));
        holder.reason = (TextView) findViewById(R.id.reason_pay_proof);
        holder.reasonFrame = (LinearLayout) findViewById(R.id.reason_pay_proof_frame);
        holder.state = (TextView) findViewById(R.id.state_pay_proof);
        holder.divider = findViewById(R.id.divider_pay_proof);
        holder.tip = (ImageView) findViewById(R.id.tip_pay_proof);
        holder.upload.setOnClickListener(this);
        return holder;
    }

    Holder createContract() {
        Holder holder = new Holder();
        holder.upload = (TextView) findViewById(R.id.upload_contract);
        holder.content = (RecyclerView) findViewById(R.id.content_contract);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.content.setLayoutManager(linearLayoutManager);
        holder.content.addItemDecoration(new HorizontalSpaceItemDecoration(10, 0));
        holder.reason = (TextView) findViewById(R.id.reason_contract);
        holder.reasonFrame = (LinearLayout) findViewById(R.id.reason_contract_frame);
        holder.state = (TextView) findViewById(R.id.state_contract);
        holder.divider = findViewById(R.id.divider_contract);
        holder.tip = (ImageView) findViewById(R.id.tip_contract);
        holder.upload.setOnClickListener(this);
        return holder;
    }

    Holder createIdCard() {
        Holder holder = new Holder();
        holder.upload = (TextView) findViewById(R.id.upload_id_card_pic);
        holder.content = (RecyclerView) findViewById(R.id.content_id_card_pic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.content.setLayoutManager(linearLayoutManager);
        holder.content.addItemDecoration(new HorizontalSpaceItemDecoration(10, 0));
        holder.reason = (TextView) findViewById(R.id.reason_id_card_pic);
        holder.reasonFrame = (LinearLayout) findViewById(R.id.reason_id_card_pic_frame);
        holder.state = (TextView) findViewById(R.id.state_id_card_pic);
        holder.divider = findViewById(R.id.divider_id_card_pic);
        holder.tip = (ImageView) findViewById(R.id.tip_id_card_pic);
        holder.upload.setOnClickListener(this);
        return holder;
    }

    /**
     * The adapter is set from the payment images before the switch, so every case shows them when
     * content is visible. payState 3 shows only the upload button. payState 2 or 5 shows the
     * images as passed. payState 1 or 4 defers to checkResult: 3 is not submitted, 0 is pending, 1
     * is passed, and 2 is rejected. For example, payState 4 with checkResult 2 shows the upload
     * button, the images, the refuse reason and the rejected label. Any other payState leaves
     * visibility as the layout defines it.
     */
    void updatePayProof() {
        mPayProofHolder.content.setAdapter(new StudentImageAdapter(this, mPayDetail.getActivity().getPayProof()));
        switch (mPayDetail.getActivity().getPayState()) {
            case 3:
                updateInternal(mPayProofHolder, true, false, false, false, false);
                updateInternal(mPayProofHolder, "未提交", R.color.color_commit_not, R.drawable.ico_proof_commit_not);
                break;
            case 2:
                updateInternal(mPayProofHolder, false, true, false, true, true);
                mPayProofHolder.content.setAdapter(new StudentImageAdapter(this, mPayDetail.getActivity().getPayProof()));
                updateInternal(mPayProofHolder, "已通过", R.color.color_pass, R.drawable.ico_proof_pass);
                break;
            case 1:
            case 4:
                mPayProofHolder.content.setAdapter(new StudentImageAdapter(this, mPayDetail.getActivity().getPayProof()));
                switch (mPayDetail.getActivity().getCheckResult()) {
                    case 3:
                        updateInternal(mPayProofHolder, true, false, false, false, false);
                        updateInternal(mPayProofHolder, "未提交", R.color.color_commit_not, R.drawable.ico_proof_commit_not);
                        break;
                    case 0:
                        updateInternal(mPayProofHolder, false, true, false, true, true);
                        updateInternal(mPayProofHolder, "待审核", R.color.color_reviewing, R.drawable.ico_proof_reviewing);
                        break;
                    case 1:
                        updateInternal(mPayProofHolder, false, true, false, true, true);
                        updateInternal(mPayProofHolder, "已通过", R.color.color_pass, R.drawable.ico_proof_pass);
                        break;
                    case 2:
                        updateInternal(mPayProofHolder, true, true, true, true, true);
                        mPayProofHolder.reason.setText(mPayDetail.getActivity().getRefuseReason());
                        updateInternal(mPayProofHolder, "未通过", R.color.color_pass_not, R.drawable.ico_proof_pass_not);
                        break;
                }
                break;
            case 5:
                updateInternal(mPayProofHolder, false, true, false, true, true);
                mPayProofHolder.content.setAdapter(new StudentImageAdapter(this, mPayDetail.getActivity().getPayProof()));
                updateInternal(mPayProofHolder, "已通过", R.color.color_pass, R.drawable.ico_proof_pass);
                break;
        }
    }

    /**
     * The upload button is VISIBLE or GONE. When bContent is false the content, reason frame,
     * reason, state and divider are all GONE whatever the other flags say. When it is true, each
     * flag picks VISIBLE or INVISIBLE, so the hidden views still take space. For example, (true,
     * true, true, true, true) is the rejected layout, with re-upload available.
     */
    void updateInternal(Holder holder, boolean bUpload, boolean bContent, boolean bReason, boolean bState, boolean bDivider) {
        holder.upload.setVisibility(bUpload ? View.VISIBLE : View.GONE);
        if (bContent) {
            holder.content.setVisibility(View.VISIBLE);
            holder.reasonFrame.setVisibility(bReason ? View.VISIBLE : View.INVISIBLE);
            holder.reason.setVisibility(bReason ? View.VISIBLE : View.INVISIBLE);
            holder.state.setVisibility(bState ? View.VISIBLE : View.INVISIBLE);
            holder.divider.setVisibility(bDivider ? View.VISIBLE : View.INVISIBLE);
        } else {
            holder.content.setVisibility(View.GONE);
            holder.reasonFrame.setVisibility(View.GONE);
            holder.reason.setVisibility(View.GONE);
            holder.state.setVisibility(View.GONE);
            holder.divider.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the state label's background color and text and the tip icon from resource ids,
     * resolved through ActivityCompat against this activity.
     */
    void updateInternal(Holder holder, String state, int color, int drawable) {
        holder.state.setBackgroundColor(ActivityCompat.getColor(this, color));
        holder.state.setText(state);
        holder.tip.setImageDrawable(ActivityCompat.getDrawable(this, drawable));

    }

    /**
     * Contract state 0 shows only upload. States 1 and 2 show the contract images as pending or
     * passed. State 3 shows images, the contract refuse reason and the upload button for
     * resubmission. Any other value leaves the section as laid out.
     */
    void updateContract() {
        switch (mPayDetail.getActivity().getContractState()) {
            case 0: {
                updateInternal(mContractHolder, true, false, false, false, false);
                updateInternal(mContractHolder, "未提交", R.color.color_commit_not, R.drawable.ico_contract_commit_not);
            }
            break;
            case 1: {
                updateInternal(mContractHolder, false, true, false, true, true);
                mContractHolder.content.setAdapter(new StudentImageAdapter(this, mPayDetail.getActivity().getContractPic()));
                updateInternal(mContractHolder, "待审核", R.color.color_reviewing, R.drawable.ico_contract_reviewing);
            }
            break;
            case 2: {
                updateInternal(mContractHolder, false, true, false, true, true);
                mContractHolder.content.setAdapter(new StudentImageAdapter(this, mPayDetail.getActivity().getContractPic()));
                updateInternal(mContractHolder, "已通过", R.color.color_pass, R.drawable.ico_contract_pass);
            }
            break;
            case 3: {
                updateInternal(mContractHolder, true, true, true, true, true);
                mContractHolder.content.setAdapter(new StudentImageAdapter(this, mPayDetail.getActivity().getContractPic()));
                mContractHolder.reason.setText(mPayDetail.getActivity().getContractReason());
                updateInternal(mContractHolder, "未通过", R.color.color_pass_not, R.drawable.ico_contract_pass_not);
            }
            break;
        }
    }

    /**
     * idCheck follows the same four-state pattern as the contract: 0 not submitted, 1 pending, 2
     * passed, 3 rejected. Images come from idCardPicList and the rejection text from
     * mStudent.refuseReason.
     */
    private void updateIdCardPic() {
        switch (idCheck) {
            case 0:
                updateInternal(mIdCardHolder, true, false, false, false, false);
                updateInternal(mIdCardHolder, "未提交", R.color.color_commit_not, R.drawable.sfz_wtj);
                break;
            case 1:
                updateInternal(mIdCardHolder, false, true, false, true, true);
                mIdCardHolder.content.setAdapter(new StudentImageAdapter(this, idCardPicList));
                updateInternal(mIdCardHolder, "待审核", R.color.color_reviewing, R.drawable.sfz_dsh);
                break;
            case 2:
                updateInternal(mIdCardHolder, false, true, false, true, true);
                mIdCardHolder.content.setAdapter(new StudentImageAdapter(this, idCardPicList));
                updateInternal(mIdCardHolder, "已通过", R.color.color_pass, R.drawable.sfz_ytg);
                break;
            case 3:
                updateInternal(mIdCardHolder, true, true, true, true, true);
                mIdCardHolder.content.setAdapter(new StudentImageAdapter(this, idCardPicList));
                mIdCardHolder.reason.setText(mStudent.refuseReason);
                updateInternal(mIdCardHolder, "未通过", R.color.color_pass_not, R.drawable.sfz_wtg);
                break;
        }
    }

    /**
     * Holds the views of one section, so the three sections can share the same update methods.
     */
    class Holder {
        TextView upload;
        RecyclerView content;
        View divider;
        TextView reason;
        LinearLayout reasonFrame;
        TextView state;
        ImageView tip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results change anything. A missing data list becomes an empty list, so
        // the section then shows as pending with no images.
        if (resultCode == RESULT_OK) {
            ArrayList<String> arrayList = data.getStringArrayListExtra("data");
            arrayList = arrayList == null ? new ArrayList<String>() : arrayList;
            // The request code picks the section: 1 for payment proof, 2 for contract, 3 for ID
            // card. Each section switches to the pending state with the returned images, without
            // fetching from the server.
            switch (requestCode) {
                case 1:
                    updateInternal(mPayProofHolder, false, true, false, true, true);
                    mPayProofHolder.content.setAdapter(new StudentImageAdapter(this, arrayList));
                    updateInternal(mPayProofHolder, "待审核", R.color.color_reviewing, R.drawable.ico_proof_reviewing);
                    break;
                case 2:
                    updateInternal(mContractHolder, false, true, false, true, true);
                    mContractHolder.content.setAdapter(new StudentImageAdapter(this, arrayList));
                    updateInternal(mContractHolder, "待审核", R.color.color_reviewing, R.drawable.ico_contract_reviewing);
                    break;
                case 3:
                    updateInternal(mIdCardHolder, false, true, false, true, true);
                    mIdCardHolder.content.setAdapter(new StudentImageAdapter(this, arrayList));
                    updateInternal(mIdCardHolder, "待审核", R.color.color_reviewing, R.drawable.sfz_dsh);
                    break;
            }
        }
    }
}
