/*
 * Shows a title-less dialog that lists the learners passed in through the fragment arguments, with
 * a search box that narrows the list through the adapter's Filter. getInstance packs the list into
 * the arguments, onCreate copies it into mList, onCreateView finds the views, and
 * onActivityCreated builds the adapter over mList and attaches the stored click listener. A
 * listener set before the view exists is kept in a field and handed to the adapter once it is
 * created, so callers can set it right after getInstance and before show.
 */
package com.pelralia.fuhuishun.view.gather_manager.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.pelralia.fuhuishun.bean.gather_manager.Learner;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.gather_manager.adapter.LearnerChooseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:学员选择对话框
 */

public class LearnerChooseDialog extends DialogFragment {

    private EditText mEtSearch;
    private RecyclerView mRecyclerView;
    private TextView emptyTipView;
    /**
     * Filled once in onCreate from the arguments, before onActivityCreated builds the adapter over
     * it.
     */
    private List<Learner> mList = new ArrayList<>();
    private LearnerChooseAdapter mAdapter;
    /**
     * Kept here so that a listener set before onActivityCreated is not lost; it is applied to the
     * adapter once the adapter exists.
     */
    private LearnerChooseAdapter.OnItemClickListener listener;

    /**
     * Stores the list under the "student" key that onCreate reads back; the dialog returned has no
     * click listener yet.
     */
    public static LearnerChooseDialog getInstance(ArrayList<Learner> arrayList) {
        LearnerChooseDialog dialog = new LearnerChooseDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("student", arrayList);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);

        // With no arguments, mList stays empty and the dialog shows an empty list.
        Bundle bundle = getArguments();
        if (bundle != null) {
            ArrayList<Learner> arrayList = bundle.getParcelableArrayList("student");
            mList.addAll(arrayList);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.layout_dialog_student_chose, container, false);
        mEtSearch = (EditText) view.findViewById(R.id.et_search);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.dialog_student_rv);
        emptyTipView = (TextView) view.findViewById(R.id.tv_empty_view);
        emptyTipView.setText("很抱歉，没有搜索到相关结果");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Resources.getSystem().getDisplayMetrics();
        getDialog().setCanceledOnTouchOutside(false);

        // Sets the hosting activity's window to MATCH_PARENT in both directions, centred.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (ViewGroup.LayoutParams.MATCH_PARENT);
        attributes.height = (int) (ViewGroup.LayoutParams.MATCH_PARENT);
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

        //当前键盘显示为done
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        mAdapter = new LearnerChooseAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mAdapter);
        // Passes any listener set before the adapter existed on to the new adapter.
        this.setOnItemClickListener(listener);
        
        //搜索功能
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The filter result may be published after this call returns, so the count is
                // read once filtering completes.
                mAdapter.getFilter().filter(charSequence.toString(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        // INVISIBLE hides the tip but keeps its layout space; when the search text
                        // matches nothing, getItemCount is 0 and the tip shows.
                        emptyTipView.setVisibility(mAdapter.getItemCount() > 0 ? View.INVISIBLE : View.VISIBLE);
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The empty tip is updated when the filter started in onTextChanged completes.
            }
        });

    }

    /**
     * Can be called before or after the view is built: the listener is always stored, and it is
     * also set on the adapter if the adapter exists. Returns this so the call can be chained into
     * show().
     */
    public LearnerChooseDialog setOnItemClickListener(LearnerChooseAdapter.OnItemClickListener listener) {
        this.listener = listener;
        if (mAdapter != null){
            mAdapter.setOnItemClickListener(listener);
        }
        return this;
    }
}
