/*
 * Fills the members of MainActivity and ArticleFragment, wiring MainActivity the same way
 * LiveComponentImpl does: a DoubleCheck-cached BroadcastModuleChecker provider plus the unwrapped
 * advertorial checker provider. ArticleFragment gets only the advertorial provider, so the cached
 * broadcast checker here serves MainActivity alone. AppComponent hands this one object out through
 * both activityComponent and fragmentComponent.
 */
package com.pelralia.fuhuishun.injection.component.screen;

import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.AdvertorialModuleCheckerProvider;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.BroadcastModuleChecker;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.BroadcastModuleCheckerProvider;
import com.pelralia.fuhuishun.view.main.MainActivity;
import com.pelralia.fuhuishun.view.main.MainActivity_MembersInjector;
import com.pelralia.fuhuishun.view.main.primary.ArticleFragment;
import com.pelralia.fuhuishun.view.main.primary.ArticleFragment_MembersInjector;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainComponentImpl implements MainComponent {
    private MembersInjector<MainActivity> mainActivityMembersInjector;
    private MembersInjector<ArticleFragment> articleFragmentMembersInjector;
    private Provider<BroadcastModuleChecker> engineProvider;
    private MainComponentImpl(MainComponentBuilder builder) {
        // Checked only with Java assertions on; initialize never reads the builder.
        assert builder != null;
        initialize(builder);
    }

    public static MainComponentBuilder builder() {
        return new MainComponentBuilder();
    }

    private void initialize(final MainComponentBuilder builder) {

        // This is its own DoubleCheck, so checkers cached here are separate from
        // LiveComponentImpl's, even for the same MainActivity type.
        this.engineProvider =
                dagger.internal.DoubleCheck.provider(BroadcastModuleCheckerProvider.provider());

        mainActivityMembersInjector =
                MainActivity_MembersInjector.create(engineProvider,
                        AdvertorialModuleCheckerProvider.provider());

        // A fresh provider() call rather than the one passed to the MainActivity injector above;
        // any sharing between the two depends on what provider() returns.
        articleFragmentMembersInjector =
                ArticleFragment_MembersInjector.create(
                        AdvertorialModuleCheckerProvider.provider());
    }


    @Override
    public void inject(MainActivity activity) {
        mainActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ArticleFragment fragment) {
        articleFragmentMembersInjector.injectMembers(fragment);
    }

    public static final class MainComponentBuilder {

        private MainComponentBuilder() {
        }

        public MainComponent build() {
            return new MainComponentImpl(this);
        }
    }
}
