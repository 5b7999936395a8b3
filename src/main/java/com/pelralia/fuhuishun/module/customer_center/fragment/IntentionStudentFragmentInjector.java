/*
 * Implements Dagger's MembersInjector for IntentionStudentFragment by assigning its controller
 * field from a Provider of CustomerSubmitter. The static create factory and injectMembers both
 * lead to injectFragment.
 */
package com.pelralia.fuhuishun.module.customer_center.fragment;

import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitter;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class IntentionStudentFragmentInjector implements MembersInjector<IntentionStudentFragment> {
    private final Provider<CustomerSubmitter> provider;

    public IntentionStudentFragmentInjector(Provider<CustomerSubmitter> provider) {
        // This check is skipped unless assertions are enabled, so a null provider normally fails
        // only at the first injectFragment call.
        assert provider != null;
        this.provider = provider;
    }

    public static MembersInjector<IntentionStudentFragment> create(Provider<CustomerSubmitter> provider) {
        return new IntentionStudentFragmentInjector(provider);
    }

    @Override
    public void injectMembers(IntentionStudentFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(IntentionStudentFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        instance.controller = provider.get();
    }
}
