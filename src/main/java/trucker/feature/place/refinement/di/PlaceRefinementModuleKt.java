/*
 * Builds the Koin module for place refinement once, at class load, by running the shared
 * definitions on a fresh Module.
 */
package trucker.feature.place.refinement.di;

public abstract class PlaceRefinementModuleKt {
    public static final org.koin.core.module.Module placeRefinementModule;

    static {
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        PlaceRefinementModuleDefinitions.INSTANCE.invoke(module);
        placeRefinementModule = module;
    }
}
