/*
 * Declares an empty View2 marker and a Model that receives its view through setView and, given an
 * activity LifecycleProvider, mode, sub-mode, pid and copies, emits customer lists as an RxJava
 * Observable.
 */
package com.pelralia.fuhuishun.module.customer_center.contract;

import com.pelralia.fuhuishun.bean.customer_center.CustomerManager;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.Observable;

public interface CustomerStatusContract {

        interface View2 {
        }

        interface Model {

            void setView(View2 v);

            Observable<List<CustomerManager>> query(LifecycleProvider<ActivityEvent> provider,
                                                       String mode, String subMode, String pid, int copies);

        }
}
