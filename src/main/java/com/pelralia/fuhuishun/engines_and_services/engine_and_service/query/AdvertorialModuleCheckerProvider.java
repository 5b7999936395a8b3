package com.pelralia.fuhuishun.engines_and_services.engine_and_service.query;

/**
 * Stateless provider that builds a new AdvertorialModuleChecker on every c() call.
 */
public final class AdvertorialModuleCheckerProvider implements b.a.b_2<AdvertorialModuleChecker> {

    /**
     * A single shared instance is enough because the provider holds no state.
     */
    private static final AdvertorialModuleCheckerProvider instance = new AdvertorialModuleCheckerProvider();

    public AdvertorialModuleChecker createChecker(){
        return new AdvertorialModuleChecker();
    }

    @Override
    public AdvertorialModuleChecker c() {
        return createChecker();
    }

    public static b.a.b_2<AdvertorialModuleChecker> provider(){
        return instance;
    }

}
