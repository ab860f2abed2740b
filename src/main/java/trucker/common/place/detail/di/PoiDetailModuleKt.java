package trucker.common.place.detail.di;

import org.koin.core.module.Module;

import trucker.common.room.di.RoomModuleKt$$ExternalSyntheticLambda0;

public abstract class PoiDetailModuleKt {

    /**
     * Built once, when this class is first loaded, and shared by every caller.
     */
    public static final Module placeDetailModule;

    static {
        // The definitions are declared by the shared module lambda
        RoomModuleKt$$ExternalSyntheticLambda0 declaration = new RoomModuleKt$$ExternalSyntheticLambda0(9);
        // The module has to exist before the lambda adds its definitions to it.
        Module module = new Module();
        declaration.invoke(module);
        placeDetailModule = module;
    }
}
