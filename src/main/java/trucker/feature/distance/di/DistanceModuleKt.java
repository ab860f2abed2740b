/*
 * Builds the Koin module distanceModule once, in the static initializer, by running a declaration
 * lambda against a fresh Module and then publishing that module.
 */
package trucker.feature.distance.di;

import org.koin.core.module.Module;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class DistanceModuleKt {

    public static final Module distanceModule;

    static {
        final var declaration = new DebugModuleKt$$ExternalSyntheticLambda0(11);
        final var module = new Module();

        declaration.invoke(module);

        distanceModule = module;
    }

}
