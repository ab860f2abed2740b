/*
 * Builds the discover Koin module once, at class initialisation: an empty Module is filled by a
 * shared lambda and then published as discoverModule.
 */
package trucker.feature.discover.di;

import org.koin.core.module.Module;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class DiscoverModuleKt {
    public static final Module discoverModule;

    static {
        // Shared module lambda; variant 7 declares the discover definitions.
        DebugModuleKt$$ExternalSyntheticLambda0 lambda = new DebugModuleKt$$ExternalSyntheticLambda0(7);
        Module module = new Module();
        lambda.invoke(module);
        discoverModule = module;
    }
}
