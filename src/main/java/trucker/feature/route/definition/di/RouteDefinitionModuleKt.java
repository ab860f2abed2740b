package trucker.feature.route.definition.di;

import org.koin.core.module.Module;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

public abstract class RouteDefinitionModuleKt {
    public static final Module routeDefinitionModule;

    static {
        PoiModuleKt$$ExternalSyntheticLambda0 definitions = new PoiModuleKt$$ExternalSyntheticLambda0(29);
        Module module = new Module();
        // The definitions fill the module before it is published in the static field.
        definitions.invoke(module);
        routeDefinitionModule = module;
    }
}
