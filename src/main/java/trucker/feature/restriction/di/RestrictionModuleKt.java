package trucker.feature.restriction.di;

import org.koin.core.module.Module;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

public abstract class RestrictionModuleKt {
    public static final Module restrictionModule;

    static {
        // Shared synthetic lambda; case 20 declares the restriction definitions
        PoiModuleKt$$ExternalSyntheticLambda0 definitions = new PoiModuleKt$$ExternalSyntheticLambda0(20);
        Module module = new Module();
        // The definitions are applied to the fresh module before it is published, so
        // restrictionModule is never seen unfilled.
        definitions.invoke(module);
        restrictionModule = module;
    }
}
