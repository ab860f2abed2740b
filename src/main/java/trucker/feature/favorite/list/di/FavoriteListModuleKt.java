/*
 * Builds a Koin module once, when the class loads, by running a declarations lambda against a
 * fresh Module and publishing it in the static field.
 */
package trucker.feature.favorite.list.di;

import trucker.feature.debug.di.DebugModuleKt$$ExternalSyntheticLambda0;

public abstract class FavoriteListModuleKt {
    public static final org.koin.core.module.Module favoriteListModule;

    static {
        DebugModuleKt$$ExternalSyntheticLambda0 declarations = new DebugModuleKt$$ExternalSyntheticLambda0(13);
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        // The declarations run before the field is assigned, so the field only ever holds the
        // filled module.
        declarations.invoke(module);
        favoriteListModule = module;
    }
}
