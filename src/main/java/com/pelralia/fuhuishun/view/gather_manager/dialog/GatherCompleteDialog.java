/*
 * DialogFragment that lists the records passed in its arguments, with a positive button and a
 * cancel button whose actions come from the caller. getInstance stores the list under "Records",
 * and onCreate copies it into mList. onCreateView inflates the layout and finds the list and both
 * buttons, then onActivityCreated attaches the adapter and binds the stored button listeners. The
 * dialog does not dismiss itself; the listeners decide what each button does.
 */
package com.pelralia.fuhuishun.view.gather_manager.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Record;
import com.pelralia.fuhuishun.view.DividerItemDecoration;
import com.pelralia.fuhuishun.view.gather_manager.adapter.GatherLanderHistoryAdapter;

import java.util.ArrayList;

/**
 * 汇款完成记录列表
 */
public class GatherCompleteDialog extends DialogFragment {

    /**
     * Records copied from the arguments in onCreate; the adapter is built over this list.
     */
    private ArrayList<Record> mList = new ArrayList<>();

    private RecyclerView mRecyclerView;

    private View.OnClickListener mPositiveListener;

    private View.OnClickListener mNegativeListener;

    private GatherLanderHistoryAdapter mAdapter;

    private Button mBtnCancel;

    private Button mBtnPositive;

    public static GatherCompleteDialog getInstance(ArrayList<Record> list) {
        GatherCompleteDialog dialog = new GatherCompleteDialog();
        Bundle args = new Bundle();
        // Stored under the "Records" key, which onCreate reads back.
        args.putParcelableArrayList("Records", list);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        Bundle bundle = getArguments();
        if (bundle!=null) {
            ArrayList<Record>list = bundle.getParcelableArrayList("Records");
            mList.addAll(list);
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_complete_gather, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.dialog_complete_rv);
        mBtnCancel = (Button) v.findViewById(R.id.btn_apply_cancel);
        mBtnPositive = (Button) v.findViewById(R.id.btn_apply_positive);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Changes the host activity's window attributes to full width, centered.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Auto-measure lets the RecyclerView size itself from its items, so the list wraps its
        // content inside the dialog.
        manager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        mAdapter = new GatherLanderHistoryAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mAdapter);
        // Binds listeners that were set before the buttons existed; a null listener leaves that
        // button without an action.
        setOnPositiveListener(mPositiveListener);
        setOnNegativeListener(mNegativeListener);
    }


    /**
     * Chainable setter. It stores the listener and binds it to the positive button now if the view
     * exists; otherwise onActivityCreated binds it later.
     */
    public GatherCompleteDialog setOnPositiveListener(View.OnClickListener listener) {
        mPositiveListener = listener;
        if (mBtnPositive != null) {
            mBtnPositive.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Same contract as setOnPositiveListener, applied to the cancel button.
     */
    public GatherCompleteDialog setOnNegativeListener(View.OnClickListener listener) {
        mNegativeListener = listener;
        if (mBtnCancel != null) {
            mBtnCancel.setOnClickListener(listener);
        }
        return this;
    }
}
