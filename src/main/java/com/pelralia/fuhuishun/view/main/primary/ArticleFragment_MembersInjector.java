/*
 * Dagger member injector for ArticleFragment: both injectMembers and the static
 * injectArticleService set articleService from the provider. The instance path rejects a null
 * fragment.
 */
package com.pelralia.fuhuishun.view.main.primary;

import dagger.MembersInjector;

import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.AdvertorialModuleChecker;

import javax.inject.Provider;

public final class ArticleFragment_MembersInjector implements MembersInjector<ArticleFragment> {
  private final Provider<AdvertorialModuleChecker> articleServiceProvider;

  public ArticleFragment_MembersInjector(Provider<AdvertorialModuleChecker> articleServiceProvider) {
    assert articleServiceProvider != null;
    this.articleServiceProvider = articleServiceProvider;
  }

  public static MembersInjector<ArticleFragment> create(
      Provider<AdvertorialModuleChecker> articleServiceProvider) {
    return new ArticleFragment_MembersInjector(articleServiceProvider);
  }

  @Override
  public void injectMembers(ArticleFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each call, so a second injection replaces the field with whatever
    // the provider returns then.
    instance.articleService = articleServiceProvider.get();
  }

  public static void injectArticleService(
      ArticleFragment instance, Provider<AdvertorialModuleChecker> articleServiceProvider) {
    instance.articleService = articleServiceProvider.get();
  }
}
