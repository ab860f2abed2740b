/*
 * Builds the Koin module for POI details once, at class load, by running the shared definitions on
 * a fresh Module.
 */
package trucker.feature.poi.details.di;

public abstract class PoiDetailsModuleKt {
    public static final org.koin.core.module.Module poiDetailsModule;

    static {
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        PoiDetailsModuleDefinitions.INSTANCE.invoke(module);
        poiDetailsModule = module;
    }
}
