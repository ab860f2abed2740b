/*
 * Builds the weigh stations Koin module once, during class initialization, by running the module
 * definitions against a fresh Module.
 */
package trucker.feature.weigh.stations.di;

import org.koin.core.module.Module;

public abstract class WeighStationsModuleKt {
    public static final Module weighStationsModule;

    static {
        Module module = new Module();
        WeighStationsModuleDefinitions.INSTANCE.invoke(module);
        weighStationsModule = module;
    }
}
