/*
 * Shows a dialog with no title that lists four fixed labels, and reports the tapped label and its
 * index to a listener the caller supplies. onCreateView inflates the layout and keeps the list
 * view. onActivityCreated then attaches the adapter and the click handler, so the list must exist
 * before that step. A tap made while no listener is set is ignored.
 */
package com.pelralia.fuhuishun.view.schedule_manager;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelralia.fuhuishun.R;

public class LeaveTypeDialog extends DialogFragment {

    /**
     * Order matters here: the index passed to the listener is the position in this array, and
     * callers map that index to their own codes.
     */
    private String[] items = new String[]{"空档期", "事假", "病假", "休假"};
    private ListView mListView;
    /**
     * This can be assigned directly or through setOnItemClickListener; while it is null, taps are
     * dropped.
     */
    public OnItemClickListener mListener;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because DialogFragment reads it when it builds its dialog,
        // which happens before the view callbacks run.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_leave_type, container, false);
        mListView = (ListView) view.findViewById(R.id.dialog_leave_type);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each string in items is bound to the tv_leave_type view inside one inflated
        // item_layout_list_text_view row.
        ArrayAdapter<String> adapter =
                new ArrayAdapter<>(getActivity(),
                        R.layout.item_layout_list_text_view, R.id.tv_leave_type, items);
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is backed by the same array, so position indexes items directly.
                String leaveName = items[position];
                if (mListener != null) {
                    mListener.onItemClick(leaveName, position);
                }
            }
        });

    }

    public interface OnItemClickListener {
        void onItemClick(String leaveName, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

}
