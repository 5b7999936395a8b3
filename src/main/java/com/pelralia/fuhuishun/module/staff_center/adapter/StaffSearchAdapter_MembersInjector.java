/*
 * Fills the formatter field of a StaffSearchAdapter from a Provider. create wraps the given
 * provider. injectMembers rejects a null target with NullPointerException, and otherwise takes a
 * value from the provider on each call. With StaffFormatterFactory as the provider, this means a
 * new formatter for each adapter.
 */
package com.pelralia.fuhuishun.module.staff_center.adapter;

import com.pelralia.fuhuishun.module.staff_center.StaffFormatter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class StaffSearchAdapter_MembersInjector
    implements MembersInjector<StaffSearchAdapter> {
  private final Provider<StaffFormatter> formatterProvider;

  public StaffSearchAdapter_MembersInjector(Provider<StaffFormatter> formatterProvider) {
    // Checked only when assertions are enabled.
    assert formatterProvider != null;
    this.formatterProvider = formatterProvider;
  }

  public static MembersInjector<StaffSearchAdapter> create(Provider<StaffFormatter> formatterProvider) {
    return new StaffSearchAdapter_MembersInjector(formatterProvider);
  }

  @Override
  public void injectMembers(StaffSearchAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.formatter = formatterProvider.get();
  }
}
