/*
 * Dagger members injector for ZSBCountyShareHolderFragment: each injectMembers call sets the
 * fragment's customerCenterComponent field to a CustomerSubmitter taken from the provider passed
 * to the constructor or to create.
 */
package com.pelralia.fuhuishun.module.customer_center.fragment;

import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CountyShareHolderFragmentInjector2 implements MembersInjector<ZSBCountyShareHolderFragment> {
  private final Provider<CustomerSubmitter> presenterProvider;

  /**
   * The null check is a Java assert, so it runs only when assertions are enabled.
   */
  public CountyShareHolderFragmentInjector2(Provider<CustomerSubmitter> presenterProvider) {  assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ZSBCountyShareHolderFragment> create(Provider<CustomerSubmitter> presenterProvider) {
    return new CountyShareHolderFragmentInjector2(presenterProvider);
  }

  @Override
  public void injectMembers(ZSBCountyShareHolderFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
     // get() is called on every injection, so whether fragments share one instance depends on the
     // provider's scoping.
     instance.customerCenterComponent = presenterProvider.get();
  }


}
