package trucker.common.report.di;

import org.koin.core.module.Module;

import trucker.common.room.di.RoomModuleKt$$ExternalSyntheticLambda0;

public abstract class ReportModuleKt {

    public static final Module reportCommonModule;

    static {
        // Built once when the class loads, then shared through reportCommonModule.
        Module module = new Module();
        new RoomModuleKt$$ExternalSyntheticLambda0(15).invoke(module);
        reportCommonModule = module;
    }
}
