/*
 * Shows a contract passed in the intent as a serializable extra, including its type, status,
 * rejection reason and attached images. initView fills every label directly from that object. It
 * maps type 1 to a personal contract and any other type to a company contract, and maps states 1
 * to 3 to a colored status label. Images go into a horizontal list, and tapping one opens a
 * full-screen preview. getContractMsg can fetch the detail by id and overwrite the number,
 * contact, phone and remark labels.
 */
package com.pelralia.fuhuishun.view.contract_manager.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.contract_manager.ContractData;
import com.pelralia.fuhuishun.bean.contract_manager.ContractDetail;
import com.pelralia.fuhuishun.engines_and_services.api.ApiParams;
import com.pelralia.fuhuishun.engines_and_services.api.RequestHelper;
import com.pelralia.fuhuishun.engines_and_services.net.VolleyCallback;
import com.pelralia.fuhuishun.utils.GridSpaceItemDecoration;
import com.pelralia.fuhuishun.view.BaseActivity;
import com.pelralia.fuhuishun.view.contract_manager.adapter.ImageAdapter;
import com.pelralia.fuhuishun.widget.dialog.ImagePreviewDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同详情(包括驳回时候的详情)
 */

public class ContractDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_contract_num ,tv_contact , tv_phone ,tv_remark;
    private ImageAdapter mAdapter;
    /**
     * Starts empty so the adapter has a list at construction, then is reassigned to the contract's
     * images. The click listener reads this field.
     */
    private List<ContractData.ImagesBean> imgs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contract_detail;
    }

    @Override
    protected void initView() {
        // The contract extra is dereferenced without a null check, so the screen needs it to be
        // present.
        ContractData contract = (ContractData) getIntent().getSerializableExtra("contract");

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText("合同详情");

        TextView tv_contract_type = (TextView) findViewById(R.id.tv_contract_type);

        tv_contract_num = (TextView) findViewById(R.id.tv_contract_num);
        TextView tv_contract_name = (TextView) findViewById(R.id.tv_contract_name);
        TextView tv_company = (TextView) findViewById(R.id.tv_company);
        TextView tv_money = (TextView) findViewById(R.id.tv_money);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        TextView tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
        TextView tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        TextView tv_status = (TextView) findViewById(R.id.tv_status);
        tv_remark = (TextView) findViewById(R.id.tv_remark);


        findViewById(R.id.back).setOnClickListener(this);

        if (contract.getType() == 1) {
            tv_contract_type.setText("合同类型：个人合同");
        } else {
            tv_contract_type.setText("合同类型：公司合同");
        }


        TextView tv_action_name = (TextView) findViewById(R.id.tv_action_name);
        TextView tv_student_name = (TextView) findViewById(R.id.tv_student_name);
        tv_action_name.setText("活动名称：" + contract.getActivityName());
        tv_student_name.setText("学员名称：" + contract.getStudentName());
        tv_contract_name.setText("合同名称：" + contract.getName());
        tv_company.setText("公司名称：" + contract.getCompanyName());
        tv_money.setText("合同金额(元)：" + contract.getAmount());
        tv_begin_time.setText("生效时间：" + contract.getBeginTime());
        tv_end_time.setText("到期时间：" + contract.getEndTime());

        TextView tv_refuse_reason = (TextView) findViewById(R.id.tv_refuse_reason);
        TextView tv_reason = (TextView) findViewById(R.id.tv_reason);

        // Both reason labels stay invisible (they keep their space) unless the state is 3.
        tv_refuse_reason.setVisibility(View.INVISIBLE);
        tv_reason.setVisibility(View.INVISIBLE);

        // Any state other than 1, 2 or 3 leaves the status label with its layout text and color.
        switch (contract.getState()) {
            case 1: //状态显示 1审核中 2已通过 3未通过
                tv_status.setBackgroundColor(getResources().getColor(R.color.colorNextNormal));
                tv_status.setText("审核中");
                break;
            case 2:
                tv_status.setBackgroundColor(getResources().getColor(R.color.grayBBBFC4));
                tv_status.setText("已通过");
                break;
            case 3:
                tv_status.setBackgroundColor(getResources().getColor(R.color.colorTitle));
                tv_status.setText("未通过");
                tv_refuse_reason.setVisibility(View.VISIBLE);
                tv_reason.setVisibility(View.VISIBLE);
                tv_reason.setText(contract.getReason());
                break;
        }

        RecyclerView mIdCardRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mIdCardRecyclerView.addItemDecoration(new GridSpaceItemDecoration(4, 10, 10));
        mIdCardRecyclerView.setLayoutManager(linearLayoutManager);

        // Built on the initial empty list, so a contract without images shows an empty strip.
        mAdapter = new ImageAdapter(this, imgs);
        mIdCardRecyclerView.setAdapter(mAdapter);


        tv_contract_num.setText("合同编号：" + contract.getNumber());
        tv_contact.setText("联系人：" + contract.getConnect());
        tv_phone.setText("联系方式：" + contract.getPhone());
        tv_remark.setText(contract.getRemark());

        // When getImages returns null, the adapter keeps the empty list and no click listener is
        // set.
        imgs = contract.getImages();
        if (imgs != null) {
            mAdapter.setList(imgs);
            mAdapter.setOnItemClickLisetener(new ImageAdapter.ClickListener() {
                @Override
                public void onAdapterItemClick(int position) {
                    // Opens a full-screen preview of the tapped image's file id. The position
                    // indexes the same list given to the adapter.
                    new ImagePreviewDialog(ContractDetailActivity.this, R.style.fullDialog, imgs.get(position).getFileId()).show();
                }
            });
        }
    }



    /**
     * Requests the contract detail for an id and overwrites the four labels that initView already
     * filled from the intent.
     */
    private void getContractMsg(String id) {
        RequestHelper.get("http://sandbox.example/api/contract/detail", ApiParams.getInstance().buildIdParams(id), new VolleyCallback<ContractDetail>(this) {
            @Override
            public void onVolleySuccess(ContractDetail data) {
                super.onVolleySuccess(data);
                tv_contract_num.setText("合同编号："+data.getNumber());
                tv_contact.setText("联系人："+data.getConnect());
                tv_phone.setText("联系方式："+data.getPhone());
                tv_remark.setText(data.getRemark());
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both the back button id and the status label id close the screen.
        switch (v.getId()) {
            case R.id.back: //返回
                finish();
                break;
            case R.id.tv_status:
                finish();
                break;
        }
    }
}
