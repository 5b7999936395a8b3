/*
 * Shows the campaigns passed in the fragment arguments as a searchable list in an untitled dialog.
 * getInstance stores the list in the arguments and onCreate copies it into mList. onCreateView
 * finds the search box, the list and the empty tip. onActivityCreated builds the adapter over
 * mList and wires the search box to the adapter's filter. The item click listener can be set
 * before or after the views exist: it is kept in a field and passed to the adapter once the
 * adapter is built.
 */
package com.pelralia.fuhuishun.view.gather_manager.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Campaign;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.gather_manager.adapter.CompanyCampaignAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 企业活动列表选择对话框
 */
public class CompanyCampaignDialog extends DialogFragment {

    /**
     * Campaigns read from the arguments in onCreate. It stays empty when getInstance received
     * null, and it is handed to the adapter in onActivityCreated.
     */
    private List<Campaign> mList = new ArrayList<>();

    private RecyclerView mRecyclerView;

    private CompanyCampaignAdapter.OnItemClickListener listener;

    private CompanyCampaignAdapter mAdapter;

    private EditText mEtSearch;

    private TextView emptyTipView;

    /**
     * Stores the campaigns under the "campaign" key that onCreate reads back. A null list sets no
     * arguments at all, which onCreate treats as an empty list.
     */
    public static CompanyCampaignDialog getInstance(ArrayList<Campaign> list) {
        CompanyCampaignDialog dialog = new CompanyCampaignDialog();
        if (list !=null) {
            Bundle args = new Bundle();
            args.putParcelableArrayList("campaign", list);
            dialog.setArguments(args);
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Untitled Holo light dialog style. It is set in onCreate so that it applies when the
        // dialog is created.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle bundle = getArguments();
        if (bundle!=null) {
            List<Campaign> list = bundle.getParcelableArrayList("campaign");
            mList.addAll(list);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);

        // These attributes are applied to the host activity's window, making it fill the screen
        // and centering it.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // The hint and empty-tip text are overwritten below, so the layout's own strings for them
        // are not shown.
        View v = inflater.inflate(R.layout.layout_dialog_student_chose, container, false);
        mEtSearch = (EditText) v.findViewById(R.id.et_search);
        mEtSearch.setHint("搜索活动");
        mRecyclerView = (RecyclerView) v.findViewById(R.id.dialog_student_rv);
        emptyTipView = (TextView) v.findViewById(R.id.tv_empty_view);
        emptyTipView.setText("很抱歉，没有搜索到相关结果");

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // The adapter is created only here, after the views exist. A setOnItemClickListener call
        // made before this point can only store the listener.
        mAdapter = new CompanyCampaignAdapter(getActivity(), mList);
        List<Campaign> copyList = new ArrayList<>();
        Collections.copy(mList, copyList);
        mRecyclerView.setAdapter(mAdapter);
        // Passes on a listener stored before the adapter existed. If none was set, null is passed
        // through.
        setOnItemClickListener(listener);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter may deliver its results later, so the item count is read once it
                // reports completion.
                mAdapter.getFilter().filter(s.toString(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        emptyTipView.setVisibility(mAdapter.getItemCount() > 0 ? View.INVISIBLE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The empty tip is shown once the count reaches zero; the filter callback set in
                // onTextChanged updates it when the results arrive.
                if (mAdapter.getItemCount() <= 0) {
                    emptyTipView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Chainable setter. It stores the listener and applies it at once when the adapter already
     * exists; otherwise onActivityCreated applies it later.
     */
    public CompanyCampaignDialog setOnItemClickListener(CompanyCampaignAdapter.OnItemClickListener listener) {
        this.listener = listener;
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(listener);
        }
        return this;
    }

}
