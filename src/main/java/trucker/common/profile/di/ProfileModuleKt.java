package trucker.common.profile.di;

import org.koin.core.module.Module;

import trucker.common.room.di.RoomModuleKt$$ExternalSyntheticLambda0;

public abstract class ProfileModuleKt {

    public static final Module profileCommonModule;

    static {
        // Built once when the class loads, then shared through profileCommonModule.
        Module module = new Module();
        new RoomModuleKt$$ExternalSyntheticLambda0(14).invoke(module);
        profileCommonModule = module;
    }
}
