/*
 * Dagger component: builder().build() creates it, initialize wires up a MembersInjector that
 * supplies a staff formatter, and inject passes each StaffSearchAdapter it is given to that
 * injector to fill its fields.
 */
package com.pelralia.fuhuishun.staffsearch.injection;

import com.pelralia.fuhuishun.module.staff_center.adapter.StaffSearchAdapter;

import dagger.MembersInjector;

public final class StaffSearchInjectorImpl implements StaffSearchInjector {
    private MembersInjector<StaffSearchAdapter> membersInjector;

    private StaffSearchInjectorImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // The members injector is created only once, here, so every adapter later passed to inject
        // gets its formatter from the same StaffFormatterFactory wiring.
        this.membersInjector = com.pelralia.fuhuishun.module.staff_center.adapter.StaffSearchAdapter_MembersInjector.create(
                com.pelralia.fuhuishun.module.staff_center.StaffFormatterFactory.create());
    }

    @Override
    public void inject(StaffSearchAdapter adapter) {
        membersInjector.injectMembers(adapter);
    }

    public static final class Builder {
        private Builder() {
        }

        public StaffSearchInjector build() {
            return new StaffSearchInjectorImpl(this);
        }
    }
}
