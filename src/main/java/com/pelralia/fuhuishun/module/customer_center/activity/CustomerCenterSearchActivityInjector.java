/*
 * Dagger members injector that fills CustomerCenterSearchActivity.customerCenterModel from a
 * Provider, with create() as its factory.
 */
package com.pelralia.fuhuishun.module.customer_center.activity;

import com.pelralia.fuhuishun.module.customer_center.CustomerSubmitter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CustomerCenterSearchActivityInjector implements MembersInjector<CustomerCenterSearchActivity> {
  private final Provider<CustomerSubmitter> modelProvider;

  public CustomerCenterSearchActivityInjector(Provider<CustomerSubmitter> modelProvider) {  
    // Only checked when assertions are enabled.
    assert modelProvider != null;
    this.modelProvider = modelProvider;
  }

  @Override
  public void injectMembers(CustomerCenterSearchActivity instance) {
    // Null targets are rejected explicitly, before any provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether instances are shared depends on the provider's
    // scope.
    instance.customerCenterModel = modelProvider.get();
  }

  public static MembersInjector<CustomerCenterSearchActivity> create(Provider<CustomerSubmitter> modelProvider) {  
      return new CustomerCenterSearchActivityInjector(modelProvider);
  }

}
