/*
 * Abstract lazily loaded base for header-center fragments. It exposes a public success listener
 * and requires each subclass to implement onSearch with an index.
 */
package com.pelralia.fuhuishun.view.customer_center.frgment;

import com.pelralia.fuhuishun.event.SuccessCallback;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;

public abstract class HeadCenterBaseFragment extends LazyFragment{

    public SuccessCallback onHttpListener;

    public void setOnHttplIstener(SuccessCallback listener){
        this.onHttpListener = listener;
    }

    public abstract void onSearch(int index);
}
