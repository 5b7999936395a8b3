/*
 * Fills the controller field of a CountyShareHolderFragment from a Provider of CustomerSubmitter,
 * following Dagger's MembersInjector contract. create wraps the constructor, and injectMembers
 * hands off to injectFragment.
 */
package com.pelralia.fuhuishun.module.customer_center.fragment;

import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class CountyShareHolderFragmentInjector implements MembersInjector<CountyShareHolderFragment> {
    private final Provider<CustomerSubmitter> provider;

    public CountyShareHolderFragmentInjector(Provider<CustomerSubmitter> provider) {
        // The assert runs only when the JVM has assertions enabled. Otherwise a null provider goes
        // unnoticed until the first injection calls get on it.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<CountyShareHolderFragment> create(Provider<CustomerSubmitter> provider) {
        return new CountyShareHolderFragmentInjector(provider);
    }

    @Override
    public void injectMembers(CountyShareHolderFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(CountyShareHolderFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.controller = provider.get();
    }
}
