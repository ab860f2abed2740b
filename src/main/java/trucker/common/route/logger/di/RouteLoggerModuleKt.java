/*
 * Exposes one Koin Module built in the static initializer. A lambda object constructed with 22 is
 * applied to a fresh Module, and the module is published only after that.
 */
package trucker.common.route.logger.di;

import org.koin.core.module.Module;

import trucker.common.room.di.RoomModuleKt$$ExternalSyntheticLambda0;

public abstract class RouteLoggerModuleKt {
    public static final Module routeLoggerModule;

    static {
        RoomModuleKt$$ExternalSyntheticLambda0 lambda = new RoomModuleKt$$ExternalSyntheticLambda0(22);
        Module module = new Module();
        lambda.invoke(module);
        routeLoggerModule = module;
    }
}
