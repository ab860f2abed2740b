/*
 * Holds the Koin module for regions, filled once at class load by RegionModuleDefinitions before
 * it is published.
 */
package trucker.feature.region.di;

import org.koin.core.module.Module;

public abstract class RegionModuleKt {

    public static final Module regionModule;

    static {
        Module module = new Module();
        RegionModuleDefinitions.INSTANCE.invoke(module);
        regionModule = module;
    }
}
