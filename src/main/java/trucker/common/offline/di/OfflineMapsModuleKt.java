/*
 * Builds the Koin module for offline maps once, when the class is first initialized. It passes a
 * new Module to a shared definitions lambda made with a fixed argument.
 */
package trucker.common.offline.di;

import trucker.common.hud.di.HudModuleKt$$ExternalSyntheticLambda0;

public abstract class OfflineMapsModuleKt {
    public static final org.koin.core.module.Module offlineCommonMapsModule;

    static {
        HudModuleKt$$ExternalSyntheticLambda0 definitions = new HudModuleKt$$ExternalSyntheticLambda0(29);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        definitions.invoke(module);
        offlineCommonMapsModule = module;
    }
}
