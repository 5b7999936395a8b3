/*
 * Dagger factory for BroadcastModuleChecker. provider() returns one shared, field-free instance,
 * and each get() builds a new checker through createChecker(), so no checker is reused between
 * injections.
 */
package com.pelralia.fuhuishun.engines_and_services.engine_and_service.query;

public final class BroadcastModuleCheckerProvider implements dagger.internal.Factory<BroadcastModuleChecker> {

    private static final BroadcastModuleCheckerProvider instance = new BroadcastModuleCheckerProvider();

    public static dagger.internal.Factory<BroadcastModuleChecker> provider(){
        return instance;
    }

    public BroadcastModuleChecker createChecker(){
        return new BroadcastModuleChecker();
    }

    @Override
    public BroadcastModuleChecker get() {
        return createChecker();
    }

}
