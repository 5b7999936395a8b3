/*
 * Pairs an empty View2 marker with a Model that receives its view through setView and pages its
 * query: an activity LifecycleProvider, mode, sub-mode, pid, page and copies yield an Observable
 * of customer lists.
 */
package com.pelralia.fuhuishun.module.customer_center.contract;

import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public interface CustomerPagedSearchContract {
    interface View2 {
    }

    interface Model {
        void setView(View2 v);

        Observable<List<CustomerManager>> query(LifecycleProvider<ActivityEvent> provider,
                                         String mode, String subMode, String pid, int page, int copies);
    }
}
