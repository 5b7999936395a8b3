/*
 * Dagger factory for AdvertorialModuleChecker. provider() always returns one shared, field-free
 * instance, and each get() goes through createChecker(), so every injection receives a newly built
 * checker.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.query;

/**
 * Stateless provider that builds a new AdvertorialModuleChecker on every get() call.
 */
public final class AdvertorialModuleCheckerProvider implements dagger.internal.Factory<AdvertorialModuleChecker> {

    private static final AdvertorialModuleCheckerProvider instance = new AdvertorialModuleCheckerProvider();

    public AdvertorialModuleChecker createChecker(){
        return new AdvertorialModuleChecker();
    }

    @Override
    public AdvertorialModuleChecker get() {
        return createChecker();
    }

    public static dagger.internal.Factory<AdvertorialModuleChecker> provider(){
        return instance;
    }

}
