package trucker.common.truck.entrance.di;

import org.koin.core.module.Module;

import trucker.common.room.di.RoomModuleKt$$ExternalSyntheticLambda0;

/**
 * Holds the Koin module for truck-entrance bindings. It is built and filled once, when this class
 * first loads, before anything reads it.
 */
public abstract class TruckEntranceModuleKt {

    public static final Module truckEntranceModule;

    static {
        // The shared definitions lambda picks this module's bindings by its index.
        RoomModuleKt$$ExternalSyntheticLambda0 definitions = new RoomModuleKt$$ExternalSyntheticLambda0(28);
        Module module = new Module();
        definitions.invoke(module);
        truckEntranceModule = module;
    }
}
