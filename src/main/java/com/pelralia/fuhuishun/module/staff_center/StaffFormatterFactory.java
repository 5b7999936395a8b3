/*
 * Supplies StaffFormatter objects to dependency injection. create hands out one shared factory,
 * while each get call builds a fresh formatter, so no formatter is cached or shared between
 * callers.
 */
package com.pelralia.fuhuishun.module.staff_center;

import dagger.internal.Factory;

public final class StaffFormatterFactory implements Factory<StaffFormatter> {
    private static final StaffFormatterFactory INSTANCE = new StaffFormatterFactory();

    public StaffFormatter newFormatter() {
        return new StaffFormatter();
    }

    @Override
    public StaffFormatter get() {
        return newFormatter();
    }

    public static Factory<StaffFormatter> create() {
        return INSTANCE;
    }
}
