/*
 * Builds the Koin module for truck entrances once, at class initialization, by running
 * TruckEntranceModuleDefinitions against a new empty Module and keeping the result.
 */
package trucker.common.truck.entrance.di;

import org.koin.core.module.Module;

public abstract class TruckEntranceModuleKt {

    public static final Module truckEntranceModule;

    static {
        // TruckEntranceModuleDefinitions declares this module.s bindings.
        TruckEntranceModuleDefinitions definitions = TruckEntranceModuleDefinitions.INSTANCE;
        Module module = new Module();
        definitions.invoke(module);
        truckEntranceModule = module;
    }
}
