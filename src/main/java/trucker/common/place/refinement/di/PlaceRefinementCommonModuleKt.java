package trucker.common.place.refinement.di;

import org.koin.core.module.Module;

import trucker.common.room.di.ModuleInitializer;

public abstract class PlaceRefinementCommonModuleKt {
    public static final Module placeRefinementCommonModule;

    static {
        // Built once, at class load; the initializer fills the module before it is published.
        ModuleInitializer initializer = new ModuleInitializer(11);
        Module module = new Module();
        initializer.invoke(module);
        placeRefinementCommonModule = module;
    }
}
