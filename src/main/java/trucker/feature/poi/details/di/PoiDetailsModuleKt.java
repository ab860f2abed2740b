package trucker.feature.poi.details.di;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

/**
 * Built once at class load; definitions are installed before the module is published in the static
 * field.
 */
public abstract class PoiDetailsModuleKt {
    public static final org.koin.core.module.Module poiDetailsModule;

    static {
        // Shared synthetic lambda; the argument selects the POI details definitions
        PoiModuleKt$$ExternalSyntheticLambda0 definitions = new PoiModuleKt$$ExternalSyntheticLambda0(11);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        definitions.invoke(module);
        poiDetailsModule = module;
    }
}
