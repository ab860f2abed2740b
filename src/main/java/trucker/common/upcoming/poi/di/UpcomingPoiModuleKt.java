/*
 * Builds the Koin module for this feature once, in the static initializer, by filling a new Module
 * through a shared declaration lambda created with argument 2.
 */
package trucker.common.upcoming.poi.di;

import org.koin.core.module.Module;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class UpcomingPoiModuleKt {
    public static final Module upcomingPoiModule;

    static {
        DebugModuleKt$$ExternalSyntheticLambda0 declaration = new DebugModuleKt$$ExternalSyntheticLambda0(2);
        Module module = new Module();
        declaration.invoke(module);
        upcomingPoiModule = module;
    }
}
