/*
 * Builds a Koin module once, when the class loads, by running FavoriteDefinitionModuleDefinitions
 * against a fresh Module and then publishing it in the static field.
 */
package trucker.feature.favorite.definition.di;

public abstract class FavoriteDefinitionModuleKt {
    public static final org.koin.core.module.Module favoriteDefinitionModule;

    static {
        org.koin.core.module.Module module = new org.koin.core.module.Module();
        FavoriteDefinitionModuleDefinitions.INSTANCE.invoke(module);
        favoriteDefinitionModule = module;
    }
}
