package trucker.feature.favorite.definition.di;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class FavoriteDefinitionModuleKt {
    public static final org.koin.core.module.Module favoriteDefinitionModule;

    static {
        DebugModuleKt$$ExternalSyntheticLambda0 declarations = new DebugModuleKt$$ExternalSyntheticLambda0(12);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        // The module is filled before it is published, so readers of the static field never see it
        // empty.
        declarations.invoke(module);
        favoriteDefinitionModule = module;
    }
}
