/*
 * Builds the Koin module once, in the static initializer, by applying
 * RouteDefinitionModuleDefinitions to a fresh Module.
 */
package trucker.feature.route.definition.di;

import org.koin.core.module.Module;

public abstract class RouteDefinitionModuleKt {
    public static final Module routeDefinitionModule;

    static {
        Module module = new Module();
        RouteDefinitionModuleDefinitions.INSTANCE.invoke(module);
        routeDefinitionModule = module;
    }
}
