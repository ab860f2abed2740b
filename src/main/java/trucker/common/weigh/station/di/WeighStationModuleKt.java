package trucker.common.weigh.station.di;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class WeighStationModuleKt {
    public static final org.koin.core.module.Module weighStationCommonModule;

    static {
        DebugModuleKt$$ExternalSyntheticLambda0 definitions = new DebugModuleKt$$ExternalSyntheticLambda0(4);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        // Definitions are registered before the field is assigned, so the published module is
        // already filled.
        definitions.invoke(module);
        weighStationCommonModule = module;
    }
}
