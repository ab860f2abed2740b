/*
 * Builds the POI update Koin module once, during static initialization, by applying the
 * definitions object to a fresh Module.
 */
package trucker.common.poi.update.di;

import org.koin.core.module.Module;

public abstract class PoiUpdateModuleKt {

    public static final Module poiUpdateModule;

    static {
        Module module = new Module();
        PoiUpdateModuleDefinitions.INSTANCE.invoke(module);
        poiUpdateModule = module;
    }
}
