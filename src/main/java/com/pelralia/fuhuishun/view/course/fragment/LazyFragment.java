/*
 * Base fragment that turns setUserVisibleHint calls from a pager into onFragmentVisibleChange
 * callbacks, so subclasses can load data only when they are shown. setUserVisibleHint reports
 * changes only once rootView exists. onActivityCreated covers a fragment that was already visible
 * before any hint arrived while it had a view.
 */
package com.pelralia.fuhuishun.view.course.fragment;

import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle.components.support.RxFragment;

/**
 * discription：基于Fragment viewpager的懒加载
 */

public class LazyFragment extends RxFragment {

    /**
     * Assigned by subclasses in onCreateView. While it is null, visibility hints are ignored.
     */
    protected View rootView;
    private boolean hasCreateView;
    private boolean isFragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        com.apkfuns.logutils.LogUtils.d("setUserVisibleHint() -> isVisibleToUser: " + isVisibleToUser);
        if (rootView == null) {
            return;
        }
        // Records that a hint arrived while a view existed, which stops onActivityCreated from
        // firing a second first-visible callback.
        hasCreateView = true;
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // A hidden event fires only after a shown one, so repeated false hints are not reported.
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets both flags each time the fragment is created.
        initVariable();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 若setUserVisibleHint时视图尚未创建且当前可见，则在此触发首次可见回调
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!hasCreateView && getUserVisibleHint()) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
        }
    }

    /**
     * 初始化变量
     */
    private void initVariable() {
        hasCreateView = false;
        isFragmentVisible = false;
    }

    /**
     * Fragment中的视图是否可见？
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
        com.apkfuns.logutils.LogUtils.d("onFragmentVisibleChange -> isVisible: " + isVisible);
    }

    public String getTAG() {
        return LazyFragment.class.getSimpleName();
    }
}
