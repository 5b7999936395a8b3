/*
 * Dagger factory for CustomerSubmitter. Each get() builds a new submitter through createSubmitter,
 * while provide() always returns the same single factory instance. Callers share the factory but
 * not the submitters.
 */
package com.pelralia.fuhuishun.module.customer_center;

public final class CustomerSubmitterProvider implements dagger.internal.Factory<CustomerSubmitter> {

    private static final CustomerSubmitterProvider INSTANCE = new CustomerSubmitterProvider();

    @Override
    public CustomerSubmitter get() {
        return createSubmitter();
    }

    public CustomerSubmitter createSubmitter() {
        return new CustomerSubmitter();
    }

    public static dagger.internal.Factory<CustomerSubmitter> provide() {
        return INSTANCE;
    }
}
