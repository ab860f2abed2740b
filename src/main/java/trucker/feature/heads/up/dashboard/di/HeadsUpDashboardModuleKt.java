/*
 * Builds the heads-up dashboard's Koin module once, when the class is first loaded.
 */
package trucker.feature.heads.up.dashboard.di;

import org.koin.core.module.Module;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class HeadsUpDashboardModuleKt {
    public static final Module headsUpDashboardModule;

    static {
        final DebugModuleKt$$ExternalSyntheticLambda0 declaration = new DebugModuleKt$$ExternalSyntheticLambda0(21);
        final Module module = new Module();
        // Fills the new module with the definitions declared by the lambda before it is published.
        declaration.invoke(module);
        headsUpDashboardModule = module;
    }
}
