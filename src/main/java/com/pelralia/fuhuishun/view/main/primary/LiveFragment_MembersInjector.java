/*
 * Sets LiveFragment's broadcastService field from a provider, either through an instance built by
 * create or through the static injectBroadcastService helper.
 */
package com.pelralia.fuhuishun.view.main.primary;

import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.BroadcastModuleChecker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiveFragment_MembersInjector implements MembersInjector<LiveFragment> {
  private final Provider<BroadcastModuleChecker> broadcastServiceProvider;

  public LiveFragment_MembersInjector(Provider<BroadcastModuleChecker> broadcastServiceProvider) {
    assert broadcastServiceProvider != null;
    this.broadcastServiceProvider = broadcastServiceProvider;
  }

  public static MembersInjector<LiveFragment> create(
      Provider<BroadcastModuleChecker> broadcastServiceProvider) {
    return new LiveFragment_MembersInjector(broadcastServiceProvider);
  }

  @Override
  public void injectMembers(LiveFragment instance) {
    if (instance == null) {
      // A null target fails at once instead of being skipped silently.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on each injection; whether instances are shared depends on the provider's scope.
    instance.broadcastService = broadcastServiceProvider.get();
  }

  public static void injectBroadcastService(
      LiveFragment instance, Provider<BroadcastModuleChecker> broadcastServiceProvider) {
    instance.broadcastService = broadcastServiceProvider.get();
  }
}
