/*
 * Pairs an empty View2 marker with a Model that is given its view by setView and, for an activity
 * LifecycleProvider, mode, sub-mode, pid and copies, emits customer lists via RxJava.
 */
package com.pelralia.fuhuishun.module.customer_center.contract;

import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public interface CustomerSearchContract {
    interface View2 {
    }

    interface Model {
        void setView(View2 v);

        Observable<List<CustomerManager>> query(LifecycleProvider<ActivityEvent> provider,
                                         String mode, String subMode, String pid, int copies);
    }
}
