package trucker.common.poi.update.di;

import org.koin.core.module.Module;

import trucker.common.room.di.RoomModuleKt$$ExternalSyntheticLambda0;

public abstract class PoiUpdateModuleKt {

    public static final Module poiUpdateModule;

    static {
        // Built once when the class loads, then shared through poiUpdateModule.
        Module module = new Module();
        new RoomModuleKt$$ExternalSyntheticLambda0(13).invoke(module);
        poiUpdateModule = module;
    }
}
