/*
 * Builds the route reporting Koin module once, when the class is loaded, by running a shared
 * declaration lambda, made with the argument 23, on a new Module.
 */
package trucker.common.route.reporting.di;

import org.koin.core.module.Module;

import trucker.common.room.di.RoomModuleKt$$ExternalSyntheticLambda0;

public abstract class RouteReportModuleKt {
    public static final Module routeReportingModule;

    static {
        RoomModuleKt$$ExternalSyntheticLambda0 declaration = new RoomModuleKt$$ExternalSyntheticLambda0(23);
        Module module = new Module();
        declaration.invoke(module);
        routeReportingModule = module;
    }
}
