/*
 * Wraps a label and an edit field inflated from contract_layot. Setters change the label, hint,
 * text, input type and enabled state, and a getter returns the trimmed input.
 */
package com.pelralia.fuhuishun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;

public class MyRelativeLayout extends RelativeLayout {

    private TextView contractNumView;
    private EditText contractNumEdit;

    public MyRelativeLayout(Context context) {
        // Only the attribute constructor inflates the layout and binds the two child fields, and
        // the accessors below rely on those fields.
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 导入布局
        LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this layout as root attaches the children to it, which lets initViews
        // find them by id.
        inflater.inflate(R.layout.contract_layot, this);
        initViews();
    }

    private void initViews() {
        contractNumView= (TextView) findViewById(R.id.tv_contract_num);
        contractNumEdit= (EditText) findViewById(R.id.et_contract_num);
    }

    public void setTextName(String name) {
        contractNumView.setText(name);
    }

    public String getEditContext() {
        // Leading and trailing whitespace is removed, so input made only of spaces returns an
        // empty string.
        return contractNumEdit.getText().toString().trim();
    }

    public void setHint(String strHint) {
        contractNumEdit.setHint(strHint);
    }

    public void setEditText(String strEdit) {
        contractNumEdit.setText(strEdit);
    }

    public void setInputType(int type) {
        contractNumEdit.setInputType(type);
    }

    public void setCanEdit(boolean isCanEdit) {
        // Disabling stops user input, but setEditText can still change the text.
        contractNumEdit.setEnabled(isCanEdit);
    }
}
