/*
 * Assigns an OfficalStudentFragment's controller from a Provider of CustomerSubmitter through
 * Dagger's MembersInjector interface. create wraps the constructor, and injectMembers forwards to
 * injectFragment.
 */
package com.pelralia.fuhuishun.module.customer_center.fragment;

import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class OfficalStudentFragmentInjector implements MembersInjector<OfficalStudentFragment> {
    private final Provider<CustomerSubmitter> provider;

    public OfficalStudentFragmentInjector(Provider<CustomerSubmitter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<OfficalStudentFragment> create(Provider<CustomerSubmitter> provider) {
        return new OfficalStudentFragmentInjector(provider);
    }

    @Override
    public void injectMembers(OfficalStudentFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(OfficalStudentFragment instance) {
        // A null instance fails here with a NullPointerException before the provider is consulted,
        // so no CustomerSubmitter is requested for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.controller = provider.get();
    }
}
