/*
 * Fills the members of MainActivity and LiveFragment. initialize wraps the BroadcastModuleChecker
 * provider in DoubleCheck, so both screens injected through one component get the same checker.
 * MainActivity also receives the advertorial checker provider, passed on unwrapped.
 */
package com.pelralia.fuhuishun.injection.component.screen;

import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.AdvertorialModuleCheckerProvider;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.BroadcastModuleChecker;
import com.pelralia.fuhuishun.engines_and_services.engine_and_service.query.BroadcastModuleCheckerProvider;
import com.pelralia.fuhuishun.view.main.MainActivity;
import com.pelralia.fuhuishun.view.main.MainActivity_MembersInjector;
import com.pelralia.fuhuishun.view.main.primary.LiveFragment;
import com.pelralia.fuhuishun.view.main.primary.LiveFragment_MembersInjector;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LiveComponentImpl implements LiveComponent{
    private MembersInjector<MainActivity> mainActivityMembersInjector;
    private MembersInjector<LiveFragment> liveFragmentMembersInjector;
    private Provider<BroadcastModuleChecker> engineProvider;

    private LiveComponentImpl(LiveComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static LiveComponentBuilder builder() {
        return new LiveComponentBuilder();
    }

    private void initialize(final LiveComponentBuilder builder) {

        // The caching is per component: MainComponentImpl wraps its own DoubleCheck, so a
        // MainActivity injected there draws on a different cache than one injected here.
        this.engineProvider =
                dagger.internal.DoubleCheck.provider(BroadcastModuleCheckerProvider.provider());

        // Must follow the engineProvider assignment, since the field's value is read here and null
        // would be passed otherwise.
        mainActivityMembersInjector =
                MainActivity_MembersInjector.create(engineProvider,
                        AdvertorialModuleCheckerProvider.provider());

        liveFragmentMembersInjector =
                LiveFragment_MembersInjector.create(engineProvider);


    }


    @Override
    public void inject(MainActivity activity) {
        mainActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(LiveFragment fragment) {

        // LiveFragment receives only the broadcast checker provider.
        liveFragmentMembersInjector.injectMembers(fragment);

    }

    /**
     * Stateless builder; every build call yields a new component with its own checker cache.
     */
    public static final class LiveComponentBuilder {

        private LiveComponentBuilder() {
        }

        public LiveComponent build() {
            return new LiveComponentImpl(this);
        }
    }
}
