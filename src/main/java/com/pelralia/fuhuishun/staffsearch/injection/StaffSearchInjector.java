/*
 * Contract for filling in a StaffSearchAdapter's injected members after the adapter is built.
 */
package com.pelralia.fuhuishun.staffsearch.injection;

import com.pelralia.fuhuishun.module.staff_center.adapter.StaffSearchAdapter;

public interface StaffSearchInjector {

    void inject(StaffSearchAdapter adapter);
}
