package com.pelralia.fuhuishun.view.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelralia.fuhuishun.R;
import com.pelralia.fuhuishun.widget.dialog.LoadingDialog;
import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * Base of the home tabs and panels. The subclass builds its view in initView (the inflater is
 * the only argument; inflate without a parent) and loads its data in initData, which runs once
 * the view exists. mContext is the host activity from onAttach on.
 */
public abstract class BaseFragment extends RxFragment {

    protected Context mContext;

    /**
     * Loading dialog for the fragment's requests; made before initView.
     */
    protected LoadingDialog framrntNetDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onAttach has already run, so mContext is the host activity. The dialog is built before
        // initView so that the subclass can use it while building its view.
        framrntNetDialog = new LoadingDialog(mContext, R.style.d_netDialog).setupView();
        return initView(inflater);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has returned initView's view, so initData can find and fill
        // its widgets. savedInstanceState is null on a fresh start.
        initData(savedInstanceState);
    }

    protected abstract View initView(LayoutInflater inflater);

    protected abstract void initData(Bundle savedInstanceState);
}
