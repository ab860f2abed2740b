/*
 * Builds the route weather Koin module once during class initialization, running the declarations
 * lambda on a fresh Module before storing it in the static field.
 */
package trucker.common.route.weather.di;

import trucker.common.unit.di.UnitModuleKt$$ExternalSyntheticLambda0;

public abstract class RouteWeatherModuleKt {

	public static final org.koin.core.module.Module routeWeatherModule;

	static {
		// Shared synthetic lambda; case 8 declares this module's definitions
		UnitModuleKt$$ExternalSyntheticLambda0 declarations = new UnitModuleKt$$ExternalSyntheticLambda0(8);
		org.koin.core.module.Module module = new org.koin.core.module.Module();
		declarations.invoke(module);
		routeWeatherModule = module;
	}
}
