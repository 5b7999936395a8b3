/*
 * DialogFragment for picking a lander by real name from a list that narrows as text is typed.
 * getInstance stores the Lander list in the arguments, and onCreate reduces it to the names alone.
 * onActivityCreated builds an ArrayAdapter over those names, sets the empty view and hooks the
 * adapter's filter to the search box. The item click listener can be set at any time; it is stored
 * and bound to the list once the list view exists.
 */
package com.pelralia.fuhuishun.view.gather_manager.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.bean.gather_manager.Lander;

import java.util.ArrayList;

/**
 * 选择落地师对话框
 */
public class LanderChooseDialog extends DialogFragment {

    /**
     * Holds only the real names, in argument order. The Lander objects are not kept, so a click
     * yields a name and a position, not a Lander.
     */
    private ArrayList<String> mList = new ArrayList<>();

    private ListView mListView;

    private EditText mEtSearch;

    private AdapterView.OnItemClickListener mListener;

    private ArrayAdapter<String> mAdapter;

    private TextView mtvEmptyView;

    public static LanderChooseDialog getInstance(ArrayList<Lander> list) {
        LanderChooseDialog dialog = new LanderChooseDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("lander", list);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        Bundle bundle = getArguments();
        if (bundle!=null) {
            ArrayList<Lander>list = bundle.getParcelableArrayList("lander");
            mList.clear();
            for (Lander lander : list) {
                mList.add(lander.getRealName());
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.dialog_lander_choose, container, false);
        mEtSearch = (EditText) v.findViewById(R.id.et_search);
        mEtSearch.setHint("落地师搜索");
        mtvEmptyView = (TextView) v.findViewById(R.id.tv_empty_view);
        mListView = (ListView) v.findViewById(R.id.dialog_choose_lv);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        // The list view shows this text view whenever the adapter has no items, including when a
        // search matches nothing.
        mListView.setEmptyView(mtvEmptyView);
        // Each name is shown in the tv_leave_type text view of the item layout.
        mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_layout_list_text_view, R.id.tv_leave_type, mList);
        mListView.setAdapter(mAdapter);
        setOnItemClickListener(mListener);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // ArrayAdapter's built-in filter keeps names that, ignoring case, start with the
                // typed text or contain a word starting with it. An empty string restores the full
                // list.
                mAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    /**
     * Chainable setter. Positions passed to the listener index the adapter's current, possibly
     * filtered, items rather than mList, so the name should be read through the parent view.
     */
    public LanderChooseDialog setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
        if (mListView != null) {
            mListView.setOnItemClickListener(mListener);
        }
        return this;
    }

}
