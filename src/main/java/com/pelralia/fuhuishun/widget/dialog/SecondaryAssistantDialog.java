/*
 * A centred dialog that shows one SecondaryAssistant's application details as labelled lines of
 * text, created once in onCreate.
 */
package com.pelralia.fuhuishun.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.assistant.SecondaryAssistant;

/**
 * 次级助理申请 信息查看dialog
 */
public class SecondaryAssistantDialog extends Dialog {

    private SecondaryAssistant assistant;


    public SecondaryAssistantDialog(Context context,SecondaryAssistant assistant) {
        super(context, R.style.student_dialog);
        this.assistant= assistant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_dialog);
        TextView infoView = (TextView) findViewById(R.id.tv_apply_info);
        setCanceledOnTouchOutside(true);
        getWindow().setGravity(Gravity.CENTER);
        // With a null assistant the text view keeps its layout default. A null field prints as an
        // empty string after its label.
        if(assistant!=null){
            // The address line joins province, city, county and street address with no separator
            // between them.
            infoView.setText(new StringBuilder("姓名：").append(assistant.getRealName() == null ? "" : assistant.getRealName()).append(
                    "\n性别：").append(assistant.getSex() == null ? "" : assistant.getSex()).append("\n联系电话：").append(assistant.getPhoneNum() == null ? "" : assistant.getPhoneNum()).append("\n公司名称：").append(
                    assistant.getCompanyName() == null ? "" : assistant.getCompanyName()).append("\n公司地址：").append(assistant.getProvince() == null ? "" : assistant.getProvince()).append(assistant.getCity() == null ? "" : assistant.getCity()).append(
                    assistant.getCounty() == null ? "" : assistant.getCounty()).append(assistant.getCompanyAddress() == null ? "" : assistant.getCompanyAddress()).toString());
        }
    }
}
