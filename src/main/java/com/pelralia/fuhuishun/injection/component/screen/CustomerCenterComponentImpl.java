/*
 * Fills the members of the customer centre screens. builder().build() calls the private
 * constructor, which runs initialize once: it wraps the CustomerSubmitter provider in DoubleCheck
 * and passes that one wrapper to a MembersInjector for each screen type. Each inject overload then
 * only delegates to its injector, so all seven screens injected through one component share a
 * single CustomerSubmitter.
 */
package com.pelralia.fuhuishun.injection.component.screen;

import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitter;
import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitterProvider;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivity;
import com.pelralia.fuhuishun.module.customer_center.activity.CustomerCenterSearchActivityInjector;
import com.pelralia.fuhuishun.module.customer_center.fragment.CountyShareHolderFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.CountyShareHolderFragmentInjector;
import com.pelralia.fuhuishun.module.customer_center.fragment.CountyShareHolderFragmentInjector2;
import com.pelralia.fuhuishun.module.customer_center.fragment.DealerFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.DealerFragmentInjector;
import com.pelralia.fuhuishun.module.customer_center.fragment.IntentionStudentFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.IntentionStudentFragmentInjector;
import com.pelralia.fuhuishun.module.customer_center.fragment.OfficalStudentFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.OfficalStudentFragmentInjector;
import com.pelralia.fuhuishun.module.customer_center.fragment.PotentialUserFragment;
import com.pelralia.fuhuishun.module.customer_center.fragment.PotentialUserFragmentInjector;
import com.pelralia.fuhuishun.module.customer_center.fragment.ZSBCountyShareHolderFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CustomerCenterComponentImpl implements CustomerCenterComponent {
    private MembersInjector<CountyShareHolderFragment> countyShareHolderFragmentMembersInjector;
    private MembersInjector<CustomerCenterSearchActivity> customerCenterSearchActivityMembersInjector;
    /**
     * The one CustomerSubmitter source shared by all seven member injectors.
     */
    private Provider<CustomerSubmitter> customerCenterModuleProvider;
    private MembersInjector<OfficalStudentFragment> officalStudentFragmentMembersInjector;
    private MembersInjector<IntentionStudentFragment> intentionStudentFragmentMembersInjector;
    private MembersInjector<DealerFragment> dealerFragmentMembersInjector;
    private MembersInjector<ZSBCountyShareHolderFragment> zsbCountyShareHolderFragmentMembersInjector;
    private MembersInjector<PotentialUserFragment> potentialUserFragmentMembersInjector;

    /**
     * Private, so components come only from builder().build().
     */
    private CustomerCenterComponentImpl(CustomerCenterComponentBuilder builder) {
        // Checked only when Java assertions are enabled; the builder carries no settings, so
        // initialize never reads it.
        assert builder != null;
        initialize(builder);
    }

    public static CustomerCenterComponentBuilder builder() {
        return new CustomerCenterComponentBuilder();
    }

    private void initialize(final CustomerCenterComponentBuilder builder) {

        // DoubleCheck caches the first object the wrapped provider returns and hands back that
        // same object on later get calls, thread-safely, so the submitter is a single instance per
        // component.
        this.customerCenterModuleProvider =
                dagger.internal.DoubleCheck.provider(CustomerSubmitterProvider.provide());

        // The field is read when each create call runs, so it must be assigned first; if these
        // calls came earlier, every injector would receive null.
        countyShareHolderFragmentMembersInjector =
                CountyShareHolderFragmentInjector.create(customerCenterModuleProvider);

        customerCenterSearchActivityMembersInjector =
                CustomerCenterSearchActivityInjector.create(customerCenterModuleProvider);
        officalStudentFragmentMembersInjector=
                OfficalStudentFragmentInjector.create(customerCenterModuleProvider);
        intentionStudentFragmentMembersInjector=
                IntentionStudentFragmentInjector.create(customerCenterModuleProvider);
        dealerFragmentMembersInjector=DealerFragmentInjector.create(customerCenterModuleProvider);
        // ZSBCountyShareHolderFragment is served by CountyShareHolderFragmentInjector2, not by the
        // injector used for CountyShareHolderFragment.
        zsbCountyShareHolderFragmentMembersInjector=
                CountyShareHolderFragmentInjector2.create(customerCenterModuleProvider);
        potentialUserFragmentMembersInjector=
                PotentialUserFragmentInjector.create(customerCenterModuleProvider);

    }


    @Override
    public void inject(CountyShareHolderFragment fragment) {
        // Each overload only delegates; the injector fills the fragment's members from the shared
        // provider.
        countyShareHolderFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(CustomerCenterSearchActivity acticity) {

        customerCenterSearchActivityMembersInjector.injectMembers(acticity);
    }

    @Override
    public void inject(OfficalStudentFragment fragment) {
        officalStudentFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(IntentionStudentFragment fragment) {
        intentionStudentFragmentMembersInjector.injectMembers(fragment);

    }

    @Override
    public void inject(DealerFragment fragment) {
        dealerFragmentMembersInjector.injectMembers(fragment);

    }

    @Override
    public void inject(ZSBCountyShareHolderFragment fragment) {
        zsbCountyShareHolderFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(PotentialUserFragment fragment) {
        potentialUserFragmentMembersInjector.injectMembers(fragment);

    }

    /**
     * Builder with no state; each build call creates a new component with its own DoubleCheck and
     * so its own CustomerSubmitter. AppComponent builds one and reuses it.
     */
    public static final class CustomerCenterComponentBuilder {

        private CustomerCenterComponentBuilder() {
        }

        public CustomerCenterComponent build() {
            return new CustomerCenterComponentImpl(this);
        }
    }
}
