/*
 * Base for the assistant student-list fragments: each one implements onSearch(position) and can
 * hold a SuccessCallback listener.
 */
package com.pelralia.fuhuishun.view.student_manager.fragment;

import com.pelralia.fuhuishun.event.SuccessCallback;
import com.pelralia.fuhuishun.view.course.fragment.LazyFragment;

public abstract class AssistantBaseFragment extends LazyFragment {

    public SuccessCallback onHttpListener;

    public abstract void onSearch(int position);

    public void setOnHttplIstener(SuccessCallback onHttpListener) {
        this.onHttpListener = onHttpListener;
    }

}
