/*
 * Injection contract for the customer centre, with one inject overload each for the search
 * activity and six fragments to fill their injected members. Overloads are picked by the
 * argument's compile-time type. CustomerCenterComponentImpl implements it, with one shared
 * CustomerSubmitter provider behind every overload.
 */
package com.pelralia.fuhuishun.injection.component.screen;

import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivity;
import com.pelralia.fuhuishun.module.customer_center.fragment.CountyShareHolderFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.DealerFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.IntentionStudentFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.OfficalStudentFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.PotentialUserFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.ZSBCountyShareHolderFragment;

public interface CustomerCenterComponent {
    void inject(CountyShareHolderFragment fragment);
    void inject(CustomerCenterSearchActivity acticity);
    void inject(OfficalStudentFragment fragment);
    void inject(IntentionStudentFragment fragment);

    void inject(DealerFragment fragment);
    /**
     * Served by CountyShareHolderFragmentInjector2 in the implementation.
     */
    void inject(ZSBCountyShareHolderFragment fragment);
    void inject(PotentialUserFragment fragment);
}
