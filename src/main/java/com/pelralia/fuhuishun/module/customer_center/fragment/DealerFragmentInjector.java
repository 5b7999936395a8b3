/*
 * Sets the controller field of a DealerFragment from a Provider of CustomerSubmitter, as a Dagger
 * MembersInjector. create builds the injector, and injectMembers delegates to injectFragment.
 */
package com.pelralia.fuhuishun.module.customer_center.fragment;

import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class DealerFragmentInjector implements MembersInjector<DealerFragment> {
    private final Provider<CustomerSubmitter> provider;

    public DealerFragmentInjector(Provider<CustomerSubmitter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<DealerFragment> create(Provider<CustomerSubmitter> provider) {
        return new DealerFragmentInjector(provider);
    }

    @Override
    public void injectMembers(DealerFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(DealerFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        // Each injection calls provider.get() once, so whether fragments share one
        // CustomerSubmitter depends on how the provider is bound.
        instance.controller = provider.get();
    }
}
