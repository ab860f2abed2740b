/*
 * Builds a Koin module once, in the static initializer, by running a definitions lambda from the
 * poi module's lambda class on a fresh Module and publishing the result as routeCalculationModule.
 */
package trucker.feature.route.calculation.di;

import org.koin.core.module.Module;

import trucker.feature.poi.di.PoiModuleKt$$ExternalSyntheticLambda0;

public abstract class RouteCalculationModuleKt {
    public static final Module routeCalculationModule;

    static {
        PoiModuleKt$$ExternalSyntheticLambda0 definitions = new PoiModuleKt$$ExternalSyntheticLambda0(27);
        Module module = new Module();
        definitions.invoke(module);
        routeCalculationModule = module;
    }
}
