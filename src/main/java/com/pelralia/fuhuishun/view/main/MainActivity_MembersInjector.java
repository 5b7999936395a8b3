/*
 * Copies a BroadcastModuleChecker and an AdvertorialModuleChecker into the broadcastService and
 * articleService fields of a MainActivity, each taken from its own Provider. create wraps the two
 * providers once, and injectMembers then fills both fields on each instance it is given. The two
 * static inject methods instead set a single field from a provider the caller passes in.
 */
package com.pelralia.fuhuishun.view.main;

import dagger.MembersInjector;

import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.AdvertorialModuleChecker;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.BroadcastModuleChecker;

import javax.inject.Provider;

public final class MainActivity_MembersInjector
    implements MembersInjector<MainActivity> {
  private final Provider<BroadcastModuleChecker> broadcastServiceProvider;
  private final Provider<AdvertorialModuleChecker> articleServiceProvider;

  public MainActivity_MembersInjector(
      Provider<BroadcastModuleChecker> broadcastServiceProvider,
      Provider<AdvertorialModuleChecker> articleServiceProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored here and fails only at its first get() call.
    assert broadcastServiceProvider != null;
    this.broadcastServiceProvider = broadcastServiceProvider;
    assert articleServiceProvider != null;
    this.articleServiceProvider = articleServiceProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<BroadcastModuleChecker> broadcastServiceProvider,
      Provider<AdvertorialModuleChecker> articleServiceProvider) {
    return new MainActivity_MembersInjector(broadcastServiceProvider, articleServiceProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity is rejected before either provider is called, so no provider does any work
    // for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.broadcastService = broadcastServiceProvider.get();
    instance.articleService = articleServiceProvider.get();
  }

  /**
   * Unlike injectMembers, this static form does no null check on the instance, and it reads from
   * the provider argument rather than from a stored field.
   */
  public static void injectBroadcastService(
      MainActivity instance, Provider<BroadcastModuleChecker> broadcastServiceProvider) {
    instance.broadcastService = broadcastServiceProvider.get();
  }

  public static void injectArticleService(
      MainActivity instance, Provider<AdvertorialModuleChecker> articleServiceProvider) {
    instance.articleService = articleServiceProvider.get();
  }
}
