package trucker.common.place.refinement.di;

import org.koin.core.module.Module;

public abstract class PlaceRefinementCommonModuleKt {
    public static final Module placeRefinementCommonModule;

    static {
        // Built once, at class load; the definitions fill the module before it is published.
        Module module = new Module();
        PlaceRefinementModuleDefinitions.INSTANCE.invoke(module);
        placeRefinementCommonModule = module;
    }
}
