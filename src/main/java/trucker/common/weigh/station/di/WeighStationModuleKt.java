/*
 * Builds the weigh-station Koin module once, when the class loads, by letting
 * WeighStationModuleDefinitions fill a fresh Module.
 */
package trucker.common.weigh.station.di;

public abstract class WeighStationModuleKt {
    public static final org.koin.core.module.Module weighStationCommonModule;

    static {
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        WeighStationModuleDefinitions.INSTANCE.invoke(module);
        weighStationCommonModule = module;
    }
}
