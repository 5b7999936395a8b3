package com.pelralia.fuhuishun.module.customer_center;

/**
 * Each call to c() returns a new CustomerSubmitter, while the provider itself is a shared
 * singleton.
 */
public final class CustomerSubmitterProvider implements b.a.b_2<CustomerSubmitter> {

    private static final CustomerSubmitterProvider INSTANCE = new CustomerSubmitterProvider();

    @Override
    public CustomerSubmitter c() {
        return createSubmitter();
    }

    public CustomerSubmitter createSubmitter() {
        return new CustomerSubmitter();
    }

    public static b.a.b_2<CustomerSubmitter> provide() {
        return INSTANCE;
    }
}
