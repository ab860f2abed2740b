package trucker.feature.place.refinement.di;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

/**
 * Built once at class load; definitions are registered before the module is published in the
 * static field.
 */
public abstract class PlaceRefinementModuleKt {
    public static final org.koin.core.module.Module placeRefinementModule;

    static {
        // Shared synthetic lambda; the argument selects the place refinement definitions
        PoiModuleKt$$ExternalSyntheticLambda0 definitions = new PoiModuleKt$$ExternalSyntheticLambda0(10);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        // This must run before the assignment below, so the field never exposes an empty module.
        definitions.invoke(module);
        placeRefinementModule = module;
    }
}
