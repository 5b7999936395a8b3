/*
 * Gives a PotentialUserFragment its controller from a Provider of CustomerSubmitter, in the shape
 * of a Dagger MembersInjector. create builds the injector, and injectFragment does the null check
 * and the assignment.
 */
package com.pelralia.fuhuishun.module.customer_center.fragment;

import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PotentialUserFragmentInjector implements MembersInjector<PotentialUserFragment> {
    private final Provider<CustomerSubmitter> provider;

    public PotentialUserFragmentInjector(Provider<CustomerSubmitter> provider) {
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<PotentialUserFragment> create(Provider<CustomerSubmitter> provider) {
        return new PotentialUserFragmentInjector(provider);
    }

    /**
     * injectMembers is the interface entry point and adds nothing beyond injectFragment, so
     * calling either has the same effect.
     */
    @Override
    public void injectMembers(PotentialUserFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(PotentialUserFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.controller = provider.get();
    }
}
