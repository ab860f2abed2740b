/*
 * Creates the Koin module for the heads-up street feature once, during class initialization, by
 * applying a definitions callback to a fresh Module.
 */
package trucker.feature.heads.up.street.di;

import org.koin.core.module.Module;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

/**
 * Defines the Koin module of the Heads-Up Street feature.
 */
public abstract class HeadsUpStreetModuleKt {

    public static final Module headsUpStreetModule;

    static {
        DebugModuleKt$$ExternalSyntheticLambda0 definitions = new DebugModuleKt$$ExternalSyntheticLambda0(23);
        Module module = new Module();
        // Definitions are registered before the module is published, so readers never see a partly
        // filled module.
        definitions.invoke(module);
        headsUpStreetModule = module;
    }
}
