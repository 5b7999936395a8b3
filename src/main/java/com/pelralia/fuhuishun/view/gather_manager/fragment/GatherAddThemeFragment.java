/*
 * Collects a theme and content for a new gather: onCreateView finds the two text fields and the
 * next button, and onActivityCreated makes the fragment the button's click listener. checkNotNull
 * validates a theme and content pair, showing a toast for the first empty field it finds.
 */
package com.pelralia.fuhuishun.view.gather_manager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.utils.ToastUtil;

public class GatherAddThemeFragment extends Fragment implements View.OnClickListener{

    /**
     * Set in onAttach; the cast throws ClassCastException if the host is not an AppCompatActivity.
     */
    private AppCompatActivity mActivity;
    private EditText etTheme;
    private EditText etContent;
    private TextView tvNext;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        this.mActivity = (AppCompatActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_theme,container, false);
        etTheme = (EditText)view.findViewById(R.id.et_theme);
        etContent = (EditText)view.findViewById(R.id.et_content);
        tvNext = (TextView)view.findViewById(R.id.theme_tv_next);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here because tvNext is only assigned in onCreateView; onClick then matches
        // the clicked view against tvNext by identity.
        tvNext.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v == tvNext) {
        }
    }

    /**
     * Returns true only when both strings are non-empty, and null counts as empty. Theme is
     * checked first, so ("", "") shows only the theme toast and ("x", "") shows the content toast;
     * both return false.
     */
    public boolean checkNotNull(String theme, String content) {
        boolean result = false;
        if (TextUtils.isEmpty(theme)) {
            ToastUtil.show(getActivity(),"碰撞会主题不能为空!");
        } else if (TextUtils.isEmpty(content)) {
            ToastUtil.show(getActivity(),"碰撞会内容不能为空!");
        } else {
            result = true;
        }
        return result;
    }

}
