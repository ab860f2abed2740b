package trucker.common.route.logger.di

import org.koin.dsl.module
import trucker.common.room.di.RoomModuleRegistrar

/** The route log: the details of the route being driven, kept locally and sent to the server. */
val routeLoggerModule = module { with(RoomModuleRegistrar()) { registerRouteLogger() } }
